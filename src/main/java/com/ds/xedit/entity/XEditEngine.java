/*
 * A singleton facade over the native editing engine. It holds a static IXEngine set once by
 * initialize, plus one map per template kind of loaded descriptions, which the getters read by id.
 * Long work (initialize, template loading, opening, saving, preparsing, rewriting project files,
 * capturing frames) runs as tasks on XEditBaseThread and reports through XEditBaseCallBack; most
 * edit methods run directly against the current timeline on the caller's thread. Edits meant to
 * undo as one step run through Session, which opens an action session unless one is open and ends
 * or aborts it by the result. Positions and durations are frames at 25/1.
 */
package com.ds.xedit.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.ds.xedit.api.XEditIGenerateObserver;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.api.XEditITranscodeObserver;
import com.ds.xedit.jni.AdjustmentFactor;
import com.ds.xedit.jni.BackgroundFactor;
import com.ds.xedit.jni.Border;
import com.ds.xedit.jni.CInputStream;
import com.ds.xedit.jni.COutputFileStream;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.EBackgroundMode;
import com.ds.xedit.jni.EClipType;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.jni.EFlipDirection;
import com.ds.xedit.jni.EMosaicMode;
import com.ds.xedit.jni.ESpeedRampingCurveType;
import com.ds.xedit.jni.ETrackType;
import com.ds.xedit.jni.EncodeParam;
import com.ds.xedit.jni.EngineSetting;
import com.ds.xedit.jni.FloatKeyFrame;
import com.ds.xedit.jni.FloatKeyFrames;
import com.ds.xedit.jni.GSize;
import com.ds.xedit.jni.GenerateSetting;
import com.ds.xedit.jni.IAVMedia;
import com.ds.xedit.jni.IAudioMedia;
import com.ds.xedit.jni.IBackgroundDescription;
import com.ds.xedit.jni.ICGAnimatorDescription;
import com.ds.xedit.jni.ICGBaseplateDescription;
import com.ds.xedit.jni.ICGMedia;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.jni.ICGStyle;
import com.ds.xedit.jni.ICGStyleDescription;
import com.ds.xedit.jni.IClip;
import com.ds.xedit.jni.IFontDescription;
import com.ds.xedit.jni.IFootageDescription;
import com.ds.xedit.jni.IFxAnimation;
import com.ds.xedit.jni.IFxClipTransition;
import com.ds.xedit.jni.IFxDescription;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.IFxFilter;
import com.ds.xedit.jni.IFxLayerEffect;
import com.ds.xedit.jni.IGrabber;
import com.ds.xedit.jni.IImageMedia;
import com.ds.xedit.jni.IMedia;
import com.ds.xedit.jni.IMusicDescription;
import com.ds.xedit.jni.IMusicMedia;
import com.ds.xedit.jni.IProject;
import com.ds.xedit.jni.ISpeedRampingCurve;
import com.ds.xedit.jni.ISpeedRampingDescription;
import com.ds.xedit.jni.IStickerDescription;
import com.ds.xedit.jni.IStickerMedia;
import com.ds.xedit.jni.ITimeLine;
import com.ds.xedit.jni.ITimeMapper;
import com.ds.xedit.jni.ITrack;
import com.ds.xedit.jni.ITranscoder;
import com.ds.xedit.jni.IVideoBuffer;
import com.ds.xedit.jni.IWatermark;
import com.ds.xedit.jni.IWatermarkDescription;
import com.ds.xedit.jni.IWatermarkMedia;
import com.ds.xedit.jni.IXEngine;
import com.ds.xedit.jni.ImageQuality;
import com.ds.xedit.jni.MosaicFactor;
import com.ds.xedit.jni.Opacity;
import com.ds.xedit.jni.ProjectSetting;
import com.ds.xedit.jni.Rational;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.jni.RotateFactor;
import com.ds.xedit.jni.ScaleFactor;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.jni.TranscodeSetting;
import com.ds.xedit.jni.TransformFactor;
import com.ds.xedit.jni.TranslateFactor;
import com.ds.xedit.jni.XEditMediaType;
import com.ds.xedit.jni.xedit;
import com.ds.xedit.utils.CacheUtil;
import com.ds.xedit.utils.FileUtil;
import com.ds.xedit.utils.NativeHelper;
import com.ds.xedit.utils.XEditCoverManager;
import com.ds.xedit.utils.XEditMediaCutInfoManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * @ClassName: XEditEngine
 * @Description: 剪辑引擎，对jni引擎接口的封装
 **/
public class XEditEngine {

    /**
     * 每个模板文件夹中描述模板的json文件
     */
    public static final String TEMPLATE_DESCRIPTION_FILENAME = "config.json";

    /**
     * 默认字体(XEditCGFontTemplate.getDefault)的id
     */
    private static final String DEFAULT_CG_FONT_ID = "Source Han Sans CN Medium";

    /**
     * 预览帧大小
     */
    private static final int PREVIEW_FRAME_WIDTH = 160;
    private static final int PREVIEW_FRAME_HEIGHT = 90;

    /**
     * 工程默认帧率 25/1, 音频 44100Hz 双声道 16位
     */
    private static final long FRAME_RATE_NUM = 25L;
    private static final long FRAME_RATE_DEN = 1L;
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 2;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * 图片/CG/贴纸等素材添加到轨道上的默认时长：3秒(引擎时间以帧计)
     */
    private static final long DEFAULT_CLIP_DURATION = 3 * FRAME_RATE_NUM / FRAME_RATE_DEN;

    /**
     * 引擎时间以帧计；轨道接口以毫秒命名的参数(milSec...、milTrackOffTime、fadeInMsc)须按毫秒传入
     */
    private static long toMilSec(long frames) {
        // Example: 75 frames (DEFAULT_CLIP_DURATION) × 1000 × 1 / 25 = 3000 ms. Multiplying before
        // dividing keeps whole frames exact.
        return frames * 1000L * FRAME_RATE_DEN / FRAME_RATE_NUM;
    }

    /**
     * Guards only the creation of the singleton; engine and the template maps are written without
     * it.
     */
    private static final Object lock = new Object();
    private static XEditEngine instance;
    /**
     * Set once, by initialize, after the engine has started; while null, timeLine() and
     * getCurrentProject() return null and most operations report failure.
     */
    private static IXEngine engine;
    /**
     * Handed to the engine in initialize; createProject and openProject give it the project size
     * before the project opens.
     */
    private static XEditPathConverter pathConverter;

    //已加载的模板描述
    private static final Map<String, XEditFilterDescription> filterDescriptions = Collections.synchronizedMap(new HashMap<String, XEditFilterDescription>());
    /**
     * These maps, like filterDescriptions above, are keyed by template id and filled only by
     * loadTemplateFolder. They are synchronized because loading runs on the worker thread while
     * the getters can be called from any thread.
     */
    private static final Map<String, XEditCGFloorDescription> cgFloorDescriptions = Collections.synchronizedMap(new HashMap<String, XEditCGFloorDescription>());
    private static final Map<String, XEditCGFlowerDescription> cgFlowerDescriptions = Collections.synchronizedMap(new HashMap<String, XEditCGFlowerDescription>());
    private static final Map<String, XEditCGAnimationDescription> cgAnimationDescriptions = Collections.synchronizedMap(new HashMap<String, XEditCGAnimationDescription>());
    private static final Map<String, XEditCGFontDescription> cgFontDescriptions = Collections.synchronizedMap(new HashMap<String, XEditCGFontDescription>());
    private static final Map<String, XEditFootageDescription> footageDescriptions = Collections.synchronizedMap(new HashMap<String, XEditFootageDescription>());
    private static final Map<String, XEditStickerDescription> stickerDescriptions = Collections.synchronizedMap(new HashMap<String, XEditStickerDescription>());
    private static final Map<String, XEditMusicDescription> musicDescriptions = Collections.synchronizedMap(new HashMap<String, XEditMusicDescription>());
    private static final Map<String, XEditBackgroundDescription> backgroundDescriptions = Collections.synchronizedMap(new HashMap<String, XEditBackgroundDescription>());
    private static final Map<String, XEditWatermarkDescription> watermarkDescriptions = Collections.synchronizedMap(new HashMap<String, XEditWatermarkDescription>());
    private static final Map<String, XEditSpeedDescription> speedDescriptions = Collections.synchronizedMap(new HashMap<String, XEditSpeedDescription>());

    /**
     * Wrappers around the caller's observers. Each is released when it is replaced or when
     * releaseAllObservers runs.
     */
    private XEditTimeLineObserver timeLineObserver;
    private XEditGenerateObserver generateObserver;
    private XEditTranscodeObserver transcodeObserver;

    //预览素材(拖动、裁剪、区域、马赛克)
    private long previewTrackId = -1;
    /**
     * -1 while no preview clip exists; set by addPreviewClip and reset by deletePreviewClip.
     */
    private long previewClipId = -1;
    /**
     * Track position where media time 0 of the preview clip falls: a preview at 100 with in-point
     * 40 stores 60, and seeking to media time 50 goes to 110.
     */
    private long previewClipOffsetOnTrack;
    /**
     * A working copy edited by the changePreviewClipMosaic methods and applied again to the
     * preview clip after each edit.
     */
    private MosaicFactor previewMosaicFactor;

    private XEditEngine() {
    }

    /**
     * Creates the instance lazily under lock. The instance holds only observers and preview state;
     * the engine itself is static.
     */
    public static XEditEngine getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new XEditEngine();
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- 初始化

