/*
 * Shows a bottom-anchored dialog that the user cannot dismiss with back or an outside touch, and
 * that turns audio into timed AI subtitle entries, either for the engine's main track or for one
 * clip, then hands the list to an OnEventListener. Showing the dialog calls start(), which resets
 * the UI and branches by mode. Track mode mutes every other track, exports the main track to an
 * MP3, and uploads that file for recognition once onFinish reports the export. Clip mode reuses
 * results cached on the media, asks a remote service by music or media id, or transcodes the
 * needed range to an audio file (also ending in onFinish) before uploading it. The isGenerating
 * and isTranscoding flags tell the cancel button which engine job to stop, and the
 * currentTranscode fields carry the clip's media and range from the transcode request to onFinish.
 * Each success fills aiTexts, dismisses, then notifies the listener, while failures call error(),
 * whose retry text runs start() again.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditIGenerateObserver;
import com.ds.xedit.api.XEditITranscodeObserver;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.entity.XEditTranscodeConfig;
import com.ds.xedit.utils.FileUtil;
import com.ds.xedit.utils.LogUtil;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.widget.XEditTimeLineView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both the generate observer and the transcode observer, so the single
 * onFinish callback serves both jobs and uses transitionType to tell them apart.
 */
public class XEditAICGTransitionDialog extends Dialog implements XEditITranscodeObserver, XEditIGenerateObserver, DialogInterface.OnShowListener {

    /**
     * Chosen by the constructor used: TRACK exports and recognises the whole main track, CLIP
     * works from clipSource and the media it points at.
     */
    private enum TransitionType {
        TRACK, //对主轨道音频识别字幕
        CLIP //对音频、音效片段识别字幕
    }

    /**
     * Fixed name under the transcode temporary directory, so every track run writes to and later
     * reads from the same path; transitionTrack deletes it before each export.
     */
    private String trackOutputFilename = "xedit_track_ai_transition.mp3";
    /**
     * Results collected for the current run; start() clears it so a retry never appends to an
     * earlier partial list, and the listener receives this same list object.
     */
    private List<XEditMedia.AIText> aiTexts = new ArrayList<>();

    /**
     * Set once in a constructor and never changed; it decides both the branch in start() and how
     * onFinish reads its code.
     */
    private TransitionType transitionType;
    /**
     * Only set by the clip constructor, so it is null in track mode; start() shows the error state
     * if clip mode was built with null.
     */
    private XEditClipSource clipSource;

    /**
     * Saved just before transcodeAudio so the main-thread runnable in onFinish can rebuild the
     * same temporary and target paths; they must match the values the transcode was started with.
     */
    private XEditMedia currentTranscodeMedia;
    private long currentTranscodeStart;
    private long currentTranscodeStop;
    private boolean currentTranscodeNeedCache;

    /**
     * Set only once the engine callback confirms a job started and cleared in onFinish; the cancel
     * button checks isGenerating before isTranscoding.
     */
    private boolean isGenerating;
    private boolean isTranscoding;

    /**
     * Cleared before every dismiss from the cancel button, so a result that still arrives
     * afterwards does not reach the caller.
     */
    private OnEventListener onEventListener;

    private TextView titleTextView;
    private ProgressBar progressBar;
    private TextView retryTextView;

