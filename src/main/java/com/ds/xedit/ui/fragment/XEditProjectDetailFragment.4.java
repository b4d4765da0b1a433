package com.ds.xedit.ui.fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.ds.xedit.R;
import com.ds.xedit.action.XEditAddAICGClipAction;
import com.ds.xedit.action.XEditAddAVClipAction;
import com.ds.xedit.action.XEditAddAudioClipAction;
import com.ds.xedit.action.XEditAddAudioRecordClipAction;
import com.ds.xedit.action.XEditAddCGClipAction;
import com.ds.xedit.action.XEditAddEffectAction;
import com.ds.xedit.action.XEditAddExtractAudioClipAction;
import com.ds.xedit.action.XEditAddLocalStickerClipAction;
import com.ds.xedit.action.XEditAddStickerClipAction;
import com.ds.xedit.action.XEditAddVoiceAudioClipAction;
import com.ds.xedit.action.XEditCGClipApplyAllAction;
import com.ds.xedit.action.XEditCGClipSameGenerationApplyAllAction;
import com.ds.xedit.action.XEditChangeCGClipAction;
import com.ds.xedit.action.XEditChangeClipBeatMarksAction;
import com.ds.xedit.action.XEditChangeClipBorderAction;
import com.ds.xedit.action.XEditChangeClipCanvasAction;
import com.ds.xedit.action.XEditChangeClipCompositionAction;
import com.ds.xedit.action.XEditChangeClipEnterAction;
import com.ds.xedit.action.XEditChangeClipExitAction;
import com.ds.xedit.action.XEditChangeClipGeneralAction;
import com.ds.xedit.action.XEditChangeClipOpacityAction;
import com.ds.xedit.action.XEditChangeClipQualityAction;
import com.ds.xedit.action.XEditChangeClipRangeAction;
import com.ds.xedit.action.XEditChangeClipSpeedAction;
import com.ds.xedit.action.XEditChangeClipStyleAction;
import com.ds.xedit.action.XEditChangeClipTransitionAction;
import com.ds.xedit.action.XEditChangeClipVolumeAction;
import com.ds.xedit.action.XEditChangeWatermarksAction;
import com.ds.xedit.action.XEditClipCanvasApplyAllAction;
import com.ds.xedit.action.XEditClipGeneralApplyAllAction;
import com.ds.xedit.action.XEditClipStyleApplyAllAction;
import com.ds.xedit.action.XEditClipTransitionApplyAllAction;
import com.ds.xedit.action.XEditCopyClipAction;
import com.ds.xedit.action.XEditCopyEffectAction;
import com.ds.xedit.action.XEditDeleteClipAction;
import com.ds.xedit.action.XEditDeleteEffectAction;
import com.ds.xedit.action.XEditDeleteMainTrackEmptyAction;
import com.ds.xedit.action.XEditExtractClipAction;
import com.ds.xedit.action.XEditFlipClipAction;
import com.ds.xedit.action.XEditFrozenClipAction;
import com.ds.xedit.action.XEditReplaceEffectAction;
import com.ds.xedit.action.XEditRestoreClipAction;
import com.ds.xedit.action.XEditReverseClipAction;
import com.ds.xedit.action.XEditRotateClipAction;
import com.ds.xedit.action.XEditSplitClipAction;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBackgroundTemplate;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditCGFloorTemplate;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditFilterTemplate;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditMediaSelectMode;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.jni.Border;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.jni.EFlipDirection;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.jni.ImageQuality;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.ui.dialog.XEditAICGTransitionDialog;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditVoiceTransitionDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditMediaTranscodeHelper;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditClipCanvasSelectView;
import com.ds.xedit.widget.XEditClipTransformViewContainerView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.Serializable;
import java.util.List;

/**
 * This is the project editing screen. It sizes the preview to the project aspect ratio, hosts the
 * bottom tool and CG edit fragments, and turns their callbacks into undoable actions through
 * XEditActionManager.
 */
