/*
 * Builds an editor-side snapshot of one clip on a layer track by reading the native media, clip
 * and track objects once in the constructor, then serves and updates that snapshot through getters
 * and setters. The constructor switches on the clip type to choose the path, the duration and the
 * on-screen size. Two sizing helpers fit the media's pixel size into the preview size. Keyframes
 * are kept as a sorted list without duplicate offsets, and each real change to that list posts a
 * keyframe-count event on the Rx bus carrying the clip id. The setters shown only assign fields of
 * this object.
 */
package com.ds.xedit.entity;

import android.text.TextUtils;
import android.util.Size;

import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.jni.EMediaSubType;
import com.ds.xedit.jni.ETrackType;
import com.ds.xedit.jni.IAVMedia;
import com.ds.xedit.jni.IAudioMedia;
import com.ds.xedit.jni.ICGMedia;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.jni.IClip;
import com.ds.xedit.jni.IFxAnimation;
import com.ds.xedit.jni.IFxClipTransition;
import com.ds.xedit.jni.IFxFilter;
import com.ds.xedit.jni.IImageMedia;
import com.ds.xedit.jni.IMedia;
import com.ds.xedit.jni.IMusicMedia;
import com.ds.xedit.jni.IStickerMedia;
import com.ds.xedit.jni.ITrack;
import com.ds.xedit.jni.Rational;
import com.ds.xedit.jni.Rect;
import com.ds.xedit.jni.SAVMediaInfo;
import com.ds.xedit.jni.SAudioMediaInfo;
import com.ds.xedit.jni.SImageMediaInfo;
import com.ds.xedit.jni.SMusicMediaInfo;
import com.ds.xedit.jni.SStickerMediaInfo;
import com.ds.xedit.rxevent.XEditClipKeyframeCountChangeEvent;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditRxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 剪辑轨道中需要的基础素材信息(轨道是CV图层)
 */
public class XEditClipSource implements XEditITrackItem, Serializable {
    /**
     * 素材类型
     */
    public enum ClipType {
        VIDEO,
        IMAGE,
        CG,
        STICKER,
        AUDIO
    }

    /**
     * True when the media reports a non-empty rollback path. Such clips skip the size, bounds and
     * probed-duration steps in the constructor. Their width, height, x and y stay 0, and video and
     * audio durations come only from IMedia.getDuration().
     */
    private boolean isRollback;//是否是undo中的素材引用
    private long clipId;
    private long mediaId;
    private long trackId;
    private String path;
    private int width;
    private int height;
    /**
     * Length of the usable media span. Unfrozen video and audio use the real media length. Image,
     * CG, sticker and frozen clips use offsetInMedia + 15000, e.g. offsetInMedia 3000 gives 18000.
     */
    private long mediaDuration;
    private long offsetOnTrack;
    private long duration;
    private long offsetInMedia;
    /**
     * Stays null if the native clip type matches no case or the constructor throws before the
     * switch.
     */
    private ClipType clipType;

    private boolean isFrozen;//是否冻结
    private boolean isReverse;//是否逆序
    private boolean isSplit;
    /**
     * addKeyframe keeps this ascending by frame offset with no duplicate offsets; the constructor
     * fills it in the order the engine returns.
     */
    private List<XEditKeyframe> keyframes = new ArrayList<>();
    private boolean isSelected;//轨道剪辑(clip)是否被选中

    /**
     * x and y are set only for CG clips, either from the native bounds or through
     * updateCGClipRect; other types keep 0.
     */
    private int x;
    private int y;
    private boolean autoGeneration;//是否是自动生成的cg素材

    //音频变声变速相关参数
    private float volume = 1.0f;//音量
    private long fadeIn = 0;//淡入时长
    private long fadeOut = 0;//淡出时长
    private float speedRate = 1.0f;//变声速率
    private float realSpeedRate = 1.0f;//变速速率

    //滤镜
    private List<String> generalIds = new ArrayList<>();
    /**
     * Together with generalIds, holds the clip's filter fx ids split by template type, in native
     * filter order. Filters of any other type are not recorded.
     */
    private List<String> styleIds = new ArrayList<>();

