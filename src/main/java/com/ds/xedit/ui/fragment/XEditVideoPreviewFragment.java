/*
 * Shows a full-screen preview of one media clip through the shared editing engine, lets the user
 * trim a range and reports select, collect and use actions to a listener. onStart reads the
 * arguments, adds the clip on a background thread, then on the main thread loads or creates the
 * stored cut info, installs this fragment as the engine's time-line observer and builds the views.
 * Playback ranges are built from the clip's track offset plus the clip-relative minFrame and
 * maxFrame, which the seek bar, the range view and the status callbacks all read or change.
 * dismiss gives the engine back its previous observer, destroys the display window and seeks back
 * to the position saved before the preview.
 */
package com.ds.xedit.ui.fragment;

import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.jni.ETimeLineStatus;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.ITrack;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditMediaCutInfoManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditVideoPreviewRangeView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the engine's time-line observer while shown, so playback status and position reach the
 * play icon, seek bar and range view.
 */
public class XEditVideoPreviewFragment extends XEditBaseFullDialogFragment implements XEditITimeLineObserver {

    /**
     * MULTI shows the select toggle and puts a running count on the use label. SINGLE hides the
     * toggle and shows a plain use label.
     */
    public enum ChooseType {
        MULTI, SINGLE
    }

    /**
     * Host callbacks. The collect and uncollect calls also pass this fragment, so the receiver can
     * call updateVideoCollect on it to show the new state.
     */
    public interface OnVideoPreviewListener {
        void onVideoSelectClick(XEditMedia media);

        void onVideoCancelSelectClick(XEditMedia media);

        void onVideoCollectClick(XEditMedia media, XEditVideoPreviewFragment fragment);

        void onVideoUncollectClick(XEditMedia media, XEditVideoPreviewFragment fragment);

        void onVideoUseClick(XEditMedia media);
    }

    private OnVideoPreviewListener onVideoPreviewListener;

    public void setOnVideoPreviewListener(OnVideoPreviewListener onVideoPreviewListener) {
        this.onVideoPreviewListener = onVideoPreviewListener;
    }

    /**
     * Argument keys read once in onStart. The media and choose-type values are kept only if the
     * stored Serializable has the expected type. The selected-ids value must be an ArrayList of id
     * strings. A background value that is not an Integer leaves backgroundColor at 0.
     */
    static final String KEY_VIDEO_PREVIEW_CUT_ENABLED = "com.ds.xedit.VIDEO_PREIVEW_CUT_ENABLED";
    static final String KEY_VIDEO_PREVIEW_COLLECT_ENABLED = "com.ds.xedit.VIDEO_PREVIEW_COLLECT_ENABLED";
    static final String KEY_VIDEO_PREVIEW_CHOOSE_TYPE = "com.ds.xedit.VIDEO_PREVIEW_CHOOSE_TYPE";
    static final String KEY_VIDEO_PREVIEW_MEDIA = "com.ds.xedit.VIDEO_PREVIEW_MEDIA";
    static final String KEY_VIDEO_PREVIEW_BACKGROUND = "com.ds.xedit.VIDEO_PREVIEW_BACKGROUND";
    static final String KEY_VIDEO_PREVIEW_SELECTED_MEDIAS_ID = "com.ds.xedit.VIDEO_PREVIEW_SELECTED_MEDIAS_ID";

    /**
     * Set only at the end of a successful load on the main thread, so later onStart calls skip the
     * reload. A failed load leaves it false.
     */
    private boolean dataInitialized = false;

    private ImageView backImageView;
    private ImageView playImageView;
    private RadioButton collectButton;
    private TextView cutTextView;
    private TextView useTextView;
    private RelativeLayout navigationContainer;
    private LinearLayout optionContainer;

    private LinearLayout cutContainer;
    private TextView totalDurationTextView;
    private TextView cutRangeDurationTextView;
    private XEditVideoPreviewRangeView cutRangeView;

    private boolean cutEnabled = false;
    private boolean collectEnabled = false;
    private ChooseType chooseType = ChooseType.MULTI;

    private XEditMedia media;
    private int backgroundColor;
    /**
     * True when this media's id is in the selected-ids argument. It sets the initial state of the
     * select toggle.
     */
    private boolean defaultSelected = false;

    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private SeekBar progressBar;
    private ImageButton selectedButton;