public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {
    private Context context;
    private RelativeLayout topContainer;
    private AspectRatioFrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private XEditClipTransformViewContainerView clipTransformViewContainer;
    private XEditTimeLineView timeLineView;
    private ImageView backImageView;
    private ImageView saveImageView;
    private ImageButton addImageButton;
    private ImageButton seekBeginImageButton, seekEndImageButton;
    private ImageButton keyframeButton;
    private XEditProject currentProject;
    private Size currentProjectSize;
    private XEditBaseLoadingDialog loadingDialog;
    private XEditMediaTranscodeHelper transcodeHelper;
    private XEditDefaultBottomToolFragment defaultBottomToolFragment;
    private XEditTrackItemBottomToolFragment clipBottomToolFragment;
    private XEditCGClipEditFragment cgClipEditFragment;
    private AddMediaType addMediaType = AddMediaType.MAIN;
    private XEditAddAudioRecordClipAction addAudioRecordAction;
    /**
     * Each action field below holds an open change session between its Start and Completed
     * callbacks, and is null otherwise. Callbacks that arrive with no open session do nothing.
     */
    private XEditAddEffectAction addEffectAction;
    private XEditReplaceEffectAction replaceEffectAction;
    private XEditAddCGClipAction addCgAction;
    private XEditChangeCGClipAction changeCgAction;
    /**
     * These are the selected clip's offset in media and duration, captured at the start of a range
     * drag.
     */
    private long offsetInMediaDragStart, durationDragStart;
    private XEditChangeClipRangeAction changeRangeAction;
    private XEditChangeClipGeneralAction changeGeneralAction;
    private XEditChangeClipStyleAction changeStyleAction;
    private XEditChangeClipEnterAction changeEnterAction;
    private XEditChangeClipExitAction changeExitAction;
    private XEditChangeClipSpeedAction changeSpeedAction;
    private XEditChangeClipVolumeAction changeVolumeAction;
    private XEditChangeClipQualityAction changeQualityAction;
    private XEditChangeClipCanvasAction changeCanvasAction;
    private XEditChangeClipTransitionAction changeTransitionAction;
    private XEditChangeClipCompositionAction changeCompositionAction;
    private XEditChangeClipBorderAction changeBorderAction;
    private XEditChangeClipOpacityAction changeOpacityAction;
    private XEditChangeWatermarksAction changeWatermarksAction;

    /**
     * Setup runs in order: project size, library lock, preview sizing, tool fragments, track
     * drawing, then any default medias. A missing project size stops it at the first step.
     */
    private void setupUI() {
        // 获取当前工程的宽高
        currentProjectSize = XEditEngine.getInstance().getCurrentProjectSize();
        // Without a project size, nothing else is set up. No fragments, tracks or listeners are
        // created, and the back button is not made clickable.
        if (currentProjectSize == null) {
            showErrorAlertDialog("打开工程失败，获取当前工程的宽高失败");
            return;
        }

        // 如果是从素材库进的工程，需要锁定
        if (currentProject.getMediaId() != 0) {
            boolean onlySaveAnother = false;
            if (getArguments() != null) {
                try {
                    // A missing key makes getSerializable return null, and casting null to boolean
                    // throws NullPointerException. The catch swallows it, so onlySaveAnother stays
                    // false and the lock is still requested. Any other value that is not a Boolean
                    // fails the same way and also leaves it false.
                    onlySaveAnother = (boolean) getArguments().getSerializable("com.ds.xedit.KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!onlySaveAnother) {
                // The save button is shown only after the lock succeeds, and only then does the
                // auto lock start. A lock failure is silent, and the save button keeps whatever
                // visibility it had.
                XEditServiceManager.getInstance().getService().lockCcwMedia(currentProject.getMediaId(), 5L, new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        saveImageView.setVisibility(View.VISIBLE);
                        startAutoLock();
                    }
                    @Override
                    public void onFailure(XEditApiError error) { }
                });
            }
        }

        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the sizing runs once, after
                // topContainer has a measured size. getWidth and getHeight would still be 0 before
                // layout.
                topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int projectWidth = currentProjectSize.getWidth();
                int projectHeight = currentProjectSize.getHeight();
                // The cast to float keeps the fraction, for example 1920 / 1080 = 1.777... instead
                // of 1. A project height of 0 is not possible here, because a null size returned
                // earlier; a zero height would still give Infinity.
                float projectAspectRatio = (float) projectWidth / projectHeight;
                clipTransformViewContainer.setProjectSize(currentProjectSize);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                // For a landscape or square project, the preview first tries to fill the full
                // width. newH is the height that width implies. For example, a 1080-wide container
                // and a 1920x1080 project (ratio 1.777...) give newH 607. That fits an 800-high
                // container, so full width with resize mode 1 is used. Only when newH is taller
                // than the container does the layout switch to full height with mode 2.
                if (projectAspectRatio >= 1) {
                    int newH = (int) (topContainer.getWidth() / projectAspectRatio);
                    if (newH > topContainer.getHeight()) {
                        // The dimension left at 0 is the one AspectRatioFrameLayout derives from
                        // the aspect ratio. Mode 2 always goes with a full-height layout and mode
                        // 1 with a full-width layout, in all four branches.
                        params.width = 0;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        surfaceContainer.setLayoutParams(params);
                        surfaceContainer.setAspectRatio(projectAspectRatio);
                        surfaceContainer.setResizeMode(2);
                    } else {
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = 0;
                        surfaceContainer.setLayoutParams(params);
                        surfaceContainer.setAspectRatio(projectAspectRatio);
                        surfaceContainer.setResizeMode(1);
                    }
                } else {
                    // For a portrait project, it first tries full height. newW is the width that
                    // height implies. For example, an 800-high container and a 1080x1920 project
                    // (ratio 0.5625) give newW 450. That fits a 1080-wide container, so full
                    // height with mode 2 is used. If newW is too wide, it switches to full width
                    // with mode 1.
                    int newW = (int) (topContainer.getHeight() * projectAspectRatio);
                    if (newW > topContainer.getWidth()) {
                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        params.height = 0;
                        surfaceContainer.setLayoutParams(params);
                        surfaceContainer.setAspectRatio(projectAspectRatio);
                        surfaceContainer.setResizeMode(1);
                    } else {
                        params.width = 0;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        surfaceContainer.setLayoutParams(params);
                        surfaceContainer.setAspectRatio(projectAspectRatio);
                        surfaceContainer.setResizeMode(2);
                    }
                }
            }
        });

        defaultBottomToolFragment = new XEditDefaultBottomToolFragment();
        // Covers can be chosen only for projects not opened from the media library, meaning
        // mediaId is 0.
        defaultBottomToolFragment.setCoverEnabled(currentProject.getMediaId() == 0);
        defaultBottomToolFragment.setToolListener(new XEditDefaultBottomToolFragment.DefaultBottomToolListener() {
            @Override
            public XEditProject onDefaultBottomToolGetProject() {
                return currentProject;
            }
            @Override
            public void onDefaultBottomToolDetailToolDisplayed() {
                // While a detail panel is open, undo and redo are disabled and the add and seek
                // buttons hidden. onDefaultBottomToolDetailToolHidden restores them.
                undoAndRedoButtonsEnabled(false);
                addImageButton.setVisibility(View.INVISIBLE);
                seekBeginImageButton.setVisibility(View.INVISIBLE);
                seekEndImageButton.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onDefaultBottomToolDetailToolHidden() {
                undoAndRedoButtonsEnabled(true);
                addImageButton.setVisibility(View.VISIBLE);
                seekBeginImageButton.setVisibility(View.VISIBLE);
                seekEndImageButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void onDefaultBottomToolShouldStop() {
                XEditEngine.getInstance().stop();
            }
            @Override
            public void onDefaultBottomToolCGTracksShouldUnfold() {
                timeLineView.showCGTracks();
            }
            @Override
            public void onDefaultBottomToolCGTracksShouldHide() {
                timeLineView.tracksReset();
            }
            @Override
            public void onDefaultBottomToolAddCGClipClicked() {
                XEditEngine.getInstance().stop();
                // The new add session is stored here. The CG edit listener below routes edits to
                // it before any change session.
                addCgAction = new XEditAddCGClipAction(context, timeLineView);
                addCgAction.add(XEditCGFloorTemplate.getDefault());
            }
            @Override
            public void onDefaultBottomToolAddAICGClipClicked() {
                XEditEngine.getInstance().stop();
                XEditAICGTransitionDialog dialog = new XEditAICGTransitionDialog(context);
                dialog.setOnEventListener(new XEditAICGTransitionDialog.OnEventListener() {
                    @Override
                    public void onTransitionTrackSuccess(List<XEditMedia.AIText> texts) {
                        // An empty recognition result only shows a toast; no editor is opened.
                        if (texts.size() <= 0) {
                            XEditToastHelper.getInstance().showText(context, "暂未识别到任何文字");
                            return;
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                        Bundle args = new Bundle();
                        // A null clip source marks this as a track-level AI subtitle. The
                        // clip-level path below passes the selected clip instead.
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_CLIP_SOURCE", null);
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_TEXTS", (Serializable) texts);
                        // The preview's layout values are passed as set by the sizing above. One
                        // of width or height is 0, the other MATCH_PARENT, and the resize mode and
                        // ratio let the editor match the preview's geometry.
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_WIDTH", params.width);
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_HEIGHT", params.height);
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_RESIZE_MODE", surfaceContainer.getResizeMode());
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_ASPECT_RATIO", surfaceContainer.getAspectRatio());
                        XEditAICGEditFragment fragment = new XEditAICGEditFragment();
                        fragment.setArguments(args);
                        fragment.setOnAICGEditListener(new XEditAICGEditFragment.OnAICGEditListener() {
                            @Override
                            public void onAICGEditCanceled() {
                                // The engine's display window is created again on this fragment's
                                // surface once the full-screen editor closes, whether it was
                                // cancelled or completed.
                                XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                timeLineView.updateCurrentTimeFrame();
                            }
                            @Override
                            public void onAICGEditCompleted(XEditClipSource source, List<XEditMedia.AIText> texts) {
                                XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                XEditAddAICGClipAction action = new XEditAddAICGClipAction(context, timeLineView);
                                action.setParams(source, texts, XEditCGFloorTemplate.getDefault());
                                XEditActionManager.getInstance().doAction(action);
                            }
                        });
                        if (getFragmentManager() != null) {
                            fragment.show(getFragmentManager(), "XEditAICGEditFragment");
                        }
                    }
                    @Override
                    public void onTransitionClipSuccess(XEditClipSource source, List<XEditMedia.AIText> texts) { }
                });
                dialog.show();
            }
            @Override
            public void onDefaultBottomToolAudioTracksShouldUnfold() {
                timeLineView.showAudioTracks();
            }
            @Override
            public void onDefaultBottomToolAudioTracksShouldHide() {
                timeLineView.tracksReset();
            }
            @Override
            public void onDefaultBottomToolAddMusicClicked() {
                XEditEngine.getInstance().stop();
                FragUtil.startMusicSelect(getContext());
            }
            @Override
            public void onDefaultBottomToolExtractClicked() {
                XEditEngine.getInstance().stop();
                XEditLocalVideoSelectFragment fragment = new XEditLocalVideoSelectFragment();
                fragment.setOnLocalVideoSelectListener(new XEditLocalVideoSelectFragment.OnLocalVideoSelectListener() {
                    @Override
                    public void onVideoCancelSelect() {
                        // The display window is created again whether a video was picked or not.
                        // Cancelling also refreshes the current frame.
                        XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                        timeLineView.updateCurrentTimeFrame();
                    }
                    @Override
                    public void onVideoSelectClick(XEditMedia media) {
                        XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                        XEditAddExtractAudioClipAction action = new XEditAddExtractAudioClipAction(context, timeLineView);
                        action.setParams(media);
                        XEditActionManager.getInstance().doAction(action);
                    }
                });
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "XEditLocalVideoSelectFragment");
                }
            }
            @Override
            public void onDefaultBottomToolAddAudioClicked() {
                XEditEngine.getInstance().stop();
                FragUtil.startAudioSelect(getContext());
            }
            @Override
            public void onDefaultBottomToolAudioRecordBegin(String title) {
                addAudioRecordAction = new XEditAddAudioRecordClipAction(context, timeLineView);
                // The track offset and target track are both taken from the play position when
                // recording starts, not when it ends.
                addAudioRecordAction.setOffsetOnTrack(XEditEngine.getInstance().getCurrentPosition());
                timeLineView.showAudioRecordingTrack(XEditEngine.getInstance().checkAudioRecordingValidTrackId(XEditEngine.getInstance().getCurrentPosition()), title);
            }
            @Override
            public void onDefaultBottomToolAudioRecordEnd() {
                timeLineView.hideAudioRecordingTrack();
            }
            @Override
            public void onDefaultBottomToolAudioRecordSuccess(XEditAudioRecord record) {
                // The action created when recording began is used once and cleared. A success with
                // no recording begun, or a second success, adds nothing.
                if (addAudioRecordAction != null) {
                    addAudioRecordAction.setParams(record);
                    XEditActionManager.getInstance().doAction(addAudioRecordAction);
                    addAudioRecordAction = null;
                }
            }
            @Override
            public void onDefaultBottomToolAddLocalStickerClicked() {
                XEditLocalImageSelectFragment fragment = new XEditLocalImageSelectFragment();
                fragment.setOnLocalImageSelectListener(new XEditLocalImageSelectFragment.OnLocalImageSelectListener() {
                    @Override
                    public void onImageSelectClick(XEditMedia media) {
                        XEditAddLocalStickerClipAction action = new XEditAddLocalStickerClipAction(context, timeLineView);
                        action.setParams(media);
                        XEditActionManager.getInstance().doAction(action);
                    }
                });
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "XEditLocalImageSelectFragment");
                }
            }
            @Override
            public void onDefaultBottomToolAddStickerClicked(XEditStickerTemplate stickerTemplate) {
                XEditAddStickerClipAction action = new XEditAddStickerClipAction(context, timeLineView);
                action.setParams(stickerTemplate);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onDefaultBottomToolAddStickerCompleted() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                // The clip tool is shown again after adding a sticker only when the new selection
                // is a clip source.
                if (getFragmentManager() != null && trackItem instanceof XEditClipSource) {
                    getFragmentManager().beginTransaction().show(clipBottomToolFragment).commitAllowingStateLoss();
                }
            }
            @Override
            public void onDefaultBottomToolMainTrackLayersShouldUnfold() {
                timeLineView.showMainTrackLayers();
            }
            @Override
            public void onDefaultBottomToolMainTrackLayersShouldHide() {
                timeLineView.tracksReset();
            }
            @Override
            public void onDefaultBottomToolEffectChangeStart() {
                addEffectAction = new XEditAddEffectAction(context, timeLineView);
                addEffectAction.beginChange();
            }
            @Override
            public void onDefaultBottomToolEffectChanged(XEditFilterTemplate filterTemplate) {
                // Changes go to the open add session, or else to the replace session. With neither
                // open, the change is dropped.
                if (addEffectAction != null) {
                    addEffectAction.change(filterTemplate);
                } else if (replaceEffectAction != null) {
                    replaceEffectAction.change(filterTemplate);
                }
            }
            @Override
            public void onDefaultBottomToolEffectChangeCompleted() {
                // Only the session that was open is ended and cleared. The clip tool comes back
                // only if an effect is still selected.
                if (addEffectAction != null) {
                    addEffectAction.endChange();
                    addEffectAction = null;
                } else if (replaceEffectAction != null){
                    replaceEffectAction.endChange();
                    replaceEffectAction = null;
                }
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (getFragmentManager() != null && trackItem instanceof XEditEffectSource) {
                    getFragmentManager().beginTransaction().show(clipBottomToolFragment).commitAllowingStateLoss();
                }
            }
            @Override
            public void onDefaultBottomToolPipTracksShouldUnfold() {
                timeLineView.showPipTracks();
            }
            @Override
            public void onDefaultBottomToolPipTracksShouldHide() {
                timeLineView.tracksReset();
            }
            @Override
            public void onDefaultBottomToolAddPipClicked() {
                XEditEngine.getInstance().stop();
                // The media picker opens in ADD mode after the selection is cleared. addMediaType
                // is set to PIP first so the picked media are meant for a picture-in-picture
                // track.
                clearSelectedItemIfNeeded();
                addMediaType = AddMediaType.PIP;
                FragUtil.startMediaSelect(context, XEditMediaSelectMode.ADD, null);
            }
            @Override
            public void onDefaultBottomToolCoverCaptureClicked() {
                showLoading("正在抓取...");
                // The frame at the current play position is saved for this project. A null path
                // means the capture failed; otherwise the cover list is refreshed.
                XEditEngine.getInstance().saveFrameBuffer(currentProject.getId(), XEditEngine.getInstance().getCurrentPosition(), true, new XEditBaseCallBack<String>() {
                    @Override
                    public void onCallBack(String filePath) {
                        hideLoading();
                        if (filePath != null) {
                            if (defaultBottomToolFragment != null) {
                                defaultBottomToolFragment.updateCovers();
                            }
                        } else {
                            XEditToastHelper.getInstance().showError(context, "抓取失败");
                        }
                    }
                });
            }
            @Override
            public void onDefaultBottomToolCoverChanged(String key) {
                // A null key is ignored. Otherwise the cover is set and the project auto-saved at
                // once.
                if (currentProject != null && key != null) {
                    currentProject.setCoverPath(key, true);
                    autoSave();
                }
            }
            @Override
            public void onDefaultBottomToolWatermarkChangeStart() {
                changeWatermarksAction = new XEditChangeWatermarksAction(context, timeLineView);
                changeWatermarksAction.beginChange();
            }
            @Override
            public void onDefaultBottomToolAddLocalWatermarkClicked() {
                XEditLocalImageSelectFragment fragment = new XEditLocalImageSelectFragment();
                fragment.setOnLocalImageSelectListener(new XEditLocalImageSelectFragment.OnLocalImageSelectListener() {
                    @Override
                    public void onImageSelectClick(XEditMedia media) {
                        // A local watermark is added only while a watermark session is open.
                        if (changeWatermarksAction != null) {
                            changeWatermarksAction.addLocalWatermark(media);
                        }
                    }
                });
                if (getFragmentManager() != null) {
                    fragment.show(getFragmentManager(), "XEditLocalImageSelectFragment");
                }
            }
            @Override
            public void onDefaultBottomToolAddWatermarkClicked(XEditWatermarkTemplate template, XEditWatermarkTemplate.Config config) {
                if (changeWatermarksAction != null) {
                    changeWatermarksAction.addWatermark(template, config);
                }
            }
            @Override
            public void onDefaultBottomToolUsingWatermarkClicked(XEditWatermarkSource source) {
                clipTransformViewContainer.addWatermark(source);
            }
            @Override
            public void onDefaultBottomToolWatermarkChangeCompleted() {
                // Watermark overlays are cleared before the session ends.
                clipTransformViewContainer.clear();
                if (changeWatermarksAction != null) {
                    changeWatermarksAction.endChange();
                    changeWatermarksAction = null;
                }
            }
            @Override
            public void onDefaultBottomToolTransitionChangeStart(XEditClipSource source) {
                changeTransitionAction = new XEditChangeClipTransitionAction(context, timeLineView);
                changeTransitionAction.beginChange(source);
            }
            @Override
            public void onDefaultBottomToolTransitionChanged(XEditFilterTemplate template, long duration) {
                if (changeTransitionAction != null) {
                    changeTransitionAction.change(template, duration);
                }
            }
            @Override
            public void onDefaultBottomToolTransitionDurationChanged(long duration) {
                if (changeTransitionAction != null) {
                    changeTransitionAction.change(duration);
                }
            }
            @Override
            public void onDefaultBottomToolTransitionApplyAllClicked(XEditClipSource source) {
                if (changeTransitionAction != null) {
                    // Apply-all closes the open transition session with true, where normal
                    // completion uses false. It then records a separate apply-all action for the
                    // given source.
                    changeTransitionAction.endChange(true);
                    changeTransitionAction = null;
                }
                XEditClipTransitionApplyAllAction action = new XEditClipTransitionApplyAllAction(context, timeLineView);
                action.setParams(source);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onDefaultBottomToolTransitionChangeCompleted() {
                if (changeTransitionAction != null) {
                    changeTransitionAction.endChange(false);
                    changeTransitionAction = null;
                }
            }
        });

        clipBottomToolFragment = new XEditTrackItemBottomToolFragment();
        clipBottomToolFragment.setToolListener(new XEditTrackItemBottomToolFragment.OnTrackItemBottomToolListener() {
            @Override
            public void onTrackItemBottomToolCancelSelectedClicked() {
                clearSelectedItemIfNeeded();
            }
            @Override
            public void onTrackItemBottomToolDetailToolDisplayed() {
                // Dragging the selected item is disabled while a detail panel is open, and turned
                // back on when the panel hides.
                timeLineView.selectedItemDragEnabled(false);
                undoAndRedoButtonsEnabled(false);
                addImageButton.setVisibility(View.INVISIBLE);
                seekBeginImageButton.setVisibility(View.INVISIBLE);
                seekEndImageButton.setVisibility(View.INVISIBLE);
                keyframeButton.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onTrackItemBottomToolDetailToolHidden() {
                timeLineView.selectedItemDragEnabled(true);
                undoAndRedoButtonsEnabled(true);
                addImageButton.setVisibility(View.VISIBLE);
                seekBeginImageButton.setVisibility(View.VISIBLE);
                seekEndImageButton.setVisibility(View.VISIBLE);
                // The keyframe button comes back only for a clip source, although it is always
                // hidden above.
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    keyframeButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onTrackItemBottomToolShouldStop() {
                XEditEngine.getInstance().stop();
            }
            @Override
            public void onTrackItemBottomToolPositionChanged(long position) {
                timeLineView.scrollToTimeLinePosition(position);
            }
            @Override
            public void onTrackItemBottomToolCutClicked() {
                XEditSplitClipAction action = new XEditSplitClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolAreaClicked() {
                showClipAreaFragment();
            }
            @Override
            public void onTrackItemBottomToolRotateClicked() {
                XEditRotateClipAction action = new XEditRotateClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolHorizontalClicked() {
                XEditFlipClipAction action = new XEditFlipClipAction(context, timeLineView);
                action.setParams(EFlipDirection.EFlipDirection_Horizontal);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolVerticalClicked() {
                XEditFlipClipAction action = new XEditFlipClipAction(context, timeLineView);
                action.setParams(EFlipDirection.EFlipDirection_Vertical);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolClippingClicked() {
                showClipClippingFragment();
            }
            @Override
            public void onTrackItemBottomToolGeneralChangeStart() {
                // Transform overlays are cleared while a detail tool is open. The matching
                // ...ChangeCompleted callback adds the overlay back only if the selection is still
                // a clip source. Every Start/Completed pair below follows this rule.
                clipTransformViewContainer.clear();
                changeGeneralAction = new XEditChangeClipGeneralAction(context, timeLineView);
                changeGeneralAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolGeneralAdd(XEditFilterTemplate template) {
                if (changeGeneralAction != null) {
                    changeGeneralAction.add(template);
                }
            }
            @Override
            public void onTrackItemBottomToolGeneralRemove(XEditFilterTemplate template) {
                if (changeGeneralAction != null) {
                    changeGeneralAction.remove(template);
                }
            }
            @Override
            public void onTrackItemBottomToolGeneralApplyAllClicked() {
                if (changeGeneralAction != null) {
                    // Apply-all closes the open session with true, unlike normal completion with
                    // false, before recording the apply-all action.
                    changeGeneralAction.endChange(true);
                    changeGeneralAction = null;
                }
                XEditClipGeneralApplyAllAction action = new XEditClipGeneralApplyAllAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolGeneralChangeCompleted() {
                if (changeGeneralAction != null) {
                    changeGeneralAction.endChange(false);
                    changeGeneralAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolStyleChangeStart() {
                clipTransformViewContainer.clear();
                changeStyleAction = new XEditChangeClipStyleAction(context, timeLineView);
                changeStyleAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolStyleAdd(XEditFilterTemplate template) {
                if (changeStyleAction != null) {
                    changeStyleAction.add(template);
                }
            }
            @Override
            public void onTrackItemBottomToolStyleRemove(XEditFilterTemplate template) {
                if (changeStyleAction != null) {
                    changeStyleAction.remove(template);
                }
            }
            @Override
            public void onTrackItemBottomToolStyleApplyAllClicked() {
                if (changeStyleAction != null) {
                    changeStyleAction.endChange(true);
                    changeStyleAction = null;
                }
                XEditClipStyleApplyAllAction action = new XEditClipStyleApplyAllAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolStyleChangeCompleted() {
                if (changeStyleAction != null) {
                    changeStyleAction.endChange(false);
                    changeStyleAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolEnterChangeStart() {
                clipTransformViewContainer.clear();
                changeEnterAction = new XEditChangeClipEnterAction(context, timeLineView);
                changeEnterAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolEnterChanged(XEditFilterTemplate filterTemplate, long duration) {
                if (changeEnterAction != null) {
                    changeEnterAction.change(filterTemplate, duration);
                }
            }
            @Override
            public void onTrackItemBottomToolEnterDurationChanged(long duration) {
                if (changeEnterAction != null) {
                    changeEnterAction.change(duration);
                }
            }
            @Override
            public void onTrackItemBottomToolEnterChangeCompleted() {
                if (changeEnterAction != null) {
                    changeEnterAction.endChange();
                    changeEnterAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolExitChangeStart() {
                clipTransformViewContainer.clear();
                changeExitAction = new XEditChangeClipExitAction(context, timeLineView);
                changeExitAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolExitChanged(XEditFilterTemplate filterTemplate, long duration) {
                if (changeExitAction != null) {
                    changeExitAction.change(filterTemplate, duration);
                }
            }
            @Override
            public void onTrackItemBottomToolExitDurationChanged(long duration) {
                if (changeExitAction != null) {
                    changeExitAction.change(duration);
                }
            }
            @Override
            public void onTrackItemBottomToolExitChangeCompleted() {
                if (changeExitAction != null) {
                    changeExitAction.endChange();
                    changeExitAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolSpeedChangeStart() {
                // Auto-cancel of the selection stays off for the whole speed edit.
                // onTrackItemBottomToolSpeedChangeCompleted turns it back on.
                timeLineView.setAutoCancelSelected(false);
                clipTransformViewContainer.clear();
                changeSpeedAction = new XEditChangeClipSpeedAction(context, timeLineView);
                changeSpeedAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolSpeedChanged(float speed) {
                if (changeSpeedAction != null) {
                    changeSpeedAction.changeSpeed(speed);
                }
            }
            @Override
            public void onTrackItemBottomToolSpeedRampingChanged(SpeedRamping speedRamping) {
                if (changeSpeedAction != null) {
                    changeSpeedAction.changeSpeedRamping(speedRamping);
                }
            }
            @Override
            public void onTrackItemBottomToolSpeedChangeCompleted() {
                if (changeSpeedAction != null) {
                    changeSpeedAction.endChange();
                    changeSpeedAction = null;
                }
                timeLineView.setAutoCancelSelected(true);
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolVolumeChangeStart() {
                clipTransformViewContainer.clear();
                changeVolumeAction = new XEditChangeClipVolumeAction(context, timeLineView);
                changeVolumeAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolVolumeChanged(float volume) {
                if (changeVolumeAction != null) {
                    changeVolumeAction.change(volume);
                }
            }
            @Override
            public void onTrackItemBottomToolVolumeFadeInChanged(long duration) {
                if (changeVolumeAction != null) {
                    changeVolumeAction.changeFadeIn(duration);
                }
            }
            @Override
            public void onTrackItemBottomToolVolumeFadeOutChanged(long duration) {
                if (changeVolumeAction != null) {
                    changeVolumeAction.changeFadeOut(duration);
                }
            }
            @Override
            public void onTrackItemBottomToolVolumeChangeCompleted() {
                if (changeVolumeAction != null) {
                    changeVolumeAction.endChange();
                    changeVolumeAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolQualityChangeStart() {
                clipTransformViewContainer.clear();
                changeQualityAction = new XEditChangeClipQualityAction(context, timeLineView);
                changeQualityAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolQualityTakeColorEnabled(boolean takeColorEnabled) {
                if (takeColorEnabled) {
                    clipTransformViewContainer.addTakeColor();
                } else {
                    clipTransformViewContainer.clear();
                }
            }
            @Override
            public void onTrackItemBottomToolQualityChanged(ImageQuality imageQuality, boolean autoApplyAllClipSameFloor) {
                if (changeQualityAction != null) {
                    changeQualityAction.change(imageQuality, autoApplyAllClipSameFloor);
                }
            }
            @Override
            public void onTrackItemBottomToolQualityChangeCompleted() {
                if (changeQualityAction != null) {
                    changeQualityAction.endChange();
                    changeQualityAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolCanvasChangeStart() {
                clipTransformViewContainer.clear();
                changeCanvasAction = new XEditChangeClipCanvasAction(context, timeLineView);
                changeCanvasAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolCanvasChanged(XEditClipCanvasSelectView.CanvasType type, int color) {
                if (changeCanvasAction != null) {
                    changeCanvasAction.change(type, color);
                }
            }
            @Override
            public void onTrackItemBottomToolCanvasAddLocalClicked() {
                // The image picker is opened only while a canvas session is open. The chosen image
                // goes to that session.
                if (changeCanvasAction != null) {
                    XEditLocalImageSelectFragment fragment = new XEditLocalImageSelectFragment();
                    fragment.setOnLocalImageSelectListener(new XEditLocalImageSelectFragment.OnLocalImageSelectListener() {
                        @Override
                        public void onImageSelectClick(XEditMedia media) {
                            changeCanvasAction.change(media);
                        }
                    });
                    if (getFragmentManager() != null) {
                        fragment.show(getFragmentManager(), "XEditLocalImageSelectFragment");
                    }
                }
            }
            @Override
            public void onTrackItemBottomToolCanvasChanged(XEditBackgroundTemplate backgroundTemplate) {
                if (changeCanvasAction != null) {
                    changeCanvasAction.change(backgroundTemplate);
                }
            }
            @Override
            public void onTrackItemBottomToolCanvasApplyAllClicked() {
                if (changeCanvasAction != null) {
                    // The canvas session is closed with true before the apply-all action is
                    // recorded; normal completion uses false.
                    changeCanvasAction.endChange(true);
                    changeCanvasAction = null;
                }
                XEditClipCanvasApplyAllAction action = new XEditClipCanvasApplyAllAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolCanvasChangeCompleted() {
                if (changeCanvasAction != null) {
                    changeCanvasAction.endChange(false);
                    changeCanvasAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolCGEditClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    showCGClipEditFragment(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolCopyClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditCopyClipAction action = new XEditCopyClipAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                } else if (trackItem instanceof XEditEffectSource) {
                    XEditCopyEffectAction action = new XEditCopyEffectAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                }
            }
            @Override
            public void onTrackItemBottomToolDeleteClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                // The empty-gap check comes before the clip check, and each selection type gets
                // its own delete action. Any other type is ignored.
                if (trackItem instanceof XEditEmptySource) {
                    XEditDeleteMainTrackEmptyAction action = new XEditDeleteMainTrackEmptyAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                } else if (trackItem instanceof XEditClipSource) {
                    XEditDeleteClipAction action = new XEditDeleteClipAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                } else if (trackItem instanceof XEditEffectSource) {
                    XEditDeleteEffectAction action = new XEditDeleteEffectAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                }
            }
            @Override
            public void onTrackItemBottomToolReverseClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    // Reversing needs the clip's media in XEditMediaManager, looked up by path. If
                    // none is found, an error toast is shown and no dialog or thread is started.
                    XEditMedia media = XEditMediaManager.getInstance().search(clipSource.getPath());
                    if (media == null) {
                        XEditToastHelper.getInstance().showError(context, "倒放失败");
                        return;
                    }
                    loadingDialog = XEditBaseLoadingDialog.showLoading(context, "倒放中...");
                    // Transcoding may take a while, so the check and the transcode run on a
                    // background thread. Each outcome posts back to the main thread before it
                    // touches the dialog or runs an action.
                    XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditMedia>(media) {
                        @Override
                        public void run(XEditMedia media) {
                            // The helper is created once, on first use, with the project size.
                            // Later reverse requests reuse it, and each request replaces its
                            // listener before calling transcode.
                            if (transcodeHelper == null) {
                                transcodeHelper = new XEditMediaTranscodeHelper(context, currentProjectSize);
                            }
                            // The same true flag is passed here and to transcode below. The check
                            // and the work must agree, or a media item judged not to need
                            // transcoding could still be transcoded, or the other way round.
                            if (transcodeHelper.isMediaNeedTranscode(media, true)) {
                                XEditMediaTranscodeHelper.OnTranscodeListener listener = new XEditMediaTranscodeHelper.OnTranscodeListener() {
                                    @Override
                                    public void onTranscodeProgress(double progress) {
                                        if (loadingDialog != null) {
                                            // Progress arrives as a fraction and is turned into a
                                            // whole percent, for example 0.456 gives 46. Values
                                            // outside 0..1 are clamped, so -0.1 shows 0 and 1.2
                                            // shows 100.
                                            int currentProgress = (int) Math.round(progress * 100);
                                            currentProgress = Math.min(100, Math.max(0, currentProgress));
                                            // This listener runs off the main thread, so the
                                            // dialog text is updated through the main-thread
                                            // queue.
                                            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Integer>(currentProgress) {
                                                @Override
                                                public void run(Integer progress) {
                                                    loadingDialog.updateDescText("倒放中 " + progress + "%");
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onTranscodeSuccess() {
                                        // The transcoded file is registered as a version of the
                                        // media before the reverse action runs on the main thread.
                                        // The action can then find that version.
                                        XEditMedia.Version version = XEditMedia.Version.versionFromLocal(media.getTranscodePath(transcodeHelper.getProjectSize()), transcodeHelper.getProjectSize(), true);
                                        XEditMediaManager.getInstance().addOrUpdateVersion(media.getId(), version);
                                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                                XEditReverseClipAction action = new XEditReverseClipAction(context, timeLineView);
                                                XEditActionManager.getInstance().doAction(action);
                                            }
                                        });
                                    }
                                    @Override
                                    public void onTranscodeFailure() {
                                        XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                                XEditToastHelper.getInstance().showError(context, "倒放失败");
                                            }
                                        });
                                    }
                                };
                                transcodeHelper.setOnTranscodeListener(listener);
                                transcodeHelper.transcode(media, true);
                            } else {
                                // No transcode is needed, so the reverse action runs at once. It
                                // still goes through the main thread because this code is on the
                                // worker thread.
                                XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        XEditReverseClipAction action = new XEditReverseClipAction(context, timeLineView);
                                        XEditActionManager.getInstance().doAction(action);
                                    }
                                });
                            }
                        }
                    });
                }
            }
            @Override
            public void onTrackItemBottomToolAiClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    XEditAICGTransitionDialog dialog = new XEditAICGTransitionDialog(context, clipSource);
                    dialog.setOnEventListener(new XEditAICGTransitionDialog.OnEventListener() {
                        @Override
                        public void onTransitionTrackSuccess(List<XEditMedia.AIText> texts) { }
                        @Override
                        public void onTransitionClipSuccess(XEditClipSource clipSource, List<XEditMedia.AIText> texts) {
                            // An empty recognition result for the clip only shows a toast; no
                            // editor is opened.
                            if (texts.size() <= 0) {
                                XEditToastHelper.getInstance().showText(context, "暂未识别到任何文字");
                                return;
                            }
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                            Bundle args = new Bundle();
                            args.putSerializable("com.ds.xedit.AI_CG_EDIT_CLIP_SOURCE", clipSource);
                            args.putSerializable("com.ds.xedit.AI_CG_EDIT_TEXTS", (Serializable) texts);
                            args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_WIDTH", params.width);
                            args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_HEIGHT", params.height);
                            args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_RESIZE_MODE", surfaceContainer.getResizeMode());
                            args.putSerializable("com.ds.xedit.AI_CG_EDIT_SURFACE_LAYOUT_ASPECT_RATIO", surfaceContainer.getAspectRatio());
                            XEditAICGEditFragment fragment = new XEditAICGEditFragment();
                            fragment.setArguments(args);
                            fragment.setOnAICGEditListener(new XEditAICGEditFragment.OnAICGEditListener() {
                                @Override
                                public void onAICGEditCanceled() {
                                    // Unlike the track-level cancel path above, this path does not
                                    // refresh the current frame after re-creating the display
                                    // window.
                                    XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                }
                                @Override
                                public void onAICGEditCompleted(XEditClipSource clipSource, List<XEditMedia.AIText> texts) {
                                    XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                    XEditAddAICGClipAction action = new XEditAddAICGClipAction(context, timeLineView);
                                    action.setParams(clipSource, texts, XEditCGFloorTemplate.getDefault());
                                    XEditActionManager.getInstance().doAction(action);
                                }
                            });
                            if (getFragmentManager() != null) {
                                fragment.show(getFragmentManager(), "XEditAICGEditFragment");
                            }
                        }
                    });
                    dialog.show();
                }
            }
            @Override
            public void onTrackItemBottomToolMosaicClicked() {
                showClipMosaicFragment();
            }
            @Override
            public void onTrackItemBottomToolExtractClicked() {
                XEditExtractClipAction action = new XEditExtractClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolRestoreClicked() {
                XEditRestoreClipAction action = new XEditRestoreClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolReplaceClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditEffectSource) {
                    XEditEngine.getInstance().stop();
                    hideClipBottomToolFragment();
                    // Effect edits from the default bottom tool check addEffectAction before
                    // replaceEffectAction. Replace only takes effect while no add session is open.
                    replaceEffectAction = new XEditReplaceEffectAction(context, timeLineView);
                    replaceEffectAction.beginChange();
                    if (defaultBottomToolFragment != null) {
                        XEditEffectSource effectSource = (XEditEffectSource) trackItem;
                        defaultBottomToolFragment.updateEffectSelectedState(effectSource);
                    }
                }
            }
            @Override
            public void onTrackItemBottomToolBeatChangeStart() {
                XEditEngine.getInstance().stop();
            }
            @Override
            public void onTrackItemBottomToolBeatChanged(long[] beats) {
                // Each beat change is recorded as its own action;
                // onTrackItemBottomToolBeatChangeCompleted does nothing.
                XEditChangeClipBeatMarksAction action = new XEditChangeClipBeatMarksAction(context, timeLineView);
                action.setParams(beats);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolBeatChangeCompleted() { }
            @Override
            public void onTrackItemBottomToolVoiceSelected(long timeOffsetAudioTrack) {
                XEditEngine.getInstance().stop();
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    // A clip without CG settings returns silently. A clip with no layers, or with
                    // only blank text, shows the same error toast.
                    ICGSettings clipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                    if (clipSettings == null) {
                        return;
                    }
                    if (clipSettings.getCGTextLayerCount() <= 0) {
                        XEditToastHelper.getInstance().showError(context, "当前字幕没有可朗读的内容");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Non-empty layer texts are joined with no separator. For example, layers
                    // "AB", "" and "C" give "ABC" as the text to read aloud.
                    for (int i = 0; i < clipSettings.getCGTextLayerCount(); i++) {
                        CGTextLayer textLayer = clipSettings.getCGTextLayer(i);
                        if (!TextUtils.isEmpty(textLayer.getText())) {
                            sb.append(textLayer.getText());
                        }
                    }
                    if (sb.length() <= 0) {
                        XEditToastHelper.getInstance().showError(context, "当前字幕没有可朗读的内容");
                        return;
                    }
                    XEditVoiceTransitionDialog dialog = new XEditVoiceTransitionDialog(context, currentProject.getId(), clipSource, timeOffsetAudioTrack, sb.toString());
                    dialog.setOnEventListener(new XEditVoiceTransitionDialog.OnEventListener() {
                        @Override
                        public void onTransitionSuccess(XEditClipSource clipSource, XEditMedia media) {
                            XEditAddVoiceAudioClipAction action = new XEditAddVoiceAudioClipAction(context, timeLineView);
                            action.setParams(media);
                            // The new voice clip is placed at the offset of the clip returned by
                            // the dialog. timeOffsetAudioTrack is only handed to the dialog.
                            action.setOffsetOnTrack(clipSource.getOffsetOnTrack());
                            XEditActionManager.getInstance().doAction(action);
                        }
                    });
                    dialog.show();
                }
            }
            @Override
            public void onTrackItemBottomToolCompositionChangeStart() {
                clipTransformViewContainer.clear();
                changeCompositionAction = new XEditChangeClipCompositionAction(context, timeLineView);
                changeCompositionAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolCompositionOpacityChanged(float opacity) {
                if (changeCompositionAction != null) {
                    changeCompositionAction.change(opacity);
                }
            }
            @Override
            public void onTrackItemBottomToolCompositionModeChanged(ECompositionMode mode) {
                if (changeCompositionAction != null) {
                    changeCompositionAction.change(mode);
                }
            }
            @Override
            public void onTrackItemBottomToolCompositionChangeCompleted() {
                if (changeCompositionAction != null) {
                    changeCompositionAction.endChange();
                    changeCompositionAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolRangeChangeStart() {
                // Auto-cancel of the selection is turned off while the range is edited, so the
                // selected clip stays selected. onTrackItemBottomToolRangeChangeCompleted turns it
                // back on.
                timeLineView.setAutoCancelSelected(false);
                changeRangeAction = new XEditChangeClipRangeAction(context, timeLineView);
                changeRangeAction.beginChange();
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    // Playback is limited to the selected clip, from its track offset to offset +
                    // duration. For example, offset 2000 and duration 3000 play 2000 to 5000.
                    XEditEngine.getInstance().play(clipSource.getOffsetOnTrack(), clipSource.getOffsetOnTrack() + clipSource.getDuration(), false);
                }
            }
            @Override
            public void onTrackItemBottomToolRangeDragStart(XEditClipSource clipSource, XEditDragType dragType) {
                // These values are a snapshot taken at drag start.
                // onTrackItemBottomToolRangeDragEnd compares against them and skips recording an
                // action when the edge ended where it began.
                offsetInMediaDragStart = clipSource.getOffsetInMedia();
                durationDragStart = clipSource.getDuration();
                if (dragType == XEditDragType.LEFT) {
                    // The left edge seeks to offsetOnTrack + offsetInMedia. The preview then
                    // follows the trimmed start as the handle moves. The same rule is repeated in
                    // onTrackItemBottomToolRangeDragChange, so the two must stay in step.
                    XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + clipSource.getOffsetInMedia());
                } else if (dragType == XEditDragType.RIGHT) {
                    // The right edge seeks to one unit before the clip's end, because
                    // offsetOnTrack + duration is the first position past the clip. For example,
                    // offset 2000 and duration 3000 seek to 4999, the last position that still
                    // shows this clip.
                    XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + clipSource.getDuration() - 1);
                }
            }
            @Override
            public void onTrackItemBottomToolRangeDragChange(XEditClipSource clipSource, XEditDragType dragType) {
                if (dragType == XEditDragType.LEFT) {
                    XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + clipSource.getOffsetInMedia());
                } else if (dragType == XEditDragType.RIGHT) {
                    XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + clipSource.getDuration() - 1);
                }
            }
            @Override
            public void onTrackItemBottomToolRangeDragEnd(XEditClipSource clipSource, XEditDragType dragType) {
                if (dragType == XEditDragType.LEFT) {
                    // The left edge came back to its starting offset, so nothing is recorded. A
                    // drag that goes out and back therefore adds no undo entry.
                    if (offsetInMediaDragStart == clipSource.getOffsetInMedia()) {
                        return;
                    }
                    if (changeRangeAction != null) {
                        changeRangeAction.changeOffsetInMedia();
                    }
                } else if (dragType == XEditDragType.RIGHT) {
                    if (durationDragStart == clipSource.getDuration()) {
                        return;
                    }
                    if (changeRangeAction != null) {
                        changeRangeAction.changeDuration();
                    }
                }
            }
            @Override
            public void onTrackItemBottomToolRangeChangeCompleted() {
                if (changeRangeAction != null) {
                    changeRangeAction.endChange();
                    changeRangeAction = null;
                }
                timeLineView.setAutoCancelSelected(true);
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolFrozenClicked() {
                XEditFrozenClipAction action = new XEditFrozenClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolBorderChangeStart() {
                clipTransformViewContainer.clear();
                changeBorderAction = new XEditChangeClipBorderAction(context, timeLineView);
                changeBorderAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolBorderChanged(Border border) {
                if (changeBorderAction != null) {
                    changeBorderAction.change(border);
                }
            }
            @Override
            public void onTrackItemBottomToolBorderChangeCompleted() {
                if (changeBorderAction != null) {
                    changeBorderAction.endChange();
                    changeBorderAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
            @Override
            public void onTrackItemBottomToolOpacityChangeStart() {
                clipTransformViewContainer.clear();
                changeOpacityAction = new XEditChangeClipOpacityAction(context, timeLineView);
                changeOpacityAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolOpacityChanged(float opacity) {
                if (changeOpacityAction != null) {
                    changeOpacityAction.change(opacity);
                }
            }
            @Override
            public void onTrackItemBottomToolOpacityChangeCompleted() {
                if (changeOpacityAction != null) {
                    changeOpacityAction.endChange();
                    changeOpacityAction = null;
                }
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }
        });

        cgClipEditFragment = new XEditCGClipEditFragment();
        cgClipEditFragment.setOnCGEditListener(new XEditCGClipEditFragment.OnCGEditListener() {
            @Override
            public void onCGClipFloorTemplateChanged(XEditCGFloorTemplate floorTemplate) {
                if (addCgAction != null) {
                    addCgAction.change(floorTemplate);
                } else if (changeCgAction != null) {
                    changeCgAction.change(floorTemplate);
                }
            }
            @Override
            public void onCGClipChanged(ICGSettings settings, boolean textChanged, boolean styleChanged) {
                if (addCgAction != null) {
                    addCgAction.change(settings, textChanged, styleChanged);
                } else if (changeCgAction != null) {
                    changeCgAction.change(settings, textChanged, styleChanged);
                }
            }
            @Override
            public void onCGClipChangeByEnterAnimation(ICGSettings settings, int index) {
                if (addCgAction != null) {
                    addCgAction.changeEnterAnimation(settings, index);
                } else if (changeCgAction != null) {
                    changeCgAction.changeEnterAnimation(settings, index);
                }
            }
            @Override
            public void onCGClipChangeByExitAnimation(ICGSettings settings, int index) {
                if (addCgAction != null) {
                    addCgAction.changeExitAnimation(settings, index);
                } else if (changeCgAction != null) {
                    changeCgAction.changeExitAnimation(settings, index);
                }
            }
            @Override
            public void onCGClipChangeByStayAnimation(ICGSettings settings, int index) {
                if (addCgAction != null) {
                    addCgAction.changeStayAnimation(settings, index);
                } else if (changeCgAction != null) {
                    changeCgAction.changeStayAnimation(settings, index);
                }
            }
            @Override
            public void onCGClipApplyAllCurrentTypeClicked(int style) {
                if (addCgAction != null) {
                    // Apply-all first closes the open CG session with endChangeByApplyAll instead
                    // of endChange. It then records a separate apply-all action carrying the
                    // chosen style.
                    addCgAction.endChangeByApplyAll();
                    addCgAction = null;
                } else if (changeCgAction != null) {
                    changeCgAction.endChangeByApplyAll();
                    changeCgAction = null;
                }
                XEditCGClipSameGenerationApplyAllAction action = new XEditCGClipSameGenerationApplyAllAction(context, timeLineView);
                action.setParams(style);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onCGClipApplyAllClicked(int style) {
                if (addCgAction != null) {
                    addCgAction.endChangeByApplyAll();
                    addCgAction = null;
                } else if (changeCgAction != null) {
                    changeCgAction.endChangeByApplyAll();
                    changeCgAction = null;
                }
                XEditCGClipApplyAllAction action = new XEditCGClipApplyAllAction(context, timeLineView);
                action.setParams(style);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onCGEditCompleted() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                // The session is ended only when a clip is still selected. If the selection was
                // lost, any open CG action stays assigned.
                if (cgClipEditFragment != null && trackItem instanceof XEditClipSource) {
                    // 看看有没有文字
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    ICGSettings clipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                    boolean isEmpty = false;
                    // A CG clip counts as empty when its settings are missing, it has no text
                    // layers, or every layer's text is null or blank. endChange is told this so it
                    // can treat such a clip differently.
                    if (clipSettings == null || clipSettings.getCGTextLayerCount() <= 0) {
                        isEmpty = true;
                    } else {
                        boolean textEmpty = true;
                        for (int i = 0; i < clipSettings.getCGTextLayerCount(); i++) {
                            CGTextLayer textLayer = clipSettings.getCGTextLayer(i);
                            if (!TextUtils.isEmpty(textLayer.getText())) {
                                textEmpty = false;
                                break;
                            }
                        }
                        if (textEmpty) {
                            isEmpty = true;
                        }
                    }
                    // An add session takes priority over a change session, the same order used by
                    // every CG callback above. Only one of them is expected to be open at a time.
                    if (addCgAction != null) {
                        addCgAction.endChange(isEmpty);
                        addCgAction = null;
                    } else if (changeCgAction != null) {
                        changeCgAction.endChange(isEmpty);
                        changeCgAction = null;
                    }
                }
            }
        });

        // The three fragments are added, and the clip and CG ones hidden, in separate transactions
        // committed in this order. Only the default bottom tool is left visible at start.
        // commitAllowingStateLoss lets the commits go through even after state was saved, at the
        // cost that this state may not be restored.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().add(R.id.xedit_project_detail_timeline_container, defaultBottomToolFragment, "XEditDefaultBottomToolFragment").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().add(R.id.xedit_project_detail_timeline_container, clipBottomToolFragment, "XEditClipBottomToolFragment").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().hide(clipBottomToolFragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().add(R.id.xedit_project_detail_container, cgClipEditFragment, "XEditCGClipEditFragment").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().hide(cgClipEditFragment).commitAllowingStateLoss();
        }

        // Registration runs before the tracks are drawn. createMainTrackView must come before
        // updateAllTracks and updateMainTrackAllLayers, which fill it.
        initRegister();
        undoAndRedoButtonsEnabled(true);
        XEditEngine.getInstance().setAllTrackMute(true);
        timeLineView.createMainTrackView();
        updateAllTracks();
        updateMainTrackAllLayers();

        if (getArguments() != null) {
            // The default medias only take effect when the argument is a non-empty List. The type
            // of the first item decides the action for the whole list, so a mixed list starting
            // with audio is added entirely as audio.
            Object object = getArguments().getSerializable("com.ds.xedit.KEY_EDIT_DEFAULT_MEDIAS");
            if (object instanceof List) {
                // This is an unchecked cast. The items are only assumed to be XEditMedia, and a
                // wrong element type fails where the actions use them.
                List<XEditMedia> medias = (List<XEditMedia>) object;
                if (medias.size() > 0) {
                    if (medias.get(0).getType() == XEditMedia.Type.AUDIO) {
                        XEditAddAudioClipAction action = new XEditAddAudioClipAction(context, timeLineView);
                        action.setParams(medias, true);
                        XEditActionManager.getInstance().doAction(action);
                    } else {
                        XEditAddAVClipAction action = new XEditAddAVClipAction(context, timeLineView);
                        action.setParams(medias, true);
                        XEditActionManager.getInstance().doAction(action);
                    }
                }
            }
        }
        // The back button becomes clickable only after every setup step above has run. The early
        // return for a missing project size skips this.
        backImageView.setClickable(true);
    }

    /**
     * This records which track the next media pick targets. It starts as MAIN and is set to PIP
     * before a picture-in-picture pick.
     */
    private enum AddMediaType {
        MAIN, // 正在为主轨道添加素材
        PIP   // 正在为画中画轨道添加素材
    }
}
