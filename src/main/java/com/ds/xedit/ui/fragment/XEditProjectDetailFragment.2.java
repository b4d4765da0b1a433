package com.ds.xedit.ui.fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.action.XEditAddClipKeyframeAction;
import com.ds.xedit.action.XEditDeleteClipKeyframeAction;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditOutputSelectDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditCcwUploader;
import com.ds.xedit.utils.XEditProjectConfigManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditClipTransformViewContainerView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情页
 */
public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {
    /**
     * Records which track the next media selection is added to.
     */
    private enum AddMediaType {MAIN, PIP}

    /**
     * Starts as MAIN and is set back to MAIN by the add button.
     */
    private AddMediaType addMediaType = AddMediaType.MAIN;

    private Context context;

    private ImageView backImageView;
    private ImageView saveImageView;
    private ImageView saveAnotherImageView;
    private ImageButton addImageButton;
    private ImageButton keyframeButton;
    private ImageButton undoImageButton;
    private ImageButton redoImageButton;
    private RelativeLayout topContainer;
    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private ImageButton seekBeginImageButton;
    private ImageButton seekEndImageButton;
    private ImageButton playImageButton;
    private XEditTrackItemBottomToolFragment clipBottomToolFragment;
    private XEditClipTransformViewContainerView clipTransformViewContainer;
    private View clipTransformTopAssistLine;
    private View clipTransformLeftAssistLine;
    private View clipTransformRightAssistLine;
    private View clipTransformBottomAssistLine;
    private TextView clipTransformDegreeTextView;
    private XEditTimeLineView timeLineView;

    private XEditProject currentProject;

    /**
     * Ids held before this editing session, passed to XEditCcwUploader when saving.
     */
    private List<String> beforeEditCurrentProjectCcwIds = new ArrayList<>();

    /**
     * Set to true by every path that starts output.
     */
    private boolean isOutput = false;
    private Size currentProjectSize;
    private boolean isPlaying = false;
    private XEditOutputCutFragment outputCutFragment;
    private XEditProjectFullScreenFragment fullScreenFragment;

    /**
     * Binds all views and click handlers once. timeLineView is assigned last, although several
     * handlers and the surface callback use it.
     */
    private void initView(View view) {
        View statusView = view.findViewById(R.id.xedit_project_detail_status_view);
        // The cast assumes the status view sits in a LinearLayout. Its height is set to the status
        // bar height so the content starts below it.
        LinearLayout.LayoutParams statusLinearLayoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        statusLinearLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusView.setLayoutParams(statusLinearLayoutParams);

        backImageView = (ImageView) view.findViewById(R.id.xedit_project_detail_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (currentProject == null) {
                    return;
                }
                // Back is disabled before closing so repeated taps cannot start a second save or
                // close. It is not re-enabled in this handler.
                backImageView.setClickable(false);

                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                // A media id of 0 goes straight to save and close. Any other id first asks whether
                // to keep a local copy: confirm copies and closes, cancel closes without saving.
                if (currentProject.getMediaId() == 0) {
                    saveAndCloseProject();
                } else {
                    // 提示是否保存到本地
                    XEditBaseWarningDialog.show(context, "保存到本地", "是否将该工程保存到本地？", "保存本地", "放弃保存", new XEditBaseWarningDialog.OnItemClickListener() {
                        @Override
                        public void onSureClicked() {
                            copyAndCloseProject();
                        }

                        @Override
                        public void onCancelClicked() {
                            closeProject(false);
                        }
                    });
                }
            }
        });
        saveImageView = (ImageView) view.findViewById(R.id.xedit_project_detail_save_iv);
        // Like most toolbar actions, saving stops playback and clears the timeline selection
        // first, so it works on a stopped, unselected timeline.
        saveImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                showLoading("保存中...");
                saveProjectIfNeeded(new XEditBaseCallBack<Boolean>() {
                    @Override
                    public void onCallBack(Boolean aBoolean) {
                        // The loading indicator is hidden before the result is checked, so it is
                        // removed on both success and failure.
                        hideLoading();

                        if (aBoolean) {
                            // The uploader receives the ccw ids recorded before editing together
                            // with the project's column and folder. The page closes only when the
                            // upload completes; a cancelled upload leaves it open.
                            new XEditCcwUploader(context, currentProject, true, beforeEditCurrentProjectCcwIds, currentProject.getColumnId(), currentProject.getFolderId(), new XEditCcwUploader.OnUploadListener() {
                                @Override
                                public void onUploadCompleted() {
                                    closeProject(false);
                                }

                                @Override
                                public void onUploadCanceled() {
                                }
                            }).startUpload();
                        } else {
                            XEditToastHelper.getInstance().showError(context, "保存工程失败");
                        }
                    }
                });
            }
        });
        saveAnotherImageView = (ImageView) view.findViewById(R.id.xedit_project_detail_save_another_iv);
        saveAnotherImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                showLoading("保存中...");
                saveProjectIfNeeded(new XEditBaseCallBack<Boolean>() {
                    @Override
                    public void onCallBack(Boolean aBoolean) {
                        hideLoading();

                        if (aBoolean) {
                            // Unlike the save button, this path starts the project upload and does
                            // not close the page.
                            FragUtil.startUploadProject(context, currentProject);
                        } else {
                            XEditToastHelper.getInstance().showError(context, "保存工程失败");
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.xedit_project_detail_fullscreen_iv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (fullScreenFragment == null) {
                    RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();

                    Bundle bundle = new Bundle();
                    // The full-screen view gets the preview container's size, resize mode and
                    // aspect ratio so it can lay out the picture the same way.
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_WIDTH", surfaceLayoutParams.width);
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_HEIGHT", surfaceLayoutParams.height);
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_RESIZE_MODE", surfaceContainer.getResizeMode());
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_ASPECT_RATIO", surfaceContainer.getAspectRatio());

                    fullScreenFragment = new XEditProjectFullScreenFragment();
                    fullScreenFragment.setArguments(bundle);
                    fullScreenFragment.setOnProjectFullScreenListener(new XEditProjectFullScreenFragment.OnProjectFullScreenListener() {
                        @Override
                        public boolean onProjectFullScreenCurrentIsPlaying() {
                            return isPlaying;
                        }

                        @Override
                        public void onProjectFullScreenPositionChanged(long position) {
                            // 定位到指定位置
                            timeLineView.scrollToTimeLinePosition(position);
                        }

                        @Override
                        public void onProjectFullScreenCompleted() {
                            // This page's surface was not given the display window while full
                            // screen was showing, so the engine is pointed back at it here.
                            XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());

                            // 全屏预览切换时，如果当前没有播放，则更新当前界面
                            if (!isPlaying) {
                                timeLineView.updateCurrentTimeFrame();
                            }
                            // Clearing the reference makes the next tap build a new fragment from
                            // the current surface layout.
                            fullScreenFragment = null;
                        }
                    });
                }
                if (getFragmentManager() != null) {
                    fullScreenFragment.show(getFragmentManager(), "XEditProjectFullScreenFragment");
                }
            }
        });
        view.findViewById(R.id.xedit_project_detail_output_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                // A zero or negative engine duration means the timeline has no content, so the
                // output dialog is not opened.
                if (XEditEngine.getInstance().getDuration() <= 0) {
                    XEditToastHelper.getInstance().showError(context, "没有可生成的内容");
                    return;
                }

                // The output types offered depend on the project size. A null or empty list ends
                // here with an error.
                List<XEditProjectConfig.OutputConfig> outputConfigList = XEditProjectConfigManager.getInstance().getProjectOutputTypes(currentProjectSize);
                if (outputConfigList == null || outputConfigList.size() <= 0) {
                    XEditToastHelper.getInstance().showError(context, "没有可生成的配置");
                    return;
                }

                XEditOutputSelectDialog dialog = new XEditOutputSelectDialog(context, outputConfigList);
                dialog.setOnEventListener(new XEditOutputSelectDialog.OnEventListener() {
                    @Override
                    public void onOutputTypeClicked(XEditProjectConfig.OutputConfig outputConfig) {
                        // A switch on a null enum throws NullPointerException, so a null type is
                        // reported before the switch.
                        if (outputConfig.getType() == null) {
                            XEditToastHelper.getInstance().showError(context, "未知的生成类型");
                            return;
                        }
                        switch (outputConfig.getType()) {
                            case VIDEO:
                                float currentRaRatio = (float) currentProjectSize.getWidth() / (float) currentProjectSize.getHeight();
                                float outputRaRatio = (float) outputConfig.getWidth() / (float) outputConfig.getHeight();
                                // The exact float comparison works because both sides divide exact
                                // integers, so equal integer ratios round to the same float. For
                                // example, 1920/1080 and 1280/720 both give 1.7777778f and go
                                // straight to output. A 1080x1920 project with a 1920x1080 config
                                // gives 0.5625f against 1.7777778f, so it opens the cut screen.
                                if (currentRaRatio == outputRaRatio) {
                                    // 比例一致，直接跳转生成
                                    isOutput = true;
                                    // Every output path sets isOutput and releases the display
                                    // window before FragUtil.startOutput.
                                    XEditEngine.getInstance().destroyDisplayWindow();

                                    // -1, -1 is passed when no crop offset applies: the ratios
                                    // match here, and audio output has no picture. The cut path
                                    // passes the x and y chosen on the cut screen.
                                    FragUtil.startOutput(context, outputConfig.getName(), outputConfig, -1, -1, currentProject.getTitle(), currentProject.getCoverPath());
                                } else {
                                    // 切换到裁切界面
                                    if (outputCutFragment == null) {
                                        RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();

                                        Bundle bundle = new Bundle();
                                        // The cut screen gets the same layout values plus the
                                        // selected output config.
                                        bundle.putSerializable("com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_WIDTH", surfaceLayoutParams.width);
                                        bundle.putSerializable("com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_HEIGHT", surfaceLayoutParams.height);
                                        bundle.putSerializable("com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_RESIZE_MODE", surfaceContainer.getResizeMode());
                                        bundle.putSerializable("com.ds.xedit.OUTPUT_CUT_SURFACE_LAYOUT_ASPECT_RATIO", surfaceContainer.getAspectRatio());
                                        bundle.putSerializable("com.ds.xedit.OUTPUT_CUT_CONFIG", outputConfig);

                                        outputCutFragment = new XEditOutputCutFragment();
                                        outputCutFragment.setArguments(bundle);
                                        outputCutFragment.setOnOutputCutListener(new XEditOutputCutFragment.OnOutputCutListener() {
                                            @Override
                                            public boolean onOutputCutCurrentIsPlaying() {
                                                return isPlaying;
                                            }

                                            @Override
                                            public void onOutputCutPositionChanged(long position) {
                                                // 定位到指定位置
                                                timeLineView.scrollToTimeLinePosition(position);
                                            }

                                            @Override
                                            public void onOutputCutCanceled() {
                                                XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                                // 更新当前界面
                                                timeLineView.updateCurrentTimeFrame();
                                                // Clearing the reference makes the next ratio
                                                // mismatch build a new cut screen with the newly
                                                // picked config.
                                                outputCutFragment = null;
                                            }

                                            @Override
                                            public void onOutputCutCompleted(XEditProjectConfig.OutputConfig customOutputConfig, int x, int y) {
                                                XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                                // 更新当前界面
                                                timeLineView.updateCurrentTimeFrame();
                                                outputCutFragment = null;

                                                isOutput = true;
                                                XEditEngine.getInstance().destroyDisplayWindow();

                                                FragUtil.startOutput(context, customOutputConfig.getName(), customOutputConfig, x, y, currentProject.getTitle(), currentProject.getCoverPath());
                                            }
                                        });
                                    }
                                    // Without a fragment manager nothing is shown, and the
                                    // fragment is kept for the next tap.
                                    if (getFragmentManager() != null) {
                                        outputCutFragment.show(getFragmentManager(), "XEditOutputCutFragment");
                                    }
                                }
                                break;
                            case AUDIO:
                                isOutput = true;
                                XEditEngine.getInstance().destroyDisplayWindow();

                                FragUtil.startOutput(context, outputConfig.getName(), outputConfig, -1, -1, currentProject.getTitle(), currentProject.getCoverPath());
                                break;
                            default:
                                XEditToastHelper.getInstance().showError(context, "不支持的生成类型");
                        }
                    }
                });
                dialog.show();
            }
        });
        addImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_add_media_ib);
        addImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                // This button always adds to the main track, so it resets any earlier PIP choice
                // before opening the media picker.
                addMediaType = AddMediaType.MAIN;
                FragUtil.startMediaSelect(context, XEditMediaSelectMode.ADD, null);
            }
        });
        seekBeginImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_seek_to_begin_ib);
        seekBeginImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                // 修改当前状态
                isPlaying = false;

                timeLineView.scrollToTimeLineBegin();
            }
        });
        playImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_play_ib);
        playImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // isPlaying is not changed in this handler. It only chooses between stop and play.
                if (isPlaying) {
                    XEditEngine.getInstance().stop();
                } else {
                    // The default is an empty array, so with no tool fragment the whole project
                    // plays. A range is used only when the fragment returns exactly two values,
                    // passed as the two range arguments.
                    long[] playRange = new long[0];
                    if (clipBottomToolFragment != null) {
                        playRange = clipBottomToolFragment.getPlayRange();
                    }
                    if (playRange.length != 2) {
                        XEditEngine.getInstance().play(false);
                    } else {
                        XEditEngine.getInstance().play(playRange[0], playRange[1], false);
                    }
                }
            }
        });
        seekEndImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_seek_to_end_ib);
        seekEndImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                // 修改当前状态
                isPlaying = false;

                // 定位到末尾处
                timeLineView.scrollToTimeLineEnd();
            }
        });
        keyframeButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_keyframe_ib);
        keyframeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();

                // Playback is stopped but the selection is not cleared, because the keyframe
                // action needs the selected clip. Only XEditClipSource items react.
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    // A value of -1 from getCurrentEditKeyframe adds a keyframe. Any other value
                    // deletes the one being edited, so the button toggles.
                    if (((XEditClipSource) timeLineView.getSelectedTrackItem()).getCurrentEditKeyframe() == -1) {
                        XEditAddClipKeyframeAction action = new XEditAddClipKeyframeAction(context, timeLineView);
                        XEditActionManager.getInstance().doAction(action);
                    } else {
                        XEditDeleteClipKeyframeAction action = new XEditDeleteClipKeyframeAction(context, timeLineView);
                        XEditActionManager.getInstance().doAction(action);
                    }
                }
            }
        });
        undoImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_undo_ib);
        undoImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                XEditActionManager.getInstance().undo();
            }
        });
        redoImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_redo_ib);
        redoImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                XEditActionManager.getInstance().redo();
            }
        });
        topContainer = (RelativeLayout) view.findViewById(R.id.xedit_project_detail_top_container);
        surfaceContainer = (AspectRatioFrameLayout) view.findViewById(R.id.xedit_project_detail_surface_container);
        surfaceView = (SurfaceView) view.findViewById(R.id.xedit_project_detail_surface_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The fragments checked here draw the engine output on their own surfaces.
                // Creating the display window on this page's surface while one of them is showing
                // would take the preview away from it. The full-screen and output-cut listeners
                // below recreate the window on this surface when they close.
                if (getFragmentManager() != null) {  // 以下界面显示时，不在这里创建显示窗口
                    if (getFragmentManager().findFragmentByTag("XEditAICGEditFragment") != null ||
                            getFragmentManager().findFragmentByTag("XEditClipClippingFragment") != null ||
                            getFragmentManager().findFragmentByTag("XEditClipMosaicFragment") != null ||
                            getFragmentManager().findFragmentByTag("XEditClipAreaFragment") != null ||
                            getFragmentManager().findFragmentByTag("XEditVideoPreviewFragment") != null ||
                            getFragmentManager().findFragmentByTag("XEditOutputCutFragment") != null ||
                            getFragmentManager().findFragmentByTag("XEditProjectFullScreenFragment") != null) {
                        return;
                    }
                }
                XEditEngine.getInstance().createDisplayWindow(holder.getSurface());
                // timeLineView may still be null if the surface is created before it is assigned.
                if (timeLineView != null) {
                    timeLineView.updateCurrentTimeFrame();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            // The display window follows the surface's lifetime and is released whenever the
            // surface goes away.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // 销毁窗口
                XEditEngine.getInstance().destroyDisplayWindow();
            }
        });

        clipTransformViewContainer = (XEditClipTransformViewContainerView) view.findViewById(R.id.xedit_project_detail_clip_transform_view_container_view);
        clipTransformTopAssistLine = view.findViewById(R.id.xedit_project_detail_clip_transform_top_assist_line);
        clipTransformLeftAssistLine = view.findViewById(R.id.xedit_project_detail_clip_transform_left_assist_line);
        clipTransformRightAssistLine = view.findViewById(R.id.xedit_project_detail_clip_transform_right_assist_line);
        clipTransformBottomAssistLine = view.findViewById(R.id.xedit_project_detail_clip_transform_bottom_assist_line);
        clipTransformDegreeTextView = (TextView) view.findViewById(R.id.xedit_project_detail_clip_transform_degree_tv);
        timeLineView = (XEditTimeLineView) view.findViewById(R.id.xedit_project_detail_timeline_view);
    }
}