    /**
     * 加载引擎库并初始化引擎，在工作线程执行，结果回调到主线程
     */
    public static void initialize(Context context, XEditBaseCallBack<Boolean> callBack) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(appContext) {
            @Override
            public Boolean run(Object... params) {
                // The task returns the arguments given to its constructor, in order.
                Context context = (Context) params[0];
                // 自动清除缓存：每次编辑器启动时按设置清理一次
                CacheUtil.autoClearCacheIfNeeded();
                // A repeat call succeeds without loading anything again, but the cache clean above
                // runs on every call.
                if (engine != null) {
                    return true;
                }
                try {
                    // Catches Throwable because a failed library load is an Error (such as
                    // UnsatisfiedLinkError), not an Exception.
                    System.loadLibrary("xedit");
                } catch (Throwable e) {
                    e.printStackTrace();
                    return false;
                }
                IXEngine xEngine = IXEngine.getSharedInstance();
                if (xEngine == null) {
                    return false;
                }
                String rollbackDir = XEditPathConstants.getRollbackDir();
                EngineSetting setting = new EngineSetting();
                setting.setCacheDir(XEditPathConstants.getCacheDir());
                setting.setLogDir(XEditPathConstants.getLogDir());
                setting.setFontDir(XEditPathConstants.getCgDefaultFontDir());
                setting.setRollbackMediaPath(rollbackDir + "media.png");
                setting.setRollbackBackgroundMediaPath(rollbackDir + "background.png");
                setting.setRollbackCGMediaPath(rollbackDir + "cg.png");
                setting.setRollbackStickerMediaPath(rollbackDir + "sticker.png");
                setting.setUseGpuToDecode(XEditSettingParamUtil.getUseGpuDecode(context));
                setting.setPreviewFrameSize(new GSize(PREVIEW_FRAME_WIDTH, PREVIEW_FRAME_HEIGHT));
                setting.setDeviceCategory(Build.MODEL);
                // Non-zero means failure. engine stays null, so a later call can try again.
                if (xEngine.initialize(setting) != 0) {
                    return false;
                }
                // engine is assigned only after the converter is attached, so code that sees a
                // non-null engine sees one with its converter set.
                pathConverter = new XEditPathConverter();
                xEngine.setPathConverter(pathConverter);
                engine = xEngine;

                //默认cg底板随应用发布在assets中，先写到默认底板目录
                FileUtil.writeAssetsFilesToSDCard(context, "cgDefaultFloor/" + XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID,
                        XEditPathConstants.getCgDefaultFloorDir() + XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID);
                //默认cg底板及字体
                loadTemplateFolder(getTemplateFolder(TemplateKind.CG_FLOOR, XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID), TemplateKind.CG_FLOOR, XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID);
                // The default font's id is a font name; getTemplateFolder maps it to the "default"
                // folder in the default font dir.
                loadTemplateFolder(getTemplateFolder(TemplateKind.CG_FONT, DEFAULT_CG_FONT_ID), TemplateKind.CG_FONT, DEFAULT_CG_FONT_ID);
                // Then loads every template already on disk, so their descriptions are available
                // to the getters and to projects that use them.
                loadAllUsableTemplatesInternal();
                return true;
            }
        }, callBack);
    }

    /**
     * 切换是否使用GPU解码
     */
    public static void changeUseGpuDecode(boolean useGpuDecode, XEditBaseCallBack<Boolean> callBack) {
        // The boolean is boxed into the task's params and unboxed by the cast below.
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(useGpuDecode) {
            @Override
            public Boolean run(Object... params) {
                boolean use = (boolean) params[0];
                if (engine == null) {
                    return false;
                }
                EngineSetting setting = engine.getEngineSetting();
                if (setting == null) {
                    return false;
                }
                setting.setUseGpuToDecode(use);
                // Success is judged by reading the engine's setting back, not by the setter.
                return engine.getEngineSetting().getUseGpuToDecode() == use;
            }
        }, callBack);
    }

    // ---------------------------------------------------------------- 模板

    private enum TemplateKind {
        /**
         * One value per template family; each selects a load/describe call pair in
         * loadTemplateFolder and a folder rule in getTemplateFolder.
         */
        FILTER, CG_FLOOR, CG_FLOWER, CG_ANIMATION, CG_FONT, STICKER, FOOTAGE, MUSIC, BACKGROUND, WATERMARK, SPEED
    }

    private static boolean isTemplateFolder(String folder) {
        // A folder counts as a template only if its config.json exists; a null path never does.
        return folder != null && new File(folder, TEMPLATE_DESCRIPTION_FILENAME).exists();
    }

    /**
     * 把模板文件夹中的描述加载到引擎，并记录模板描述
     */
    private static synchronized boolean loadTemplateFolder(String folder, TemplateKind kind, String id) {
        // Synchronized on the class, so loads started by different tasks don't interleave engine
        // loads and map writes.
        if (engine == null || !isTemplateFolder(folder)) {
            return false;
        }
        ITimeLine timeLine = engine.getTimeLine();
        if (timeLine == null) {
            return false;
        }
        String jsonPath = new File(folder, TEMPLATE_DESCRIPTION_FILENAME).getAbsolutePath();
        // Each case loads the json into the timeline and then asks for the description under this
        // id. A null description returns false and records nothing, which is how a folder whose
        // json doesn't define this id fails.
        switch (kind) {
            case FILTER: {
                timeLine.loadFx(jsonPath);
                IFxDescription description = timeLine.getFxDescription(id);
                if (description == null) {
                    return false;
                }
                filterDescriptions.put(id, new XEditFilterDescription(id, description.getName()));
                return true;
            }
            case CG_FLOOR: {
                timeLine.loadCGBaseplate(jsonPath);
                ICGBaseplateDescription description = timeLine.getCGBaseplateDescription(id);
                if (description == null) {
                    return false;
                }
                cgFloorDescriptions.put(id, new XEditCGFloorDescription(id, description.getName(), description.getFilename()));
                return true;
            }
            case CG_FLOWER: {
                timeLine.loadCGStyle(jsonPath);
                ICGStyleDescription description = timeLine.getCGStyleDescription(id);
                // A style template needs a style object, as well as a description, to be recorded.
                if (description == null || description.getStyle() == null) {
                    return false;
                }
                ICGStyle style = description.getStyle();
                // A shadow is recorded only when present and not disabled; otherwise the Flower
                // gets null.
                XEditCGFlowerDescription.Flower.Shadow shadow = null;
                if (style.getDropShadow() != null && !style.getDropShadow().getIsDisabled()) {
                    shadow = new XEditCGFlowerDescription.Flower.Shadow(style.getDropShadow().getNColor(), style.getDropShadow().getFAngle(),
                            style.getDropShadow().getFDistance(), style.getDropShadow().getFSize());
                }
                // A disabled stroke is recorded with width 0.
                XEditCGFlowerDescription.Flower flower = new XEditCGFlowerDescription.Flower(style.getFillColor(), style.getStrokeColor(),
                        style.getStrokeDisabled() ? 0 : style.getStrokeWidth(), style.getBgEnabled(), style.getBgFillColor(),
                        style.getKerning(), style.getLineHeight(), shadow, style.getVerticalLayout());
                cgFlowerDescriptions.put(id, new XEditCGFlowerDescription(id, description.getName(), flower));
                return true;
            }
            case CG_ANIMATION: {
                timeLine.loadCGAnimator(jsonPath);
                ICGAnimatorDescription description = timeLine.getCGAnimatorDescription(id);
                if (description == null) {
                    return false;
                }
                cgAnimationDescriptions.put(id, new XEditCGAnimationDescription(id, description.getName()));
                return true;
            }
            case CG_FONT: {
                timeLine.loadFontDescriptions(jsonPath);
                IFontDescription description = timeLine.getFontDescription(id);
                if (description == null) {
                    return false;
                }
                // Every font file listed in the description is registered with the timeline by its
                // full path in the template folder, and the bare file names are kept in the
                // recorded description.
                List<String> filenames = new ArrayList<>();
                //字体文件注册到引擎
                for (int i = 0; i < description.getFilenameCount(); i++) {
                    filenames.add(description.getFilename(i));
                    timeLine.addFont(new File(folder, description.getFilename(i)).getAbsolutePath());
                }
                cgFontDescriptions.put(id, new XEditCGFontDescription(id, description.getName(), filenames));
                return true;
            }
            case STICKER: {
                timeLine.loadSticker(jsonPath);
                IStickerDescription description = timeLine.getStickerDescription(id);
                if (description == null) {
                    return false;
                }
                stickerDescriptions.put(id, new XEditStickerDescription(id, description.getName(), description.getFilename()));
                return true;
            }
            case FOOTAGE: {
                timeLine.loadFootage(jsonPath);
                IFootageDescription description = timeLine.getFootageDescription(id);
                if (description == null) {
                    return false;
                }
                footageDescriptions.put(id, new XEditFootageDescription(id, description.getName(), description.getFilename()));
                return true;
            }
            case MUSIC: {
                timeLine.loadMusic(jsonPath);
                IMusicDescription description = timeLine.getMusicDescription(id);
                if (description == null) {
                    return false;
                }
                musicDescriptions.put(id, new XEditMusicDescription(id, description.getName(), description.getFilename()));
                return true;
            }
            case BACKGROUND: {
                timeLine.loadBackground(jsonPath);
                IBackgroundDescription description = timeLine.getBackgroundDescription(id);
                if (description == null) {
                    return false;
                }
                backgroundDescriptions.put(id, new XEditBackgroundDescription(id, description.getName(), description.getFilename()));
                return true;
            }
            case WATERMARK: {
                timeLine.loadWatermark(jsonPath);
                IWatermarkDescription description = timeLine.getWatermarkDescription(id);
                if (description == null) {
                    return false;
                }
                watermarkDescriptions.put(id, new XEditWatermarkDescription(id, description.getName(), description.getFilename()));
                return true;
            }
            case SPEED: {
                timeLine.loadSpeedRamping(jsonPath);
                ISpeedRampingDescription description = timeLine.getSpeedRampingDescription(id);
                if (description == null) {
                    return false;
                }
                ISpeedRampingCurve curve = description.getCurve();
                // A speed template without a curve is recorded with null type and null data.
                speedDescriptions.put(id, new XEditSpeedDescription(id, description.getName(),
                        curve != null ? curve.getType() : null, curve != null ? curve.getData() : null));
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 加载某个模板目录下所有已下载的模板
     */
    private static int loadTemplateDir(String dir, TemplateKind kind) {
        // Each subfolder is one template whose id is the folder name; the result is how many
        // loaded. A missing dir makes listFiles return null, giving 0.
        int count = 0;
        File[] folders = new File(dir).listFiles();
        if (folders == null) {
            return count;
        }
        for (File folder : folders) {
            if (folder.isDirectory() && loadTemplateFolder(folder.getAbsolutePath(), kind, folder.getName())) {
                count++;
            }
        }
        return count;
    }

    private static void loadAllUsableTemplatesInternal() {
        // Filter and CG animation templates sit one level deeper, in a folder per type, so each
        // type's folder is scanned.
        for (XEditFilterTemplate.Type type : XEditFilterTemplate.Type.values()) {
            loadTemplateDir(XEditPathConstants.getFxDir() + type, TemplateKind.FILTER);
        }
        loadTemplateDir(XEditPathConstants.getCgFloorDir(), TemplateKind.CG_FLOOR);
        loadTemplateDir(XEditPathConstants.getCgFlowerDir(), TemplateKind.CG_FLOWER);
        for (XEditCGAnimationTemplate.Type type : XEditCGAnimationTemplate.Type.values()) {
            loadTemplateDir(XEditPathConstants.getCgAnimationDir() + type, TemplateKind.CG_ANIMATION);
        }
        loadTemplateDir(XEditPathConstants.getCgFontDir(), TemplateKind.CG_FONT);
        loadTemplateDir(XEditPathConstants.getStickerDir(), TemplateKind.STICKER);
        loadTemplateDir(XEditPathConstants.getFootageDir(), TemplateKind.FOOTAGE);
        loadTemplateDir(XEditPathConstants.getMusicDir(), TemplateKind.MUSIC);
        loadTemplateDir(XEditPathConstants.getBackgroundDir(), TemplateKind.BACKGROUND);
        loadTemplateDir(XEditPathConstants.getWatermarkDir(), TemplateKind.WATERMARK);
        loadTemplateDir(XEditPathConstants.getSpeedDir(), TemplateKind.SPEED);
    }

    /**
     * 重新加载所有已下载的模板(清除缓存后调用)
     */
    public static void loadAllUsableTemplates() {
        // Runs on the worker thread with no callback, so the caller is not told when it finishes.
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                loadAllUsableTemplatesInternal();
            }
        });
    }

    /**
     * 加载模板工程：工程中引用的模板须已下载(在模板目录或模板工程目录中)并加载到引擎
     */
    public static void loadProjectTemplate(XEditProjectTemplate projectTemplate, XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(projectTemplate) {
            @Override
            public Boolean run(Object... params) {
                XEditProjectTemplate template = (XEditProjectTemplate) params[0];
                // The project xml is unzipped from its downloaded package only when it isn't
                // already there.
                if (!new File(template.getXmlPath()).exists()) {
                    unzipDownloaded(template.getZipPath(), template.getPath());
                }
                // Checked again after unzipping, since unzipDownloaded only prints an error.
                if (engine == null || !new File(template.getXmlPath()).exists()) {
                    return false;
                }
                // The preparse lists every template id the project refers to.
                XEditPreparseProjectInfo info = preparseProject(template.getXmlPath());
                if (info == null) {
                    return false;
                }
                String templateDir = template.getPath();
                // Using &= keeps loading the other kinds after a failure: the result is false if
                // anything failed, yet every loadable template still reaches the engine.
                boolean success = loadFromTemplateOrDownloaded(templateDir, info.getFxIds(), TemplateKind.FILTER);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getCgFloorIds(), TemplateKind.CG_FLOOR);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getCgFlowerIds(), TemplateKind.CG_FLOWER);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getCgAnimationIds(), TemplateKind.CG_ANIMATION);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getCgFontIds(), TemplateKind.CG_FONT);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getStickerIds(), TemplateKind.STICKER);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getMusicIds(), TemplateKind.MUSIC);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getBackgroundIds(), TemplateKind.BACKGROUND);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getWatermarkIds(), TemplateKind.WATERMARK);
                success &= loadFromTemplateOrDownloaded(templateDir, info.getSpeedIds(), TemplateKind.SPEED);
                return success;
            }
        }, callBack);
    }

    private static boolean loadFromTemplateOrDownloaded(String templateDir, List<String> ids, TemplateKind kind) {
        boolean success = true;
        for (String id : ids) {
            // A copy bundled in the template project's own folder wins over the downloaded one; if
            // templateDir/<id> has no config.json, the download folder is used.
            String inTemplate = templateDir + "/" + id;
            success &= loadTemplateFolder(isTemplateFolder(inTemplate) ? inTemplate : getTemplateFolder(kind, id), kind, id);
        }
        return success;
    }

    /**
     * 下载的模板包(如<id>.zip)在首次加载时解压到模板目录
     */
    private static void unzipDownloaded(String zipPath, String folder) {
        // A missing zip is skipped and an unzip error is only printed; callers find out by
        // checking for the expected files afterward.
        if (new File(zipPath).exists()) {
            try {
                ZipUtil.upZipFile(new File(zipPath), folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static <T> void loadTemplates(List<T> templates, XEditBaseCallBack<Boolean> callBack, final TemplateKind kind) {
        // The list is copied before it goes to the worker, so later changes to the caller's list
        // don't affect the task.
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(new ArrayList<Object>(templates), kind) {
            @Override
            public Boolean run(Object... params) {
                List<Object> list = (List<Object>) params[0];
                TemplateKind kind = (TemplateKind) params[1];
                boolean success = true;
                for (Object template : list) {
                    String id;
                    // Each template class exposes its id through a differently named getter; an
                    // object of another class counts as a failure and is skipped.
                    if (template instanceof XEditFilterTemplate) {
                        id = ((XEditFilterTemplate) template).getFxId();
                    } else if (template instanceof XEditCGFloorTemplate) {
                        id = ((XEditCGFloorTemplate) template).getFloorId();
                    } else if (template instanceof XEditCGFlowerTemplate) {
                        id = ((XEditCGFlowerTemplate) template).getFlowerId();
                    } else if (template instanceof XEditCGAnimationTemplate) {
                        id = ((XEditCGAnimationTemplate) template).getAnimationId();
                    } else if (template instanceof XEditCGFontTemplate) {
                        id = ((XEditCGFontTemplate) template).getFontId();
                    } else if (template instanceof XEditStickerTemplate) {
                        id = ((XEditStickerTemplate) template).getStickerId();
                    } else if (template instanceof XEditMusicTemplate) {
                        id = ((XEditMusicTemplate) template).getMusicId();
                    } else if (template instanceof XEditBackgroundTemplate) {
                        id = ((XEditBackgroundTemplate) template).getBackgroundId();
                    } else if (template instanceof XEditWatermarkTemplate) {
                        id = ((XEditWatermarkTemplate) template).getWatermarkId();
                    } else if (template instanceof XEditSpeedTemplate) {
                        id = ((XEditSpeedTemplate) template).getSpeedId();
                    } else {
                        success = false;
                        continue;
                    }
                    // Filter and CG animation templates carry their own folder path; the other
                    // kinds derive it from the id.
                    String folder = template instanceof XEditFilterTemplate ? ((XEditFilterTemplate) template).getPath()
                            : template instanceof XEditCGAnimationTemplate ? ((XEditCGAnimationTemplate) template).getPath()
                            : getTemplateFolder(kind, id);
                    // If the folder isn't unpacked yet, the package is looked for beside it as
                    // <folder>.zip.
                    if (!isTemplateFolder(folder)) {
                        unzipDownloaded(folder + ".zip", folder);
                    }
                    success &= loadTemplateFolder(folder, kind, id);
                }
                return success;
            }
        }, callBack);
    }

    public void loadFilterTemplates(List<XEditFilterTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.FILTER);
    }

    public void loadCgFloorTemplates(List<XEditCGFloorTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.CG_FLOOR);
    }

    public void loadCgFlowerTemplates(List<XEditCGFlowerTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.CG_FLOWER);
    }

    public void loadCgAnimationTemplates(List<XEditCGAnimationTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.CG_ANIMATION);
    }

    public void loadCgFontTemplates(List<XEditCGFontTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.CG_FONT);
    }

    public void loadStickerTemplates(List<XEditStickerTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.STICKER);
    }

    public void loadMusicTemplates(List<XEditMusicTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.MUSIC);
    }

    public void loadBackgroundTemplates(List<XEditBackgroundTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.BACKGROUND);
    }

    public void loadWatermarkTemplates(List<XEditWatermarkTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.WATERMARK);
    }

    public void loadSpeedTemplates(List<XEditSpeedTemplate> templates, XEditBaseCallBack<Boolean> callBack) {
        loadTemplates(templates, callBack, TemplateKind.SPEED);
    }

    /**
     * 已下载的模板所在的文件夹
     */
    private static String getTemplateFolder(TemplateKind kind, String id) {
        switch (kind) {
            // A filter's folder depends on which type folder holds it, so a filter not on disk
            // yields null.
            case FILTER: {
                XEditFilterTemplate.Type type = getFilterType(id);
                return type == null ? null : XEditPathConstants.getFxDir() + type + "/" + id;
            }
            case CG_FLOOR:
                //默认字幕底板放在默认底板目录(清除缓存不删除)，没有时用缓存目录中的
                if (XEditCGFloorTemplate.DEFAULT_CG_FLOOR_TEMPLATE_ID.equals(id)
                        && isTemplateFolder(XEditPathConstants.getCgDefaultFloorDir() + id)) {
                    return XEditPathConstants.getCgDefaultFloorDir() + id;
                }
                return XEditPathConstants.getCgFloorDir() + id;
            case CG_FLOWER:
                return XEditPathConstants.getCgFlowerDir() + id;
            case CG_ANIMATION:
                //动画模板下载在其类型目录(enter/stay/exit)下
                for (XEditCGAnimationTemplate.Type type : XEditCGAnimationTemplate.Type.values()) {
                    if (isTemplateFolder(XEditPathConstants.getCgAnimationDir() + type + "/" + id)) {
                        return XEditPathConstants.getCgAnimationDir() + type + "/" + id;
                    }
                }
                // When no type folder holds it, the path directly under the animation dir is
                // returned.
                return XEditPathConstants.getCgAnimationDir() + id;
            case CG_FONT:
                //字体模板的id是字体名，默认字体放在默认字体目录的default文件夹
                return DEFAULT_CG_FONT_ID.equals(id) ? XEditPathConstants.getCgDefaultFontDir() + "default"
                        : XEditPathConstants.getCgFontDir() + id;
            case STICKER:
                return XEditPathConstants.getStickerDir() + id;
            case MUSIC:
                return XEditPathConstants.getMusicDir() + id;
            case BACKGROUND:
                return XEditPathConstants.getBackgroundDir() + id;
            case WATERMARK:
                return XEditPathConstants.getWatermarkDir() + id;
            case SPEED:
                return XEditPathConstants.getSpeedDir() + id;
            default:
                return null;
        }
    }

    public static boolean isFilterTemplateDownloaded(String fxId) {
        return getFilterType(fxId) != null;
    }

    /**
     * 效果的类型由其所在的模板目录决定
     */
    public static XEditFilterTemplate.Type getFilterType(String fxId) {
        // Returns the first type, in enum order, whose folder holds this fx id; null for an empty
        // id or one not on disk.
        if (TextUtils.isEmpty(fxId)) {
            return null;
        }
        for (XEditFilterTemplate.Type type : XEditFilterTemplate.Type.values()) {
            if (isTemplateFolder(XEditPathConstants.getFxDir() + type + "/" + fxId)) {
                return type;
            }
        }
        return null;
    }

    public static String getFilterName(String fxId) {
        XEditFilterDescription description = filterDescriptions.get(fxId);
        return description == null ? null : description.getName();
    }

    public static boolean isCgFloorTemplateDownloaded(String floorId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.CG_FLOOR, floorId));
    }

    public static boolean isCgFlowerTemplateDownloaded(String flowerId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.CG_FLOWER, flowerId));
    }

    public static boolean isCgAnimationDownloaded(String animationId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.CG_ANIMATION, animationId));
    }

    public static boolean isCGFontTemplateDownloaded(String fontId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.CG_FONT, fontId));
    }

    public static boolean isStickerTemplateDownloaded(String stickerId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.STICKER, stickerId));
    }

    public static boolean isMusicTemplateDownloaded(String musicId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.MUSIC, musicId));
    }

    public static boolean isBackgroundTemplateDownloaded(String backgroundId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.BACKGROUND, backgroundId));
    }

    public static boolean isWatermarkTemplateDownloaded(String watermarkId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.WATERMARK, watermarkId));
    }

    public static boolean isSpeedTemplateDownloaded(String speedId) {
        return isTemplateFolder(getTemplateFolder(TemplateKind.SPEED, speedId));
    }

    public static boolean isBackgroundTemplate(String path) {
        // Decided by path prefix only.
        return path != null && path.startsWith(XEditPathConstants.getBackgroundDir());
    }

    public static String getCGPath(String cgFloorId) {
        if (TextUtils.isEmpty(cgFloorId)) {
            return null;
        }
        // Before the floor template is loaded only its folder is returned; after loading, the file
        // inside it named by the description.
        XEditCGFloorDescription description = cgFloorDescriptions.get(cgFloorId);
        String folder = getTemplateFolder(TemplateKind.CG_FLOOR, cgFloorId);
        return description == null ? folder : folder + "/" + description.getFilename();
    }

    public static String getStickerPath(String stickerId) {
        // Like the other path getters below, this returns null until the template has been loaded,
        // since the file name comes from the recorded description.
        XEditStickerDescription description = stickerDescriptions.get(stickerId);
        return description == null ? null : getTemplateFolder(TemplateKind.STICKER, stickerId) + "/" + description.getFilename();
    }

    public static String getStickerName(String stickerId) {
        XEditStickerDescription description = stickerDescriptions.get(stickerId);
        return description == null ? null : description.getName();
    }

    public static String getMusicPath(String musicId) {
        XEditMusicDescription description = musicDescriptions.get(musicId);
        return description == null ? null : getTemplateFolder(TemplateKind.MUSIC, musicId) + "/" + description.getFilename();
    }

    public static String getMusicName(String musicId) {
        XEditMusicDescription description = musicDescriptions.get(musicId);
        return description == null ? null : description.getName();
    }

    public static String getWatermarkPath(String watermarkId) {
        XEditWatermarkDescription description = watermarkDescriptions.get(watermarkId);
        return description == null ? null : getTemplateFolder(TemplateKind.WATERMARK, watermarkId) + "/" + description.getFilename();
    }

    private static String getBackgroundPath(String backgroundId) {
        XEditBackgroundDescription description = backgroundDescriptions.get(backgroundId);
        return description == null ? null : getTemplateFolder(TemplateKind.BACKGROUND, backgroundId) + "/" + description.getFilename();
    }

    public static String getSpeedTemplateName(String speedId) {
        XEditSpeedDescription description = speedDescriptions.get(speedId);
        return description == null ? null : description.getName();
    }

    public static ESpeedRampingCurveType getSpeedTemplateCurveType(String speedId) {
        XEditSpeedDescription description = speedDescriptions.get(speedId);
        return description == null ? null : description.getCurveType();
    }

    public static String getSpeedTemplateCurveData(String speedId) {
        XEditSpeedDescription description = speedDescriptions.get(speedId);
        return description == null ? null : description.getCurveData();
    }

    public XEditCGFlowerDescription.Flower getCGFlower(String cgStyleId) {
        XEditCGFlowerDescription description = cgFlowerDescriptions.get(cgStyleId);
        return description == null ? null : description.getFlower();
    }

    // ---------------------------------------------------------------- 工程

    private static final ETrackType[] TRACK_TYPES = {ETrackType.ETrackType_AV, ETrackType.ETrackType_Audio, ETrackType.ETrackType_CG};

    /**
     * Fetched from the engine on every call; null before initialize.
     */
    private static ITimeLine timeLine() {
        return engine == null ? null : engine.getTimeLine();
    }

    public static IProject getCurrentProject() {
        return engine == null ? null : engine.getCurrentProject();
    }

    /**
     * 读取工程文件(不打开)
     */
    private static IProject loadProjectFile(String xmlPath) {
        // Null when the engine isn't ready, the path is null or missing, or the stream can't open.
        if (engine == null || xmlPath == null || !new File(xmlPath).exists()) {
            return null;
        }
        CInputStream inputStream = new CInputStream();
        if (inputStream.open(xmlPath) != 0) {
            return null;
        }
        IProject project = xedit.loadProject(inputStream);
        // The stream is closed after loadProject returns, whatever it returned.
        inputStream.close();
        return project;
    }

    private static boolean saveProjectFile(IProject project, String path) {
        File parent = new File(path).getParentFile();
        // Creates missing parent folders before the stream opens the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        COutputFileStream outputStream = new COutputFileStream();
        if (outputStream.open(path) != 0) {
            return false;
        }
        // A null project saves the engine's current project; otherwise the given, separately
        // loaded project is saved.
        int result = project == null ? engine.saveProject(outputStream) : project.save(outputStream);
        outputStream.close();
        return result == 0;
    }

    private static String getMediaPath(IMedia media) {
        if (media == null) {
            return null;
        }
        // Only AV, image and audio media return a file path; other types (CG, sticker, music and
        // so on) give null.
        switch (media.getMediaType()) {
            case EMediaType_AV: {
                IAVMedia avMedia = IAVMedia.dynamic_cast(media);
                return avMedia == null ? null : avMedia.getPath();
            }
            case EMediaType_Image: {
                IImageMedia imageMedia = IImageMedia.dynamic_cast(media);
                return imageMedia == null ? null : imageMedia.getPath();
            }
            case EMediaType_Audio: {
                IAudioMedia audioMedia = IAudioMedia.dynamic_cast(media);
                return audioMedia == null ? null : audioMedia.getPath();
            }
            default:
                return null;
        }
    }

    private static void addOnce(List<String> list, String value) {
        // Skips empty values and duplicates while keeping the first-seen order.
        if (!TextUtils.isEmpty(value) && !list.contains(value)) {
            list.add(value);
        }
    }

    /**
     * 预解析工程：遍历工程中的轨道、素材及其引用的模板
     */
    private static XEditPreparseProjectInfo preparseProject(String xmlPath) {
        IProject project = loadProjectFile(xmlPath);
        if (project == null) {
            return null;
        }
        ProjectSetting setting = project.getSetting();
        HashMap<Long, Boolean> trackMuteInfo = new HashMap<>();
        long duration = 0;
        List<String> mainTrackMediaPaths = new ArrayList<>();
        List<String> pipTrackMediaPaths = new ArrayList<>();
        List<String> otherTracksMediaPaths = new ArrayList<>();
        List<String> backgroundPaths = new ArrayList<>();
        List<String> watermarkPaths = new ArrayList<>();
        List<String> fxIds = new ArrayList<>();
        List<String> cgFloorIds = new ArrayList<>();
        List<String> cgFlowerIds = new ArrayList<>();
        List<String> cgFontIds = new ArrayList<>();
        List<String> cgAnimationIds = new ArrayList<>();
        List<String> stickerIds = new ArrayList<>();
        List<String> musicIds = new ArrayList<>();
        List<String> backgroundIds = new ArrayList<>();
        List<String> watermarkIds = new ArrayList<>();
        List<String> speedIds = new ArrayList<>();
        List<String> reverseMediaPaths = new ArrayList<>();

        // Walks the AV, audio and CG tracks of the loaded project, in that order.
        for (ETrackType trackType : TRACK_TYPES) {
            int trackCount = project.getTrackCount(trackType);
            for (int t = 0; t < trackCount; t++) {
                ITrack track = project.getTrack(trackType, t);
                if (track == null) {
                    continue;
                }
                // Mute state is keyed by track id.
                trackMuteInfo.put(track.getId(), track.isMute());
                // The project's duration is that of its longest track.
                duration = Math.max(duration, track.getDuration());
                // AV track 0 is the main track and the other AV tracks are picture-in-picture;
                // audio and CG tracks share one list.
                List<String> mediaPaths = trackType != ETrackType.ETrackType_AV ? otherTracksMediaPaths
                        : (t == 0 ? mainTrackMediaPaths : pipTrackMediaPaths);
                for (int c = 0; c < track.getClipCount(); c++) {
                    IClip clip = track.getClip(c);
                    IMedia media = project.getMediaById(clip.getRefMediaId());
                    if (media == null) {
                        continue;
                    }
                    String path = getMediaPath(media);
                    addOnce(mediaPaths, path);
                    // A reversed clip's path is listed here as well as in its track's list.
                    if (clip.getIsReversed()) {
                        addOnce(reverseMediaPaths, path);
                    }
                    switch (media.getMediaType()) {
                        // A CG clip contributes its baseplate id and, for each text layer, its
                        // style, its font and its enter, stay and exit animator ids.
                        case EMediaType_CG: {
                            ICGMedia cgMedia = ICGMedia.dynamic_cast(media);
                            if (cgMedia == null) {
                                break;
                            }
                            addOnce(cgFloorIds, cgMedia.getCGBaseplateId());
                            ICGSettings settings = cgMedia.getCGSettings();
                            for (int l = 0; settings != null && l < settings.getCGTextLayerCount(); l++) {
                                CGTextLayer layer = settings.getCGTextLayer(l);
                                addOnce(cgFlowerIds, layer.getCgStyleId());
                                addOnce(cgFontIds, layer.getFontFamily());
                                addOnce(cgAnimationIds, layer.getEnterCGAnimatorId());
                                addOnce(cgAnimationIds, layer.getStayCGAnimatorId());
                                addOnce(cgAnimationIds, layer.getExitCGAnimatorId());
                            }
                            break;
                        }
                        case EMediaType_Sticker: {
                            IStickerMedia stickerMedia = IStickerMedia.dynamic_cast(media);
                            if (stickerMedia != null) {
                                addOnce(stickerIds, stickerMedia.getStickerId());
                            }
                            break;
                        }
                        case EMediaType_Music: {
                            IMusicMedia musicMedia = IMusicMedia.dynamic_cast(media);
                            if (musicMedia != null) {
                                addOnce(musicIds, musicMedia.getMusicId());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Filters and clip animations are both fx templates, so they share fxIds.
                    for (int f = 0; f < clip.getFilterCount(); f++) {
                        addOnce(fxIds, clip.getFilter(f).getFxId());
                    }
                    for (int a = 0; a < clip.getAnimationCount(); a++) {
                        addOnce(fxIds, clip.getAnimation(a).getFxId());
                    }
                    BackgroundFactor backgroundFactor = clip.getBackgroundFactor();
                    // An image background is listed by template id. With an empty id it is a local
                    // image, and its file goes into backgroundPaths; addOnce drops the empty id
                    // itself.
                    if (backgroundFactor != null && backgroundFactor.getMode() == EBackgroundMode.EBackgroundMode_Image) {
                        addOnce(backgroundIds, backgroundFactor.getBackgroundId());
                        if (TextUtils.isEmpty(backgroundFactor.getBackgroundId())) {
                            addOnce(backgroundPaths, backgroundFactor.getImageFile());
                        }
                    }
                    AdjustmentFactor adjustmentFactor = clip.getAdjustmentFactor();
                    if (adjustmentFactor != null && adjustmentFactor.getSpeedRamping() != null) {
                        addOnce(speedIds, adjustmentFactor.getSpeedRamping().getTemplateId());
                    }
                }
                // Transitions and the effects on each effect layer are fx templates too.
                for (int i = 0; i < track.getClipTransitionCount(); i++) {
                    addOnce(fxIds, track.getClipTransition(i).getFxId());
                }
                for (int i = 0; i < track.getEffectLayerCount(); i++) {
                    IFxEffectLayer layer = track.getEffectLayer(i);
                    for (int e = 0; e < layer.getEffectCount(); e++) {
                        addOnce(fxIds, layer.getEffect(e).getFxId());
                    }
                }
            }
        }

        // Watermarks made from templates are listed by template id; any other watermark media is
        // listed by its file path.
        for (int i = 0; i < project.getWatermarkCount(); i++) {
            IWatermark watermark = project.getWatermark(i);
            IMedia media = project.getMediaById(watermark.getRefMediaId());
            if (media == null) {
                continue;
            }
            if (media.getMediaType() == XEditMediaType.EMediaType_Watermark) {
                IWatermarkMedia watermarkMedia = IWatermarkMedia.dynamic_cast(media);
                if (watermarkMedia != null) {
                    addOnce(watermarkIds, watermarkMedia.getWatermarkId());
                }
            } else {
                addOnce(watermarkPaths, getMediaPath(media));
            }
        }

        return new XEditPreparseProjectInfo(trackMuteInfo, duration, setting.getNWidth(), setting.getNHeight(),
                setting.getRAspectRatio(), setting.getRFrameRate(), setting.getEFieldOrder(), mainTrackMediaPaths,
                pipTrackMediaPaths, otherTracksMediaPaths, backgroundPaths, watermarkPaths, fxIds, cgFloorIds,
                cgFlowerIds, cgFontIds, cgAnimationIds, stickerIds, musicIds, backgroundIds, watermarkIds, speedIds,
                reverseMediaPaths);
    }

    /**
     * 新建工程，成为当前工程
     */
    public static void createProject(String projectName, Size size, XEditBaseCallBack<Boolean> callBack) {
        // The work and the result run on XEditBaseThread; the callback receives whether the new
        // project became current.
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(projectName, size) {
            @Override
            public Boolean run(Object... params) {
                String name = (String) params[0];
                Size projectSize = (Size) params[1];
                if (engine == null) {
                    return false;
                }
                // The aspect ratio is reduced by the gcd: 1920×1080 has gcd 120, giving 16:9.
                long gcd = gcd(projectSize.getWidth(), projectSize.getHeight());
                ProjectSetting setting = new ProjectSetting();
                // The same size is used for editing, playback and output.
                setting.setNWidth(projectSize.getWidth());
                setting.setNHeight(projectSize.getHeight());
                setting.setNPlayWidth(projectSize.getWidth());
                setting.setNPlayHeight(projectSize.getHeight());
                setting.setNGenerateWidth(projectSize.getWidth());
                setting.setNGenerateHeight(projectSize.getHeight());
                setting.setRAspectRatio(new Rational(projectSize.getWidth() / gcd, projectSize.getHeight() / gcd));
                setting.setRFrameRate(new Rational(FRAME_RATE_NUM, FRAME_RATE_DEN));
                setting.setNSampleRate(SAMPLE_RATE);
                setting.setNChannelCount(CHANNEL_COUNT);
                setting.setNBitsPerSample(BITS_PER_SAMPLE);
                // Any open project is closed first, since only one project is current.
                if (engine.getCurrentProject() != null) {
                    engine.closeCurrentProject();
                }
                // As in openProject, the converter gets the size before the project opens.
                pathConverter.setProjectSize(projectSize);
                if (engine.newProject(name, setting) != 0 || engine.getCurrentProject() == null) {
                    return false;
                }
                //新工程带主轨，编辑界面打开时即按主轨id建立主轨视图
                ITimeLine timeLine = engine.getTimeLine();
                // Clearing the actions afterward keeps the creation of the main track out of the
                // undo history.
                if (timeLine != null && timeLine.getTrackCount(ETrackType.ETrackType_AV) == 0) {
                    timeLine.newTrack(ETrackType.ETrackType_AV);
                    timeLine.clearActions();
                }
                return true;
            }
        }, callBack);
    }

    private static long gcd(long a, long b) {
        // Euclid's algorithm: gcd(1920, 1080) → (1080, 840) → (840, 240) → (240, 120) → (120, 0) =
        // 120. gcd(0, 0) gives 1, so the ratio division can't divide by zero.
        return b == 0 ? (a == 0 ? 1 : a) : gcd(b, a % b);
    }

    public static void openProject(String xmlPath, XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(xmlPath) {
            @Override
            public Boolean run(Object... params) {
                // loadProjectFile returns null when the engine isn't initialized, so engine is
                // non-null past this check.
                IProject project = loadProjectFile((String) params[0]);
                if (project == null) {
                    return false;
                }
                ProjectSetting setting = project.getSetting();
                //素材路径按工程尺寸转换，须在打开前设置
                pathConverter.setProjectSize(new Size(setting.getNWidth(), setting.getNHeight()));
                if (engine.getCurrentProject() != null) {
                    engine.closeCurrentProject();
                }
                // Zero from the engine means the project opened.
                return engine.openProject(project) == 0;
            }
        }, callBack);
    }

    public static void saveProject(String xmlPath, XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(xmlPath) {
            @Override
            public Boolean run(Object... params) {
                if (engine == null || engine.getCurrentProject() == null) {
                    return false;
                }
                // A null project makes saveProjectFile save the current one.
                return saveProjectFile(null, (String) params[0]);
            }
        }, callBack);
    }

    public static void closeProject(XEditBaseCallBack<Void> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Void>() {
            @Override
            public Void run(Object... params) {
                if (engine == null) {
                    return null;
                }
                ITimeLine timeLine = engine.getTimeLine();
                if (timeLine != null) {
                    // Playback is stopped and the display window destroyed before the project
                    // closes, and the undo history is cleared with it.
                    timeLine.stop();
                    timeLine.destroyDisplayWindow();
                    timeLine.clearActions();
                }
                engine.closeCurrentProject();
                return null;
            }
        }, callBack);
    }

    public static void getPreparseProjectInfo(String xmlPath, XEditBaseCallBack<XEditPreparseProjectInfo> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<XEditPreparseProjectInfo>(xmlPath) {
            @Override
            public XEditPreparseProjectInfo run(Object... params) {
                return preparseProject((String) params[0]);
            }
        }, callBack);
    }

    /**
     * 模板工程替换信息：主轨及画中画轨上每段素材的时长和类型
     */
    public static void getPreparseProjectReplaceInfo(String xmlPath, XEditBaseCallBack<XEditPreparseProjectTemplateReplaceInfo> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<XEditPreparseProjectTemplateReplaceInfo>(xmlPath) {
            @Override
            public XEditPreparseProjectTemplateReplaceInfo run(Object... params) {
                IProject project = loadProjectFile((String) params[0]);
                if (project == null) {
                    return null;
                }
                ProjectSetting setting = project.getSetting();
                List<Long> mainDurations = new ArrayList<>();
                List<XEditMedia.Type> mainTypes = new ArrayList<>();
                List<Long> pipDurations = new ArrayList<>();
                List<XEditMedia.Type> pipTypes = new ArrayList<>();
                // Only AV tracks are read: track 0 fills the main lists and every other AV track
                // adds to the pip lists, in track order.
                int trackCount = project.getTrackCount(ETrackType.ETrackType_AV);
                for (int t = 0; t < trackCount; t++) {
                    ITrack track = project.getTrack(ETrackType.ETrackType_AV, t);
                    List<Long> durations = t == 0 ? mainDurations : pipDurations;
                    List<XEditMedia.Type> types = t == 0 ? mainTypes : pipTypes;
                    for (int c = 0; c < track.getClipCount(); c++) {
                        IClip clip = track.getClip(c);
                        durations.add(clip.getDuration());
                        // Any clip not of image type counts as video.
                        types.add(clip.getType() == EClipType.EClipType_Image ? XEditMedia.Type.IMAGE : XEditMedia.Type.VIDEO);
                    }
                }
                Rational ratio = setting.getRAspectRatio();
                // The ratio is written as num:den, for example 16:9.
                return new XEditPreparseProjectTemplateReplaceInfo(new Size(setting.getNWidth(), setting.getNHeight()),
                        ratio.getNNum() + ":" + ratio.getNDen(), mainDurations, mainTypes, pipDurations, pipTypes);
            }
        }, callBack);
    }

    /**
     * 按主轨、画中画轨的素材顺序依次替换为选择的媒体，并写回工程文件
     */
    public static void replaceProjectMedias(String xmlPath, List<XEditMedia> medias, XEditBaseCallBack<Boolean> callBack) {
        // The media list is copied before it goes to the worker.
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(xmlPath, new ArrayList<>(medias)) {
            @Override
            public Boolean run(Object... params) {
                String path = (String) params[0];
                List<XEditMedia> replaceMedias = (List<XEditMedia>) params[1];
                IProject project = loadProjectFile(path);
                if (project == null) {
                    return false;
                }
                // index walks the replacement list across tracks: the main track's clips first,
                // then each pip track in order, stopping when either side runs out. With 3 main
                // clips, 2 pip clips and 4 medias, the 3 main clips and the first pip clip are
                // replaced.
                int index = 0;
                int trackCount = project.getTrackCount(ETrackType.ETrackType_AV);
                for (int t = 0; t < trackCount && index < replaceMedias.size(); t++) {
                    ITrack track = project.getTrack(ETrackType.ETrackType_AV, t);
                    for (int c = 0; c < track.getClipCount() && index < replaceMedias.size(); c++) {
                        IClip clip = track.getClip(c);
                        XEditMedia media = replaceMedias.get(index++);
                        boolean isImage = media.getType() == XEditMedia.Type.IMAGE;
                        // A new media entry is added under the chosen media's id, typed image or
                        // AV.
                        IMedia newMedia = project.addMedia(media.getId(), isImage ? XEditMediaType.EMediaType_Image : XEditMediaType.EMediaType_AV);
                        if (newMedia == null) {
                            return false;
                        }
                        long oldMediaId = clip.getRefMediaId();
                        // The clip is pointed at the new media and its type is set to match. A
                        // failure returns before the save at the end, so the file is not
                        // rewritten.
                        if (project.updateClipRefMediaId(track.getId(), clip.getId(), newMedia.getId()) != 0
                                || project.updateClipType(track.getId(), clip.getId(), isImage ? EClipType.EClipType_Image : EClipType.EClipType_AV) != 0) {
                            return false;
                        }
                        // The old media is removed only when no clip on any track still refers to
                        // it.
                        if (!isMediaReferenced(project, oldMediaId)) {
                            project.removeMedia(oldMediaId);
                        }
                    }
                }
                return saveProjectFile(project, path);
            }
        }, callBack);
    }

    private static boolean isMediaReferenced(IProject project, long mediaId) {
        for (ETrackType trackType : TRACK_TYPES) {
            int trackCount = project.getTrackCount(trackType);
            for (int t = 0; t < trackCount; t++) {
                ITrack track = project.getTrack(trackType, t);
                for (int c = 0; track != null && c < track.getClipCount(); c++) {
                    if (track.getClip(c).getRefMediaId() == mediaId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 生成模板工程：本地素材复制到工程文件所在的资源目录，工程中改为引用复制后的文件名
     */
    public static void generateTemplateProject(String projectId, String xmlPath, String savePath,
                                               XEditPreparseProjectInfo preparseProjectInfo, XEditBaseCallBack<Boolean> callBack) {
        // Like the other file-rewriting tasks, this edits a separately loaded project, not the one
        // open in the editor.
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(projectId, xmlPath, savePath, preparseProjectInfo) {
            @Override
            public Boolean run(Object... params) {
                String xml = (String) params[1];
                String save = (String) params[2];
                XEditPreparseProjectInfo info = (XEditPreparseProjectInfo) params[3];
                IProject project = loadProjectFile(xml);
                if (project == null || info == null) {
                    return false;
                }
                // Only media whose path is among the project's local paths are copied.
                List<String> localPaths = com.ds.xedit.utils.XEditProjectManager.getProjectLocalPaths(info);
                // The resources go into the folder of the saved xml.
                File resourcesDir = new File(save).getParentFile();
                for (int i = 0; i < project.getMediaCount(); i++) {
                    IMedia media = project.getMedia(i);
                    String mediaPath = getMediaPath(media);
                    if (mediaPath == null || !localPaths.contains(mediaPath)) {
                        continue;
                    }
                    // The copy is named by the media id plus the source file's extension, and the
                    // project then refers to that bare name, which resolves next to the xml.
                    String filename = media.getId() + com.ds.xedit.utils.MediaUtil.getPathExtension(mediaPath, true);
                    if (!com.ds.xedit.utils.FileUtil.copyFile(mediaPath, new File(resourcesDir, filename).getAbsolutePath())) {
                        return false;
                    }
                    if (project.updateMediaPath(media.getId(), filename) != 0) {
                        return false;
                    }
                }
                return saveProjectFile(project, save);
            }
        }, callBack);
    }

    /**
     * 生成上传到云端的工程：本地素材改为引用其上传后的云端id(XEditCcwUploader记录的XEditMediaUploadInfo)
     */
    public static void generateCcwProject(String xmlPath, String path, XEditBaseCallBack<Boolean> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Boolean>(xmlPath, path) {
            @Override
            public Boolean run(Object... params) {
                IProject project = loadProjectFile((String) params[0]);
                if (project == null) {
                    return false;
                }
                for (int i = 0; i < project.getMediaCount(); i++) {
                    IMedia media = project.getMedia(i);
                    String mediaPath = getMediaPath(media);
                    // Media without an upload record, or without a path, keep their reference.
                    XEditMediaUploadInfo uploadInfo = mediaPath == null ? null : XEditMediaUploadInfo.query(mediaPath);
                    if (uploadInfo != null && project.updateMediaPath(media.getId(), uploadInfo.getCcwMediaId()) != 0) {
                        return false;
                    }
                }
                return saveProjectFile(project, (String) params[1]);
            }
        }, callBack);
    }

    /**
     * 释放工程的预览资源
     */
    public boolean releaseResources(String projectId) {
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return false;
        }
        // Stops playback first, then drops the grabbers and previews.
        timeLine.stop();
        timeLine.destroyGrabbers();
        timeLine.clearPreviews();
        return true;
    }

    // ---------------------------------------------------------------- 播放

    public boolean createDisplayWindow(Surface surface) {
        ITimeLine timeLine = timeLine();
        // Zero from the engine means the window was created; a null surface fails without calling
        // it.
        return timeLine != null && surface != null && timeLine.createDisplayWindow(surface) == 0;
    }

    public void destroyDisplayWindow() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.destroyDisplayWindow();
        }
    }

    /**
     * 从当前位置播放到结尾
     */
    public void play(boolean loop) {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.play(timeLine.getCurrentPos(), timeLine.getDuration(), loop);
        }
    }

    public void play(long begin, long end, boolean loop) {
        play(begin, end, loop, false);
    }

    /**
     * @param seekFirst 先定位到起点并显示该帧，再开始播放
     */
    public void play(long begin, long end, boolean loop, boolean seekFirst) {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            if (seekFirst) {
                timeLine.seek(begin, false);
            }
            timeLine.play(begin, end, loop);
        }
    }

    public void pause() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.pause();
        }
    }

    public void stop() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.stop();
        }
    }

    public void seekTo(long position) {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            // Negative positions are clamped to 0.
            timeLine.seek(Math.max(0, position), false);
        }
    }

    public long getCurrentPosition() {
        ITimeLine timeLine = timeLine();
        return timeLine == null ? 0 : timeLine.getCurrentPos();
    }

    public long getDuration() {
        ITimeLine timeLine = timeLine();
        return timeLine == null ? 0 : timeLine.getDuration();
    }

    public Size getCurrentProjectSize() {
        IProject project = getCurrentProject();
        if (project == null) {
            // A 0×0 size stands for no current project.
            return new Size(0, 0);
        }
        ProjectSetting setting = project.getSetting();
        return new Size(setting.getNWidth(), setting.getNHeight());
    }

    /**
     * 当前工程的画面比例，如"16:9"
     */
    public String getCurrentProjectRatio() {
        IProject project = getCurrentProject();
        if (project == null || project.getSetting().getRAspectRatio() == null) {
            return null;
        }
        Rational ratio = project.getSetting().getRAspectRatio();
        return ratio.getNNum() + ":" + ratio.getNDen();
    }

    /**
     * 时间线回调只保留一个观察者
     */
    public void setTimeLineObserver(XEditITimeLineObserver observer) {
        ITimeLine timeLine = timeLine();
        // The old wrapper is detached and released before a new one wraps the given observer;
        // passing null just removes the current one.
        if (timeLineObserver != null) {
            if (timeLine != null) {
                timeLine.removeObserver(timeLineObserver);
            }
            timeLineObserver.release();
            timeLineObserver = null;
        }
        if (observer != null) {
            timeLineObserver = new XEditTimeLineObserver(observer);
            // Without a timeline the wrapper is kept but not attached.
            if (timeLine != null) {
                timeLine.addObserver(timeLineObserver);
            }
        }
    }

    public XEditITimeLineObserver getTimeLineObserver() {
        return timeLineObserver == null ? null : timeLineObserver.getTimeLineObserver();
    }

    public void releaseAllObservers() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.removeAllObservers();
        }
        if (timeLineObserver != null) {
            timeLineObserver.release();
            timeLineObserver = null;
        }
        if (generateObserver != null) {
            generateObserver.release();
            generateObserver = null;
        }
        releaseTranscodeObserver();
    }

    // ---------------------------------------------------------------- 输出、转码

    /**
     * 输出当前工程到path，进度和完成通过observer回调；callBack报告是否开始输出
     */
    public boolean output(String path, EncodeParam encodeParam, XEditIGenerateObserver observer, XEditBaseCallBack<Boolean> callBack) {
        ITimeLine timeLine = timeLine();
        // Failure is reported through callBack synchronously as well as returned.
        if (timeLine == null || TextUtils.isEmpty(path)) {
            callBack.onCallBack(false);
            return false;
        }
        File file = new File(path);
        // Creates missing parent folders of the output file.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        //进度按帧数计算: 时间线时长即25帧/秒的帧数
        long totalFrames = timeLine.getDuration();
        // The destination is passed as a folder with a trailing slash plus a file name, covering
        // frames 0 to the timeline's duration.
        GenerateSetting setting = new GenerateSetting();
        setting.setStrDestDir(file.getParent() + "/");
        setting.setStrDestName(file.getName());
        setting.setNStartFrame(0);
        setting.setNDuration(totalFrames);
        setting.setEncodeParam(encodeParam);
        // A previous generate observer is released before it is replaced.
        if (generateObserver != null) {
            generateObserver.release();
        }
        generateObserver = new XEditGenerateObserver(observer, totalFrames);
        // generate is called on the caller's thread; zero means output started, and later progress
        // comes through the observer.
        boolean success = timeLine.generate(setting, generateObserver, false) == 0;
        callBack.onCallBack(success);
        return success;
    }

    public void cancelGenerate(XEditBaseCallBack<Void> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Void>() {
            @Override
            public Void run(Object... params) {
                ITimeLine timeLine = timeLine();
                if (timeLine != null) {
                    timeLine.cancelGenerate();
                }
                return null;
            }
        }, callBack);
    }

    private boolean transcode(String srcPath, String destPath, long start, long stop, XEditTranscodeConfig config,
                              XEditITranscodeObserver observer) {
        // Runs on the caller's thread; the return value says only whether the transcode started.
        if (engine == null || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        ITranscoder transcoder = engine.getTranscoder();
        if (transcoder == null) {
            return false;
        }
        File destFile = new File(destPath);
        if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        // One transcode observer at a time: the previous one is detached before the new one is
        // added.
        releaseTranscodeObserver();
        transcodeObserver = new XEditTranscodeObserver();
        transcodeObserver.setTranscodeObserver(observer);
        transcoder.addObserver(transcodeObserver);
        TranscodeSetting setting = new TranscodeSetting();
        setting.setStrSrcPath(srcPath);
        setting.setStrDestPath(destPath);
        setting.setUseGpuToDecode(config.isUseGpuToDecode());
        setting.setEncodeParam(config.getEncodeParam());
        setting.setStartTime(start);
        setting.setStopTime(stop);
        // Zero from the transcoder means it started.
        return transcoder.transcode(setting) == 0;
    }

    /**
     * 截取[start, stop]转码为音频
     */
    public void transcodeAudio(String srcPath, String destPath, long start, long stop, XEditTranscodeConfig config,
                               XEditITranscodeObserver observer, XEditBaseCallBack<Boolean> callBack) {
        // The callback is called synchronously with the start result.
        callBack.onCallBack(transcode(srcPath, destPath, start, stop, config, observer));
    }

    /**
     * 整段转码(stop为-1表示到结尾)
     */
    public void transcodeVideo(String srcPath, String destPath, XEditTranscodeConfig config,
                               XEditITranscodeObserver observer, XEditBaseCallBack<Boolean> callBack) {
        // Transcodes from 0 with stop -1.
        callBack.onCallBack(transcode(srcPath, destPath, 0, -1, config, observer));
    }

    public void cancelTranscode(XEditBaseCallBack<Void> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Void>() {
            @Override
            public Void run(Object... params) {
                if (engine != null && engine.getTranscoder() != null) {
                    engine.getTranscoder().cancel();
                }
                return null;
            }
        }, callBack);
    }

    public void releaseTranscodeObserver() {
        if (transcodeObserver != null) {
            if (engine != null && engine.getTranscoder() != null) {
                engine.getTranscoder().removeObserver(transcodeObserver);
            }
            transcodeObserver.setTranscodeObserver(null);
            transcodeObserver = null;
        }
    }

    // ---------------------------------------------------------------- 帧画面

    private Bitmap getFrameBitmap(long position) {
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return null;
        }
        IVideoBuffer videoBuffer = timeLine.getVideoFrameBuffer(position);
        if (videoBuffer == null) {
            return null;
        }
        XEditFrameBuffer frameBuffer = NativeHelper.getVideoFrameBuffer(NativeHelper.IBufferWrapper.getCPtr(videoBuffer), videoBuffer, new XEditFrameBuffer());
        // A buffer shorter than width × height × 4 bytes is rejected; a 160×90 frame needs 57600.
        if (frameBuffer == null || frameBuffer.data == null || frameBuffer.width <= 0 || frameBuffer.height <= 0
                || frameBuffer.data.length < frameBuffer.width * frameBuffer.height * 4) {
            return null;
        }
        //帧数据为逐行的RGBA像素
        Bitmap bitmap = Bitmap.createBitmap(frameBuffer.width, frameBuffer.height, Bitmap.Config.ARGB_8888);
        // Only the first width × height × 4 bytes are copied, whatever the array's length.
        bitmap.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(frameBuffer.data, 0, frameBuffer.width * frameBuffer.height * 4));
        return bitmap;
    }

    /**
     * 获取时间线上position处的画面
     */
    public void getFrameBuffer(long position, XEditBaseCallBack<Bitmap> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<Bitmap>(position) {
            @Override
            public Bitmap run(Object... params) {
                return getFrameBitmap((long) params[0]);
            }
        }, callBack);
    }

    /**
     * 把position处的画面保存为工程封面，回调封面路径
     */
    public void saveFrameBuffer(String projectId, long position, boolean custom, XEditBaseCallBack<String> callBack) {
        XEditBaseThread.getInstance().executeTask(new XEditMultiParamsTask<String>(projectId, position, custom) {
            @Override
            public String run(Object... params) {
                Bitmap bitmap = getFrameBitmap((long) params[1]);
                if (bitmap == null) {
                    return null;
                }
                // custom is passed on to the cover manager; the callback gets null when no frame
                // could be read.
                return XEditCoverManager.saveCover((String) params[0], bitmap, (boolean) params[2]);
            }
        }, callBack);
    }

    public IGrabber getGrabber(String path, XEditMediaType mediaType) {
        ITimeLine timeLine = timeLine();
        return timeLine == null ? null : timeLine.getGrabber(path, mediaType);
    }

    public void destroyGrabbers() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.destroyGrabbers();
        }
    }

    public ITimeMapper createTimeMapper() {
        ITimeLine timeLine = timeLine();
        return timeLine == null ? null : timeLine.createTimeMapper();
    }

    // ---------------------------------------------------------------- 动作会话、撤销重做

    public void beginActionSession() {
        ITimeLine timeLine = timeLine();
        // Begins a session only if none is open, so nested callers share one.
        if (timeLine != null && !timeLine.isActionSessionBegan()) {
            timeLine.beginActionSession();
        }
    }

    public void endActionSession() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null && timeLine.isActionSessionBegan()) {
            timeLine.endActionSession();
        }
    }

    public void abortActionSession() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null && timeLine.isActionSessionBegan()) {
            timeLine.abortActionSession();
        }
    }

    public boolean isActionSessionBegan() {
        ITimeLine timeLine = timeLine();
        return timeLine != null && timeLine.isActionSessionBegan();
    }

    public boolean unDo() {
        ITimeLine timeLine = timeLine();
        // The main track's effect layer ids are taken before the undo so reportLayerChanges can
        // tell the observer which layers it added or removed.
        List<Long> layerIds = getMainTrackLayerIds();
        // A null action from undo counts as failure.
        boolean done = timeLine != null && timeLine.canUndo() && timeLine.undo() != null;
        reportLayerChanges(layerIds);
        return done;
    }

    public boolean reDo() {
        ITimeLine timeLine = timeLine();
        List<Long> layerIds = getMainTrackLayerIds();
        boolean done = timeLine != null && timeLine.canRedo() && timeLine.redo() != null;
        reportLayerChanges(layerIds);
        return done;
    }

    public boolean canUnDo() {
        ITimeLine timeLine = timeLine();
        return timeLine != null && timeLine.canUndo();
    }

    public boolean canReDo() {
        ITimeLine timeLine = timeLine();
        return timeLine != null && timeLine.canRedo();
    }

    public void clearActions() {
        ITimeLine timeLine = timeLine();
        if (timeLine != null) {
            timeLine.clearActions();
        }
    }

    /**
     * 修改在一个动作会话中执行，撤销时作为一步；已在外部会话中时并入外部会话
     */
    private abstract class Session<R> {
        /**
         * run makes the edit against a non-null timeline; succeeded decides from its result
         * whether the session is kept.
         */
        abstract R run(ITimeLine timeLine);

        abstract boolean succeeded(R result);

        R execute() {
            ITimeLine timeLine = timeLine();
            if (timeLine == null) {
                return null;
            }
            // own is true only when no session was open. Then this call alone ends or aborts it;
            // otherwise the outer owner decides.
            boolean own = !timeLine.isActionSessionBegan();
            if (own) {
                timeLine.beginActionSession();
            }
            R result = null;
            // An exception in run leaves result null, which every subclass's succeeded treats as
            // failure, so an owned session is aborted.
            try {
                result = run(timeLine);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (own) {
                if (succeeded(result)) {
                    timeLine.endActionSession();
                } else {
                    timeLine.abortActionSession();
                }
            }
            // The result is returned even on failure, and null when there was no timeline.
            return result;
        }
    }

    private abstract class BoolSession extends Session<Boolean> {
        @Override
        boolean succeeded(Boolean result) {
            // A null result counts as failure.
            return result != null && result;
        }

        boolean done() {
            return succeeded(execute());
        }
    }

    private abstract class SourceSession<R> extends Session<R> {
        @Override
        boolean succeeded(R result) {
            return result != null;
        }
    }

    private abstract class TrackIdSession extends Session<Long> {
        @Override
        boolean succeeded(Long result) {
            // -1 is the failure id, as returned by relocateIfOverlapping.
            return result != null && result != -1;
        }

        long done() {
            Long result = execute();
            // Maps a null result (no timeline, or an exception) to -1 as well.
            return result == null ? -1 : result;
        }
    }

    // ---------------------------------------------------------------- 轨道查询

    private ITrack getTrack(long trackId) {
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return null;
        }
        // Looks up by id first; the helper track is used only for the recorded preview track id.
        ITrack track = timeLine.getTrack(trackId);
        if (track == null && trackId == previewTrackId) {
            //预览素材在辅助轨上
            track = timeLine.getHelperTrack(ETrackType.ETrackType_AV);
        }
        return track;
    }

    private ITrack getMainTrack() {
        ITimeLine timeLine = timeLine();
        if (timeLine == null || timeLine.getTrackCount(ETrackType.ETrackType_AV) == 0) {
            return null;
        }
        // The first AV track is the main track; null when there is none.
        return timeLine.getTrack(ETrackType.ETrackType_AV, 0);
    }

    private IClip getClip(XEditClipSource clipSource) {
        ITrack track = getTrack(clipSource.getTrackId());
        return track == null ? null : track.getClipById(clipSource.getClipId());
    }

    private XEditClipSource toClipSource(ITrack track, IClip clip) {
        if (track == null || clip == null) {
            return null;
        }
        // Needs the clip's media; a clip whose media can't be found yields null, and getTrackClips
        // leaves it out.
        IMedia media = timeLine().getMediaById(clip.getRefMediaId());
        if (media == null) {
            return null;
        }
        return new XEditClipSource(media, clip, track, getCurrentProjectSize());
    }

    public long getMainTrackId() {
        ITrack track = getMainTrack();
        return track == null ? -1 : track.getId();
    }

    public List<Long> getAllTrackIds() {
        List<Long> trackIds = new ArrayList<>();
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return trackIds;
        }
        for (ETrackType type : TRACK_TYPES) {
            int count = timeLine.getTrackCount(type);
            for (int i = 0; i < count; i++) {
                trackIds.add(timeLine.getTrack(type, i).getId());
            }
        }
        return trackIds;
    }

    public List<XEditClipSource> getTrackClips(long trackId) {
        ITrack track = getTrack(trackId);
        if (track == null) {
            return null;
        }
        List<XEditClipSource> clipSources = new ArrayList<>();
        for (int i = 0; i < track.getClipCount(); i++) {
            XEditClipSource clipSource = toClipSource(track, track.getClip(i));
            if (clipSource != null) {
                clipSources.add(clipSource);
            }
        }
        //界面按位置依次排列素材和空白
        Collections.sort(clipSources, new java.util.Comparator<XEditClipSource>() {
            @Override
            public int compare(XEditClipSource o1, XEditClipSource o2) {
                return Long.compare(o1.getOffsetOnTrack(), o2.getOffsetOnTrack());
            }
        });
        return clipSources;
    }

    /**
     * 轨道在同类轨道中的序号，画面轨不计主轨(画中画轨从0开始)
     */
    public int getTrackIndex(long trackId) {
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return -1;
        }
        for (ETrackType type : TRACK_TYPES) {
            int count = timeLine.getTrackCount(type);
            for (int i = 0; i < count; i++) {
                if (timeLine.getTrack(type, i).getId() == trackId) {
                    // AV indexes are shifted down by one, so the main track gives -1 and the first
                    // pip track 0.
                    return type == ETrackType.ETrackType_AV ? i - 1 : i;
                }
            }
        }
        return -1;
    }

    public ETrackType getTrackType(long trackId) {
        ITrack track = getTrack(trackId);
        return track == null ? null : track.getTrackType();
    }

    public boolean trackIsEmpty(long trackId) {
        ITrack track = getTrack(trackId);
        return track == null || track.getClipCount() == 0;
    }

    public void setTrackMute(long trackId, boolean mute) {
        ITrack track = getTrack(trackId);
        // Acts only on a change of state, and outside any Session.
        if (track != null && track.isMute() != mute) {
            if (mute) {
                track.mute();
            } else {
                track.unmute();
            }
        }
    }

    public void setAllTrackMute(boolean mute) {
        for (long trackId : getAllTrackIds()) {
            setTrackMute(trackId, mute);
        }
    }

    public boolean switchMute(long trackId) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(trackId);
                return track != null && track.switchMute() == 0;
            }
        }.done();
    }

    public IMedia getMediaById(long mediaId) {
        ITimeLine timeLine = timeLine();
        return timeLine == null ? null : timeLine.getMediaById(mediaId);
    }

    public List<Long> getMainTrackLayerIds() {
        List<Long> layerIds = new ArrayList<>();
        ITrack track = getMainTrack();
        if (track != null) {
            for (int i = 0; i < track.getEffectLayerCount(); i++) {
                layerIds.add(track.getEffectLayer(i).getId());
            }
        }
        return layerIds;
    }

    public int getMainTrackLayerIndex(long layerId) {
        ITrack track = getMainTrack();
        if (track != null) {
            for (int i = 0; i < track.getEffectLayerCount(); i++) {
                if (track.getEffectLayer(i).getId() == layerId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public List<XEditEffectSource> getMainTrackLayerEffects(long layerId) {
        ITrack track = getMainTrack();
        IFxEffectLayer layer = track == null ? null : track.getEffectLayerById(layerId);
        if (layer == null) {
            return null;
        }
        List<XEditEffectSource> effectSources = new ArrayList<>();
        for (int i = 0; i < layer.getEffectCount(); i++) {
            effectSources.add(new XEditEffectSource(layer.getEffect(i), layer, track));
        }
        Collections.sort(effectSources, new java.util.Comparator<XEditEffectSource>() {
            @Override
            public int compare(XEditEffectSource o1, XEditEffectSource o2) {
                return Long.compare(o1.getOffsetOnTrack(), o2.getOffsetOnTrack());
            }
        });
        return effectSources;
    }

    /**
     * [begin, end)是否与轨道上的素材(除exceptClipId外)重叠
     */
    private static boolean rangeIsFree(ITrack track, long begin, long end, long exceptClipId) {
        for (int i = 0; i < track.getClipCount(); i++) {
            IClip clip = track.getClip(i);
            if (clip.getId() == exceptClipId) {
                continue;
            }
            // A half-open overlap test: [begin, end) meets a clip at [o, o + d) when begin < o + d
            // and o < end. A clip at 0 for 75 frames and a range starting at 75 don't overlap.
            if (begin < clip.getOffsetOnTrack() + clip.getDuration() && clip.getOffsetOnTrack() < end) {
                return false;
            }
        }
        return true;
    }

    private static boolean layerRangeIsFree(IFxEffectLayer layer, long begin, long end, long exceptEffectId) {
        for (int i = 0; i < layer.getEffectCount(); i++) {
            IFxLayerEffect effect = layer.getEffect(i);
            if (effect.getId() == exceptEffectId) {
                continue;
            }
            if (begin < effect.getOffsetOnTrack() + effect.getDuration() && effect.getOffsetOnTrack() < end) {
                return false;
            }
        }
        return true;
    }

    /**
     * type类型中[begin, end)空闲的轨道(画面轨不含主轨)，没有返回null
     */
    private static ITrack findFreeTrack(ITimeLine timeLine, ETrackType type, long begin, long end) {
        int count = timeLine.getTrackCount(type);
        // The AV search starts at index 1 to skip the main track; the first free track in index
        // order wins.
        for (int i = type == ETrackType.ETrackType_AV ? 1 : 0; i < count; i++) {
            ITrack track = timeLine.getTrack(type, i);
            if (rangeIsFree(track, begin, end, -1)) {
                return track;
            }
        }
        return null;
    }

    private ITrack findOrCreateFreeTrack(ETrackType type, long begin, long end) {
        ITimeLine timeLine = timeLine();
        ITrack track = findFreeTrack(timeLine, type, begin, end);
        // A new track of the type is appended when none is free.
        return track != null ? track : timeLine.newTrack(type);
    }

    /**
     * 主轨上[begin, end)空闲的效果层，没有则新建，新建的层告知时间线观察者
     */
    private IFxEffectLayer findOrAddFreeLayer(ITrack mainTrack, long begin, long end) {
        for (int i = 0; i < mainTrack.getEffectLayerCount(); i++) {
            IFxEffectLayer layer = mainTrack.getEffectLayer(i);
            if (layerRangeIsFree(layer, begin, end, -1)) {
                return layer;
            }
        }
        // A new layer is reported to the timeline observer at once.
        IFxEffectLayer layer = mainTrack.addEffectLayer();
        if (layer != null && timeLineObserver != null) {
            timeLineObserver.onTrackLayerCreated(mainTrack, layer);
        }
        return layer;
    }

    /**
     * 撤销、重做后主轨效果层的增减告知时间线观察者
     */
    private void reportLayerChanges(List<Long> layerIdsBefore) {
        ITrack mainTrack = getMainTrack();
        if (mainTrack == null || timeLineObserver == null) {
            return;
        }
        List<Long> layerIds = getMainTrackLayerIds();
        // Diffs the id lists: ids only in the old list were removed, and ids only in the new list
        // were created.
        for (long layerId : layerIdsBefore) {
            if (!layerIds.contains(layerId)) {
                timeLineObserver.onTrackLayerRemoved(mainTrack.getId(), layerId);
            }
        }
        for (long layerId : layerIds) {
            if (!layerIdsBefore.contains(layerId)) {
                timeLineObserver.onTrackLayerCreated(mainTrack, mainTrack.getEffectLayerById(layerId));
            }
        }
    }

    public boolean checkClipCanAddToTrack(long trackId, long begin, long end) {
        ITrack track = getTrack(trackId);
        return track != null && rangeIsFree(track, begin, end, -1);
    }

    public boolean checkClipCanMove(XEditClipSource clipSource) {
        ITrack track = getTrack(clipSource.getTrackId());
        // The clip's own id is excluded so its old position doesn't block it; a negative offset is
        // refused.
        return track != null && clipSource.getOffsetOnTrack() >= 0
                && rangeIsFree(track, clipSource.getOffsetOnTrack(), clipSource.getOffsetOnTrack() + clipSource.getDuration(), clipSource.getClipId());
    }

    public boolean checkEffectCanAddToLayer(long layerId, long begin, long end) {
        IFxEffectLayer layer = getEffectLayer(layerId);
        return layer != null && layerRangeIsFree(layer, begin, end, -1);
    }

    public boolean checkEffectCanMove(XEditEffectSource effectSource) {
        IFxEffectLayer layer = getEffectLayer(effectSource.getLayerId());
        return layer != null && effectSource.getOffsetOnTrack() >= 0
                && layerRangeIsFree(layer, effectSource.getOffsetOnTrack(), effectSource.getOffsetOnTrack() + effectSource.getDuration(), effectSource.getEffectId());
    }

    /**
     * 拖动未生效时把界面中的位置恢复为引擎中的位置
     */
    public void resetClipOffsetOnTrack(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        if (clip != null) {
            clipSource.setOffsetOnTrack(clip.getOffsetOnTrack());
        }
    }

    public void resetEffectOffsetOnTrack(XEditEffectSource effectSource) {
        IFxLayerEffect effect = getEffect(effectSource);
        if (effect != null) {
            effectSource.setOffsetOnTrack(effect.getOffsetOnTrack());
        }
    }

    /**
     * 录音的轨道：从position起没有素材的第一条音频轨，没有返回-1
     */
    public long checkAudioRecordingValidTrackId(long position) {
        ITimeLine timeLine = timeLine();
        // A range ending at Long.MAX_VALUE needs the track to be empty from position onward.
        ITrack track = timeLine == null ? null : findFreeTrack(timeLine, ETrackType.ETrackType_Audio, position, Long.MAX_VALUE);
        return track == null ? -1 : track.getId();
    }

    /**
     * 是否有该类型的字幕：userCreated为true时找用户添加的字幕，否则找自动生成的字幕
     */
    public boolean haveAnyCGs(boolean userCreated) {
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return false;
        }
        int count = timeLine.getTrackCount(ETrackType.ETrackType_CG);
        for (int i = 0; i < count; i++) {
            ITrack track = timeLine.getTrack(ETrackType.ETrackType_CG, i);
            for (int c = 0; c < track.getClipCount(); c++) {
                IClip clip = track.getClip(c);
                if (clip.getType() != EClipType.EClipType_CG) {
                    continue;
                }
                ICGMedia cgMedia = ICGMedia.dynamic_cast(timeLine.getMediaById(clip.getRefMediaId()));
                ICGSettings settings = cgMedia == null ? null : cgMedia.getCGSettings();
                // getAutoGeneration() != userCreated: with userCreated true this matches a clip
                // whose flag is false, that is, one the user added.
                if (settings != null && settings.getAutoGeneration() != userCreated) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 添加素材

    private static boolean isStillMedia(IMedia media) {
        // These have no length of their own to use, so they get DEFAULT_CLIP_DURATION.
        switch (media.getMediaType()) {
            case EMediaType_Image:
            case EMediaType_CG:
            case EMediaType_Sticker:
                return true;
            default:
                return false;
        }
    }

    /**
     * 把媒体添加到轨道的offset处，图片、字幕、贴纸使用默认时长
     */
    private IClip addClipToTrack(ITrack track, IMedia media, long offset) {
        if (track == null || media == null) {
            return null;
        }
        IClip clip = track.addClip(media.getId(), offset);
        if (clip == null) {
            return null;
        }
        // Compares in frames but passes milliseconds: 75 frames goes in as 3000.
        if (isStillMedia(media) && clip.getDuration() != DEFAULT_CLIP_DURATION) {
            track.changeClipDuration(clip.getId(), toMilSec(DEFAULT_CLIP_DURATION));
        }
        // Fetched again by id after the change, so the returned clip has the new duration.
        return track.getClipById(clip.getId());
    }

    /**
     * 以媒体id添加，引擎经XEditPathConverter找到其下载或转码后的文件(本地媒体的id即其路径)
     */
    private IMedia addMedia(XEditMedia media) {
        if (media == null || TextUtils.isEmpty(media.getId())) {
            return null;
        }
        // The media id is what the engine resolves.
        return timeLine().addMedia(media.getId());
    }

    /**
     * 按选择素材时预览中的裁剪(XEditMediaCutInfoManager，引擎的时间单位)设置片段在媒体中的起点和时长
     */
    private IClip cutClip(ITrack track, IClip clip, XEditMedia media) {
        XEditMediaCutInfoManager.MediaCutInfo cutInfo = XEditMediaCutInfoManager.getInstance().getMediaCutInfo(media);
        // Without cut info, or when the change fails, the clip is returned as added, so a failed
        // cut doesn't count as a failed add.
        if (clip == null || cutInfo == null
                || track.changeClipProperties(clip.getId(), toMilSec(cutInfo.getDuration()), toMilSec(cutInfo.getOffsetInMedia()), clip.getRefMediaId()) != 0) {
            return clip;
        }
        return track.getClipById(clip.getId());
    }

    /**
     * 从offset起把媒体依次添加到轨道上，返回添加失败的序号；全部失败返回null
     */
    private List<Integer> addClipsInTurn(ITrack track, List<XEditMedia> medias, long offset) {
        List<Integer> failures = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            // Each media is added, then cut, and the next starts at the end of this clip. Clips of
            // 75 and 50 frames placed from 100 land at 100 and 175.
            IClip clip = cutClip(track, addClipToTrack(track, addMedia(medias.get(i)), offset), medias.get(i));
            if (clip == null) {
                failures.add(i);
                continue;
            }
            offset = clip.getOffsetOnTrack() + clip.getDuration();
        }
        // An empty input gives an empty list, not null. Null means every one of at least one media
        // failed, and it makes the SourceSession abort.
        return failures.size() == medias.size() && medias.size() > 0 ? null : failures;
    }

    /**
     * 添加到主轨：当前位置所在素材的结尾，当前位置没有素材时为主轨结尾
     */
    public List<Integer> addAVClips(List<XEditMedia> medias) {
        return new SourceSession<List<Integer>>() {
            @Override
            List<Integer> run(ITimeLine timeLine) {
                ITrack mainTrack = getMainTrack();
                if (mainTrack == null) {
                    // Created when absent, so the first add also makes the main track.
                    mainTrack = timeLine.newTrack(ETrackType.ETrackType_AV);
                }
                // If the playhead is over a clip, the medias go after it; otherwise they are
                // appended at the track's end.
                IClip clip = mainTrack.getClipByOffset(getCurrentPosition());
                long offset = clip != null ? clip.getOffsetOnTrack() + clip.getDuration() : mainTrack.getDuration();
                return addClipsInTurn(mainTrack, medias, offset);
            }
        }.execute();
    }

    private HashMap<Long, List<Integer>> addClipsFromCurrentPosition(final List<XEditMedia> medias, final ETrackType type) {
        return new SourceSession<HashMap<Long, List<Integer>>>() {
            @Override
            HashMap<Long, List<Integer>> run(ITimeLine timeLine) {
                long offset = getCurrentPosition();
                // Needs a track that is empty from the playhead onward.
                ITrack track = findOrCreateFreeTrack(type, offset, Long.MAX_VALUE);
                List<Integer> failures = track == null ? null : addClipsInTurn(track, medias, offset);
                // Null means no track or every media failed, and the session is aborted.
                if (failures == null) {
                    return null;
                }
                HashMap<Long, List<Integer>> result = new HashMap<>();
                result.put(track.getId(), failures);
                return result;
            }
        }.execute();
    }

    /**
     * 画中画：从当前位置起添加到空闲的画中画轨(没有则新建)，返回轨道id和添加失败的序号
     */
    public HashMap<Long, List<Integer>> addPipClips(List<XEditMedia> medias) {
        return addClipsFromCurrentPosition(medias, ETrackType.ETrackType_AV);
    }

    public HashMap<Long, List<Integer>> addAudioClips(List<XEditMedia> medias) {
        return addClipsFromCurrentPosition(medias, ETrackType.ETrackType_Audio);
    }

    private XEditClipSource addSingleClip(final IMediaFactory factory, final ETrackType type, final long offset) {
        return new SourceSession<XEditClipSource>() {
            @Override
            XEditClipSource run(ITimeLine timeLine) {
                IMedia media = factory.create(timeLine);
                if (media == null) {
                    return null;
                }
                // Still media uses the default length for the free-range check; Math.max(1, …)
                // keeps the range non-empty for zero-length media.
                long duration = isStillMedia(media) ? DEFAULT_CLIP_DURATION : media.getDuration();
                // Audio needs a track free from offset to the end; other types need one free only
                // over the clip's own span.
                ITrack track = findOrCreateFreeTrack(type, offset,
                        type == ETrackType.ETrackType_Audio ? Long.MAX_VALUE : offset + Math.max(1, duration));
                IClip clip = addClipToTrack(track, media, offset);
                return clip == null ? null : toClipSource(track, clip);
            }
        }.execute();
    }

    private XEditClipSource addSingleClip(final XEditMedia media, ETrackType type, long offset) {
        return addSingleClip(new IMediaFactory() {
            @Override
            public IMedia create(ITimeLine timeLine) {
                return addMedia(media);
            }
        }, type, offset);
    }

    /**
     * Lets addSingleClip create the media inside its session, with the timeline passed in.
     */
    private interface IMediaFactory {
        IMedia create(ITimeLine timeLine);
    }

    public XEditClipSource addAudioRecordClip(final XEditAudioRecord audioRecord, long offsetOnTrack) {
        return addSingleClip(new IMediaFactory() {
            @Override
            public IMedia create(ITimeLine timeLine) {
                return timeLine.addMedia(audioRecord.getResourcePath());
            }
        }, ETrackType.ETrackType_Audio, offsetOnTrack);
    }

    public XEditClipSource addVoiceAudioClip(XEditMedia media, long offsetOnTrack) {
        return addSingleClip(media, ETrackType.ETrackType_Audio, offsetOnTrack);
    }

    /**
     * 提取视频中的音频，添加到当前位置的音频轨
     */
    public XEditClipSource addExtractAudioClip(XEditMedia media) {
        return addSingleClip(media, ETrackType.ETrackType_Audio, getCurrentPosition());
    }

    public XEditClipSource addMusicClip(final XEditMusicTemplate musicTemplate) {
        return addSingleClip(new IMediaFactory() {
            @Override
            public IMedia create(ITimeLine timeLine) {
                return timeLine.addMusicMedia(musicTemplate.getMusicId());
            }
        }, ETrackType.ETrackType_Audio, getCurrentPosition());
    }

    public XEditClipSource addStickerClip(final XEditStickerTemplate stickerTemplate) {
        return addSingleClip(new IMediaFactory() {
            @Override
            public IMedia create(ITimeLine timeLine) {
                return timeLine.addStickerMedia(stickerTemplate.getStickerId());
            }
        }, ETrackType.ETrackType_CG, getCurrentPosition());
    }

    public XEditClipSource addLocalStickerClip(XEditMedia media) {
        return addSingleClip(media, ETrackType.ETrackType_CG, getCurrentPosition());
    }

    public XEditClipSource addCGClip(final XEditCGFloorTemplate cgTemplate) {
        return addSingleClip(new IMediaFactory() {
            @Override
            public IMedia create(ITimeLine timeLine) {
                return timeLine.addCGMedia(cgTemplate.getFloorId());
            }
        }, ETrackType.ETrackType_CG, getCurrentPosition());
    }

    /**
     * 按识别出的文字给clipSource添加自动生成的字幕，文字的起止时间是媒体中的时间
     */
    public List<XEditClipSource> addAICGClips(final XEditClipSource clipSource, final List<XEditMedia.AIText> texts,
                                              final XEditCGFloorTemplate cgFloorTemplate) {
        return new SourceSession<List<XEditClipSource>>() {
            @Override
            List<XEditClipSource> run(ITimeLine timeLine) {
                IClip sourceClip = getClip(clipSource);
                if (sourceClip == null) {
                    return null;
                }
                // A speed of zero or less counts as 1.
                float speed = sourceClip.getRealSpeedRate() <= 0 ? 1.0f : sourceClip.getRealSpeedRate();
                long clipBegin = sourceClip.getOffsetInMedia();
                // The source covers media [in-point, in-point + duration × speed): a 100-frame
                // clip at 2x with in-point 50 covers media 50 to 250.
                long clipEnd = clipBegin + (long) (sourceClip.getDuration() * speed);
                List<XEditClipSource> clipSources = new ArrayList<>();
                for (XEditMedia.AIText text : texts) {
                    // Each text's range is cut to that span; a text outside it, or with empty
                    // content, is skipped.
                    long textBegin = Math.max(clipBegin, text.getBeginFrame());
                    long textEnd = Math.min(clipEnd, text.getBeginFrame() + text.getDuration());
                    if (textEnd <= textBegin || TextUtils.isEmpty(text.getContent())) {
                        continue;
                    }
                    // Media time maps back to track time by dividing by the speed: a text at media
                    // 110 in the clip above lands (110 − 50) / 2 = 30 frames after the clip's
                    // track offset.
                    long offset = sourceClip.getOffsetOnTrack() + (long) ((textBegin - clipBegin) / speed);
                    // At least one frame long.
                    long duration = Math.max(1, (long) ((textEnd - textBegin) / speed));
                    // Each text gets its own CG media from the floor template, with its edit
                    // session opened.
                    ICGMedia cgMedia = openCGMedia(timeLine.addCGMedia(cgFloorTemplate.getFloorId()));
                    if (cgMedia == null) {
                        return null;
                    }
                    ICGSettings settings = cgMedia.getCGSettings();
                    if (settings == null || settings.getCGTextLayerCount() == 0) {
                        return null;
                    }
                    // The text goes into layer 0. A template without text layers, or any failure,
                    // returns null for the whole batch, and the session is aborted.
                    CGTextLayer layer = settings.getCGTextLayer(0);
                    layer.setText(text.getContent());
                    settings.setCGTextLayer(0, layer);
                    settings.setAutoGeneration(true);
                    cgMedia.setCGSettings(settings);
                    if (cgMedia.commitChange() != 0) {
                        return null;
                    }
                    // Each caption takes the first CG track free over its span, so overlapping
                    // texts spread over several tracks.
                    ITrack track = findOrCreateFreeTrack(ETrackType.ETrackType_CG, offset, offset + duration);
                    IClip clip = track.addClip(cgMedia.getId(), offset);
                    if (clip == null || track.changeClipDuration(clip.getId(), toMilSec(duration)) != 0) {
                        return null;
                    }
                    clipSources.add(toClipSource(track, track.getClipById(clip.getId())));
                }
                return clipSources;
            }
        }.execute();
    }

    /**
     * 在主轨的效果层添加效果，没有空闲的效果层时新建
     */
    public XEditEffectSource addEffect(final XEditFilterTemplate template, final long offsetOnTrack) {
        return new SourceSession<XEditEffectSource>() {
            @Override
            XEditEffectSource run(ITimeLine timeLine) {
                ITrack mainTrack = getMainTrack();
                if (mainTrack == null) {
                    return null;
                }
                // The effect takes DEFAULT_CLIP_DURATION (75 frames) from offsetOnTrack; a new
                // effect layer is added when none is free over that span.
                IFxEffectLayer freeLayer = findOrAddFreeLayer(mainTrack, offsetOnTrack, offsetOnTrack + DEFAULT_CLIP_DURATION);
                if (freeLayer == null) {
                    return null;
                }
                IFxLayerEffect effect = freeLayer.addEffect(template.getFxId(), offsetOnTrack, DEFAULT_CLIP_DURATION);
                return effect == null ? null : new XEditEffectSource(effect, freeLayer, mainTrack);
            }
        }.execute();
    }

    // ---------------------------------------------------------------- 水印

    private XEditWatermarkSource addWatermark(ITimeLine timeLine, IMedia media, XEditWatermarkTemplate.Config config) {
        if (media == null) {
            return null;
        }
        IWatermark watermark = timeLine.addWatermark(media.getId());
        if (watermark == null) {
            return null;
        }
        if (config != null) {
            //水印按原大小居中于画面，缩放到配置的宽高再平移到所在角(平移量以画面中心为原点，Y轴向上)
            Size size = getCurrentProjectSize();
            XEditWatermarkSource source = new XEditWatermarkSource(media, watermark, size);
            // The config values are percentages of the project size. At 1920 wide, scaleX 10 gives
            // a width of 192 and translateX 2 a margin of 38.4.
            float width = size.getWidth() * config.getScaleX() / 100f;
            float height = size.getHeight() * config.getScaleY() / 100f;
            float left = size.getWidth() * config.getTranslateX() / 100f;
            float top = size.getHeight() * config.getTranslateY() / 100f;
            XEditWatermarkTemplate.Config.Location location = config.getLocation();
            // Right and bottom corners measure the margin from the far edge: TOP_RIGHT gives left
            // = 1920 − 38.4 − 192 = 1689.6.
            if (location == XEditWatermarkTemplate.Config.Location.TOP_RIGHT || location == XEditWatermarkTemplate.Config.Location.BOTTOM_RIGHT) {
                left = size.getWidth() - left - width;
            }
            if (location == XEditWatermarkTemplate.Config.Location.BOTTOM_LEFT || location == XEditWatermarkTemplate.Config.Location.BOTTOM_RIGHT) {
                top = size.getHeight() - top - height;
            }
            TransformFactor transformFactor = watermark.getTransformFactor();
            ScaleFactor scaleFactor = transformFactor.getScaleFactor();
            // The scale is relative to the watermark's own size as XEditWatermarkSource reports
            // it.
            scaleFactor.setFX(width / source.getWidth());
            scaleFactor.setFY(height / source.getHeight());
            transformFactor.setScaleFactor(scaleFactor);
            TranslateFactor translateFactor = transformFactor.getTranslateFactor();
            // The target box's centre relative to the frame centre: x = 1689.6 + 96 − 960 = 825.6;
            // y is negated because the engine's Y axis points up.
            translateFactor.setFX(left + width / 2f - size.getWidth() / 2f);
            translateFactor.setFY(size.getHeight() / 2f - top - height / 2f);
            transformFactor.setTranslateFactor(translateFactor);
            Opacity opacity = new Opacity();
            // A percentage converted to 0..1.
            opacity.setFOpacity(config.getOpacity() / 100f);
            if (timeLine.transformWatermark(watermark.getId(), transformFactor) != 0
                    || timeLine.changeWatermarkOpacity(watermark.getId(), opacity) != 0) {
                return null;
            }
        }
        // Read again by id so the returned source reflects the applied transform and opacity.
        return new XEditWatermarkSource(media, timeLine.getWatermarkById(watermark.getId()), getCurrentProjectSize());
    }

    public XEditWatermarkSource addWatermark(final XEditWatermarkTemplate template, final XEditWatermarkTemplate.Config config) {
        return new SourceSession<XEditWatermarkSource>() {
            @Override
            XEditWatermarkSource run(ITimeLine timeLine) {
                return addWatermark(timeLine, timeLine.addWatermarkMedia(template.getWatermarkId()), config);
            }
        }.execute();
    }

    public XEditWatermarkSource addLocalWatermark(final XEditMedia media) {
        return new SourceSession<XEditWatermarkSource>() {
            @Override
            XEditWatermarkSource run(ITimeLine timeLine) {
                // No config, so a local watermark keeps the engine's default placement.
                return addWatermark(timeLine, addMedia(media), null);
            }
        }.execute();
    }

    public List<XEditWatermarkSource> getWatermarks() {
        List<XEditWatermarkSource> sources = new ArrayList<>();
        ITimeLine timeLine = timeLine();
        if (timeLine == null) {
            return sources;
        }
        for (int i = 0; i < timeLine.getWatermarkCount(); i++) {
            IWatermark watermark = timeLine.getWatermark(i);
            IMedia media = timeLine.getMediaById(watermark.getRefMediaId());
            if (media != null) {
                sources.add(new XEditWatermarkSource(media, watermark, getCurrentProjectSize()));
            }
        }
        return sources;
    }

    public TransformFactor getWatermarkTransform(XEditWatermarkSource watermarkSource) {
        ITimeLine timeLine = timeLine();
        IWatermark watermark = timeLine == null ? null : timeLine.getWatermarkById(watermarkSource.getId());
        return watermark == null ? null : watermark.getTransformFactor();
    }

    public boolean changeWatermarkTransform(XEditWatermarkSource watermarkSource, ScaleFactor scaleFactor,
                                            RotateFactor rotateFactor, TranslateFactor translateFactor) {
        ITimeLine timeLine = timeLine();
        IWatermark watermark = timeLine == null ? null : timeLine.getWatermarkById(watermarkSource.getId());
        if (watermark == null) {
            return false;
        }
        TransformFactor transformFactor = watermark.getTransformFactor();
        // Null parts are left as they are; the change is applied outside any Session.
        if (scaleFactor != null) {
            transformFactor.setScaleFactor(scaleFactor);
        }
        if (rotateFactor != null) {
            transformFactor.setRotateFactor(rotateFactor);
        }
        if (translateFactor != null) {
            transformFactor.setTranslateFactor(translateFactor);
        }
        return timeLine.transformWatermark(watermark.getId(), transformFactor) == 0;
    }

    public boolean deleteWatermark(XEditWatermarkSource watermarkSource) {
        ITimeLine timeLine = timeLine();
        return timeLine != null && timeLine.removeWatermarkById(watermarkSource.getId()) == 0;
    }

    // ---------------------------------------------------------------- 素材修改

    /**
     * 非主轨的素材修改后与后面的素材重叠时，移动到同类型空闲的轨道；返回素材所在的轨道id
     */
    private long relocateIfOverlapping(ITimeLine timeLine, ITrack track, long clipId, boolean clipIsInMainTrack) {
        IClip clip = track.getClipById(clipId);
        if (clip == null) {
            return -1;
        }
        // The free-range check excludes the clip itself, and main-track clips are never moved.
        if (clipIsInMainTrack || rangeIsFree(track, clip.getOffsetOnTrack(), clip.getOffsetOnTrack() + clip.getDuration(), clipId)) {
            return track.getId();
        }
        ITrack freeTrack = findOrCreateFreeTrack(track.getTrackType(), clip.getOffsetOnTrack(), clip.getOffsetOnTrack() + clip.getDuration());
        // -1 makes the calling TrackIdSession abort.
        if (freeTrack == null || timeLine.changeClipTrack(clipId, track.getId(), freeTrack.getId()) != 0) {
            return -1;
        }
        return freeTrack.getId();
    }

    private boolean isMainTrack(ITrack track) {
        ITrack mainTrack = getMainTrack();
        return mainTrack != null && track != null && mainTrack.getId() == track.getId();
    }

    public boolean deleteClip(final XEditClipSource clipSource, final boolean clipIsInMainTrack) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                //主轨删除后后面的素材前移，其他轨道只删除该素材
                return track != null && track.removeClipById(clipSource.getClipId(), !clipIsInMainTrack) == 0;
            }
        }.done();
    }

    public boolean deleteCGClip(XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                // The flag is always true here, the mode deleteClip uses off the main track,
                // whatever track the CG clip is on.
                return track != null && track.removeClipById(clipSource.getClipId(), true) == 0;
            }
        }.done();
    }

    public XEditClipSource[] splitClip(final XEditClipSource clipSource, final long splitClipPos) {
        return new SourceSession<XEditClipSource[]>() {
            @Override
            XEditClipSource[] run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                // splitClipPos is relative to the clip start and must lie strictly inside it; 0 or
                // the full duration would leave one half empty.
                if (clip == null || splitClipPos <= 0 || splitClipPos >= clip.getDuration()) {
                    return null;
                }
                long splitOffset = clip.getOffsetOnTrack() + splitClipPos;
                // Out-parameters for the engine; the halves are found again by offset below.
                IClip leftClip = new IClip();
                IClip rightClip = new IClip();
                if (track.splitClip(clip.getId(), splitOffset, leftClip, rightClip) != 0) {
                    return null;
                }
                // The left half is the clip covering the frame just before the cut, and the right
                // half the clip at the cut.
                XEditClipSource left = toClipSource(track, track.getClipByOffset(splitOffset - 1));
                XEditClipSource right = toClipSource(track, track.getClipByOffset(splitOffset));
                if (left == null || right == null) {
                    return null;
                }
                return new XEditClipSource[]{left, right};
            }
        }.execute();
    }

    public XEditClipSource copyClip(final XEditClipSource clipSource, final boolean clipIsInMainTrack) {
        return new SourceSession<XEditClipSource>() {
            @Override
            XEditClipSource run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null) {
                    return null;
                }
                // The copy goes right after the original.
                long offset = clip.getOffsetOnTrack() + clip.getDuration();
                ITrack destTrack = track;
                // Off the main track, a busy range sends the copy to a free track of the same
                // type; on the main track it stays on the same track.
                if (!clipIsInMainTrack && !rangeIsFree(track, offset, offset + clip.getDuration(), -1)) {
                    destTrack = findOrCreateFreeTrack(track.getTrackType(), offset, offset + clip.getDuration());
                }
                // Cloned from the source track, then added to the destination at the offset in
                // milliseconds.
                IClip copy = track.clone(clip.getId());
                if (copy == null || destTrack.addClip(copy, toMilSec(offset), !clipIsInMainTrack) != 0) {
                    return null;
                }
                return toClipSource(destTrack, destTrack.getClipById(copy.getId()));
            }
        }.execute();
    }

    /**
     * 主轨拖动左边界后：重新设置入点和时长；其他轨道：按moveFirst先移动位置或先修改入点
     */
    public boolean changeClipOffsetInMedia(XEditClipSource clipSource, boolean clipIsInMainTrack) {
        return changeClipRange(clipSource, clipIsInMainTrack, true);
    }

    private boolean changeClipRange(final XEditClipSource clipSource, final boolean clipIsInMainTrack, final boolean moveFirst) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                // Refuses a non-positive length or a negative in-point.
                if (clip == null || clipSource.getDuration() <= 0 || clipSource.getOffsetInMedia() < 0) {
                    return false;
                }
                // The target range must be free apart from the clip itself; main-track clips skip
                // this check.
                if (!clipIsInMainTrack && !rangeIsFree(track, clipSource.getOffsetOnTrack(),
                        clipSource.getOffsetOnTrack() + clipSource.getDuration(), clip.getId())) {
                    return false;
                }
                // moved starts true when no move is needed: for main-track clips, or when the
                // offset is unchanged.
                boolean moved = clipIsInMainTrack || clip.getOffsetOnTrack() == clipSource.getOffsetOnTrack();
                // With moveFirst the clip is repositioned before its in-point and length change;
                // otherwise the move comes last.
                if (!moved && moveFirst) {
                    if (track.rearrangeClip(clip.getId(), toMilSec(clipSource.getOffsetOnTrack())) != 0) {
                        return false;
                    }
                    moved = true;
                }
                // The properties are sent only when the length or the in-point differ.
                if ((clip.getDuration() != clipSource.getDuration() || clip.getOffsetInMedia() != clipSource.getOffsetInMedia())
                        && track.changeClipProperties(clip.getId(), toMilSec(clipSource.getDuration()), toMilSec(clipSource.getOffsetInMedia()), clip.getRefMediaId()) != 0) {
                    return false;
                }
                // The deferred move, for the case without moveFirst.
                return moved || track.rearrangeClip(clip.getId(), toMilSec(clipSource.getOffsetOnTrack())) == 0;
            }
        }.done();
    }

    public boolean changeClipDuration(XEditClipSource clipSource, boolean clipIsInMainTrack) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null || clipSource.getDuration() <= 0) {
                    return false;
                }
                // Checks the range from the current offset with the new length.
                if (!clipIsInMainTrack && !rangeIsFree(track, clip.getOffsetOnTrack(), clip.getOffsetOnTrack() + clipSource.getDuration(), clip.getId())) {
                    return false;
                }
                return track.changeClipDuration(clip.getId(), toMilSec(clipSource.getDuration())) == 0;
            }
        }.done();
    }

    public boolean changeClipOffsetOnTrack(XEditClipSource clipSource, boolean moveFirst) {
        ITrack track = getTrack(clipSource.getTrackId());
        // Whether the clip is on the main track is worked out from its track, not passed in.
        return changeClipRange(clipSource, isMainTrack(track), moveFirst);
    }

    public boolean changeClipTrack(final XEditClipSource clipSource, final long newTrackId) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack newTrack = getTrack(newTrackId);
                // The target range must be fully free on the new track.
                if (newTrack == null || getClip(clipSource) == null
                        || !rangeIsFree(newTrack, clipSource.getOffsetOnTrack(), clipSource.getOffsetOnTrack() + clipSource.getDuration(), -1)) {
                    return false;
                }
                if (timeLine.changeClipTrack(clipSource.getClipId(), clipSource.getTrackId(), newTrackId) != 0) {
                    return false;
                }
                IClip clip = newTrack.getClipById(clipSource.getClipId());
                // The clip is repositioned when the engine placed it at a different offset after
                // the move.
                return clip != null && (clip.getOffsetOnTrack() == clipSource.getOffsetOnTrack()
                        || newTrack.rearrangeClip(clip.getId(), toMilSec(clipSource.getOffsetOnTrack())) == 0);
            }
        }.done();
    }

    /**
     * 把素材移动到前一个素材的结尾(删除主轨中的空白)
     */
    public boolean moveClipToLastClipEnd(XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null) {
                    return false;
                }
                long lastClipEnd = 0;
                // Finds the latest end among clips that end at or before this clip's start, or 0
                // when there are none; clips ending at 40 and 90 before a clip at 120 give 90.
                for (int i = 0; i < track.getClipCount(); i++) {
                    IClip other = track.getClip(i);
                    long end = other.getOffsetOnTrack() + other.getDuration();
                    if (other.getId() != clip.getId() && end <= clip.getOffsetOnTrack()) {
                        lastClipEnd = Math.max(lastClipEnd, end);
                    }
                }
                // An already adjacent clip returns false without moving.
                return lastClipEnd != clip.getOffsetOnTrack() && track.rearrangeClip(clip.getId(), toMilSec(lastClipEnd)) == 0;
            }
        }.done();
    }

    /**
     * 把素材移动到leftClipId素材之后(leftClipId不在轨道上时移到最前)
     */
    public boolean rearrangeClip(XEditClipSource clipSource, long leftClipId, boolean clipIsInMainTrack) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null || leftClipId == clip.getId()) {
                    return false;
                }
                IClip leftClip = track.getClipById(leftClipId);
                // The offset is where the left clip ends, or 0 when leftClipId isn't on the track.
                long offset = leftClip == null ? 0 : leftClip.getOffsetOnTrack() + leftClip.getDuration();
                if (!clipIsInMainTrack && !rangeIsFree(track, offset, offset + clip.getDuration(), clip.getId())) {
                    return false;
                }
                return track.rearrangeClip(clip.getId(), toMilSec(offset)) == 0;
            }
        }.done();
    }

    /**
     * 修改入点和时长(选择片段范围)，返回素材所在的轨道id，失败返回-1
     */
    public long rangeClip(final XEditClipSource clipSource) {
        return new TrackIdSession() {
            @Override
            Long run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null || clipSource.getDuration() <= 0 || clipSource.getOffsetInMedia() < 0) {
                    return -1L;
                }
                if (track.changeClipProperties(clip.getId(), toMilSec(clipSource.getDuration()), toMilSec(clipSource.getOffsetInMedia()), clip.getRefMediaId()) != 0) {
                    return -1L;
                }
                // Whether the clip is on the main track is worked out here, not passed in.
                return relocateIfOverlapping(timeLine, track, clip.getId(), isMainTrack(track));
            }
        }.done();
    }

    public long changeClipSpeedRate(final XEditClipSource clipSource, final float speed, final boolean clipIsInMainTrack) {
        return new TrackIdSession() {
            @Override
            Long run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                // The speed must be positive.
                if (clip == null || speed <= 0 || track.changeClipSpeedRate(clip.getId(), speed) != 0) {
                    return -1L;
                }
                // The clip is moved to another track if its length at the new speed makes it
                // overlap.
                return relocateIfOverlapping(timeLine, track, clip.getId(), clipIsInMainTrack);
            }
        }.done();
    }

    public long changeClipSpeedRamping(final XEditClipSource clipSource, final SpeedRamping speedRamping, final boolean clipIsInMainTrack) {
        return new TrackIdSession() {
            @Override
            Long run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null || track.changeClipSpeedRamping(clip.getId(), speedRamping) != 0) {
                    return -1L;
                }
                return relocateIfOverlapping(timeLine, track, clip.getId(), clipIsInMainTrack);
            }
        }.done();
    }

    /**
     * 在frozenTime处定格：在该处拆分，插入一段定格画面
     */
    public long frozenClip(final XEditClipSource clipSource, final long frozenTime, final boolean clipIsInMainTrack) {
        return new TrackIdSession() {
            @Override
            Long run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                // frozenTime is relative to the clip start; 0 freezes the first frame without a
                // split.
                if (clip == null || frozenTime < 0 || frozenTime >= clip.getDuration()) {
                    return -1L;
                }
                long frozenOffset = clip.getOffsetOnTrack() + frozenTime;
                IClip sourceClip = clip;
                if (frozenTime > 0) {
                    if (track.splitClip(clip.getId(), frozenOffset, new IClip(), new IClip()) != 0) {
                        return -1L;
                    }
                    // After a split, the part starting at the freeze point is the source.
                    sourceClip = track.getClipByOffset(frozenOffset);
                }
                if (sourceClip == null) {
                    return -1L;
                }
                // The freeze frame starts as a clone of that part; frozenClip then makes it still.
                IClip frozen = track.clone(sourceClip.getId());
                if (frozen == null) {
                    return -1L;
                }
                ITrack destTrack = track;
                if (!clipIsInMainTrack) {
                    //其他轨道：定格画面放在原位置，后面的部分放到空闲轨道
                    destTrack = findOrCreateFreeTrack(track.getTrackType(), frozenOffset, frozenOffset + DEFAULT_CLIP_DURATION);
                }
                // The clone is added at the freeze point in milliseconds, with the same mode flag
                // as copyClip, and then frozen.
                if (destTrack.addClip(frozen, toMilSec(frozenOffset), !clipIsInMainTrack) != 0
                        || destTrack.frozenClip(frozen.getId()) != 0) {
                    return -1L;
                }
                return destTrack.getId();
            }
        }.done();
    }

    public boolean reverseClip(XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                return track != null && track.reverseClip(clipSource.getClipId()) == 0;
            }
        }.done();
    }

    public boolean rotateClip(XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                return track != null && track.rotateClip(clipSource.getClipId()) == 0;
            }
        }.done();
    }

    public boolean flipClip(XEditClipSource clipSource, EFlipDirection direction) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                return track != null && track.flipClip(clipSource.getClipId(), direction) == 0;
            }
        }.done();
    }

    public boolean cropClip(XEditClipSource clipSource, ClippingFactor clippingFactor) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                // 引擎按原样保存裁剪因子：应用的裁剪标为启用，裁剪界面才会还原它
                clippingFactor.setEnabled(true);
                return track != null && track.cropClip(clipSource.getClipId(), clippingFactor) == 0;
            }
        }.done();
    }

    /**
     * 选区：从offsetInMedia开始，并按clippingFactor裁剪画面
     */
    public boolean areaClip(final XEditClipSource clipSource, final long offsetInMedia, final ClippingFactor clippingFactor) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null || offsetInMedia < 0) {
                    return false;
                }
                // The in-point is changed only when it differs.
                if (clip.getOffsetInMedia() != offsetInMedia && track.changeClipOffsetInMedia(clip.getId(), toMilSec(offsetInMedia)) != 0) {
                    return false;
                }
                // Enabled for the same reason as in cropClip.
                clippingFactor.setEnabled(true);
                return track.cropClip(clip.getId(), clippingFactor) == 0;
            }
        }.done();
    }

    public boolean changeClipMosaic(XEditClipSource clipSource, MosaicFactor mosaicFactor) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                return track != null && track.mosaicClip(clipSource.getClipId(), mosaicFactor) == 0;
            }
        }.done();
    }

    public boolean changeClipBorder(XEditClipSource clipSource, Border border) {
        // This and the border, composition, quality and volume setters below apply directly,
        // outside any Session.
        ITrack track = getTrack(clipSource.getTrackId());
        return track != null && track.changeClipBorder(clipSource.getClipId(), border) == 0;
    }

    public boolean changeClipCompositionMode(XEditClipSource clipSource, ECompositionMode mode) {
        ITrack track = getTrack(clipSource.getTrackId());
        return track != null && track.changeClipCompositionMode(clipSource.getClipId(), mode) == 0;
    }

    public boolean changeClipQuality(XEditClipSource clipSource, ImageQuality quality, boolean keepSize) {
        ITrack track = getTrack(clipSource.getTrackId());
        return track != null && track.changeClipImageQuality(clipSource.getClipId(), quality, keepSize) == 0;
    }

    public boolean changeClipVolume(XEditClipSource clipSource, float volume) {
        ITrack track = getTrack(clipSource.getTrackId());
        return track != null && track.changeClipVolume(clipSource.getClipId(), volume) == 0;
    }

    public boolean changeClipVolumeFadeIn(XEditClipSource clipSource, long duration) {
        ITrack track = getTrack(clipSource.getTrackId());
        IClip clip = getClip(clipSource);
        // Fade-in plus the existing fade-out must fit in the clip: a 75-frame clip with a 30-frame
        // fade-out allows a fade-in of up to 45. Both fades are sent in milliseconds, the
        // unchanged one included.
        return clip != null && duration >= 0 && duration + clip.getFadeOut() <= clip.getDuration()
                && track.changeClipFadeInOut(clip.getId(), toMilSec(duration), toMilSec(clip.getFadeOut())) == 0;
    }

    public boolean changeClipVolumeFadeOut(XEditClipSource clipSource, long duration) {
        ITrack track = getTrack(clipSource.getTrackId());
        IClip clip = getClip(clipSource);
        return clip != null && duration >= 0 && duration + clip.getFadeIn() <= clip.getDuration()
                && track.changeClipFadeInOut(clip.getId(), toMilSec(clip.getFadeIn()), toMilSec(duration)) == 0;
    }

    public boolean changeClipBeatMarks(XEditClipSource clipSource, long[] beatMarks) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                // The marks are set on the media, so clips of the same media share them.
                return timeLine.changeMediaBeatMarks(clipSource.getMediaId(), beatMarks, 0) == 0;
            }
        }.done();
    }

    /**
     * 分离音频：在音频轨上添加该素材的声音，原素材标记为已分离(静音)
     */
    public XEditClipSource extractClip(final XEditClipSource clipSource) {
        return new SourceSession<XEditClipSource>() {
            @Override
            XEditClipSource run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                // A clip already split off can't be extracted again.
                if (clip == null || clip.getIsSplitted()) {
                    return null;
                }
                // The audio track must be free over the clip's span.
                ITrack audioTrack = findOrCreateFreeTrack(ETrackType.ETrackType_Audio, clip.getOffsetOnTrack(), clip.getOffsetOnTrack() + clip.getDuration());
                IClip audioClip = track.clone(clip.getId());
                // A clone of the clip goes onto the audio track at the same position, in
                // milliseconds.
                if (audioClip == null || audioTrack.addClip(audioClip, toMilSec(clip.getOffsetOnTrack()), true) != 0) {
                    return null;
                }
                // Marking the source as split is what separates it from the extracted audio.
                if (track.changeClipSplittedStatus(clip.getId(), true) != 0) {
                    return null;
                }
                return toClipSource(audioTrack, audioTrack.getClipById(audioClip.getId()));
            }
        }.execute();
    }

    /**
     * 还原分离的音频
     */
    public boolean restoreClip(XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                // Only a clip marked as split can be restored.
                return clip != null && clip.getIsSplitted() && track.changeClipSplittedStatus(clip.getId(), false) == 0;
            }
        }.done();
    }

    // ---------------------------------------------------------------- 画布

    private boolean changeClipBackground(XEditClipSource clipSource, BackgroundFactor backgroundFactor) {
        ITrack track = getTrack(clipSource.getTrackId());
        return track != null && track.changeClipBackground(clipSource.getClipId(), backgroundFactor) == 0;
    }

    private BackgroundFactor getClipBackground(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        // Callers change this factor and send it back through changeClipBackground.
        return clip == null ? null : clip.getBackgroundFactor();
    }

    public boolean changeClipCanvasColor(XEditClipSource clipSource, int color) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        if (backgroundFactor == null) {
            return false;
        }
        // Solid and blur canvases are applied outside any Session.
        backgroundFactor.setMode(EBackgroundMode.EBackgroundMode_Solid);
        backgroundFactor.setNSolidColor(color);
        return changeClipBackground(clipSource, backgroundFactor);
    }

    public boolean changeClipCanvasBlur(XEditClipSource clipSource, int blurRadius) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        if (backgroundFactor == null) {
            return false;
        }
        backgroundFactor.setMode(EBackgroundMode.EBackgroundMode_Blur);
        backgroundFactor.setNBlurRadius(blurRadius);
        return changeClipBackground(clipSource, backgroundFactor);
    }

    private boolean changeClipCanvasImage(XEditClipSource clipSource, IMedia media, String backgroundId, String imageFile) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        if (backgroundFactor == null || media == null) {
            return false;
        }
        // Image mode stores the template id or file for display, plus the added media's id as the
        // reference.
        backgroundFactor.setMode(EBackgroundMode.EBackgroundMode_Image);
        backgroundFactor.setBackgroundId(backgroundId);
        backgroundFactor.setImageFile(imageFile);
        backgroundFactor.setRefMediaId(media.getId());
        return changeClipBackground(clipSource, backgroundFactor);
    }

    public boolean changeClipCanvasImage(final XEditClipSource clipSource, final XEditBackgroundTemplate template) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                // A template canvas stores its id and the template's image path.
                return changeClipCanvasImage(clipSource, timeLine.addBackgroundMedia(template.getBackgroundId()),
                        template.getBackgroundId(), getBackgroundPath(template.getBackgroundId()));
            }
        }.done();
    }

    public boolean changeClipCanvasImage(final XEditClipSource clipSource, final XEditMedia media) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                // A local image stores an empty id and the media's url as the file;
                // getClipCanvasImageLocalPathOrTemplateId tells them apart by that empty id.
                return changeClipCanvasImage(clipSource, addMedia(media), "", media.getUrl());
            }
        }.done();
    }

    public EBackgroundMode getClipCanvasMode(XEditClipSource clipSource) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        return backgroundFactor == null ? null : backgroundFactor.getMode();
    }

    public int getClipCanvasSolidColor(XEditClipSource clipSource) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        return backgroundFactor == null ? 0 : backgroundFactor.getNSolidColor();
    }

    public int getClipCanvasBlurRadius(XEditClipSource clipSource) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        return backgroundFactor == null ? 0 : backgroundFactor.getNBlurRadius();
    }

    public long getClipCanvasReferenceMediaId(XEditClipSource clipSource) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        return backgroundFactor == null ? 0 : backgroundFactor.getRefMediaId();
    }

    /**
     * 画布图片：背景模板返回模板id，本地图片返回路径
     */
    public String getClipCanvasImageLocalPathOrTemplateId(XEditClipSource clipSource) {
        BackgroundFactor backgroundFactor = getClipBackground(clipSource);
        if (backgroundFactor == null || backgroundFactor.getMode() != EBackgroundMode.EBackgroundMode_Image) {
            return null;
        }
        // A template id takes precedence over a file path.
        if (!TextUtils.isEmpty(backgroundFactor.getBackgroundId())) {
            return backgroundFactor.getBackgroundId();
        }
        return TextUtils.isEmpty(backgroundFactor.getImageFile()) ? null : backgroundFactor.getImageFile();
    }

    /**
     * 同一轨道上的所有素材使用该素材的画布
     */
    public boolean allClipApplySameCanvas(final XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                BackgroundFactor backgroundFactor = getClipBackground(clipSource);
                if (backgroundFactor == null) {
                    return false;
                }
                for (int i = 0; i < track.getClipCount(); i++) {
                    IClip clip = track.getClip(i);
                    // The source clip's factor is applied to every other clip on the track, and
                    // one failure stops the loop.
                    if (clip.getId() != clipSource.getClipId() && track.changeClipBackground(clip.getId(), backgroundFactor) != 0) {
                        return false;
                    }
                }
                return true;
            }
        }.done();
    }

    // ---------------------------------------------------------------- 滤镜、动画、转场

    private static boolean isFilterOfType(String fxId, XEditFilterTemplate.Type type) {
        // The type comes from the folder holding the template on disk, so an fx whose folder is
        // gone matches no type.
        return getFilterType(fxId) == type;
    }

    private boolean addClipFilter(XEditClipSource clipSource, XEditFilterTemplate template) {
        IClip clip = getClip(clipSource);
        return clip != null && template != null && clip.addFilter(template.getFxId()) != null;
    }

    private boolean removeClipFilter(XEditClipSource clipSource, String fxId) {
        IClip clip = getClip(clipSource);
        if (clip == null) {
            return false;
        }
        // Removes only the first filter with that fx id.
        for (int i = 0; i < clip.getFilterCount(); i++) {
            IFxFilter filter = clip.getFilter(i);
            if (filter.getFxId().equals(fxId)) {
                return clip.removeFilterById(filter.getId()) == 0;
            }
        }
        return false;
    }

    private boolean removeClipFilters(IClip clip, XEditFilterTemplate.Type type) {
        // Runs backwards so that removing a filter doesn't shift indexes not yet visited.
        for (int i = clip.getFilterCount() - 1; i >= 0; i--) {
            IFxFilter filter = clip.getFilter(i);
            if (isFilterOfType(filter.getFxId(), type) && clip.removeFilterById(filter.getId()) != 0) {
                return false;
            }
        }
        return true;
    }

    public boolean addClipGeneral(XEditClipSource clipSource, XEditFilterTemplate template) {
        return addClipFilter(clipSource, template);
    }

    public boolean removeClipGeneral(XEditClipSource clipSource, XEditFilterTemplate template) {
        return removeClipFilter(clipSource, template.getFxId());
    }

    public boolean removeClipAllGenerals(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        return clip != null && removeClipFilters(clip, XEditFilterTemplate.Type.GENERAL);
    }

    public boolean addClipStyle(XEditClipSource clipSource, XEditFilterTemplate template) {
        return addClipFilter(clipSource, template);
    }

    public boolean removeClipStyle(XEditClipSource clipSource, XEditFilterTemplate template) {
        return removeClipFilter(clipSource, template.getFxId());
    }

    public boolean removeClipAllStyles(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        return clip != null && removeClipFilters(clip, XEditFilterTemplate.Type.STYLE);
    }

    /**
     * 同一轨道上的其他素材使用与该素材相同的type类滤镜
     */
    private boolean allClipApplySameFilters(final XEditClipSource clipSource, final XEditFilterTemplate.Type type) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip sourceClip = getClip(clipSource);
                if (sourceClip == null) {
                    return false;
                }
                // Collects the source's filters of this type, in order.
                List<String> fxIds = new ArrayList<>();
                for (int i = 0; i < sourceClip.getFilterCount(); i++) {
                    String fxId = sourceClip.getFilter(i).getFxId();
                    if (isFilterOfType(fxId, type)) {
                        fxIds.add(fxId);
                    }
                }
                for (int i = 0; i < track.getClipCount(); i++) {
                    IClip clip = track.getClip(i);
                    if (clip.getId() == sourceClip.getId()) {
                        continue;
                    }
                    // Each other clip loses its filters of this type before getting the source's;
                    // filters of other types stay.
                    if (!removeClipFilters(clip, type)) {
                        return false;
                    }
                    for (String fxId : fxIds) {
                        if (clip.addFilter(fxId) == null) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }.done();
    }

    public boolean allClipApplySameGenerals(XEditClipSource clipSource) {
        return allClipApplySameFilters(clipSource, XEditFilterTemplate.Type.GENERAL);
    }

    public boolean allClipApplySameStyles(XEditClipSource clipSource) {
        return allClipApplySameFilters(clipSource, XEditFilterTemplate.Type.STYLE);
    }

    private IFxAnimation findAnimation(IClip clip, XEditFilterTemplate.Type type) {
        for (int i = 0; i < clip.getAnimationCount(); i++) {
            IFxAnimation animation = clip.getAnimation(i);
            // The first animation whose fx is of the type.
            if (isFilterOfType(animation.getFxId(), type)) {
                return animation;
            }
        }
        return null;
    }

    /**
     * 替换入场/出场动画；空模板表示去掉动画
     */
    private boolean changeClipAnimation(final XEditClipSource clipSource, final XEditFilterTemplate template, final long duration,
                                        final XEditFilterTemplate.Type type) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                IClip clip = getClip(clipSource);
                if (clip == null) {
                    return false;
                }
                IFxAnimation old = findAnimation(clip, type);
                // The existing animation of this type is removed first, so a new one replaces it
                // rather than stacking.
                if (old != null && clip.removeAnimationById(old.getId()) != 0) {
                    return false;
                }
                // A null or empty template means removal only.
                if (template == null || XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID.equals(template.getFxId())) {
                    return true;
                }
                IFxAnimation animation = clip.addAnimation(template.getFxId());
                // The duration is capped at the clip's: 30 requested on a 20-frame clip gives 20.
                return animation != null && clip.changeAnimationDuration(animation.getId(), Math.min(duration, clip.getDuration())) == 0;
            }
        }.done();
    }

    private boolean changeClipAnimationDuration(XEditClipSource clipSource, long duration, XEditFilterTemplate.Type type) {
        IClip clip = getClip(clipSource);
        IFxAnimation animation = clip == null ? null : findAnimation(clip, type);
        // Must lie in (0, clip duration]; unlike when adding, it is refused rather than capped.
        return animation != null && duration > 0 && duration <= clip.getDuration()
                && clip.changeAnimationDuration(animation.getId(), duration) == 0;
    }

    public boolean changeClipEnter(XEditClipSource clipSource, XEditFilterTemplate template, long duration) {
        return changeClipAnimation(clipSource, template, duration, XEditFilterTemplate.Type.ENTER);
    }

    public boolean changeClipEnterDuration(XEditClipSource clipSource, long duration) {
        return changeClipAnimationDuration(clipSource, duration, XEditFilterTemplate.Type.ENTER);
    }

    public boolean changeClipExit(XEditClipSource clipSource, XEditFilterTemplate template, long duration) {
        return changeClipAnimation(clipSource, template, duration, XEditFilterTemplate.Type.EXIT);
    }

    public boolean changeClipExitDuration(XEditClipSource clipSource, long duration) {
        return changeClipAnimationDuration(clipSource, duration, XEditFilterTemplate.Type.EXIT);
    }

    /**
     * 转场参数中的时长
     */
    private static final String TRANSITION_DURATION_KEY = "duration";

    private IClip getNextClip(ITrack track, IClip clip) {
        int index = track.getClipIndexById(clip.getId());
        // The next clip by index on the track; null for the last clip or one not found.
        return index < 0 || index + 1 >= track.getClipCount() ? null : track.getClip(index + 1);
    }

    private static long getTransitionDuration(IFxClipTransition transition) {
        if (transition == null || transition.getParamByKey(TRANSITION_DURATION_KEY) == null) {
            return 0;
        }
        // 0 when the duration parameter is missing.
        return transition.getParamByKey(TRANSITION_DURATION_KEY).getValue().getInteger();
    }

    private boolean setClipTransition(ITrack track, IClip clip, String fxId, long duration) {
        // The transition that has this clip as its fore clip is removed first.
        IFxClipTransition old = track.getClipTransitionByRefForeClipId(clip.getId());
        if (old != null && track.removeClipTransitionById(old.getId()) != 0) {
            return false;
        }
        if (fxId == null || XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID.equals(fxId)) {
            return true;
        }
        IClip next = getNextClip(track, clip);
        // A transition needs a following clip; the last clip can't take one.
        return next != null && track.addClipTransition(fxId, clip.getId(), next.getId(), toMilSec(duration)) != null;
    }

    /**
     * 素材与后一个素材之间的转场
     */
    public boolean changeClipTransition(final XEditClipSource clipSource, final XEditFilterTemplate template, final long duration) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null) {
                    return false;
                }
                // The duration is capped at the allowed maximum.
                long maxDuration = getClipTransitionAllowableMaxDuration(clipSource);
                return setClipTransition(track, clip, template == null ? null : template.getFxId(), Math.min(duration, maxDuration));
            }
        }.done();
    }

    public boolean changeClipTransitionDuration(XEditClipSource clipSource, long duration) {
        ITrack track = getTrack(clipSource.getTrackId());
        IFxClipTransition transition = track == null ? null : track.getClipTransitionByRefForeClipId(clipSource.getClipId());
        // Refused, not capped, when above the maximum.
        return transition != null && duration > 0 && duration <= getClipTransitionAllowableMaxDuration(clipSource)
                && track.changeClipTransitionDuration(transition.getId(), toMilSec(duration)) == 0;
    }

    /**
     * 素材没有转场时为-1，转场面板保持默认时长
     */
    public long getClipTransitionDuration(XEditClipSource clipSource) {
        ITrack track = getTrack(clipSource.getTrackId());
        IFxClipTransition transition = track == null ? null : track.getClipTransitionByRefForeClipId(clipSource.getClipId());
        return transition == null ? -1 : getTransitionDuration(transition);
    }

    /**
     * 转场最长为前后两个素材中较短者的一半
     */
    public long getClipTransitionAllowableMaxDuration(XEditClipSource clipSource) {
        ITrack track = getTrack(clipSource.getTrackId());
        IClip clip = getClip(clipSource);
        IClip next = clip == null ? null : getNextClip(track, clip);
        if (next == null) {
            return 0;
        }
        // Neighbours of 80 and 50 frames allow 25; the last clip allows 0.
        return Math.min(clip.getDuration(), next.getDuration()) / 2;
    }

    public boolean allClipsApplySameTransition(final XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip sourceClip = getClip(clipSource);
                if (sourceClip == null) {
                    return false;
                }
                IFxClipTransition transition = track.getClipTransitionByRefForeClipId(sourceClip.getId());
                // With no transition on the source, fxId is null, so the other clips' transitions
                // are removed.
                String fxId = transition == null ? null : transition.getFxId();
                long duration = getTransitionDuration(transition);
                // Each pair (i, i + 1) gets its own cap; the source's own pair is skipped.
                for (int i = 0; i + 1 < track.getClipCount(); i++) {
                    IClip clip = track.getClip(i);
                    IClip next = track.getClip(i + 1);
                    if (clip.getId() == sourceClip.getId()) {
                        continue;
                    }
                    long maxDuration = Math.min(clip.getDuration(), next.getDuration()) / 2;
                    if (!setClipTransition(track, clip, fxId, Math.min(duration, maxDuration))) {
                        return false;
                    }
                }
                return true;
            }
        }.done();
    }

    // ---------------------------------------------------------------- 效果(主轨效果层)

    private IFxEffectLayer getEffectLayer(long layerId) {
        ITrack track = getMainTrack();
        // Effect layers are looked up on the main track.
        return track == null ? null : track.getEffectLayerById(layerId);
    }

    private IFxLayerEffect getEffect(XEditEffectSource effectSource) {
        IFxEffectLayer layer = getEffectLayer(effectSource.getLayerId());
        return layer == null ? null : layer.getEffectById(effectSource.getEffectId());
    }

    public boolean deleteEffect(XEditEffectSource effectSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                IFxEffectLayer layer = getEffectLayer(effectSource.getLayerId());
                return layer != null && layer.removeEffectById(effectSource.getEffectId()) == 0;
            }
        }.done();
    }

    private boolean changeEffectProperties(XEditEffectSource effectSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                IFxEffectLayer layer = getEffectLayer(effectSource.getLayerId());
                // The new span must be non-empty, non-negative and free on its layer apart from
                // the effect itself.
                if (layer == null || effectSource.getOffsetOnTrack() < 0 || effectSource.getDuration() <= 0
                        || !layerRangeIsFree(layer, effectSource.getOffsetOnTrack(), effectSource.getOffsetOnTrack() + effectSource.getDuration(), effectSource.getEffectId())) {
                    return false;
                }
                return layer.changeEffectProperties(effectSource.getEffectId(), effectSource.getOffsetOnTrack(), effectSource.getDuration()) == 0;
            }
        }.done();
    }

    /**
     * Duration and offset changes share one check and one update of offset and length.
     */
    public boolean changeEffecetDuration(XEditEffectSource effectSource) {
        return changeEffectProperties(effectSource);
    }

    public boolean changeEffectOffsetOnTrack(XEditEffectSource effectSource) {
        return changeEffectProperties(effectSource);
    }

    public boolean changeEffectLayer(final XEditEffectSource effectSource, final long newLayerId) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                IFxEffectLayer layer = getEffectLayer(effectSource.getLayerId());
                IFxEffectLayer newLayer = getEffectLayer(newLayerId);
                if (layer == null || newLayer == null
                        || !layerRangeIsFree(newLayer, effectSource.getOffsetOnTrack(), effectSource.getOffsetOnTrack() + effectSource.getDuration(), -1)) {
                    return false;
                }
                // popEffect takes the effect out of its layer, and it is then added to the new
                // layer at the same offset.
                IFxLayerEffect effect = layer.popEffect(effectSource.getEffectId());
                return effect != null && newLayer.addEffect(effect, effectSource.getOffsetOnTrack()) == 0;
            }
        }.done();
    }

    /**
     * 换效果模板：同一位置、同一时长
     */
    public XEditEffectSource changeEffectClipTemplate(final XEditEffectSource effectSource, final XEditFilterTemplate template) {
        return new SourceSession<XEditEffectSource>() {
            @Override
            XEditEffectSource run(ITimeLine timeLine) {
                IFxEffectLayer layer = getEffectLayer(effectSource.getLayerId());
                IFxLayerEffect effect = getEffect(effectSource);
                if (effect == null) {
                    return null;
                }
                // The offset and length are read before removal so the replacement keeps them.
                long offset = effect.getOffsetOnTrack();
                long duration = effect.getDuration();
                if (layer.removeEffectById(effect.getId()) != 0) {
                    return null;
                }
                IFxLayerEffect newEffect = layer.addEffect(template.getFxId(), offset, duration);
                return newEffect == null ? null : new XEditEffectSource(newEffect, layer, getMainTrack());
            }
        }.execute();
    }

    /**
     * 复制效果到其后，该层放不下时放到空闲的效果层
     */
    public XEditEffectSource copyEffect(final XEditEffectSource effectSource) {
        return new SourceSession<XEditEffectSource>() {
            @Override
            XEditEffectSource run(ITimeLine timeLine) {
                ITrack mainTrack = getMainTrack();
                IFxLayerEffect effect = getEffect(effectSource);
                if (effect == null) {
                    return null;
                }
                // The copy is placed right after the original with the same length: an effect at
                // 100 to 175 gets a copy at 175 to 250.
                long offset = effect.getOffsetOnTrack() + effect.getDuration();
                long end = offset + effect.getDuration();
                IFxEffectLayer destLayer = getEffectLayer(effectSource.getLayerId());
                // If its own layer is busy there, a free layer is found or added.
                if (!layerRangeIsFree(destLayer, offset, end, -1)) {
                    destLayer = findOrAddFreeLayer(mainTrack, offset, end);
                }
                IFxLayerEffect copy = destLayer.addEffect(effect.getFxId(), offset, effect.getDuration());
                return copy == null ? null : new XEditEffectSource(copy, destLayer, mainTrack);
            }
        }.execute();
    }

    // ---------------------------------------------------------------- 字幕

    private static ICGMedia openCGMedia(ICGMedia cgMedia) {
        // Opens the media's edit session if it isn't open; setCGSettings and commitChange are used
        // on the returned media.
        if (cgMedia != null && !cgMedia.isEditSessionOpened()) {
            cgMedia.openEditSession();
        }
        return cgMedia;
    }

    private ICGMedia getCGMedia(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        // Null when the clip is gone or its media isn't CG media.
        return clip == null ? null : openCGMedia(ICGMedia.dynamic_cast(timeLine().getMediaById(clip.getRefMediaId())));
    }

    public ICGSettings getCGClipSettings(XEditClipSource clipSource) {
        ICGMedia cgMedia = getCGMedia(clipSource);
        return cgMedia == null ? null : cgMedia.getCGSettings();
    }

    /**
     * 修改字幕设置；animationChanged时素材时长至少容纳各文字层的入场和出场动画
     */
    public boolean changeCGClip(final XEditClipSource clipSource, final ICGSettings settings, final boolean animationChanged) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ICGMedia cgMedia = getCGMedia(clipSource);
                if (cgMedia == null || settings == null) {
                    return false;
                }
                // Settings are committed before any length change.
                cgMedia.setCGSettings(settings);
                if (cgMedia.commitChange() != 0) {
                    return false;
                }
                if (animationChanged) {
                    // Takes the longest enter-plus-exit across layers, counting only animators
                    // that are set: layers needing 20 + 15 and 40 + 0 give 40.
                    long animationDuration = 0;
                    for (int i = 0; i < settings.getCGTextLayerCount(); i++) {
                        CGTextLayer layer = settings.getCGTextLayer(i);
                        long duration = (TextUtils.isEmpty(layer.getEnterCGAnimatorId()) ? 0 : layer.getNEnterDuration())
                                + (TextUtils.isEmpty(layer.getExitCGAnimatorId()) ? 0 : layer.getNExitDuration());
                        animationDuration = Math.max(animationDuration, duration);
                    }
                    IClip clip = getClip(clipSource);
                    // Only lengthens; a clip already long enough is left as it is.
                    if (clip.getDuration() < animationDuration) {
                        ITrack track = getTrack(clipSource.getTrackId());
                        // The longer clip must fit before the next clip on its track.
                        if (!rangeIsFree(track, clip.getOffsetOnTrack(), clip.getOffsetOnTrack() + animationDuration, clip.getId())
                                || track.changeClipDuration(clip.getId(), toMilSec(animationDuration)) != 0) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }.done();
    }

    /**
     * 更换字幕模板，保留各文字层的文字
     */
    public XEditClipSource changeCGClipTemplate(final XEditClipSource clipSource, final XEditCGFloorTemplate cgFloorTemplate) {
        return new SourceSession<XEditClipSource>() {
            @Override
            XEditClipSource run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                ICGMedia oldMedia = getCGMedia(clipSource);
                ICGMedia newMedia = openCGMedia(timeLine.addCGMedia(cgFloorTemplate.getFloorId()));
                if (oldMedia == null || newMedia == null) {
                    return null;
                }
                ICGSettings oldSettings = oldMedia.getCGSettings();
                ICGSettings newSettings = newMedia.getCGSettings();
                if (oldSettings != null && newSettings != null) {
                    // Texts are copied layer by layer up to the smaller layer count; extra layers
                    // of the new template keep their default text.
                    int count = Math.min(oldSettings.getCGTextLayerCount(), newSettings.getCGTextLayerCount());
                    for (int i = 0; i < count; i++) {
                        CGTextLayer layer = newSettings.getCGTextLayer(i);
                        layer.setText(oldSettings.getCGTextLayer(i).getText());
                        newSettings.setCGTextLayer(i, layer);
                    }
                    newSettings.setAutoGeneration(oldSettings.getAutoGeneration());
                    newMedia.setCGSettings(newSettings);
                    if (newMedia.commitChange() != 0) {
                        return null;
                    }
                }
                // The clip keeps its id and position; only its media changes.
                if (track.changeClipMedia(clipSource.getClipId(), newMedia.getId()) != 0) {
                    return null;
                }
                return toClipSource(track, track.getClipById(clipSource.getClipId()));
            }
        }.execute();
    }

    /**
     * 把第textLayerIndex层的样式和动画(不含文字)用到其他字幕；sameGeneration时只用到同类(自动生成/用户添加)的字幕
     */
    public boolean allCGClipApplySame(final XEditClipSource clipSource, final int textLayerIndex, final boolean sameGeneration) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ICGSettings sourceSettings = getCGClipSettings(clipSource);
                if (sourceSettings == null || textLayerIndex < 0 || textLayerIndex >= sourceSettings.getCGTextLayerCount()) {
                    return false;
                }
                CGTextLayer sourceLayer = sourceSettings.getCGTextLayer(textLayerIndex);
                int trackCount = timeLine.getTrackCount(ETrackType.ETrackType_CG);
                for (int t = 0; t < trackCount; t++) {
                    ITrack track = timeLine.getTrack(ETrackType.ETrackType_CG, t);
                    for (int c = 0; c < track.getClipCount(); c++) {
                        IClip clip = track.getClip(c);
                        // The source clip and non-CG clips are skipped.
                        if (clip.getId() == clipSource.getClipId() || clip.getType() != EClipType.EClipType_CG) {
                            continue;
                        }
                        ICGMedia cgMedia = openCGMedia(ICGMedia.dynamic_cast(timeLine.getMediaById(clip.getRefMediaId())));
                        if (cgMedia == null) {
                            continue;
                        }
                        ICGSettings settings = cgMedia.getCGSettings();
                        // Clips without that layer index, or of the other origin when
                        // sameGeneration is set, are skipped.
                        if (settings == null || textLayerIndex >= settings.getCGTextLayerCount()
                                || (sameGeneration && settings.getAutoGeneration() != sourceSettings.getAutoGeneration())) {
                            continue;
                        }
                        // A fresh copy of the source layer, with the clip's own text put back.
                        CGTextLayer layer = new CGTextLayer();
                        layer.copyFrom(sourceLayer);
                        layer.setText(settings.getCGTextLayer(textLayerIndex).getText());
                        settings.setCGTextLayer(textLayerIndex, layer);
                        cgMedia.setCGSettings(settings);
                        if (cgMedia.commitChange() != 0) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }.done();
    }

    // ---------------------------------------------------------------- 变换、透明度、关键帧

    private static float valueAt(FloatKeyFrames keyFrames, float value, long time) {
        // With no keyframes the static value is used.
        if (keyFrames == null || keyFrames.getKeyFrameCount() == 0) {
            return value;
        }
        FloatKeyFrame prev = null;
        FloatKeyFrame next = null;
        for (int i = 0; i < keyFrames.getKeyFrameCount(); i++) {
            FloatKeyFrame keyFrame = keyFrames.getKeyFrame(i);
            long offset = keyFrame.getFrameOffset();
            // prev is the latest keyframe at or before time, and next the earliest at or after it.
            if (offset <= time && (prev == null || offset > prev.getFrameOffset())) {
                prev = keyFrame;
            }
            if (offset >= time && (next == null || offset < next.getFrameOffset())) {
                next = keyFrame;
            }
        }
        if (prev == null) {
            // Before the first keyframe, the first value holds.
            return next.getValue();
        }
        // After the last keyframe, or exactly on one, that keyframe's value holds.
        if (next == null || next.getFrameOffset() == prev.getFrameOffset()) {
            return prev.getValue();
        }
        //两个关键帧之间线性插值
        float ratio = (float) (time - prev.getFrameOffset()) / (float) (next.getFrameOffset() - prev.getFrameOffset());
        // Keyframes of 1.0 at 0 and 2.0 at 50 give, at time 10, 1 + 1 × 10 / 50 = 1.2.
        return prev.getValue() + (next.getValue() - prev.getValue()) * ratio;
    }

    private static FloatKeyFrames setKeyFrame(FloatKeyFrames keyFrames, long time, float value) {
        FloatKeyFrames result = keyFrames == null ? new FloatKeyFrames() : keyFrames;
        // Replaces any keyframe at the same offset; a set is created when there is none.
        result.removeKeyFrameByOffset(time);
        FloatKeyFrame keyFrame = new FloatKeyFrame();
        keyFrame.setFrameOffset(time);
        keyFrame.setValue(value);
        result.addKeyFrame(keyFrame);
        return result;
    }

    private static void setTransformKeyFrames(TransformFactor transformFactor, long time, XEditTransformFactor factor) {
        ScaleFactor scale = transformFactor.getScaleFactor();
        RotateFactor rotate = transformFactor.getRotateFactor();
        TranslateFactor translate = transformFactor.getTranslateFactor();
        // All five transform channels get a keyframe at the same time, so their keyframes stay
        // aligned.
        scale.setKeyFramesX(setKeyFrame(scale.getKeyFramesX(), time, factor.getScaleX()));
        scale.setKeyFramesY(setKeyFrame(scale.getKeyFramesY(), time, factor.getScaleY()));
        rotate.setKeyFrames(setKeyFrame(rotate.getKeyFrames(), time, factor.getRotate()));
        translate.setKeyFramesX(setKeyFrame(translate.getKeyFramesX(), time, factor.getTranslateX()));
        translate.setKeyFramesY(setKeyFrame(translate.getKeyFramesY(), time, factor.getTranslateY()));
        transformFactor.setScaleFactor(scale);
        transformFactor.setRotateFactor(rotate);
        transformFactor.setTranslateFactor(translate);
    }

    private static void collectKeyFrames(FloatKeyFrames keyFrames, TreeSet<Long> offsets) {
        for (int i = 0; keyFrames != null && i < keyFrames.getKeyFrameCount(); i++) {
            offsets.add(keyFrames.getKeyFrame(i).getFrameOffset());
        }
    }

    private static TreeSet<Long> getKeyframeOffsets(IClip clip) {
        // The TreeSet merges and sorts the offsets of all six channels.
        TreeSet<Long> offsets = new TreeSet<>();
        AdjustmentFactor adjustmentFactor = clip.getAdjustmentFactor();
        TransformFactor transformFactor = adjustmentFactor == null ? null : adjustmentFactor.getTransformFactor();
        if (transformFactor != null) {
            collectKeyFrames(transformFactor.getScaleFactor().getKeyFramesX(), offsets);
            collectKeyFrames(transformFactor.getScaleFactor().getKeyFramesY(), offsets);
            collectKeyFrames(transformFactor.getRotateFactor().getKeyFrames(), offsets);
            collectKeyFrames(transformFactor.getTranslateFactor().getKeyFramesX(), offsets);
            collectKeyFrames(transformFactor.getTranslateFactor().getKeyFramesY(), offsets);
        }
        Opacity opacity = clip.getOpacity();
        if (opacity != null) {
            collectKeyFrames(opacity.getKeyFrames(), offsets);
        }
        return offsets;
    }

    /**
     * 素材所有关键帧在素材中的时间，从小到大
     */
    public long[] getClipAllKeyframes(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        if (clip == null) {
            return new long[0];
        }
        TreeSet<Long> offsets = getKeyframeOffsets(clip);
        long[] result = new long[offsets.size()];
        int i = 0;
        for (long offset : offsets) {
            result[i++] = offset;
        }
        return result;
    }

    /**
     * time是素材中的时间，有关键帧时按关键帧插值
     */
    public XEditTransformFactor getClipTransform(XEditClipSource clipSource, long time) {
        IClip clip = getClip(clipSource);
        if (clip == null || clip.getAdjustmentFactor() == null) {
            return null;
        }
        TransformFactor transformFactor = clip.getAdjustmentFactor().getTransformFactor();
        ScaleFactor scale = transformFactor.getScaleFactor();
        RotateFactor rotate = transformFactor.getRotateFactor();
        TranslateFactor translate = transformFactor.getTranslateFactor();
        // Each channel falls back to its static value when it has no keyframes.
        return new XEditTransformFactor(valueAt(scale.getKeyFramesX(), scale.getFX(), time),
                valueAt(scale.getKeyFramesY(), scale.getFY(), time),
                valueAt(rotate.getKeyFrames(), rotate.getFAngle(), time),
                valueAt(translate.getKeyFramesX(), translate.getFX(), time),
                valueAt(translate.getKeyFramesY(), translate.getFY(), time));
    }

    /**
     * 没有关键帧时修改素材的值；有关键帧时修改(或添加)当前位置的关键帧
     */
    public boolean changeClipTransform(XEditClipSource clipSource, XEditTransformFactor factor) {
        ITrack track = getTrack(clipSource.getTrackId());
        IClip clip = getClip(clipSource);
        if (clip == null || factor == null || clip.getAdjustmentFactor() == null) {
            return false;
        }
        TransformFactor transformFactor = clip.getAdjustmentFactor().getTransformFactor();
        // A keyframe in any channel, opacity included, switches the edit to keyframe mode.
        boolean keyframed = !getKeyframeOffsets(clip).isEmpty();
        // The playhead relative to the clip start: playhead 130 on a clip at 100 gives 30.
        long time = getCurrentPosition() - clip.getOffsetOnTrack();
        if (keyframed) {
            setTransformKeyFrames(transformFactor, time, factor);
        } else {
            ScaleFactor scale = transformFactor.getScaleFactor();
            RotateFactor rotate = transformFactor.getRotateFactor();
            TranslateFactor translate = transformFactor.getTranslateFactor();
            scale.setFX(factor.getScaleX());
            scale.setFY(factor.getScaleY());
            rotate.setFAngle(factor.getRotate());
            translate.setFX(factor.getTranslateX());
            translate.setFY(factor.getTranslateY());
            transformFactor.setScaleFactor(scale);
            transformFactor.setRotateFactor(rotate);
            transformFactor.setTranslateFactor(translate);
        }
        // Applied outside any Session.
        if (track.transformClip(clip.getId(), transformFactor) != 0) {
            return false;
        }
        // The source on the UI side records the keyframe time.
        if (keyframed) {
            clipSource.addKeyframe(time);
        }
        return true;
    }

    /**
     * 不透明度百分比0~100，引擎中为0~1
     */
    public float getClipOpacity(XEditClipSource clipSource, long time) {
        IClip clip = getClip(clipSource);
        if (clip == null || clip.getOpacity() == null) {
            // No opacity object means fully opaque.
            return 100f;
        }
        Opacity opacity = clip.getOpacity();
        // Converted from the engine's 0..1 to a percentage.
        return valueAt(opacity.getKeyFrames(), opacity.getFOpacity(), time) * 100f;
    }

    public boolean changeClipOpacity(XEditClipSource clipSource, float value) {
        ITrack track = getTrack(clipSource.getTrackId());
        IClip clip = getClip(clipSource);
        if (clip == null || value < 0 || value > 100) {
            return false;
        }
        // The value is a percentage, stored as 0..1; keyframe mode follows the same rule as
        // changeClipTransform.
        Opacity opacity = clip.getOpacity() == null ? new Opacity() : clip.getOpacity();
        boolean keyframed = !getKeyframeOffsets(clip).isEmpty();
        long time = getCurrentPosition() - clip.getOffsetOnTrack();
        if (keyframed) {
            opacity.setKeyFrames(setKeyFrame(opacity.getKeyFrames(), time, value / 100f));
        } else {
            opacity.setFOpacity(value / 100f);
        }
        if (track.changeClipOpacity(clip.getId(), opacity) != 0) {
            return false;
        }
        if (keyframed) {
            clipSource.addKeyframe(time);
        }
        return true;
    }

    /**
     * 在当前位置给变换和透明度添加关键帧，值为当前位置的值
     */
    public boolean addClipKeyframe(final XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                if (clip == null) {
                    return false;
                }
                long time = getCurrentPosition() - clip.getOffsetOnTrack();
                // The playhead must lie within the clip, both ends included.
                if (time < 0 || time > clip.getDuration()) {
                    return false;
                }
                // The current values are read before any keyframe is written, so the new keyframes
                // hold the values shown at this time.
                float currentOpacity = getClipOpacity(clipSource, time) / 100f;
                TransformFactor transformFactor = clip.getAdjustmentFactor().getTransformFactor();
                setTransformKeyFrames(transformFactor, time, getClipTransform(clipSource, time));
                Opacity opacity = clip.getOpacity() == null ? new Opacity() : clip.getOpacity();
                opacity.setKeyFrames(setKeyFrame(opacity.getKeyFrames(), time, currentOpacity));
                if (track.transformClip(clip.getId(), transformFactor) != 0 || track.changeClipOpacity(clip.getId(), opacity) != 0) {
                    return false;
                }
                clipSource.addKeyframe(time);
                // The new keyframe becomes the one being edited.
                clipSource.setCurrentEditKeyframe(time);
                return true;
            }
        }.done();
    }

    /**
     * 删除正在编辑的关键帧
     */
    public boolean deleteClipKeyframe(final XEditClipSource clipSource) {
        return new BoolSession() {
            @Override
            Boolean run(ITimeLine timeLine) {
                ITrack track = getTrack(clipSource.getTrackId());
                IClip clip = getClip(clipSource);
                long time = clipSource.getCurrentEditKeyframe();
                // Only an offset that is an actual keyframe can be deleted.
                if (clip == null || time < 0 || !getKeyframeOffsets(clip).contains(time)) {
                    return false;
                }
                TransformFactor transformFactor = clip.getAdjustmentFactor().getTransformFactor();
                ScaleFactor scale = transformFactor.getScaleFactor();
                RotateFactor rotate = transformFactor.getRotateFactor();
                TranslateFactor translate = transformFactor.getTranslateFactor();
                // The keyframe is removed from the five transform channels and, below, from
                // opacity.
                FloatKeyFrames[] all = {scale.getKeyFramesX(), scale.getKeyFramesY(), rotate.getKeyFrames(),
                        translate.getKeyFramesX(), translate.getKeyFramesY()};
                for (FloatKeyFrames keyFrames : all) {
                    if (keyFrames != null) {
                        keyFrames.removeKeyFrameByOffset(time);
                    }
                }
                scale.setKeyFramesX(all[0]);
                scale.setKeyFramesY(all[1]);
                rotate.setKeyFrames(all[2]);
                translate.setKeyFramesX(all[3]);
                translate.setKeyFramesY(all[4]);
                transformFactor.setScaleFactor(scale);
                transformFactor.setRotateFactor(rotate);
                transformFactor.setTranslateFactor(translate);
                Opacity opacity = clip.getOpacity();
                if (opacity != null && opacity.getKeyFrames() != null) {
                    FloatKeyFrames keyFrames = opacity.getKeyFrames();
                    keyFrames.removeKeyFrameByOffset(time);
                    opacity.setKeyFrames(keyFrames);
                }
                // Opacity is sent back only when the clip has one.
                if (track.transformClip(clip.getId(), transformFactor) != 0
                        || (opacity != null && track.changeClipOpacity(clip.getId(), opacity) != 0)) {
                    return false;
                }
                clipSource.removeKeyframe(time);
                // -1 means no keyframe is being edited.
                clipSource.setCurrentEditKeyframe(-1);
                return true;
            }
        }.done();
    }

    // ---------------------------------------------------------------- 素材属性

    private AdjustmentFactor getClipAdjustment(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        return clip == null ? null : clip.getAdjustmentFactor();
    }

    public ClippingFactor getClipClipping(XEditClipSource clipSource) {
        AdjustmentFactor adjustmentFactor = getClipAdjustment(clipSource);
        return adjustmentFactor == null ? null : adjustmentFactor.getClippingFactor();
    }

    public MosaicFactor getClipMosaic(XEditClipSource clipSource) {
        AdjustmentFactor adjustmentFactor = getClipAdjustment(clipSource);
        return adjustmentFactor == null ? null : adjustmentFactor.getMosaicFactor();
    }

    public Border getClipBorder(XEditClipSource clipSource) {
        AdjustmentFactor adjustmentFactor = getClipAdjustment(clipSource);
        return adjustmentFactor == null ? null : adjustmentFactor.getBorder();
    }

    public ImageQuality getClipQuality(XEditClipSource clipSource) {
        AdjustmentFactor adjustmentFactor = getClipAdjustment(clipSource);
        return adjustmentFactor == null ? null : adjustmentFactor.getImageQuality();
    }

    public SpeedRamping getClipSpeedRamping(XEditClipSource clipSource) {
        AdjustmentFactor adjustmentFactor = getClipAdjustment(clipSource);
        return adjustmentFactor == null ? null : adjustmentFactor.getSpeedRamping();
    }

    public ECompositionMode getClipCompositionMode(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        return clip == null ? null : clip.getCompositionMode();
    }

    /**
     * 不计变速和曲线变速时素材的时长，即素材在媒体中的时长
     */
    public long getClipDurationWithoutSpeedRateAndSpeedRamping(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        // 0 when the clip is gone.
        return clip == null ? 0 : clip.getDurationInMedia();
    }

    public boolean clipIsSpeedChanged(XEditClipSource clipSource) {
        IClip clip = getClip(clipSource);
        if (clip == null) {
            return false;
        }
        AdjustmentFactor adjustmentFactor = clip.getAdjustmentFactor();
        SpeedRamping speedRamping = adjustmentFactor == null ? null : adjustmentFactor.getSpeedRamping();
        // Speed counts as changed for a constant rate other than 1 or a ramp that isn't at its
        // initial value.
        return clip.getSpeedRate() != 1.0f || (speedRamping != null && !speedRamping.isInitialValue());
    }

    // ---------------------------------------------------------------- 预览素材

    /**
     * 单独预览一个媒体：在新的画面轨上添加，调用方结束时放弃动作会话即移除
     */
    public XEditClipSource addMediaPreviewClip(String mediaPath) {
        ITimeLine timeLine = timeLine();
        if (timeLine == null || TextUtils.isEmpty(mediaPath)) {
            return null;
        }
        // If a session is already open, the preview joins it, as beginActionSession doesn't nest.
        beginActionSession();
        IMedia media = timeLine.addMedia(mediaPath);
        // A new AV track is made only when the media could be added; the clip sits at offset 0.
        ITrack track = media == null ? null : timeLine.newTrack(ETrackType.ETrackType_AV);
        IClip clip = addClipToTrack(track, media, 0);
        return clip == null ? null : toClipSource(track, clip);
    }

    private XEditClipSource addPreviewClip(XEditClipSource clipSource, long offsetOnTrack, boolean wholeMedia, boolean keepClipping) {
        ITimeLine timeLine = timeLine();
        IClip clip = getClip(clipSource);
        if (timeLine == null || clip == null) {
            return null;
        }
        // Only one preview clip exists at a time.
        deletePreviewClip();
        IMedia media = timeLine.getMediaById(clip.getRefMediaId());
        ITrack helperTrack = timeLine.getHelperTrack(ETrackType.ETrackType_AV);
        if (media == null || helperTrack == null) {
            return null;
        }
        AdjustmentFactor adjustmentFactor = clip.getAdjustmentFactor();
        // Unless keepClipping is set, the crop is disabled on the factor handed to the preview, so
        // the whole frame shows.
        if (!keepClipping && adjustmentFactor != null) {
            ClippingFactor clippingFactor = adjustmentFactor.getClippingFactor();
            clippingFactor.setEnabled(false);
            adjustmentFactor.setClippingFactor(clippingFactor);
        }
        // wholeMedia shows the source from 0; otherwise only the clip's range in the media.
        long offsetInMedia = wholeMedia ? 0 : clip.getOffsetInMedia();
        long duration = wholeMedia ? media.getDuration() : clip.getDurationInMedia();
        // Still or frozen clips keep at least their track length.
        if (isStillMedia(media) || clip.getIsFrozen()) {
            duration = Math.max(duration, clip.getDuration());
        }
        // Offset in media and duration are sent in milliseconds; the clip's background, adjustment
        // and frozen state go with them.
        IClip previewClip = helperTrack.addPreviewClip(media.getId(), offsetOnTrack, toMilSec(offsetInMedia), toMilSec(duration), true,
                clip.getBackgroundFactor(), adjustmentFactor, clip.getIsFrozen(), false, true, true);
        if (previewClip == null) {
            return null;
        }
        previewTrackId = helperTrack.getId();
        previewClipId = previewClip.getId();
        previewClipOffsetOnTrack = offsetOnTrack - offsetInMedia;
        // Without an adjustment factor, a fresh mosaic factor is used for editing.
        previewMosaicFactor = adjustmentFactor == null ? new MosaicFactor() : adjustmentFactor.getMosaicFactor();
        return toClipSource(helperTrack, helperTrack.getClipById(previewClipId));
    }

    /**
     * 拖动主轨素材边界时预览整个媒体，offsetOnTrack是预览素材在辅助轨上的位置
     */
    public void addDragPreviewClip(XEditClipSource clipSource, long offsetOnTrack) {
        // Drag: whole media, crop kept. The three variants below use: crop, the clip's range with
        // no crop; area, the whole media with no crop; mosaic, the clip's range with the crop
        // kept.
        addPreviewClip(clipSource, offsetOnTrack, true, true);
    }

    public XEditClipSource addCropPreviewClip(XEditClipSource clipSource, long offsetOnTrack) {
        return addPreviewClip(clipSource, offsetOnTrack, false, false);
    }

    public XEditClipSource addAreaPreviewClip(XEditClipSource clipSource, long offsetOnTrack) {
        return addPreviewClip(clipSource, offsetOnTrack, true, false);
    }

    public XEditClipSource addMosaicPreviewClip(XEditClipSource clipSource, long offsetOnTrack) {
        return addPreviewClip(clipSource, offsetOnTrack, false, true);
    }

    /**
     * 定位到预览素材中媒体的offsetInMedia处
     */
    public boolean seekPreviewClipByChangeOffsetInMedia(long offsetInMedia) {
        ITimeLine timeLine = timeLine();
        // Refused when no preview clip exists.
        return timeLine != null && previewClipId != -1
                && timeLine.seek(previewClipOffsetOnTrack + Math.max(0, offsetInMedia), false) == 0;
    }

    public boolean seekPreviewClipByChangeDuration(long offsetInMedia) {
        // Uses the same mapping; the argument is a media time.
        return seekPreviewClipByChangeOffsetInMedia(offsetInMedia);
    }

    public void deletePreviewClip() {
        ITimeLine timeLine = timeLine();
        if (timeLine == null || previewClipId == -1) {
            return;
        }
        ITrack helperTrack = timeLine.getHelperTrack(ETrackType.ETrackType_AV);
        // Removed only if the helper track is still the one the preview was put on; the state is
        // cleared either way.
        if (helperTrack != null && helperTrack.getId() == previewTrackId) {
            helperTrack.removeClipById(previewClipId, true);
        }
        previewTrackId = -1;
        previewClipId = -1;
        previewMosaicFactor = null;
    }

    private boolean applyPreviewMosaic() {
        ITimeLine timeLine = timeLine();
        ITrack helperTrack = timeLine == null ? null : timeLine.getHelperTrack(ETrackType.ETrackType_AV);
        return helperTrack != null && previewClipId != -1 && helperTrack.mosaicClip(previewClipId, previewMosaicFactor) == 0;
    }

    public boolean changePreviewClipMosaic(EMosaicMode mode, int amount, Rect rect) {
        if (previewMosaicFactor == null) {
            return false;
        }
        previewMosaicFactor.setMode(mode);
        // amount is a percentage: 50 becomes 0.5.
        previewMosaicFactor.setFAmount(amount / 100.0f);
        previewMosaicFactor.setRect(rect);
        return applyPreviewMosaic();
    }

    public boolean changePreviewClipMosaic(int amount) {
        if (previewMosaicFactor == null) {
            return false;
        }
        previewMosaicFactor.setFAmount(amount / 100.0f);
        return applyPreviewMosaic();
    }

    public boolean changePreviewClipMosaicRect(Rect rect) {
        if (previewMosaicFactor == null) {
            return false;
        }
        previewMosaicFactor.setRect(rect);
        return applyPreviewMosaic();
    }
}