    //入场/出场相关动画参数
    private String enterId = XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID;
    /**
     * Enter and exit ids start as the empty template id, which the constructor uses as the marker
     * that no animation of that kind has been taken yet.
     */
    private long enterDuration = 0;
    private String exitId = XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID;
    private long exitDuration = 0;

    //只有前一个素材有转场动画
    private String transitionId = XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID;

    /**
     * Starts at -1 and changes only through setCurrentEditKeyframe.
     */
    private long currentEditKeyframe = -1;//当前在编辑的关键帧

    private String cgFloorId;//cg相关
    private String stickerId;//贴纸相关
    private String musicId;//配乐素材
    /**
     * Filled for video, audio, AV and music media; it stays null for image, CG and sticker clips.
     */
    private long[] beatMarks;//节奏感信息
    /**
     * Set only for audio clips whose path resolved to non-null.
     */
    private String waveformPath;//乐声波图地址
    /**
     * Full media length even when frozen, set only for video clips, while mediaDuration may hold
     * the frozen span instead.
     */
    private long realMediaDuration;//素材实际时长

    /**
     * All reads run inside one try block. If any call throws, the stack trace is printed and the
     * object keeps the fields set before the failure, with the rest at their defaults. previewSize
     * is read only when sizing non-rollback clips.
     */
    public XEditClipSource(IMedia iMedia, IClip iClip, ITrack iTrack, Size previewSize) {
        try {
            isRollback = !TextUtils.isEmpty(iMedia.getRollbackPath());
            mediaId = iMedia.getId();
            clipId = iClip.getId();
            trackId = iTrack.getId();
            offsetOnTrack = iClip.getOffsetOnTrack();
            duration = iClip.getDuration();
            offsetInMedia = iClip.getOffsetInMedia();

            // The ids and offsets are assigned first because this half-built object is handed to
            // the engine here to list the clip's keyframe offsets.
            for (long keyframeOffset : XEditEngine.getInstance().getClipAllKeyframes(this)) {
                keyframes.add(new XEditKeyframe(keyframeOffset));
            }

            volume = iClip.getVolume();
            fadeIn = iClip.getFadeIn();
            fadeOut = iClip.getFadeOut();
            speedRate = iClip.getSpeedRate();
            realSpeedRate = iClip.getRealSpeedRate();
            isFrozen = iClip.getIsFrozen();
            isReverse = iClip.getIsReversed();
            isSplit = iClip.getIsSplitted();

            int filterCount = iClip.getFilterCount();
            for (int i = 0; i < filterCount; i++) {
                IFxFilter iFxFilter = iClip.getFilter(i);
                // A filter whose template type is neither GENERAL nor STYLE is skipped.
                if (XEditEngine.getFilterType(iFxFilter.getFxId()) == XEditFilterTemplate.Type.GENERAL) {
                    generalIds.add(iFxFilter.getFxId());
                } else if (XEditEngine.getFilterType(iFxFilter.getFxId()) == XEditFilterTemplate.Type.STYLE) {
                    styleIds.add(iFxFilter.getFxId());
                }
            }

            int animationCount = iClip.getAnimationCount();
            for (int i = 0; i < animationCount; i++) {
                IFxAnimation iFxAnimation = iClip.getAnimation(i);
                if (XEditEngine.getFilterType(iFxAnimation.getFxId()) == XEditFilterTemplate.Type.ENTER) {
                    // Only the first ENTER animation is kept: once enterId differs from the empty
                    // template id, later ones are ignored. EXIT works the same way below.
                    if (enterId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
                        enterId = iFxAnimation.getFxId();
                        enterDuration = iFxAnimation.getDuration();
                    }
                } else if (XEditEngine.getFilterType(iFxAnimation.getFxId()) == XEditFilterTemplate.Type.EXIT) {
                    if (exitId.equals(XEditFilterTemplate.EMPTY_FILTER_TEMPLATE_ID)) {
                        exitId = iFxAnimation.getFxId();
                        exitDuration = iFxAnimation.getDuration();
                    }
                }
            }

            // The transition is looked up with this clip as the fore clip, so a clip records the
            // transition that follows it. Without one, transitionId stays the empty template id.
            IFxClipTransition iFxClipTransition = iTrack.getClipTransitionByRefForeClipId(clipId);
            if (iFxClipTransition != null) {
                transitionId = iFxClipTransition.getFxId();
            }

            switch (iClip.getType()) {
                case EClipType_CG:
                    clipType = ClipType.CG;
                    // CG clips get a fixed span of 15000 past the in-media offset instead of a
                    // probed length.
                    mediaDuration = offsetInMedia + 15000L;
                    ICGMedia iCGMedia = ICGMedia.dynamic_cast(iMedia);
                    cgFloorId = iCGMedia.getCGBaseplateId();
                    // CG and sticker-template paths come from the engine by id rather than from
                    // the media object.
                    path = XEditEngine.getCGPath(cgFloorId);
                    // The edit session is opened only if it is not already open, and this happens
                    // before the settings and bounds are read.
                    if (!iCGMedia.isEditSessionOpened()) {
                        iCGMedia.openEditSession();
                    }
                    ICGSettings iCGSettings = iCGMedia.getCGSettings();
                    if (iCGSettings != null) {
                        autoGeneration = iCGSettings.getAutoGeneration();
                    }
                    //单独取cg在轨道上的大小
                    if (!isRollback) {
                        Rect bounds = new Rect();
                        // Bounds are read at time 0/25. Width and height are right minus left and
                        // bottom minus top, e.g. left 100, right 500 gives width 400.
                        iCGMedia.getBounds(new Rational(0L, 25L), bounds);
                        x = bounds.getNLeft();
                        y = bounds.getNTop();
                        width = bounds.getNRight() - bounds.getNLeft();
                        height = bounds.getNBottom() - bounds.getNTop();
                    }
                    break;
                case EClipType_Sticker:
                    clipType = ClipType.STICKER;
                    mediaDuration = offsetInMedia + 15000L;
                    // Sticker clips may hold plain image, AV or sticker-template media. Each
                    // branch sets the path and, unless rolling back, sizes the clip with
                    // calculateOtherTrackClipSourceSize.
                    switch (iMedia.getMediaType()) {
                        case EMediaType_Image:
                            IImageMedia iImageMedia = IImageMedia.dynamic_cast(iMedia);
                            path = iImageMedia.getPath();
                            if (!isRollback) {
                                SImageMediaInfo sImageMediaInfo = new SImageMediaInfo();
                                iImageMedia.getMediaInfo(sImageMediaInfo);
                                calculateOtherTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), sImageMediaInfo.getNWidth(), sImageMediaInfo.getNHeight());
                            }
                            break;
                        case EMediaType_AV:
                            IAVMedia iavMedia = IAVMedia.dynamic_cast(iMedia);
                            path = iavMedia.getPath();
                            if (!isRollback) {
                                SAVMediaInfo savMediaInfo = new SAVMediaInfo();
                                iavMedia.getMediaInfo(savMediaInfo);
                                calculateOtherTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), savMediaInfo.getNWidth(), savMediaInfo.getNHeight());
                            }
                            break;
                        case EMediaType_Sticker:
                            IStickerMedia iStickerMedia = IStickerMedia.dynamic_cast(iMedia);
                            stickerId = iStickerMedia.getStickerId();
                            path = XEditEngine.getStickerPath(stickerId);
                            if (!isRollback) {
                                SStickerMediaInfo stickerMediaInfo = new SStickerMediaInfo();
                                iStickerMedia.getMediaInfo(stickerMediaInfo);
                                // Sticker media wraps either AV or image info; any other subtype
                                // leaves width and height at 0.
                                EMediaSubType subType = stickerMediaInfo.getType();
                                switch (subType) {
                                    case EMediaSubType_AV:
                                        SAVMediaInfo savMediaInfo = stickerMediaInfo.getAVMediaInfo();
                                        calculateOtherTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), savMediaInfo.getNWidth(), savMediaInfo.getNHeight());
                                        break;
                                    case EMediaSubType_Image:
                                        SImageMediaInfo imageMediaInfo = stickerMediaInfo.getImageMediaInfo();
                                        calculateOtherTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), imageMediaInfo.getNWidth(), imageMediaInfo.getNHeight());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case EClipType_AV:
                    clipType = ClipType.VIDEO;
                    // A frozen video uses the same fixed span as images, while realMediaDuration
                    // keeps the true length.
                    mediaDuration = isFrozen ? (offsetInMedia + 15000L) : iMedia.getDuration();
                    realMediaDuration = iMedia.getDuration();
                    IAVMedia iavMedia = IAVMedia.dynamic_cast(iMedia);
                    path = iavMedia.getPath();
                    beatMarks = iavMedia.getBeatMarks();

                    // Media info is read even for rollback clips, but it is used only when not
                    // rolling back; then its duration overrides the one from IMedia.
                    SAVMediaInfo savMediaInfo = new SAVMediaInfo();
                    iavMedia.getMediaInfo(savMediaInfo);
                    if (!isRollback) {
                        mediaDuration = isFrozen ? (offsetInMedia + 15000L) : savMediaInfo.getNDuration();
                        realMediaDuration = savMediaInfo.getNDuration();
                        //根据轨道类型用不同的算法计算素材在轨道上的大小
                        if (iTrack.getTrackType() == ETrackType.ETrackType_AV) {
                            calculateAVTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), savMediaInfo.getNWidth(), savMediaInfo.getNHeight());
                        } else {
                            calculateOtherTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), savMediaInfo.getNWidth(), savMediaInfo.getNHeight());
                        }
                    }
                    break;
                case EClipType_Image:
                    clipType = ClipType.IMAGE;
                    mediaDuration = offsetInMedia + 15000L;
                    IImageMedia iImageMedia = IImageMedia.dynamic_cast(iMedia);
                    path = iImageMedia.getPath();

                    if (!isRollback) {
                        SImageMediaInfo sImageMediaInfo = new SImageMediaInfo();
                        iImageMedia.getMediaInfo(sImageMediaInfo);
                        if (iTrack.getTrackType() == ETrackType.ETrackType_AV) {
                            calculateAVTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), sImageMediaInfo.getNWidth(), sImageMediaInfo.getNHeight());
                        } else {
                            calculateOtherTrackClipSourceSize(previewSize.getWidth(), previewSize.getHeight(), sImageMediaInfo.getNWidth(), sImageMediaInfo.getNHeight());
                        }
                    }
                    break;
                case EClipType_Audio:
                    clipType = ClipType.AUDIO;
                    // Starts from IMedia's duration; each media-type branch below overrides it
                    // from probed media info unless rolling back.
                    mediaDuration = iMedia.getDuration();
                    switch (iMedia.getMediaType()) {
                        case EMediaType_Audio:
                            IAudioMedia iAudioMedia = IAudioMedia.dynamic_cast(iMedia);
                            path = iAudioMedia.getPath();
                            beatMarks = iAudioMedia.getBeatMarks();

                            if (!isRollback) {
                                SAudioMediaInfo sAudioMediaInfo = new SAudioMediaInfo();
                                iAudioMedia.getMediaInfo(sAudioMediaInfo);
                                mediaDuration = sAudioMediaInfo.getNDuration();
                            }
                            break;
                        case EMediaType_AV:
                            IAVMedia iAvMedia = IAVMedia.dynamic_cast(iMedia);
                            path = iAvMedia.getPath();
                            beatMarks = iAvMedia.getBeatMarks();

                            if (!isRollback) {
                                SAVMediaInfo sAVMediaInfo = new SAVMediaInfo();
                                iAvMedia.getMediaInfo(sAVMediaInfo);
                                mediaDuration = sAVMediaInfo.getNDuration();
                            }
                            break;
                        case EMediaType_Music:
                            IMusicMedia iMusicMedia = IMusicMedia.dynamic_cast(iMedia);
                            musicId = iMusicMedia.getMusicId();
                            path = XEditEngine.getMusicPath(musicId);
                            beatMarks = iMusicMedia.getBeatMarks();

                            if (!isRollback) {
                                SMusicMediaInfo sMusicMediaInfo = new SMusicMediaInfo();
                                iMusicMedia.getMediaInfo(sMusicMediaInfo);
                                mediaDuration = sMusicMediaInfo.getMediaInfo().getNDuration();
                            }
                            break;
                        default:
                            break;
                    }
                    if (path != null) {
                        // The file path is derived from the SHA-1 hex of the media path, so clips
                        // sharing a path share one waveform directory under the preview dir.
                        waveformPath = XEditPathConstants.getPreviewDir() + DigestUtils.sha1Hex(path) + "/0.xewaveform";//音频素材波图信息
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 此处会参考预览时的分辨率，把保存在轨道clip上的大小改为按等比例缩放后的大小
     */
    private void calculateAVTrackClipSourceSize(int previewWidth, int previewHeight, int savMediaWidth, int savMediaHeight) {
        // Scales the media to the largest same-aspect size that fits the preview, enlarging or
        // shrinking as needed. For example, with preview 1280x720, media 1080x1920 gives scale
        // 0.5625; 1280/0.5625 = 2275 exceeds 720, so the result is 405x720. Media 1920x1080 gives
        // 1280x720.
        float scale = (float) savMediaWidth / (float) savMediaHeight;
        if (savMediaWidth != previewWidth) {
            int i = (int) (previewWidth / scale);
            if (i > previewHeight) {
                width = (int) (previewHeight * scale);
                height = previewHeight;
            } else {
                width = previewWidth;
                height = i;
            }
        } else {
            // Reached when the widths already match; the height is fitted first instead. For
            // example, with preview 1280x720, media 1280x1024 (scale 1.25) gives 900x720. Only an
            // exact match on both sides keeps the media size.
            if (savMediaHeight != previewHeight) {
                int i = (int) (previewHeight * scale);
                if (i > previewWidth) {
                    height = (int) (previewWidth / scale);
                    width = previewWidth;
                } else {
                    width = i;
                    height = previewHeight;
                }
            } else {
                width = savMediaWidth;
                height = savMediaHeight;
            }
        }
    }

    /**
     * 技术同上，不过是计算非画面合成轨道的大小
     */
    private void calculateOtherTrackClipSourceSize(int previewWidth, int previewHeight, int savMediaWidth, int savMediaHeight) {
        // Unlike the AV-track helper this never enlarges: media that fits inside the preview keeps
        // its own size.
        if (savMediaWidth <= previewWidth && savMediaHeight <= previewHeight) {
            width = savMediaWidth;
            height = savMediaHeight;
        } else {
            int newWidth = savMediaWidth;
            int newHeight = savMediaHeight;
            // Width is clamped first and then height, each keeping the aspect ratio. With preview
            // 1280x720, media 2000x500 (scale 4) becomes 1280x320, and 800x1600 (scale 0.5)
            // becomes 360x720.
            float scale = (float) savMediaWidth / (float) savMediaHeight;
            if (savMediaWidth > previewWidth) {
                newWidth = previewWidth;
                newHeight = (int) (newWidth / scale);
            }
            if (newHeight > previewHeight) {
                newHeight = previewHeight;
                newWidth = (int) (newHeight * scale);
            }

            width = newWidth;
            height = newHeight;
        }
    }

    public boolean isRollback() {
        return isRollback;
    }

    public long getClipId() {
        return clipId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public long getTrackId() {
        return trackId;
    }

    @Override
    public void setOffsetOnTrack(long offsetOnTrack) {
        this.offsetOnTrack = offsetOnTrack;
    }

    @Override
    public long getOffsetOnTrack() {
        return offsetOnTrack;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setOffsetInMedia(long offsetInMedia) {
        this.offsetInMedia = offsetInMedia;
    }

    @Override
    public long getOffsetInMedia() {
        return offsetInMedia;
    }

    @Override
    public Type getType() {
        return Type.CLIP;
    }

    public ClipType getClipType() {
        return clipType;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public List<XEditKeyframe> getKeyframes() {
        // Returns the live list, so direct edits by callers bypass the sorting, the duplicate
        // check and the bus event of addKeyframe and removeKeyframe.
        return keyframes;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setFrozen(boolean frozen) {
        // Freezing resets mediaDuration to offsetInMedia + 15000. Unfreezing leaves mediaDuration
        // as it is, so the earlier length is not restored here.
        isFrozen = frozen;
        if (isFrozen) {
            mediaDuration = offsetInMedia + 15000L;
        }
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setSplit(boolean split) {
        isSplit = split;
    }

    public boolean isSplit() {
        return isSplit;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isAutoGeneration() {
        return autoGeneration;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setFadeIn(long fadeIn) {
        this.fadeIn = fadeIn;
    }

    public long getFadeIn() {
        return fadeIn;
    }

    public void setFadeOut(long fadeOut) {
        this.fadeOut = fadeOut;
    }

    public long getFadeOut() {
        return fadeOut;
    }

    public void setSpeedRate(float speedRate) {
        this.speedRate = speedRate;
    }

    public float getSpeedRate() {
        return speedRate;
    }

    public void setRealSpeedRate(float realSpeedRate) {
        this.realSpeedRate = realSpeedRate;
    }

    public float getRealSpeedRate() {
        return realSpeedRate;
    }

    public void setGeneralIds(List<String> generalIds) {
        // Replaces the list reference rather than copying entries into the existing list.
        this.generalIds = generalIds;
    }

    public List<String> getGeneralIds() {
        return generalIds;
    }

    public void setStyleIds(List<String> styleIds) {
        this.styleIds = styleIds;
    }

    public List<String> getStyleIds() {
        return styleIds;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterDuration(long enterDuration) {
        this.enterDuration = enterDuration;
    }

    public long getEnterDuration() {
        return enterDuration;
    }

    public void setExitId(String exitId) {
        this.exitId = exitId;
    }

    public String getExitId() {
        return exitId;
    }

    public void setExitDuration(long exitDuration) {
        this.exitDuration = exitDuration;
    }

    public long getExitDuration() {
        return exitDuration;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public String getCgFloorId() {
        return cgFloorId;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setBeatMarks(long[] beatMarks) {
        this.beatMarks = beatMarks;
    }

    public long[] getBeatMarks() {
        return beatMarks;
    }

    public String getWaveformPath() {
        return waveformPath;
    }

    public long getRealMediaDuration() {
        return realMediaDuration;
    }

    /**
     * 添加一个关键帧
     */
    public void addKeyframe(long frameOffset) {
        // A duplicate offset returns early without changing the list or posting an event.
        for (XEditKeyframe keyframe : keyframes) {
            if (keyframe.getFrameOffset() == frameOffset) {
                return;
            }
        }
        keyframes.add(new XEditKeyframe(frameOffset));
        // Re-sorting after each insert keeps the list ascending, e.g. adding 40 to [10, 80] yields
        // [10, 40, 80].
        Collections.sort(keyframes, new Comparator<XEditKeyframe>() {
            @Override
            public int compare(XEditKeyframe o1, XEditKeyframe o2) {
                return Long.compare(o1.getFrameOffset(), o2.getFrameOffset());
            }
        });

        // Posted only after an actual insert, carrying clipId so listeners can tell which clip's
        // count changed.
        XEditRxBus.getInstance().post(new XEditClipKeyframeCountChangeEvent(clipId));
    }

    /**
     * 移除一个关键帧
     */
    public void removeKeyframe(long frameOffset) {
        XEditKeyframe removeKeyframe = null;
        // Only the first keyframe with a matching offset is taken; if none matches, the method
        // returns without posting.
        Iterator<XEditKeyframe> iterator = keyframes.iterator();
        while (iterator.hasNext()) {
            XEditKeyframe keyframe = iterator.next();
            if (keyframe.getFrameOffset() == frameOffset) {
                removeKeyframe = keyframe;
                break;
            }
        }

        if (removeKeyframe == null) return;
        keyframes.remove(removeKeyframe);

        XEditRxBus.getInstance().post(new XEditClipKeyframeCountChangeEvent(clipId));
    }

    /**
     * 更新cg素材在轨道上的位置大小
     */
    public void updateCGClipRect(int x, int y, int width, int height) {
        // Calls for non-CG clips are ignored, since only CG clips keep x and y.
        if (clipType != ClipType.CG) return;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean needChangeOffsetInMediaWhenDragLeft() {
        // True only for unfrozen video and audio clips; images, CG, stickers and frozen clips
        // return false.
        return (clipType == ClipType.VIDEO || clipType == ClipType.AUDIO) && !isFrozen;
    }

    /**
     * 设置当前在编辑的关键帧
     */
    public void setCurrentEditKeyframe(long currentEditKeyframe) {
        this.currentEditKeyframe = currentEditKeyframe;
    }

    public long getCurrentEditKeyframe() {
        return currentEditKeyframe;
    }
}