    /**
     * Track-mode constructor; setCancelable(false) and setCanceledOnTouchOutside(false) leave the
     * cancel button or a finished result as the only ways to close it, and the show listener makes
     * each show start recognition.
     */
    public XEditAICGTransitionDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        transitionType = TransitionType.TRACK;
        init();
        setOnShowListener(this);
    }

    /**
     * Clip-mode constructor; the clip is kept as given and read again in every success callback to
     * shift results and report back.
     */
    public XEditAICGTransitionDialog(Context context, XEditClipSource clipSource) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        transitionType = TransitionType.CLIP;
        this.clipSource = clipSource;
        init();
        setOnShowListener(this);
    }

    /**
     * Runs on every show, so showing the same dialog again restarts recognition from a clean
     * state.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        start();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * requestFeature has to run before any content is set, which is why the private onCreate
     * (which calls setContentView) is invoked only after it; the window is then made full width,
     * content height, bottom gravity, with a transparent background and the bottom-in/out
     * animation style.
     */
    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.windowAnimations = R.style.BottomInAndOutStyle;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * A private no-argument helper called from init, not the framework's onCreate(Bundle); it
     * inflates the layout and wires the cancel and retry views.
     */
    private void onCreate() {
        setContentView(R.layout.xedit_ai_cg_transition_layout);
        titleTextView = findViewById(R.id.xedit_ai_cg_transition_title_tv);
        findViewById(R.id.xedit_ai_cg_transition_cancel_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While an engine job runs, the dialog closes only inside the engine's cancel
                // callback, so the listener is cleared and dismiss runs after the job has been
                // told to stop.
                if (isGenerating) {//正在生成音频
                    XEditEngine.getInstance().cancelGenerate(new XEditBaseCallBack<Void>() {
                        @Override
                        public void onCallBack(Void aVoid) {
                            // transitionTrack unmuted the main track after muting all tracks, so
                            // cancelling the export mutes it again as onFinish does on completion.
                            XEditEngine.getInstance().setTrackMute(XEditEngine.getInstance().getMainTrackId(), true);//静音主轨道
                            onEventListener = null;
                            dismiss();
                        }
                    });
                } else if (isTranscoding) {//正在转码
                    XEditEngine.getInstance().cancelTranscode(new XEditBaseCallBack<Void>() {
                        @Override
                        public void onCallBack(Void aVoid) {
                            onEventListener = null;
                            dismiss();
                        }
                    });
                } else {
                    onEventListener = null;
                    dismiss();
                }
            }
        });
        progressBar = findViewById(R.id.xedit_ai_cg_transition_loading_pb);
        retryTextView = findViewById(R.id.xedit_ai_cg_transition_retry_tv);
        // Retry simply reruns start(), which hides this text, shows the progress bar and clears
        // earlier results.
        retryTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                start();
            }
        });
    }

    /**
     * Resets the view to the loading state and clears aiTexts before dispatching by mode; every
     * later outcome either dismisses or returns here through error().
     */
    private void start() {
        retryTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleTextView.setText("识别中");
        aiTexts.clear();
        switch (transitionType) {
            case TRACK:
                transitionTrack();
                break;
            case CLIP:
                if (clipSource != null) {
                    transitionClip();
                } else {
                    error();
                }
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * Leaves the dialog open with the progress bar hidden and the retry text shown; no result is
     * sent to the listener.
     */
    private void error() {
        progressBar.setVisibility(View.GONE);
        retryTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("识别失败");
    }

    /**
     * 对主轨道音频识别字幕
     */
    private void transitionTrack() {
        // Removes any earlier export at the fixed path before a new one is written there, since
        // onFinish reads this same path.
        String path = XEditPathConstants.getTranscodeTemporaryDir() + trackOutputFilename;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        //静音所有轨道、切换语音识别目标
        XEditEngine.getInstance().setAllTrackMute(true);
        // Unmuting the main track after muting all of them leaves only main-track audio in the
        // export.
        XEditEngine.getInstance().setTrackMute(XEditEngine.getInstance().getMainTrackId(), false);
        //只导出主轨道，用于语音识别需求
        XEditProjectConfig.OutputConfig outputConfig = XEditProjectConfig.OutputConfig.audioTypeOutputConfig(
                "AI字幕", XEditProjectConfig.OutputConfig.AudioType.MP3, 1, 16, 16000
        );
        LogUtil.writeAiLog("开始生成主轨音频");
        // Passing this as observer routes completion to onFinish; the Boolean callback only says
        // whether the export was accepted, so true merely marks isGenerating and false re-mutes
        // the main track and shows the error.
        XEditEngine.getInstance().output(
                path,
                outputConfig.getEncodeParam(
                        -1,
                        -1,
                        XEditSettingParamUtil.getUseGpuEncode(getContext())
                ),
                this,
                new XEditBaseCallBack<Boolean>() {
                    @Override
                    public void onCallBack(Boolean aBoolean) {
                        if (!aBoolean) {
                            XEditEngine.getInstance().setTrackMute(XEditEngine.getInstance().getMainTrackId(), true);
                            LogUtil.writeAiLog("生成主轨音频失败");
                            error();
                        } else {
                            isGenerating = true;
                        }
                    }
                }
        );
    }

    /**
     * 对音频、音效片段识别字幕
     */
    private void transitionClip() {
        // Offsets and durations here are in timeline frames without speed changes; they are
        // converted to milliseconds for the service and transcoder.
        long duration = XEditEngine.getInstance().getClipDurationWithoutSpeedRateAndSpeedRamping(clipSource);//不含变速的片段长度
        // Frames to milliseconds: if the frame rate constant is 25, an offset of 50 frames gives
        // 50 / 25 * 1000 = 2000 ms.
        long pastStart = Math.round(clipSource.getOffsetInMedia() / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND * 1000.f);//开始按照25帧往后算
        // With offset 50 and duration 100 frames at 25 per second, the end is 150 / 25 * 1000 =
        // 6000 ms.
        long pastStop = Math.round((clipSource.getOffsetInMedia() + duration) / (float) XEditTimeLineView.TIMELINE_FRAMES_PER_SECOND * 1000.f);//终点按照25帧往后算
        // A zero stop means no end cut, so a clip that reaches the media's end is recognised to
        // the end.
        if (clipSource.getOffsetInMedia() + duration >= clipSource.getMediaDuration()) {//没有截取末尾
            pastStop = 0;//不切割
        }
        // Example: for a 1000-frame media a 600-frame clip gives 600 >= 500, so both cuts become
        // zero; a 300-frame clip keeps its cut range.
        if (clipSource.getMediaDuration() <= 250 || duration >= clipSource.getMediaDuration() * 0.5) {//很短的音频或者超过一半，前段不切割
            pastStart = 0;
            pastStop = 0;
        }
        // True only when neither end is cut, meaning the results cover the whole media and can be
        // stored on it; a zero start with a non-zero stop still gives false.
        final boolean needCache = pastStart == 0 && pastStop == 0;
        // Music-id clips go straight to the service with the cut range; their results are never
        // cached on a media entry.
        if (clipSource.getMusicId() != null) {//开放平台音频
            // The values given to XEditBaseApiCallBack's constructor are read back from params by
            // position, here pastStart at index 0.
            XEditServiceManager.getInstance().getService().musicToText(clipSource.getMusicId(), pastStart, pastStop, new XEditBaseApiCallBack<List<XEditMedia.AIText>>(pastStart) {
                @Override
                public void onSuccess(List<XEditMedia.AIText> aiTexts) {
                    long start = (long) params[0];
                    if (start != 0) {//进行前段切割，需要将所有识别结果整体平移到裁剪后的片段上
                        long offset = clipSource.getOffsetInMedia();
                        for (XEditMedia.AIText aiText : aiTexts) {
                            // Results are timed from the cut start, so adding the clip offset
                            // moves them to media frames: a text at frame 10 with offset 50
                            // becomes frame 60.
                            aiText.correctBeginFrame(aiText.getBeginFrame() + offset);
                        }
                    }
                    //依次校正相邻字幕的起始帧
                    for (int i = 1; i < aiTexts.size(); i++) {
                        // Runs from index 1 upward so each entry is checked against a neighbour
                        // that has already been corrected.
                        aiTexts.get(i).correctBeginFrameIfNeeded(aiTexts.get(i - 1));
                    }
                    // Results are stored before dismiss, and the listener is called after dismiss
                    // with the dialog's own list.
                    XEditAICGTransitionDialog.this.aiTexts.addAll(aiTexts);
                    dismiss();
                    if (onEventListener != null) {
                        onEventListener.onTransitionClipSuccess(clipSource, XEditAICGTransitionDialog.this.aiTexts);
                    }
                }

                @Override
                public void onFailure(XEditApiError error) {
                    error();
                }
            });
        } else {
            // Non-music clips are resolved to a media entry by the clip path; with no entry there
            // is nothing to recognise.
            XEditMedia media = XEditMediaManager.getInstance().search(clipSource.getPath());
            if (media == null) {//没有这个素材
                error();
            } else {
                // A non-null list here comes only from an earlier uncut run stored through
                // addOrUpdateAITexts.
                if (media.getAITexts() == null) {//没有识别结果
                    switch (media.getSource()) {
                        case LOCAL://本地
                            // Only a plain local audio file with no cut is uploaded as-is;
                            // anything else is first turned into an audio file of the needed
                            // range.
                            if (media.getType() == XEditMedia.Type.AUDIO && needCache) {//本地普通音频文件且不需要切割，直接上传识别
                                localMediaToText(media, media.getUrl(), true, pastStart);
                            } else {//其他文件转码为对应音频
                                String targetAudioPath = media.getTranscodeToAudioPath(pastStart, pastStop);//根据开始、结束时间将识别的目标结果缓存在同一个位置
                                // An empty target path cannot serve as a cache location, so the
                                // error state is shown and the break leaves the source switch.
                                if (TextUtils.isEmpty(targetAudioPath)) {
                                    error();
                                    break;
                                }
                                File targetAudioFile = new File(targetAudioPath);
                                if (targetAudioFile.exists()) {//找到对应的转码缓存，直接识别
                                    //刷新文件修改时间
                                    try {
                                        targetAudioFile.setLastModified(System.currentTimeMillis());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A transcoded file already at the range's path is uploaded
                                    // without transcoding again.
                                    localMediaToText(media, targetAudioPath, needCache, pastStart);
                                } else {
                                    // Kept in fields because the transcode result arrives later in
                                    // onFinish, which needs this media, cut range and cache flag.
                                    currentTranscodeMedia = media;
                                    currentTranscodeNeedCache = needCache;
                                    currentTranscodeStart = pastStart;
                                    currentTranscodeStop = pastStop;
                                    XEditTranscodeConfig transcodeConfig = XEditTranscodeConfig.audioConfig(
                                            XEditSettingParamUtil.getUseGpuEncode(getContext()),
                                            XEditSettingParamUtil.getUseGpuDecode(getContext())
                                    );
                                    LogUtil.writeAiLog("开始本地转码");
                                    // Output goes to a temporary path; onFinish copies it to the
                                    // cache path only on success, so the cache path never holds a
                                    // half-written file.
                                    XEditEngine.getInstance().transcodeAudio(
                                            currentTranscodeMedia.getUrl(),
                                            currentTranscodeMedia.getTranscodeToAudioTemporaryPath(currentTranscodeStart, currentTranscodeStop),
                                            currentTranscodeStart, currentTranscodeStop,
                                            transcodeConfig, XEditAICGTransitionDialog.this,
                                            new XEditBaseCallBack<Boolean>() {
                                                @Override
                                                public void onCallBack(Boolean aBoolean) {
                                                    // Like the export callback, false means the
                                                    // transcode did not start and true only marks it as
                                                    // running until onFinish.
                                                    if (!aBoolean) {
                                                        LogUtil.writeAiLog("本地转码失败");
                                                        error();
                                                    } else {
                                                        isTranscoding = true;
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                            break;
                        case THIRD://第三方空间
                            // Starts from the media's remote url and switches to its local path if
                            // that file exists, marking the source as local.
                            String thirdUrl = media.getUrl();
                            boolean isThirdLocal = false;
                            if (media.getPath() != null && new File(media.getPath()).exists()) {
                                thirdUrl = media.getPath();
                                isThirdLocal = true;
                            }
                            //取当前工程尺寸，查找最适合的版本url
                            Size projectSize = XEditEngine.getInstance().getCurrentProjectSize();
                            int projectMaxLength = Math.max(projectSize.getWidth(), projectSize.getHeight());
                            int projectMinLength = Math.min(projectSize.getWidth(), projectSize.getHeight());
                            // Matches versions on the longer and shorter project side, so
                            // orientation does not matter: a 1080x1920 project matches a version
                            // with max 1920 and min 1080; the first match replaces the url and
                            // resets the local flag from its own path.
                            for (XEditMedia.Version version : media.getVersions()) {
                                if (version.getProjectMaxLength() == projectMaxLength && version.getProjectMinLength() == projectMinLength) {//找到最适合的版本
                                    thirdUrl = version.getUrl();
                                    if (version.getPath() != null && new File(version.getPath()).exists()) {
                                        thirdUrl = version.getPath();
                                        isThirdLocal = true;
                                    } else {
                                        isThirdLocal = false;
                                    }
                                    break;
                                }
                            }
                            // Direct upload needs the chosen source to be a local file, since a
                            // remote url cannot go through localMediaToText.
                            if (media.getType() == XEditMedia.Type.AUDIO && needCache && isThirdLocal) {//有本地原素材，音频文件，且不需要切割，直接上传识别
                                localMediaToText(media, thirdUrl, true, pastStart);
                            } else {//其他文件转码为对应音频
                                String targetAudioPath = media.getTranscodeToAudioPath(pastStart, pastStop);//根据开始、结束时间将识别的目标结果缓存在同一个位置
                                if (TextUtils.isEmpty(targetAudioPath)) {
                                    error();
                                    break;
                                }
                                File targetAudioFile = new File(targetAudioPath);
                                if (targetAudioFile.exists()) {//找到对应的转码缓存，直接识别
                                    //刷新文件修改时间
                                    try {
                                        targetAudioFile.setLastModified(System.currentTimeMillis());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    localMediaToText(media, targetAudioPath, needCache, pastStart);
                                } else {
                                    currentTranscodeMedia = media;
                                    currentTranscodeNeedCache = needCache;
                                    currentTranscodeStart = pastStart;
                                    currentTranscodeStop = pastStop;
                                    XEditTranscodeConfig transcodeConfig = XEditTranscodeConfig.audioConfig(
                                            XEditSettingParamUtil.getUseGpuEncode(getContext()),
                                            XEditSettingParamUtil.getUseGpuDecode(getContext())
                                    );
                                    LogUtil.writeAiLog("开始本地转码");
                                    // Unlike the local case, the transcode input is thirdUrl,
                                    // which may be a remote url or a local path depending on the
                                    // version chosen above.
                                    XEditEngine.getInstance().transcodeAudio(
                                            thirdUrl, currentTranscodeMedia.getTranscodeToAudioTemporaryPath(currentTranscodeStart, currentTranscodeStop),
                                            currentTranscodeStart, currentTranscodeStop,
                                            transcodeConfig, XEditAICGTransitionDialog.this,
                                            new XEditBaseCallBack<Boolean>() {
                                                @Override
                                                public void onCallBack(Boolean aBoolean) {
                                                    if (!aBoolean) {
                                                        LogUtil.writeAiLog("本地转码失败");
                                                        error();
                                                    } else {
                                                        isTranscoding = true;
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                            break;
                        case CCW:
                        case PUBLIC:
                            String ccwMediaId = media.getId().replace(media.getSource() == XEditMedia.Source.CCW ? "ccw://" : "ccw://jszs/", "");
                            // Constructor values needCache, media and pastStart are read back as
                            // params[0], params[1] and params[2].
                            XEditServiceManager.getInstance().getService().ccwMediaToText(ccwMediaId, pastStart, pastStop, new XEditBaseApiCallBack<List<XEditMedia.AIText>>(needCache, media, pastStart) {
                                @Override
                                public void onSuccess(List<XEditMedia.AIText> aiTexts) {
                                    long start = (long) params[2];
                                    if (start != 0) {//进行前段切割，需要将所有识别结果整体平移到裁剪后的片段上
                                        long offset = clipSource.getOffsetInMedia();
                                        for (XEditMedia.AIText aiText : aiTexts) {
                                            aiText.correctBeginFrame(aiText.getBeginFrame() + offset);
                                        }
                                    }
                                    //依次校正相邻字幕的起始帧
                                    for (int i = 1; i < aiTexts.size(); i++) {
                                        aiTexts.get(i).correctBeginFrameIfNeeded(aiTexts.get(i - 1));
                                    }
                                    // Storing whole-media results on the media makes the next
                                    // recognition of the same media take the cached branch without
                                    // a service call.
                                    boolean needCache = (boolean) params[0];
                                    if (needCache) {//无切割，需要缓存
                                        XEditMedia media = (XEditMedia) params[1];
                                        XEditMediaManager.getInstance().addOrUpdateAITexts(media.getId(), aiTexts);
                                    }
                                    XEditAICGTransitionDialog.this.aiTexts.addAll(aiTexts);
                                    dismiss();
                                    if (onEventListener != null) {
                                        onEventListener.onTransitionClipSuccess(clipSource, XEditAICGTransitionDialog.this.aiTexts);
                                    }
                                }

                                @Override
                                public void onFailure(XEditApiError error) {
                                    error();
                                }
                            });
                            break;
                        default:
                            error();
                            break;
                    }
                } else {//已有结果
                    // Cached results are used without any offset shift, since they are stored only
                    // from uncut runs.
                    aiTexts.addAll(media.getAITexts());
                    dismiss();
                    if (onEventListener != null) {
                        onEventListener.onTransitionClipSuccess(clipSource, aiTexts);
                    }
                }
            }
        }
    }

    /**
     * Uploads a local audio file for recognition; shared by direct uploads, existing transcode
     * caches and finished transcodes, with needCache, media and start kept in params at indices 0,
     * 1 and 2.
     */
    private void localMediaToText(XEditMedia media, String filePath, boolean needCache, long start) {
        XEditServiceManager.getInstance().getService().localMediaToText(filePath, new XEditBaseApiCallBack<List<XEditMedia.AIText>>(needCache, media, start) {
            @Override
            public void onSuccess(List<XEditMedia.AIText> aiTexts) {
                // A non-zero start means the file began at the clip's offset, so results are
                // shifted back onto the media's frames.
                long start = (long) params[2];
                if (start != 0) {//进行前段切割，需要将所有识别结果整体平移到裁剪后的片段上
                    long offset = clipSource.getOffsetInMedia();
                    for (XEditMedia.AIText aiText : aiTexts) {
                        aiText.correctBeginFrame(aiText.getBeginFrame() + offset);
                    }
                }
                //依次校正相邻字幕的起始帧
                for (int i = 1; i < aiTexts.size(); i++) {
                    aiTexts.get(i).correctBeginFrameIfNeeded(aiTexts.get(i - 1));
                }
                boolean needCache = (boolean) params[0];
                // Only uncut results cover the whole media, so only those are cached under its id.
                if (needCache) {//无切割，需要缓存
                    XEditMedia media = (XEditMedia) params[1];
                    XEditMediaManager.getInstance().addOrUpdateAITexts(media.getId(), aiTexts);
                }
                XEditAICGTransitionDialog.this.aiTexts.addAll(aiTexts);
                dismiss();
                if (onEventListener != null) {
                    onEventListener.onTransitionClipSuccess(clipSource, XEditAICGTransitionDialog.this.aiTexts);
                }
            }

            @Override
            public void onFailure(XEditApiError error) {
                error();
            }
        });
    }

    /**
     * Generation progress values are not shown in the dialog.
     */
    @Override
    public void onGenerateProcess(double process) {

    }

    /**
     * Transcode progress values are not shown in the dialog.
     */
    @Override
    public void onUpdateProcess(double process) {

    }

    /**
     * Called by the engine for both the export and the transcode; a negative code is failure. View
     * and file work is posted to the main thread because error() and dismiss() touch the UI.
     */
    @Override
    public void onFinish(int code) {
        switch (transitionType) {
            case TRACK:
                isGenerating = false;
                LogUtil.writeAiLog("生成主轨音频" + (code < 0 ? "失败" : "成功"));
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(code >= 0) {//确保在主线程运行
                    @Override
                    public void run(Boolean success) {
                        // The main track is muted again whether the export succeeded or not,
                        // undoing the unmute done before it.
                        XEditEngine.getInstance().setTrackMute(XEditEngine.getInstance().getMainTrackId(), true);//静音主轨道
                        if (!success) {
                            error();
                            return;
                        }
                        String path = XEditPathConstants.getTranscodeTemporaryDir() + trackOutputFilename;
                        // Track results get no start shift and are not cached on any media,
                        // because the export is not tied to a media entry.
                        XEditServiceManager.getInstance().getService().localMediaToText(path, new XEditBaseApiCallBack<List<XEditMedia.AIText>>() {
                            @Override
                            public void onSuccess(List<XEditMedia.AIText> aiTexts) {
                                //依次校正相邻字幕的起始帧
                                for (int i = 1; i < aiTexts.size(); i++) {
                                    aiTexts.get(i).correctBeginFrameIfNeeded(aiTexts.get(i - 1));
                                }
                                XEditAICGTransitionDialog.this.aiTexts.addAll(aiTexts);
                                dismiss();
                                if (onEventListener != null) {
                                    onEventListener.onTransitionTrackSuccess(XEditAICGTransitionDialog.this.aiTexts);
                                }
                            }

                            @Override
                            public void onFailure(XEditApiError error) {
                                error();
                            }
                        });
                    }
                });
                break;
            case CLIP:
                isTranscoding = false;
                LogUtil.writeAiLog("本地转码" + (code < 0 ? "失败" : "成功"));
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Boolean>(code >= 0) {//确保在主线程运行
                    @Override
                    public void run(Boolean success) {
                        // Both paths are rebuilt from the saved fields; the copy runs only on
                        // success and its failure also counts as failure, while the temporary file
                        // is deleted either way.
                        String tempPath = currentTranscodeMedia.getTranscodeToAudioTemporaryPath(currentTranscodeStart, currentTranscodeStop);
                        String targetPath = currentTranscodeMedia.getTranscodeToAudioPath(currentTranscodeStart, currentTranscodeStop);
                        if (success) {
                            success = FileUtil.copyFile(tempPath, targetPath);
                        }
                        File file = new File(tempPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        if (success) {
                            // The saved cache flag and start decide caching and the shift once
                            // recognition returns.
                            localMediaToText(currentTranscodeMedia, targetPath, currentTranscodeNeedCache, currentTranscodeStart);
                        } else {
                            error();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Every close releases the engine's transcode observer before the window goes away, whether
     * after success, failure handling or cancel.
     */
    @Override
    public void dismiss() {
        XEditEngine.getInstance().releaseTranscodeObserver();
        super.dismiss();
    }

    /**
     * Track results arrive alone; clip results come with the clip they belong to, and both receive
     * the dialog's own list.
     */
    public interface OnEventListener {
        void onTransitionTrackSuccess(List<XEditMedia.AIText> aiTexts);

        void onTransitionClipSuccess(XEditClipSource clipSource, List<XEditMedia.AIText> aiTexts);
    }

}