    @Override
    public int getLayoutRes() {
        return R.layout.xedit_video_preview_layout;
    }

    /**
     * Runs on every start and returns at once when data is already loaded. The order matters: the
     * media must be known before the selected ids can be matched against it, and the async load
     * needs the media path.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (dataInitialized) {
            return;
        }
        if (getArguments() != null) {
            cutEnabled = getArguments().getBoolean(KEY_VIDEO_PREVIEW_CUT_ENABLED, false);
            collectEnabled = getArguments().getBoolean(KEY_VIDEO_PREVIEW_COLLECT_ENABLED, false);
            Serializable tempChooseType = getArguments().getSerializable(KEY_VIDEO_PREVIEW_CHOOSE_TYPE);
            if (tempChooseType instanceof ChooseType) {
                chooseType = (ChooseType) tempChooseType;
            }
            Serializable tempMedia = getArguments().getSerializable(KEY_VIDEO_PREVIEW_MEDIA);
            if (tempMedia instanceof XEditMedia) {
                media = (XEditMedia) tempMedia;
            }
            Serializable tempBackgroundColor = getArguments().getSerializable(KEY_VIDEO_PREVIEW_BACKGROUND);
            if (tempBackgroundColor instanceof Integer) {
                backgroundColor = (Integer) tempBackgroundColor;
            }
        }

        // Without a media nothing can be loaded, so an error dialog is shown and closing it
        // dismisses this fragment.
        if (media == null) {
            XEditBaseResultDialog.showError(context, "无效的素材", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    dismiss();
                }
            });
            return;
        }

        // selectedCount is the size of the whole list, whether or not it contains this media. For
        // example, ids [a, b] with media id b gives defaultSelected true and selectedCount 2.
        if (getArguments() != null) {
            Serializable tempSelectedMedias = getArguments().getSerializable(KEY_VIDEO_PREVIEW_SELECTED_MEDIAS_ID);
            if (tempSelectedMedias instanceof ArrayList) {
                ArrayList<String> mediasId = (ArrayList<String>) tempSelectedMedias;
                for (String mediaId : mediasId) {
                    if (mediaId.equals(media.getId())) {
                        defaultSelected = true;
                        break;
                    }
                }
                selectedCount = mediasId.size();
            }
        }

        // The loading dialog stays up until the main-thread callback below dismisses it, on both
        // success and failure.
        loadingDialog = XEditBaseLoadingDialog.showLoading(context, "正在加载...");
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String mediaUrl = media.getUrl();
                final String mediaPath;
                // Prefer the local file when it exists, otherwise fall back to the remote url
                if (!TextUtils.isEmpty(media.getPath()) && new File(media.getPath()).exists()) {
                    mediaPath = media.getPath();
                } else {
                    mediaPath = mediaUrl;
                }
                // Adding the clip runs off the main thread. A null result is handled once control
                // is back on the main thread.
                clipSource = XEditEngine.getInstance().addMediaPreviewClip(mediaPath);
                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (clipSource == null) {
                            XEditBaseResultDialog.showError(context, "添加预览素材失败", new XEditBaseResultDialog.OnItemClickListener() {
                                @Override
                                public void onCloseClick() {
                                    dismiss();
                                }
                            });
                            return;
                        }

                        // Reusing the stored cut info keeps the range the user confirmed earlier
                        // for this media. Without one, a cut is created and stored that starts at
                        // 0 and covers the full clip duration, so a 250-frame clip gives minFrame
                        // 0 and maxFrame 250.
                        mediaCutInfo = XEditMediaCutInfoManager.getInstance().getMediaCutInfo(media);
                        if (mediaCutInfo == null) {
                            mediaCutInfo = new XEditMediaCutInfoManager.MediaCutInfo(clipSource.getMediaDuration(), 0L, clipSource.getDuration());
                            XEditMediaCutInfoManager.getInstance().addMediaCutInfo(media, mediaCutInfo);
                        }
                        // minFrame and maxFrame count from the start of the clip. Engine positions
                        // add getOffsetOnTrack, so an offset of 1000 with a cut of offset 30 and
                        // duration 100 plays from 1030 to 1130.
                        minFrame = mediaCutInfo.getOffsetInMedia();
                        maxFrame = minFrame + mediaCutInfo.getDuration();
                        // The previous observer and position are saved before this fragment
                        // replaces the observer, so dismiss can restore both.
                        lastTimeLineObserver = XEditEngine.getInstance().getTimeLineObserver();
                        XEditEngine.getInstance().setTimeLineObserver(XEditVideoPreviewFragment.this);
                        lastPosition = XEditEngine.getInstance().getCurrentPosition();

                        // initView reads clipSource and mediaCutInfo, so it can only run after
                        // both are set.
                        initView(getView());
                        dataInitialized = true;
                    }
                });
            }
        });
    }

    /**
     * Wires every control to the engine and the listener. Some click handlers use views assigned
     * further down, which works because clicks only arrive after this method returns.
     * customSubviews runs last because it needs the surface container, the play icon and the range
     * view.
     */
    private void initView(View rootView) {
        rootView.setBackgroundColor(backgroundColor);
        navigationContainer = rootView.findViewById(R.id.xedit_video_preview_navigation_container);
        backImageView = rootView.findViewById(R.id.xedit_video_preview_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // stop clears the auto-replay flag before stopping, so the PlayEnd that follows
                // does not start playback again.
                stop();
                dismiss();
            }
        });

        selectedButton = rootView.findViewById(R.id.xedit_video_preview_selected_ib);
        selectedButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The toggle flips first and its new state picks which callback runs. The counter
                // moves by one in step and the use label is rewritten. All of this happens only
                // while a listener is set.
                selectedButton.setSelected(!selectedButton.isSelected());
                if (onVideoPreviewListener != null) {
                    if (selectedButton.isSelected()) {
                        onVideoPreviewListener.onVideoSelectClick(media);
                        ++selectedCount;
                    } else {
                        --selectedCount;
                        onVideoPreviewListener.onVideoCancelSelectClick(media);
                    }
                    useTextView.setText("添加(" + selectedCount + ")");
                }
            }
        });
        selectedButton.setVisibility(chooseType == ChooseType.MULTI ? View.VISIBLE : View.GONE);
        selectedButton.setSelected(defaultSelected);

        surfaceContainer = rootView.findViewById(R.id.xedit_video_preview_surface_container);
        surfaceView = rootView.findViewById(R.id.xedit_video_preview_surface_view);
        // The engine renders into this surface. Playback of the cut range starts as soon as the
        // surface exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                XEditEngine.getInstance().createDisplayWindow(holder.getSurface());
                XEditEngine.getInstance().play(clipSource.getOffsetOnTrack() + minFrame, clipSource.getOffsetOnTrack() + maxFrame, false, true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // A tap pauses while playing. Otherwise it resumes from the seek bar's position: with
        // offset 1000, minFrame 30 and progress 20 it plays from 1050 to the range end. Setting
        // the auto-replay flag makes the range end replay from minFrame.
        surfaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isPlaying) {
                    pause();
                } else {
                    autoPlayWhenPlayEnded = true;
                    XEditEngine.getInstance().play(clipSource.getOffsetOnTrack() + minFrame + progressBar.getProgress(), clipSource.getOffsetOnTrack() + maxFrame, false);
                }
            }
        });
        playImageView = rootView.findViewById(R.id.xedit_video_preview_play_iv);

        optionContainer = rootView.findViewById(R.id.xedit_video_preview_option_container);
        progressBar = rootView.findViewById(R.id.xedit_video_preview_progress_sb);
        // Progress is measured in frames from minFrame. Seeking happens only for user changes, so
        // the programmatic setProgress in onPositionDidChanged does not feed a seek back into the
        // engine. Touching the bar pauses and letting go resumes from the chosen frame.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + minFrame + seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                autoPlayWhenPlayEnded = true;
                XEditEngine.getInstance().play(clipSource.getOffsetOnTrack() + minFrame + seekBar.getProgress(), clipSource.getOffsetOnTrack() + maxFrame, false);
            }
        });
        // The bar covers exactly the current range length, so progress 0 is minFrame and the
        // maximum is maxFrame.
        progressBar.setMax((int) (maxFrame - minFrame));
        cutTextView = rootView.findViewById(R.id.xedit_video_preview_cut_tv);
        // Swaps the navigation and option bars for the cut panel. The range set there takes effect
        // only when confirmed.
        cutTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                navigationContainer.setVisibility(View.GONE);
                optionContainer.setVisibility(View.GONE);
                cutContainer.setVisibility(View.VISIBLE);
            }
        });
        cutTextView.setVisibility(cutEnabled ? View.VISIBLE : View.GONE);
        collectButton = rootView.findViewById(R.id.xedit_video_preview_collect_rb);
        // The check state flips right away. Which callback runs depends on the media's current
        // collect flag, and the label and final check state follow later through
        // updateVideoCollect.
        collectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onVideoPreviewListener != null) {
                    collectButton.setChecked(!collectButton.isChecked());
                    if (media.isCollect()) {
                        onVideoPreviewListener.onVideoUncollectClick(media, XEditVideoPreviewFragment.this);
                    } else {
                        onVideoPreviewListener.onVideoCollectClick(media, XEditVideoPreviewFragment.this);
                    }
                }
            }
        });
        collectButton.setVisibility(collectEnabled ? View.VISIBLE : View.GONE);
        collectButton.setText(media.isCollect() ? "取消收藏" : "收藏");
        collectButton.setChecked(media.isCollect());
        useTextView = rootView.findViewById(R.id.xedit_video_preview_use_tv);
        // stop and dismiss run before the callback, so the engine already has its previous
        // observer and position back when the host is told.
        useTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                stop();
                dismiss();
                if (onVideoPreviewListener != null) {
                    onVideoPreviewListener.onVideoUseClick(media);
                }
            }
        });
        if (chooseType == ChooseType.MULTI) {
            useTextView.setText("添加(" + selectedCount + ")");
        } else {
            useTextView.setText("使用");
        }

        cutContainer = rootView.findViewById(R.id.xedit_video_preview_cut_container);
        totalDurationTextView = rootView.findViewById(R.id.xedit_video_preview_total_duration_tv);
        // The total label shows the full clip duration and the selected label the stored cut. The
        // selected duration follows a dragged range edge and returns to the stored cut on cancel.
        totalDurationTextView.setText("总时长：" + StringUtil.parseMMSSFromFrames(clipSource.getDuration()));
        cutRangeDurationTextView = rootView.findViewById(R.id.xedit_video_preview_cut_range_duration_tv);
        cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(mediaCutInfo.getDuration()));
        cutRangeView = rootView.findViewById(R.id.xedit_video_preview_range_view);
        // Dragging pauses playback. Both edge drags update the selected-duration label and seek to
        // the beginFrame passed in. Drag end makes the new edges the playback bounds and resets
        // the bar's range, but stores nothing until confirm.
        cutRangeView.setOnVideoPreviewRangeViewListener(new XEditVideoPreviewRangeView.OnVideoPreviewRangeViewListener() {
            @Override
            public void onVideoRangeDragStart(XEditDragType dragType) {
                pause();
            }

            @Override
            public void onVideoRangeLeftDrag(long beginFrame, long duration) {
                cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(duration));
                XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + beginFrame);
            }

            @Override
            public void onVideoRangeRightDrag(long beginFrame, long duration) {
                cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(duration));
                XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + beginFrame);
            }

            @Override
            public void onVideoRangeDragEnd(long beginFrame, long endFrame) {
                minFrame = beginFrame;
                maxFrame = endFrame;
                progressBar.setMax((int) (maxFrame - minFrame));
                XEditEngine.getInstance().play(clipSource.getOffsetOnTrack() + minFrame, clipSource.getOffsetOnTrack() + maxFrame, false, true);
            }
        });
        // Cancel reverts the range view, the label, the frame bounds and the bar to the stored cut
        // info. If playback is running, it continues from the current position up to the restored
        // end.
        rootView.findViewById(R.id.xedit_video_preview_cut_cancel_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cutContainer.setVisibility(View.GONE);
                navigationContainer.setVisibility(View.VISIBLE);
                optionContainer.setVisibility(View.VISIBLE);
                cutRangeView.setBeginFrame(mediaCutInfo.getOffsetInMedia());
                cutRangeView.setEndFrame(mediaCutInfo.getOffsetInMedia() + mediaCutInfo.getDuration());
                cutRangeView.invalidate();
                cutRangeDurationTextView.setText("已选取：" + StringUtil.parseMMSSFromFrames(mediaCutInfo.getDuration()));
                minFrame = mediaCutInfo.getOffsetInMedia();
                maxFrame = minFrame + mediaCutInfo.getDuration();
                progressBar.setMax((int) (maxFrame - minFrame));
                // The pause, the flag and the new play call keep playback going with the restored
                // end, and the flag lets reaching that end replay from minFrame.
                if (isPlaying) {
                    pause();
                    autoPlayWhenPlayEnded = true;
                    XEditEngine.getInstance().play(XEditEngine.getInstance().getCurrentPosition(), clipSource.getOffsetOnTrack() + maxFrame, false);
                }
            }
        });
        // Confirm stores the range view's current edges as this media's cut info, then stops,
        // dismisses and reports use. The duration is held between 2 and the clip duration: begin
        // 40 and end 41 give 2 frames, and a 300-frame span on a 250-frame clip gives 250.
        rootView.findViewById(R.id.xedit_video_preview_cut_sure_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                long beginFrame = cutRangeView.getBeginFrame();
                long duration = Math.max(2L, cutRangeView.getEndFrame() - beginFrame);
                duration = Math.min(clipSource.getDuration(), duration);
                mediaCutInfo = new XEditMediaCutInfoManager.MediaCutInfo(clipSource.getMediaDuration(), beginFrame, duration);
                XEditMediaCutInfoManager.getInstance().addMediaCutInfo(media, mediaCutInfo);
                stop();
                dismiss();
                if (onVideoPreviewListener != null) {
                    onVideoPreviewListener.onVideoUseClick(media);
                }
            }
        });

        customSubviews();
    }

    /**
     * Sizes the video surface to the clip's aspect ratio once its parent has been laid out, then
     * scales the range view to fit the screen width and sets it to the stored cut.
     */
    private void customSubviews() {
        ((RelativeLayout) surfaceContainer.getParent()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout relativeLayout = (RelativeLayout) surfaceContainer.getParent();
                // Removing the listener first makes the sizing run only once, after the first
                // layout.
                relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                // For wide or square video, full parent width is kept unless that would make the
                // video taller than the parent. For example, 1920x1080 in a 1080x1500 parent needs
                // 608 px of height, so width matches the parent. Tall video checks whether full
                // height would make it too wide. In each branch one dimension is set to match the
                // parent and the other is set to 0, with the ratio and a resize mode passed to the
                // container.
                float videoRatio = (float) clipSource.getWidth() / (float) clipSource.getHeight();
                if (videoRatio >= 1) {
                    if (Math.round((float) relativeLayout.getWidth() / videoRatio) > relativeLayout.getHeight()) {
                        layoutParams.width = 0;
                        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        surfaceContainer.setAspectRatio((float) clipSource.getWidth() / (float) clipSource.getHeight());
                        surfaceContainer.setResizeMode(2);
                    } else {
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = 0;
                        surfaceContainer.setAspectRatio((float) clipSource.getWidth() / (float) clipSource.getHeight());
                        surfaceContainer.setResizeMode(1);
                    }
                } else {
                    if (Math.round(videoRatio * (float) relativeLayout.getHeight()) > relativeLayout.getWidth()) {
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = 0;
                        surfaceContainer.setAspectRatio((float) clipSource.getWidth() / (float) clipSource.getHeight());
                        surfaceContainer.setResizeMode(1);
                    } else {
                        layoutParams.width = 0;
                        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        surfaceContainer.setAspectRatio((float) clipSource.getWidth() / (float) clipSource.getHeight());
                        surfaceContainer.setResizeMode(2);
                    }
                }
                surfaceContainer.setLayoutParams(layoutParams);
                // The play icon appears only after the surface has its final size.
                playImageView.setVisibility(View.VISIBLE);
            }
        });

        // The available width is the screen width minus 50 dp. If the clip fits at the default
        // per-frame width, that width is kept and the leftover space is split into equal margins:
        // if the clip took 750 of 1000 px, each margin would be 125. Otherwise the per-frame width
        // is reduced so the clip fills the width, so 2000 frames in 1000 px gives 0.5 px per
        // frame.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH * clipSource.getDuration() < displayMetrics.widthPixels - PixelUtil.dp2px(context, 50.0f)) {
            cutRangeView.setWidthPerFrame(XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cutRangeView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = Math.round(((float) (displayMetrics.widthPixels - PixelUtil.dp2px(context, 50.0f) - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH * clipSource.getDuration())) / 2.0f);
            cutRangeView.setLayoutParams(layoutParams);
        } else {
            float widthPerFrame = (float) (displayMetrics.widthPixels - PixelUtil.dp2px(context, 50.0f)) / (float) clipSource.getDuration();
            cutRangeView.setWidthPerFrame(widthPerFrame);
            cutRangeView.requestLayout();
        }
        cutRangeView.setBeginFrame(mediaCutInfo.getOffsetInMedia());
        cutRangeView.setEndFrame(mediaCutInfo.getOffsetInMedia() + mediaCutInfo.getDuration());
        cutRangeView.setClipSource(clipSource);
    }

    /**
     * Mirrors the engine's playing state and is only written on the main thread. It gates
     * onPositionDidChanged and the tap and cancel handlers.
     */
    private boolean isPlaying;
    private XEditClipSource clipSource;
    private XEditMediaCutInfoManager.MediaCutInfo mediaCutInfo;
    /**
     * The engine position before the preview opened, which dismiss seeks back to.
     */
    private long lastPosition;
    /**
     * Clip-relative bounds of the range being played. They move with range drags and cancel, but
     * are stored only by confirm.
     */
    private long minFrame;
    private long maxFrame;
    private XEditITimeLineObserver lastTimeLineObserver;
    /**
     * The status from the previous callback. PlayEnd acts only when this was Playing or DropFrame.
     */
    private ETimeLineStatus lastTimelineStatus;
    /**
     * One-shot request to replay from minFrame when the range end is reached. It is cleared when
     * used and by stop.
     */
    private boolean autoPlayWhenPlayEnded = false;
    private XEditBaseLoadingDialog loadingDialog;
    private int selectedCount;

    /**
     * Leaves the auto-replay flag unchanged. A later PlayEnd still has no effect, because the
     * status before it would be Pause rather than Playing.
     */
    private void pause() {
        XEditEngine.getInstance().pause();
    }

    /**
     * Clears the flag first so a PlayEnd caused by this stop cannot start a replay.
     */
    private void stop() {
        autoPlayWhenPlayEnded = false;
        XEditEngine.getInstance().stop();
    }

    /**
     * Updates the media's flag and the collect button's label and check state. It needs initView
     * to have run, since it uses collectButton.
     */
    public void updateVideoCollect(boolean isCollect) {
        media.setCollect(isCollect);
        collectButton.setText(media.isCollect() ? "取消收藏" : "收藏");
        collectButton.setChecked(media.isCollect());
    }

    /**
     * May be called on the engine's thread. In that case each branch posts the same work to the
     * main thread, so view and field updates only happen there. Every status except the playing
     * ones mutes all tracks and shows the play icon, and Error and PlayFailed also show a toast.
     */
    @Override
    public void onTimeLineStatusChanged(ETimeLineStatus status) {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        switch (status) {
            case ETimeLineStatus_Playing:
            case ETimeLineStatus_DropFrame:
                if (isMainThread) {
                    isPlaying = true;
                    playImageView.setVisibility(View.GONE);
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = true;
                            playImageView.setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case ETimeLineStatus_PlayEnd:
                if (isMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    // The previous-status check ignores a PlayEnd that does not directly follow
                    // actual playback.
                    if (XEditVideoPreviewFragment.this.lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_DropFrame || XEditVideoPreviewFragment.this.lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_Playing) {
                        XEditVideoPreviewFragment.this.isPlaying = false;
                        XEditVideoPreviewFragment.this.playImageView.setVisibility(View.VISIBLE);
                        if (XEditVideoPreviewFragment.this.autoPlayWhenPlayEnded) {
                            XEditVideoPreviewFragment.this.autoPlayWhenPlayEnded = false;
                            // Clearing the flag before replaying means one run to the end gives
                            // exactly one replay from minFrame, not an endless loop.
                            XEditEngine.getInstance().play(clipSource.getOffsetOnTrack() + minFrame, clipSource.getOffsetOnTrack() + maxFrame, false, true);
                        }
                    }
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            if (XEditVideoPreviewFragment.this.lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_DropFrame || XEditVideoPreviewFragment.this.lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_Playing) {
                                isPlaying = false;
                                playImageView.setVisibility(View.VISIBLE);
                                if (autoPlayWhenPlayEnded) {
                                    autoPlayWhenPlayEnded = false;
                                    XEditEngine.getInstance().play(clipSource.getOffsetOnTrack() + minFrame, clipSource.getOffsetOnTrack() + maxFrame, false, true);
                                }
                            }
                        }
                    });
                }
                break;
            case ETimeLineStatus_Pause:
                if (isMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    isPlaying = false;
                    playImageView.setVisibility(View.VISIBLE);
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            isPlaying = false;
                            playImageView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case ETimeLineStatus_Error:
                if (isMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    XEditToastHelper.getInstance().showError(context, "播放错误");
                    isPlaying = false;
                    playImageView.setVisibility(View.VISIBLE);
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            XEditToastHelper.getInstance().showError(context, "播放错误");
                            isPlaying = false;
                            playImageView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case ETimeLineStatus_PlayFailed:
                if (isMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    XEditToastHelper.getInstance().showError(context, "播放失败");
                    isPlaying = false;
                    playImageView.setVisibility(View.VISIBLE);
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            XEditToastHelper.getInstance().showError(context, "播放失败");
                            isPlaying = false;
                            playImageView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            default:
                break;
        }

        // The status is recorded after the switch, so the branch above still sees the previous
        // one. Off the main thread this update is queued after the branch's posted task.
        if (isMainThread) {
            lastTimelineStatus = status;
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<ETimeLineStatus>(status) {
                @Override
                public void run(ETimeLineStatus param) {
                    lastTimelineStatus = param;
                }
            });
        }
    }

    /**
     * The engine is only restored if the clip was loaded, because the observer and position were
     * only saved in that case. Disposing the range view comes first, then the engine's action
     * session is aborted, its observer restored, the display window destroyed, and its position
     * returned to the saved one.
     */
    @Override
    public void dismiss() {
        if (clipSource != null) {
            if (cutRangeView != null) {
                cutRangeView.dispose();
            }
            XEditEngine.getInstance().abortActionSession();
            XEditEngine.getInstance().setTimeLineObserver(lastTimeLineObserver);
            XEditEngine.getInstance().destroyDisplayWindow();
            XEditEngine.getInstance().seekTo(lastPosition);
        }
        super.dismiss();
    }

    /**
     * Returning true consumes the back press after stopping playback and restoring the engine.
     */
    @Override
    public boolean onBackPressed() {
        stop();
        dismiss();
        return true;
    }

    /**
     * Position updates are ignored unless playing. Otherwise the engine position is turned into a
     * clip frame and then into bar progress: position 1075 with offset 1000 and minFrame 30 gives
     * clip frame 75 and progress 45.
     */
    @Override
    public void onPositionDidChanged(long position) {
        if (!isPlaying) {
            return;
        }
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isMainThread) {
            long currTrackPosition = position - clipSource.getOffsetOnTrack();
            progressBar.setProgress((int) (currTrackPosition - minFrame));
            cutRangeView.updatePosition(currTrackPosition);
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Long>(position) {
                @Override
                public void run(Long param) {
                    long currTrackPosition = param - clipSource.getOffsetOnTrack();
                    progressBar.setProgress((int) (currTrackPosition - minFrame));
                    cutRangeView.updatePosition(currTrackPosition);
                }
            });
        }
    }

    /**
     * Track and layer events do not affect this preview, so these observer methods do nothing.
     */
    @Override
    public void onTrackCreated(ITrack iTrack) {

    }

    @Override
    public void onTrackRemoved(long trackId) {

    }

    @Override
    public void onTrackLayerCreated(ITrack iTrack, IFxEffectLayer iFxEffectLayer) {

    }

    @Override
    public void onTrackLayerRemoved(long trackId, long fxLayerId) {

    }
}
