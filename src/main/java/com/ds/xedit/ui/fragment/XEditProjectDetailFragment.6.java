package com.ds.xedit.ui.fragment;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.ds.xedit.action.XEditAddAVClipAction;
import com.ds.xedit.action.XEditAddAudioClipAction;
import com.ds.xedit.action.XEditAddCGClipAction;
import com.ds.xedit.action.XEditAddMusicClipAction;
import com.ds.xedit.action.XEditAddPipClipAction;
import com.ds.xedit.action.XEditBaseAction;
import com.ds.xedit.action.XEditCGClipApplyAllAction;
import com.ds.xedit.action.XEditCGClipSameGenerationApplyAllAction;
import com.ds.xedit.action.XEditChangeCGClipAction;
import com.ds.xedit.action.XEditChangeClipCanvasAction;
import com.ds.xedit.action.XEditChangeClipDurationAction;
import com.ds.xedit.action.XEditChangeClipGeneralAction;
import com.ds.xedit.action.XEditChangeClipOffsetInMediaAction;
import com.ds.xedit.action.XEditChangeClipOffsetOnTrackAction;
import com.ds.xedit.action.XEditChangeClipStyleAction;
import com.ds.xedit.action.XEditChangeClipTrackAction;
import com.ds.xedit.action.XEditChangeClipTransformAction;
import com.ds.xedit.action.XEditChangeClipTransitionAction;
import com.ds.xedit.action.XEditChangeEffectDurationAction;
import com.ds.xedit.action.XEditChangeEffectLayerAction;
import com.ds.xedit.action.XEditChangeEffectOffsetOnTrackAction;
import com.ds.xedit.action.XEditChangeTrackMuteAction;
import com.ds.xedit.action.XEditChangeWatermarksAction;
import com.ds.xedit.action.XEditClipCanvasApplyAllAction;
import com.ds.xedit.action.XEditClipGeneralApplyAllAction;
import com.ds.xedit.action.XEditClipStyleApplyAllAction;
import com.ds.xedit.action.XEditClipTransitionApplyAllAction;
import com.ds.xedit.action.XEditDeleteClipAction;
import com.ds.xedit.action.XEditRearrangeClipAction;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.api.XEditITrackItem;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditDragType;
import com.ds.xedit.entity.XEditEffectSource;
import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.rxevent.XEditAudioAddEvent;
import com.ds.xedit.rxevent.XEditClipEditKeyframeChangeEvent;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.rxevent.XEditMusicAddEvent;
import com.ds.xedit.rxevent.XEditOutputCompleteEvent;
import com.ds.xedit.rxevent.XEditUploadCcwProjectCompleteEvent;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditAVClipTransformView;
import com.ds.xedit.widget.XEditBaseClipView;
import com.ds.xedit.widget.XEditCGClipTransformView;
import com.ds.xedit.widget.XEditClipTransformViewContainerView;
import com.ds.xedit.widget.XEditEffectView;
import com.ds.xedit.widget.XEditEmptyView;
import com.ds.xedit.widget.XEditStickerClipTransformView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditWatermarkTransformView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Editor screen for a project. It wires bus events, timeline gestures and overlay gestures into
 * actions run through XEditActionManager. Those actions drive undo/redo, auto-save and the tool
 * panels.
 */
public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {

    private Context context;

    private boolean isOutput;
    private boolean isPlaying;

    private TextView clipTransformDegreeTextView;
    private XEditClipTransformViewContainerView clipTransformViewContainer;
    private XEditTimeLineView timeLineView;
    private XEditDefaultBottomToolFragment defaultBottomToolFragment;
    private XEditTrackItemBottomToolFragment clipBottomToolFragment;
    private XEditCGClipEditFragment cgClipEditFragment;

    private ImageButton keyframeButton;

    private AddMediaType addMediaType = AddMediaType.MAIN;

    private boolean willAutoPlay = false;

    /**
     * Edge and position snapshots taken at drag and move start. The end handlers compare against
     * them to skip actions that would change nothing.
     */
    private long offsetInMediaDragStart, offsetOnTrackDragStart, durationDragStart, offsetOnTrackMoveStart;

    /**
     * Open begin/change/end sessions. A non-null field means a session is in progress, and the
     * gesture handlers route changes into it.
     */
    private XEditChangeClipTransformAction changeTransformAction;
    private XEditChangeWatermarksAction changeWatermarksAction;
    private XEditChangeClipTransitionAction changeTransitionAction;
    private XEditChangeClipCanvasAction changeCanvasAction;
    private XEditAddCGClipAction addCgAction;
    private XEditChangeCGClipAction changeCgAction;
    private XEditChangeClipGeneralAction changeGeneralAction;
    private XEditChangeClipStyleAction changeStyleAction;

    /**
     * True for the length of a transform gesture on the preview overlay.
     */
    private boolean isChangingTransform = false;

    private Disposable mediaDisposable;
    private Disposable musicDisposable;
    private Disposable audioDisposable;
    private Disposable outputDisposable;
    private Disposable uploadDisposable;
    private Disposable keyframeDisposable;

    private void initRegister(){
        // Bus events are delivered on the main thread because every handler touches views or the
        // timeline.
        mediaDisposable = XEditRxBus.getInstance().toObserverable(XEditMediaAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditMediaAddEvent>() {
                    @Override
                    public void accept(XEditMediaAddEvent event) {
                        switch (addMediaType){
                            case MAIN:
                                // MAIN adds the picked media to the main track and PIP adds it to
                                // picture-in-picture. Any other type ignores the event.
                                XEditAddAVClipAction addAVClipAction = new XEditAddAVClipAction(context, timeLineView);
                                addAVClipAction.setParams(event.getMedias(), false);
                                XEditActionManager.getInstance().doAction(addAVClipAction);
                                break;
                            case PIP:
                                XEditAddPipClipAction addPipClipAction = new XEditAddPipClipAction(context, timeLineView);
                                addPipClipAction.setParams(event.getMedias());
                                XEditActionManager.getInstance().doAction(addPipClipAction);
                                break;
                            default:
                                break;
                        }
                    }
                });
        musicDisposable = XEditRxBus.getInstance().toObserverable(XEditMusicAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditMusicAddEvent>() {
                    @Override
                    public void accept(XEditMusicAddEvent musicAddEvent) {
                        // A template that is not yet downloaded goes through three steps: download
                        // the zip, load it into the engine, then add the clip. The loading dialog
                        // is hidden on every exit of that chain, and the clip is added only if
                        // loading reports true.
                        if (!musicAddEvent.getMusicTemplate().isDownloaded()){
                            loadingDialog = XEditBaseLoadingDialog.showLoading(context, null);
                            XEditServiceManager.getInstance().getService().downloadFile(
                                    musicAddEvent.getMusicTemplate().getDownloadUrl(),
                                    musicAddEvent.getMusicTemplate().getZipPath(),
                                    null, new XEditBaseApiCallBack<Void>(musicAddEvent.getMusicTemplate()) {
                                        @Override
                                        public void onSuccess(Void result) {
                                            XEditMusicTemplate musicTemplate = (XEditMusicTemplate)params[0];
                                            List<XEditMusicTemplate> musicTemplateList = new ArrayList<>();
                                            musicTemplateList.add(musicTemplate);
                                            XEditEngine.getInstance().loadMusicTemplates(musicTemplateList, new XEditBaseCallBack<Boolean>(musicTemplate) {
                                                @Override
                                                public void onCallBack(Boolean aBoolean) {
                                                    hideLoading();
                                                    if (aBoolean){
                                                        XEditMusicTemplate musicTemplate = (XEditMusicTemplate)params[0];
                                                        // Cache and download state are updated before the
                                                        // add action runs, so the template is marked as
                                                        // downloaded by the time the clip exists.
                                                        musicTemplate.saveCache();
                                                        musicTemplate.refreshDownloadState();
                                                        XEditAddMusicClipAction addMusicClipAction = new XEditAddMusicClipAction(context, timeLineView);
                                                        addMusicClipAction.setParams(musicTemplate);
                                                        XEditActionManager.getInstance().doAction(addMusicClipAction);
                                                    }else {
                                                        XEditToastHelper.getInstance().showError(context, "加载失败，请稍后重试");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(XEditApiError error) {
                                            hideLoading();
                                            XEditToastHelper.getInstance().showError(context, "下载失败，" + error.getDescription());
                                        }
                                    });
                        }else {
                            XEditAddMusicClipAction addMusicClipAction = new XEditAddMusicClipAction(context, timeLineView);
                            addMusicClipAction.setParams(musicAddEvent.getMusicTemplate());
                            XEditActionManager.getInstance().doAction(addMusicClipAction);
                        }
                    }
                });
        audioDisposable = XEditRxBus.getInstance().toObserverable(XEditAudioAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditAudioAddEvent>() {
                    @Override
                    public void accept(XEditAudioAddEvent event) {
                        XEditAddAudioClipAction addAudioClipAction = new XEditAddAudioClipAction(context, timeLineView);
                        addAudioClipAction.setParams(event.getMedias(), false);
                        XEditActionManager.getInstance().doAction(addAudioClipAction);
                    }
                });
        outputDisposable = XEditRxBus.getInstance().toObserverable(XEditOutputCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditOutputCompleteEvent>() {
                    @Override
                    public void accept(XEditOutputCompleteEvent event) {
                        // This only clears the output flag. No other state changes when output
                        // completes.
                        isOutput = false;
                    }
                });
        uploadDisposable = XEditRxBus.getInstance().toObserverable(XEditUploadCcwProjectCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditUploadCcwProjectCompleteEvent>() {
                    @Override
                    public void accept(XEditUploadCcwProjectCompleteEvent xEditUploadCcwProjectCompleteEvent) {
                        // A finished upload closes the project, passing false.
                        closeProject(false);
                    }
                });
        keyframeDisposable = XEditRxBus.getInstance().toObserverable(XEditClipEditKeyframeChangeEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditClipEditKeyframeChangeEvent>() {
                    @Override
                    public void accept(XEditClipEditKeyframeChangeEvent event) {
                        if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource){
                            XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                            // -1 from getCurrentEditKeyframe means no keyframe is being edited, so
                            // the button is selected only while one is.
                            keyframeButton.setSelected(clipSource.getCurrentEditKeyframe() != -1);
                        }
                    }
                });
        XEditActionManager.getInstance().setResultListener(new XEditActionManager.OnActionResultListener() {

            @Override
            public void onDoSuccess(XEditBaseAction action) {
                // While an auto-play is pending, the time-frame refresh is skipped so it does not
                // seek away from the range just handed to play. Nothing shown here sets
                // willAutoPlay back to false.
                if (!willAutoPlay){
                    timeLineView.updateCurrentTimeFrame();
                }
                autoSave();
                // Add actions report the positions of media that failed to add. The list is joined
                // with "、" and the trailing separator is cut off, so indexes 1 and 3 give "1、3、"
                // and then "1、3". This relies on the list being non-empty, which the size check
                // guarantees.
                if (action instanceof XEditAddAVClipAction) {
                    XEditAddAVClipAction addAVClipAction = (XEditAddAVClipAction) action;
                    if (addAVClipAction.getFailureIndexes().size() > 0) {
                        String message = "";
                        for (Integer index : addAVClipAction.getFailureIndexes()) {
                            message += index + "、";
                        }
                        message = message.substring(0, message.length() - 1);
                        XEditToastHelper.getInstance().showError(context, "添加第" + message + "个素材失败");
                    }
                } else if (action instanceof XEditAddPipClipAction){
                    XEditAddPipClipAction addPipClipAction = (XEditAddPipClipAction) action;
                    if (addPipClipAction.getFailureIndexes().size() > 0) {
                        String message = "";
                        for (Integer index : addPipClipAction.getFailureIndexes()) {
                            message += index + "、";
                        }
                        message = message.substring(0, message.length() - 1);
                        XEditToastHelper.getInstance().showError(context, "添加第" + message + "个素材失败");
                    }
                }else if (action instanceof XEditAddAudioClipAction){
                    XEditAddAudioClipAction addAudioClipAction = (XEditAddAudioClipAction) action;
                    if (addAudioClipAction.getFailureIndexes().size() > 0) {
                        String message = "";
                        for (Integer index : addAudioClipAction.getFailureIndexes()) {
                            message += index + "、";
                        }
                        message = message.substring(0, message.length() - 1);
                        XEditToastHelper.getInstance().showError(context, "添加第" + message + "个素材失败");
                    }
                }else if (action instanceof XEditClipTransitionApplyAllAction){
                    XEditClipTransitionApplyAllAction clipTransitionApplyAllAction = (XEditClipTransitionApplyAllAction) action;
                    changeTransitionAction = new XEditChangeClipTransitionAction(context, timeLineView);
                    changeTransitionAction.beginChange(clipTransitionApplyAllAction.getChangeClipSource());
                    XEditToastHelper.getInstance().showText(context, "已应用到全部片段");
                    return;
                }else if (action instanceof XEditClipCanvasApplyAllAction){
                    changeCanvasAction = new XEditChangeClipCanvasAction(context, timeLineView);
                    changeCanvasAction.beginChange();
                    XEditToastHelper.getInstance().showText(context, "已应用到全部片段");
                    return;
                }else if (action instanceof XEditCGClipApplyAllAction){
                    changeCgAction = new XEditChangeCGClipAction(context, timeLineView);
                    changeCgAction.beginChange();
                    XEditToastHelper.getInstance().showText(context, "已应用到所有字幕");
                    return;
                }else if (action instanceof XEditCGClipSameGenerationApplyAllAction){
                    XEditCGClipSameGenerationApplyAllAction cgClipApplyAllAction = (XEditCGClipSameGenerationApplyAllAction) action;
                    changeCgAction = new XEditChangeCGClipAction(context, timeLineView);
                    changeCgAction.beginChange();
                    XEditToastHelper.getInstance().showText(context, cgClipApplyAllAction.isAutoGeneration()? "已应用到所有识别字幕" : "已应用到所有手动字幕");
                    return;
                }else if (action instanceof XEditClipGeneralApplyAllAction){
                    changeGeneralAction = new XEditChangeClipGeneralAction(context, timeLineView);
                    changeGeneralAction.beginChange();
                    XEditToastHelper.getInstance().showText(context, "已应用到全部片段");
                    return;
                }else if (action instanceof XEditClipStyleApplyAllAction){
                    changeStyleAction = new XEditChangeClipStyleAction(context, timeLineView);
                    changeStyleAction.beginChange();
                    XEditToastHelper.getInstance().showText(context, "已应用到全部片段");
                    return;
                }else if (action instanceof XEditChangeClipTransitionAction){
                    XEditChangeClipTransitionAction transitionAction = (XEditChangeClipTransitionAction) action;
                    if (transitionAction.isEndByApplyAll()){
                        return;
                    }
                }else if (action instanceof XEditChangeClipCanvasAction){
                    XEditChangeClipCanvasAction canvasAction = (XEditChangeClipCanvasAction) action;
                    if (canvasAction.isEndByApplyAll()){
                        return;
                    }
                }else if (action instanceof XEditAddCGClipAction){
                    XEditAddCGClipAction cgClipAction = (XEditAddCGClipAction) action;
                    if (cgClipAction.isEndByApplyAll()){
                        return;
                    }
                }else if (action instanceof XEditChangeCGClipAction){
                    XEditChangeCGClipAction cgClipAction = (XEditChangeCGClipAction) action;
                    if (cgClipAction.isEndByApplyAll()){
                        return;
                    }
                }else if (action instanceof XEditChangeClipGeneralAction){
                    XEditChangeClipGeneralAction generalAction = (XEditChangeClipGeneralAction) action;
                    if (generalAction.isEndByApplyAll()){
                        return;
                    }
                }else if (action instanceof XEditChangeClipStyleAction){
                    XEditChangeClipStyleAction styleAction = (XEditChangeClipStyleAction) action;
                    if (styleAction.isEndByApplyAll()){
                        return;
                    }
                }
                undoAndRedoButtonsEnabled(true);
            }

            @Override
            public void onDoError(XEditBaseAction action) {
                timeLineView.updateCurrentTimeFrame();
                // On failure the apply-all cases still reopen a change session, exactly as on
                // success, so the editor is never left without an active session.
                if (action instanceof XEditClipTransitionApplyAllAction){
                    XEditClipTransitionApplyAllAction clipTransitionApplyAllAction = (XEditClipTransitionApplyAllAction) action;
                    changeTransitionAction = new XEditChangeClipTransitionAction(context, timeLineView);
                    changeTransitionAction.beginChange(clipTransitionApplyAllAction.getChangeClipSource());
                }else if (action instanceof XEditClipCanvasApplyAllAction){
                    changeCanvasAction = new XEditChangeClipCanvasAction(context, timeLineView);
                    changeCanvasAction.beginChange();
                }else if (action instanceof XEditCGClipApplyAllAction || action instanceof XEditCGClipSameGenerationApplyAllAction){
                    changeCgAction = new XEditChangeCGClipAction(context, timeLineView);
                    changeCgAction.beginChange();
                }else if (action instanceof XEditClipGeneralApplyAllAction){
                    changeGeneralAction = new XEditChangeClipGeneralAction(context, timeLineView);
                    changeGeneralAction.beginChange();
                }else if (action instanceof XEditClipStyleApplyAllAction){
                    changeStyleAction = new XEditChangeClipStyleAction(context, timeLineView);
                    changeStyleAction.beginChange();
                }else if (action instanceof XEditAddCGClipAction){
                    addCgAction = null;
                }
                XEditToastHelper.getInstance().showError(context, action.getErrorDescription());
            }

            @Override
            public void onUndoSuccess(XEditBaseAction action) {
                // Undo and redo refresh the frame and re-enable the buttons even on error, so the
                // buttons never stay disabled after a failed step.
                timeLineView.updateCurrentTimeFrame();
                autoSave();
                undoAndRedoButtonsEnabled(true);
            }

            @Override
            public void onUndoError(XEditBaseAction action) {
                timeLineView.updateCurrentTimeFrame();
                XEditToastHelper.getInstance().showError(context, "撤销失败");
                undoAndRedoButtonsEnabled(true);
            }

            @Override
            public void onRedoSuccess(XEditBaseAction action) {
                timeLineView.updateCurrentTimeFrame();
                autoSave();
                undoAndRedoButtonsEnabled(true);
            }

            @Override
            public void onRedoError(XEditBaseAction action) {
                timeLineView.updateCurrentTimeFrame();
                XEditToastHelper.getInstance().showError(context, "重做失败");
                undoAndRedoButtonsEnabled(true);
            }

            @Override
            public void willDo(XEditBaseAction action) {

            }

            @Override
            public void willUnDo(XEditBaseAction action) {

            }

            @Override
            public void willReDo(XEditBaseAction action) {

            }

        });
        timeLineView.setOnTimeLineViewListener(new XEditTimeLineView.OnTimeLineViewListener() {
            @Override
            public void onTimeLineShouldStopIfNeeded() {
                // The engine is stopped only while playing.
                if (isPlaying) {
                    XEditEngine.getInstance().stop();
                }
            }

            @Override
            public void onTimeLineItemCancelSelected() {
                clearSelectedItemIfNeeded();
            }

            @Override
            public void onTimeLineTimeChanged(long currentTime) {
                // Scrubbing seeks the engine only while paused. During playback, time changes come
                // from the engine itself.
                if (!isPlaying) {
                    XEditEngine.getInstance().seekTo(currentTime);
                    // The transform overlay is not refreshed during a transform gesture, so the
                    // view under the finger is not replaced mid-drag.
                    if (!isChangingTransform) {
                        clipTransformViewContainer.updateCurrentClipTransformView(currentTime);
                    }
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.updatePosition(currentTime);
                        clipBottomToolFragment.closeQualityTakeColorState();
                    }
                }
            }

            @Override
            public void onTimeLineTrackMuteClicked(long trackId) {
                XEditChangeTrackMuteAction action = new XEditChangeTrackMuteAction(context, timeLineView);
                action.setParams(trackId);
                XEditActionManager.getInstance().doAction(action);
            }

            @Override
            public void onTimeLineAudioTracksUnfolded() {
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.showAudioMoreToolView();
                }
            }

            @Override
            public void onTimeLineCGTracksUnfolded(boolean isSticker) {
                if (defaultBottomToolFragment != null){
                    if (isSticker){
                        defaultBottomToolFragment.showStickerMoreToolView();
                    }else {
                        defaultBottomToolFragment.showCGMoreToolView();
                    }
                }
            }

            @Override
            public void onTimeLineClipKeyframeVisibleChanged(boolean isVisible) {
                keyframeButton.setVisibility(isVisible && !clipBottomToolFragment.isShowingDetailTool() ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onTimeLineClipTransitionClicked(XEditClipSource out) {
                // Opening the transition view stops playback and clears the selection first.
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();
                defaultBottomToolFragment.showTransitionView(out);
            }

            @Override
            public void onTimeLineCGClipAdded(XEditClipSource clipSource) {
                setSelectedItem(clipSource);
                showCGClipEditFragment(clipSource);
            }

            @Override
            public void onTimeLineCGClipTemplateChanged(XEditClipSource clipSource) {
                timeLineView.setItemSelected(clipSource, true);
                clipTransformViewContainer.addClip(clipSource);
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.setTrackItem(clipSource);
                }
                ICGSettings cgSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                // With no CG settings the clip stays selected, but the edit panel is left as it
                // was.
                if (cgSettings == null) {
                    return;
                }
                // A CG template with no text layers cannot be edited, so the edit panel is closed
                // after the error toast.
                if (cgSettings.getCGTextLayerCount() <= 0) {
                    XEditToastHelper.getInstance().showError(context, "当前字幕不支持编辑");
                    hideCGClipEditFragment();
                } else if (cgClipEditFragment != null) {
                    cgClipEditFragment.setClipSource(clipSource);
                }
            }

            @Override
            public void onTimeLineCGClipChanged(boolean positionChanged, boolean styleChanged) {
                if (positionChanged) {
                    clipTransformViewContainer.updateCurrentClipTransformView(XEditEngine.getInstance().getCurrentPosition());
                }
                if (cgClipEditFragment != null && styleChanged) {
                    cgClipEditFragment.update(false);
                }
            }

            @Override
            public void onTimeLineStickerClipAdded(XEditClipSource clipSource) {
                XEditEngine.getInstance().stop();
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
                // Adding a sticker toggles selection. With nothing selected the sticker becomes
                // selected. If it was already selected it is deselected and the tool panel hidden.
                // Otherwise the old item is deselected and its overlay cleared before the sticker
                // is selected.
                if (cacheTrackItem == null) {
                    timeLineView.setItemSelected(clipSource, true);
                    clipTransformViewContainer.addClip(clipSource);
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.reset();
                        clipBottomToolFragment.setTrackItem(clipSource);
                    }
                } else if (cacheTrackItem == clipSource) {
                    timeLineView.setItemSelected(clipSource, false);
                    hideClipBottomToolFragment();
                } else {
                    timeLineView.setItemSelected(cacheTrackItem, false);
                    clipTransformViewContainer.clear();
                    timeLineView.setItemSelected(clipSource, true);
                    clipTransformViewContainer.addClip(clipSource);
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.reset();
                        clipBottomToolFragment.setTrackItem(clipSource);
                    }
                }
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.updateStickerSelectedState(clipSource);
                }
            }

            @Override
            public void onTimeLineClipRangeChanged(XEditClipSource clipSource, boolean keyframeChanged) {
                // A keyframe change reselects the clip so every dependent view is rebuilt. A plain
                // range change only refreshes the tool panel.
                if (keyframeChanged) {
                    setSelectedItem(clipSource);
                } else {
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.setTrackItem(clipSource);
                        clipBottomToolFragment.updateRangeState();
                    }
                }
            }

            @Override
            public void onTimeLineClipVolumeChanged() {
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.updateVolumeState();
                }
            }

            @Override
            public void onTimeLineClipCompositionChanged() {
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.updateCompositionState(XEditEngine.getInstance().getCurrentPosition());
                }
            }

            @Override
            public void onTimeLineClipGeneralChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateGeneralSelectedState();
                }
            }

            @Override
            public void onTimeLineClipStyleChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateStyleSelectedState();
                }
            }

            @Override
            public void onTimeLineClipEnterChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateEnterSelectedState();
                }
            }

            @Override
            public void onTimeLineClipExitChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateExitSelectedState();
                }
            }

            @Override
            public void onTimeLineClipTransitionChanged(XEditClipSource clipSource) {
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.updateTransitionSelectedState(clipSource);
                }
            }

            @Override
            public void onTimeLineClipSpeedChanged(XEditClipSource clipSource, boolean durationChanged) {
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.setTrackItem(clipSource);
                    clipBottomToolFragment.updateSpeedState(false, durationChanged);
                }
            }

            @Override
            public void onTimeLineClipCropChanged() {
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource){
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }

            @Override
            public void onTimeLineClipFlipChanged() {
                clipTransformViewContainer.updateCurrentClipTransformView(XEditEngine.getInstance().getCurrentPosition());
            }

            @Override
            public void onTimeLineClipRotateChanged() {
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource){
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    clipTransformViewContainer.addClip(clipSource);
                }
            }

            @Override
            public void onTimeLineClipQualityChanged() {
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.closeQualityTakeColorState();
                    clipBottomToolFragment.updateQualityValues();
                }
            }

            @Override
            public void onTimeLineClipCanvasChanged() {
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.updateCanvasState();
                }
            }

            @Override
            public void onTimeLineClipReverseChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateClipReverseState();
                }
            }

            @Override
            public void onTimeLineClipBorderChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateBorderState();
                }
            }

            @Override
            public void onTimeLineClipOpacityChanged() {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateOpacityState(XEditEngine.getInstance().getCurrentPosition());
                }
            }

            @Override
            public void onTimeLineClipAudioSplitChanged() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource && clipBottomToolFragment != null){
                    clipBottomToolFragment.setTrackItem(trackItem);
                }
            }

            @Override
            public void onTimeLineEffectAdded(XEditEffectSource effectSource) {
                XEditEngine.getInstance().stop();
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
                // Effects follow the same three-way selection toggle as stickers, but no transform
                // overlay is added for the effect.
                if (cacheTrackItem == null) {
                    timeLineView.setItemSelected(effectSource, true);
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.reset();
                        clipBottomToolFragment.setTrackItem(effectSource);
                    }
                } else if (cacheTrackItem == effectSource) {
                    timeLineView.setItemSelected(effectSource, false);
                    hideClipBottomToolFragment();
                } else {
                    timeLineView.setItemSelected(cacheTrackItem, false);
                    clipTransformViewContainer.clear();
                    timeLineView.setItemSelected(effectSource, true);
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.reset();
                        clipBottomToolFragment.setTrackItem(effectSource);
                    }
                }
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.updateEffectSelectedState(effectSource);
                }
            }

            @Override
            public void onTimeLineEffectRemoved(long positionInTimeLine) {
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
                // Only an effect selection is dropped. A selected clip survives the removal of an
                // effect.
                if (cacheTrackItem instanceof XEditEffectSource) {
                    timeLineView.setItemSelected(cacheTrackItem, false);
                    hideClipBottomToolFragment();
                }
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.updateEffectSelectedState(null);
                }
            }

            @Override
            public void onTimeLineEffectRangeChanged(XEditEffectSource effectSource) {
                setSelectedItem(effectSource);
            }

            @Override
            public void onTimeLineWatermarkAdded(XEditWatermarkSource watermarkSource) {
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.updateWatermarksAdded(watermarkSource);
                }
            }

            @Override
            public void onTimeLineWatermarkRemoved() {
                clipTransformViewContainer.clear();
                if (defaultBottomToolFragment != null){
                    defaultBottomToolFragment.updateWatermarksState();
                }
            }

            @Override
            public void onTimeLineAutoPlay(long startTime, long endTime, boolean willStay) {
                // This flag is set before play starts, so the success handler sees it.
                willAutoPlay = true;
                XEditEngine.getInstance().play(startTime, endTime, willStay);
            }
        });

        timeLineView.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {
            @Override
            public void onEmptyClick(XEditEmptySource out) {
                setSelectedItem(out);
            }
        });

        timeLineView.setOnClipEventListener(new XEditBaseClipView.OnClipEventListener() {

            @Override
            public void onClipClick(XEditClipSource out) {
                setSelectedItem(out);
            }

            @Override
            public void onClipLongClick(XEditBaseClipView out, int index) {
                clearSelectedItemIfNeeded();
            }

            @Override
            public void onClipKeyframeClick(XEditClipSource clipSource, long keyframeTime) {
                XEditEngine.getInstance().stop();
                // Jumping to a keyframe happens only for the selected clip. The keyframe time is
                // relative to the clip, so the clip's track offset is added to it.
                if (clipSource == timeLineView.getSelectedTrackItem()){
                    timeLineView.scrollToTimeLinePosition(clipSource.getOffsetOnTrack()+keyframeTime);
                }
            }

            @Override
            public Set<Integer> onClipDragStart(XEditBaseClipView clipView, XEditDragType dragType) {
                clipTransformViewContainer.clear();
                // These three snapshots are what onClipDragEnd compares against to decide whether
                // the drag changed anything. Effect drags write the same fields, so each drag
                // start overwrites whatever the previous drag left.
                offsetOnTrackDragStart = clipView.getClipSource().getOffsetOnTrack();
                offsetInMediaDragStart = clipView.getClipSource().getOffsetInMedia();
                durationDragStart = clipView.getClipSource().getDuration();
                // Only clips on the main track get a drag preview clip, and they are seeked by
                // media position. Clips on other tracks are seeked on the timeline directly.
                // onClipDragChange repeats the same split, so both methods must change together.
                if (XEditEngine.getInstance().getMainTrackId() == clipView.getClipSource().getTrackId()) {
                    XEditEngine.getInstance().addDragPreviewClip(clipView.getClipSource(), 1000000L);
                    if (dragType == XEditDragType.LEFT){
                        XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(clipView.getClipSource().getOffsetInMedia());
                    }else if (dragType == XEditDragType.RIGHT){
                        // Right-edge drag on the main track previews the last source frame the
                        // clip will show: offsetInMedia plus the speed-scaled duration, minus one.
                        // With offsetInMedia 2000, duration 1000 and rate 2.0 this seeks to 2000 +
                        // 2000 - 1 = 3999. The minus one keeps the seek inside the clip rather
                        // than on the first frame past it.
                        XEditEngine.getInstance().seekPreviewClipByChangeDuration(clipView.getClipSource().getOffsetInMedia()
                                + Math.round(clipView.getClipSource().getDuration() * clipView.getClipSource().getRealSpeedRate())-1);
                    }
                }else {
                    if (dragType == XEditDragType.LEFT){
                        XEditEngine.getInstance().seekTo(clipView.getClipSource().getOffsetOnTrack());
                    }else if (dragType == XEditDragType.RIGHT){
                        // Off the main track the seek is in track time, not media time, so speed
                        // does not enter. With offset 5000 and duration 3000 this seeks to 7999,
                        // the clip's last frame rather than the one just after it.
                        XEditEngine.getInstance().seekTo(clipView.getClipSource().getOffsetOnTrack()+clipView.getClipSource().getDuration()-1);
                    }
                }
                return null;
            }

            @Override
            public void onClipDragChange(XEditBaseClipView clipView, XEditDragType dragType, int dx, int dy, int x, int y) {
                if (XEditEngine.getInstance().getMainTrackId() == clipView.getClipSource().getTrackId()) {
                    if (dragType == XEditDragType.LEFT){
                        XEditEngine.getInstance().seekPreviewClipByChangeOffsetInMedia(clipView.getClipSource().getOffsetInMedia());
                    }else if (dragType == XEditDragType.RIGHT){
                        XEditEngine.getInstance().seekPreviewClipByChangeDuration(clipView.getClipSource().getOffsetInMedia()
                                + Math.round(clipView.getClipSource().getDuration() * clipView.getClipSource().getRealSpeedRate())-1);
                    }
                }else {
                    if (dragType == XEditDragType.LEFT){
                        XEditEngine.getInstance().seekTo(clipView.getClipSource().getOffsetOnTrack());
                    }else if (dragType == XEditDragType.RIGHT){
                        XEditEngine.getInstance().seekTo(clipView.getClipSource().getOffsetOnTrack()+clipView.getClipSource().getDuration()-1);
                    }
                }
            }

            @Override
            public void onClipDragEnd(XEditBaseClipView clipView, XEditDragType dragType) {
                // The preview clip is deleted before any early return, so no path through drag end
                // leaves it behind.
                XEditEngine.getInstance().deletePreviewClip();
                if (dragType == XEditDragType.LEFT){
                    if (XEditEngine.getInstance().getMainTrackId() == clipView.getClipSource().getTrackId()){
                        // On the main track a left-edge drag is stored either as a change of media
                        // offset or as a change of duration. The clip decides which through
                        // needChangeOffsetInMediaWhenDragLeft. Each branch compares only its own
                        // snapshot.
                        if (clipView.getClipSource().needChangeOffsetInMediaWhenDragLeft()){
                            if (offsetInMediaDragStart == clipView.getClipSource().getOffsetInMedia()) {
                                // Every path that ends without running an action turns auto-cancel
                                // and position change back on here. Any new early return in these
                                // handlers needs the same pair.
                                timeLineView.setAutoCancelSelected(true);
                                timeLineView.setPositionChangeEnabled(true);
                                return;
                            }
                            XEditChangeClipOffsetInMediaAction action = new XEditChangeClipOffsetInMediaAction(context, timeLineView);
                            XEditActionManager.getInstance().doAction(action);
                        }else {
                            if (durationDragStart == clipView.getClipSource().getDuration()) {
                                timeLineView.setAutoCancelSelected(true);
                                timeLineView.setPositionChangeEnabled(true);
                                return;
                            }
                            XEditChangeClipDurationAction action = new XEditChangeClipDurationAction(context, timeLineView);
                            XEditActionManager.getInstance().doAction(action);
                        }
                    }else {
                        if (offsetOnTrackDragStart == clipView.getClipSource().getOffsetOnTrack()) {
                            timeLineView.setAutoCancelSelected(true);
                            timeLineView.setPositionChangeEnabled(true);
                            return;
                        }
                        XEditChangeClipOffsetOnTrackAction action = new XEditChangeClipOffsetOnTrackAction(context, timeLineView);
                        action.setParams(clipView.getClipSource(), false,
                                clipView.getClipSource().getOffsetOnTrack() < offsetOnTrackDragStart);
                        XEditActionManager.getInstance().doAction(action);
                    }
                }else if (dragType == XEditDragType.RIGHT){
                    if (durationDragStart == clipView.getClipSource().getDuration()) {
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        return;
                    }
                    XEditChangeClipDurationAction action = new XEditChangeClipDurationAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                }
            }

            @Override
            public void onClipRearrangeStart(XEditBaseClipView clipView, int index) {

            }

            @Override
            public int onClipRearrangeChange(XEditBaseClipView clipView, int toPosition) {
                return toPosition;
            }

            @Override
            public void onClipRearrangeEnd(XEditBaseClipView clipView, boolean rearranged, long toPosition) {
                if (!rearranged){
                    timeLineView.setAutoCancelSelected(true);
                    timeLineView.setPositionChangeEnabled(true);
                    return;
                }
                XEditRearrangeClipAction action = new XEditRearrangeClipAction(context, timeLineView);
                action.setParams(clipView.getClipSource(), toPosition);
                XEditActionManager.getInstance().doAction(action);
            }

            @Override
            public Set<Integer> onClipMoveStart(XEditBaseClipView clipView) {
                offsetOnTrackMoveStart = clipView.getClipSource().getOffsetOnTrack();
                return null;
            }

            @Override
            public void onClipMoveChange(XEditBaseClipView clipView, int toPosition) {

            }

            @Override
            public void onClipMoveEnd(XEditBaseClipView clipView, long toTrackId) {
                XEditClipSource clipSource = clipView.getClipSource();
                if (toTrackId != clipSource.getTrackId()){
                    // A cross-track move must fit the whole span [offsetOnTrack, offsetOnTrack +
                    // duration) on the target track. If it does not, the clip's offset is reset
                    // and no action is recorded.
                    if (!XEditEngine.getInstance().checkClipCanAddToTrack(toTrackId, clipSource.getOffsetOnTrack(),
                            clipSource.getOffsetOnTrack() + clipSource.getDuration())){
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        XEditEngine.getInstance().resetClipOffsetOnTrack(clipSource);
                        return;
                    }
                    XEditChangeClipTrackAction action = new XEditChangeClipTrackAction(context, timeLineView);
                    action.setParams(clipSource, toTrackId);
                    XEditActionManager.getInstance().doAction(action);
                }else {
                    // The same-track move is a no-op when the offset matches the value captured in
                    // onClipMoveStart. In that case there is nothing to undo and no action is
                    // created.
                    if (offsetOnTrackMoveStart == clipSource.getOffsetOnTrack()) {
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        return;
                    }
                    if (!XEditEngine.getInstance().checkClipCanMove(clipSource)){
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        XEditEngine.getInstance().resetClipOffsetOnTrack(clipSource);
                        return;
                    }
                    XEditChangeClipOffsetOnTrackAction action = new XEditChangeClipOffsetOnTrackAction(context, timeLineView);
                    // Unlike the left-edge drag, a move always passes true for both flags.
                    action.setParams(clipSource, true, true);
                    XEditActionManager.getInstance().doAction(action);
                }
            }

        });
        timeLineView.setOnEffectEventListener(new XEditEffectView.OnEffectEventListener() {
            @Override
            public void onEffectClick(XEditEffectSource out) {
                setSelectedItem(out);
            }

            @Override
            public void onEffectLongClick(XEditEffectView out, int index) {
                clearSelectedItemIfNeeded();
            }

            @Override
            public Set<Integer> onEffectDragStart(XEditEffectView effectView, XEditDragType dragType) {
                clipTransformViewContainer.clear();
                offsetOnTrackDragStart = effectView.getEffectSource().getOffsetOnTrack();
                offsetInMediaDragStart = effectView.getEffectSource().getOffsetInMedia();
                durationDragStart = effectView.getEffectSource().getDuration();
                // Effect edges are always seeked in track time, with the same minus one on the
                // right edge as clips off the main track.
                if (dragType == XEditDragType.LEFT){
                    XEditEngine.getInstance().seekTo(effectView.getEffectSource().getOffsetOnTrack());
                }else if (dragType == XEditDragType.RIGHT){
                    XEditEngine.getInstance().seekTo(effectView.getEffectSource().getOffsetOnTrack()+effectView.getEffectSource().getDuration()-1);
                }
                return null;
            }

            @Override
            public void onEffectDragChange(XEditEffectView effectView, XEditDragType dragType, int dx, int dy, int x, int y) {
                if (dragType == XEditDragType.LEFT){
                    XEditEngine.getInstance().seekTo(effectView.getEffectSource().getOffsetOnTrack());
                }else if (dragType == XEditDragType.RIGHT){
                    XEditEngine.getInstance().seekTo(effectView.getEffectSource().getOffsetOnTrack()+effectView.getEffectSource().getDuration()-1);
                }
            }

            @Override
            public void onEffectDragEnd(XEditEffectView effectView, XEditDragType dragType) {
                XEditEngine.getInstance().deletePreviewClip();
                if (dragType == XEditDragType.LEFT){
                    // A left-edge effect drag is judged by track offset alone and recorded as an
                    // offset change with false. A right-edge drag is judged by duration.
                    if (offsetOnTrackDragStart == effectView.getEffectSource().getOffsetOnTrack()) {
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        return;
                    }
                    XEditChangeEffectOffsetOnTrackAction action = new XEditChangeEffectOffsetOnTrackAction(context, timeLineView);
                    action.setParams(effectView.getEffectSource(), false);
                    XEditActionManager.getInstance().doAction(action);
                }else if (dragType == XEditDragType.RIGHT){
                    if (durationDragStart == effectView.getEffectSource().getDuration()) {
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        return;
                    }
                    XEditChangeEffectDurationAction action = new XEditChangeEffectDurationAction(context, timeLineView);
                    XEditActionManager.getInstance().doAction(action);
                }
            }

            @Override
            public Set<Integer> onEffectMoveStart(XEditEffectView effectView) {
                offsetOnTrackMoveStart = effectView.getEffectSource().getOffsetOnTrack();
                return null;
            }

            @Override
            public void onEffectMoveChange(XEditEffectView effectView, int toPosition) {

            }

            @Override
            public void onEffectMoveEnd(XEditEffectView effectView, long toLayerId) {
                XEditEffectSource effectSource = effectView.getEffectSource();
                if (toLayerId != effectSource.getLayerId()){
                    // Moving an effect to another layer needs its whole span free on that layer.
                    // Otherwise its offset is reset and the flags restored.
                    if (!XEditEngine.getInstance().checkEffectCanAddToLayer(toLayerId, effectSource.getOffsetOnTrack(),
                            effectSource.getOffsetOnTrack() + effectSource.getDuration())){
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        XEditEngine.getInstance().resetEffectOffsetOnTrack(effectSource);
                        return;
                    }
                    XEditChangeEffectLayerAction action = new XEditChangeEffectLayerAction(context, timeLineView);
                    action.setParams(effectSource, toLayerId);
                    XEditActionManager.getInstance().doAction(action);
                }else {
                    if (offsetOnTrackMoveStart == effectSource.getOffsetOnTrack()) {
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        return;
                    }
                    // A same-layer move that the engine rejects is undone by resetting the offset,
                    // and no action is recorded.
                    if (!XEditEngine.getInstance().checkEffectCanMove(effectSource)){
                        timeLineView.setAutoCancelSelected(true);
                        timeLineView.setPositionChangeEnabled(true);
                        XEditEngine.getInstance().resetEffectOffsetOnTrack(effectSource);
                        return;
                    }
                    XEditChangeEffectOffsetOnTrackAction action = new XEditChangeEffectOffsetOnTrackAction(context, timeLineView);
                    action.setParams(effectSource, true);
                    XEditActionManager.getInstance().doAction(action);
                }
            }
        });
        clipTransformViewContainer.setOnClipTransformListener(new XEditClipTransformViewContainerView.OnClipTransformListener() {
            @Override
            public void onAVTransformChangeStart(XEditAVClipTransformView avClipTransformView) {
                // Every transform gesture sets this flag and hides the assist lines at the start.
                // The matching end handler clears the flag and shows the lines again.
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
                XEditEngine.getInstance().stop();
                changeTransformAction = new XEditChangeClipTransformAction(context, timeLineView);
                changeTransformAction.beginChange();
            }

            @Override
            public void onAVTransformChange(XEditAVClipTransformView avClipTransformView, boolean degree) {
                if (degree) {
                    // The rotation is truncated to whole degrees for display, so 37.8 shows as
                    // 37°. The label is hidden whenever the gesture is not rotating.
                    clipTransformDegreeTextView.setText((int) avClipTransformView.getRotation() + "°");
                    clipTransformDegreeTextView.setVisibility(View.VISIBLE);
                } else {
                    clipTransformDegreeTextView.setText("");
                    clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                }
                // Change events arriving without an open action are dropped.
                if (changeTransformAction != null){
                    changeTransformAction.change(avClipTransformView.getTransformFactor());
                }
            }

            @Override
            public void onAVTransformChangeEnd(XEditAVClipTransformView avClipTransformView) {
                isChangingTransform = false;
                clipTransformDegreeTextView.setText("");
                clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                updateClipTransformAssistLinesState(true);
                if (changeTransformAction != null){
                    changeTransformAction.endChange();
                    changeTransformAction = null;
                }
            }

            @Override
            public void onCGRemoveClicked(XEditCGClipTransformView cgClipTransformView) {
                // Remove ends an open add or change session with endChange(true) and returns. Only
                // when neither is open is a delete action issued for the selected clip.
                if (addCgAction != null){
                    addCgAction.endChange(true);
                    addCgAction = null;
                    return;
                }
                if (changeCgAction != null){
                    changeCgAction.endChange(true);
                    changeCgAction = null;
                    return;
                }
                XEditDeleteClipAction action = new XEditDeleteClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }

            @Override
            public void onCGEditClicked(XEditCGClipTransformView cgClipTransformView) {
                if (cgClipEditFragment != null) {
                    // An edit panel that is already visible is not reopened.
                    if (!cgClipEditFragment.isHidden()) {
                        return;
                    }
                    showCGClipEditFragment(cgClipTransformView.getClipSource());
                }
            }

            @Override
            public void onCGTransformChangeStart(XEditCGClipTransformView cgClipTransformView) {
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
                // When a CG add or change session is already open, a transform gesture feeds that
                // session instead of starting a separate transform action. In that case playback
                // is also left alone.
                if (addCgAction == null && changeCgAction == null){
                    XEditEngine.getInstance().stop();
                    changeTransformAction = new XEditChangeClipTransformAction(context, timeLineView);
                    changeTransformAction.beginChange();
                }
            }

            @Override
            public void onCGTransformChange(XEditCGClipTransformView cgClipTransformView, boolean degree) {
                if (degree) {
                    clipTransformDegreeTextView.setText((int) cgClipTransformView.getRotation() + "°");
                    clipTransformDegreeTextView.setVisibility(View.VISIBLE);
                } else {
                    clipTransformDegreeTextView.setText("");
                    clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                }
                // The routing order is add session, then change session, then plain transform. At
                // most one of them receives the transform factor.
                if (addCgAction != null){
                    addCgAction.change(cgClipTransformView.getTransformFactor());
                }else if (changeCgAction != null){
                    changeCgAction.change(cgClipTransformView.getTransformFactor());
                }else if (changeTransformAction != null) {
                    changeTransformAction.change(cgClipTransformView.getTransformFactor());
                }
            }

            @Override
            public void onCGTransformChangeEnd(XEditCGClipTransformView cgClipTransformView) {
                isChangingTransform = false;
                clipTransformDegreeTextView.setText("");
                clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                updateClipTransformAssistLinesState(true);
                // An open CG add or change session stays open after the gesture ends. Only a plain
                // transform action is ended and cleared here.
                if (addCgAction != null){
                    return;
                }
                if (changeCgAction != null){
                    return;
                }
                if (changeTransformAction != null) {
                    changeTransformAction.endChange();
                    changeTransformAction = null;
                }
            }

            @Override
            public void onStickerRemoveClicked(XEditStickerClipTransformView stickerClipTransformView) {
                XEditDeleteClipAction action = new XEditDeleteClipAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }

            @Override
            public void onStickerTransformChangeStart(XEditStickerClipTransformView stickerClipTransformView) {
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
                XEditEngine.getInstance().stop();
                changeTransformAction = new XEditChangeClipTransformAction(context, timeLineView);
                changeTransformAction.beginChange();
            }

            @Override
            public void onStickerTransformChange(XEditStickerClipTransformView stickerClipTransformView, boolean degree) {
                if (degree) {
                    clipTransformDegreeTextView.setText((int) stickerClipTransformView.getRotation() + "°");
                    clipTransformDegreeTextView.setVisibility(View.VISIBLE);
                } else {
                    clipTransformDegreeTextView.setText("");
                    clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                }
                if (changeTransformAction != null) {
                    changeTransformAction.change(stickerClipTransformView.getTransformFactor());
                }
            }

            @Override
            public void onStickerTransformChangeEnd(XEditStickerClipTransformView stickerClipTransformView) {
                isChangingTransform = false;
                clipTransformDegreeTextView.setText("");
                clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                updateClipTransformAssistLinesState(true);
                if (changeTransformAction != null) {
                    changeTransformAction.endChange();
                    changeTransformAction = null;
                }
            }

            @Override
            public void onWatermarkRemoveClicked(XEditWatermarkTransformView watermarkTransformView) {
                // Watermark edits only reach the engine through changeWatermarksAction. If it is
                // null, removes and transforms are ignored.
                if (changeWatermarksAction != null){
                    changeWatermarksAction.deleteWatermark(watermarkTransformView.getWatermarkSource());
                }
            }

            // Watermark gestures neither stop playback nor open a transform action. They only
            // toggle the gesture flag and the assist lines.
            @Override
            public void onWatermarkTransformChangeStart(XEditWatermarkTransformView watermarkTransformView) {
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
            }

            @Override
            public void onWatermarkTransformChange(XEditWatermarkTransformView watermarkTransformView, boolean degree) {
                if (degree) {
                    clipTransformDegreeTextView.setText((int) watermarkTransformView.getRotation() + "°");
                    clipTransformDegreeTextView.setVisibility(View.VISIBLE);
                } else {
                    clipTransformDegreeTextView.setText("");
                    clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                }
                if (changeWatermarksAction != null){
                    changeWatermarksAction.change(watermarkTransformView.getWatermarkSource(),
                            watermarkTransformView.getScaleFactor(), watermarkTransformView.getRotateFactor(), watermarkTransformView.getTranslateFactor());
                }
            }

            @Override
            public void onWatermarkTransformChangeEnd(XEditWatermarkTransformView watermarkTransformView) {
                isChangingTransform = false;
                clipTransformDegreeTextView.setText("");
                clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                updateClipTransformAssistLinesState(true);
            }

            @Override
            public boolean onCanResponseAVTrackClips() {
                // The overlay answers touches on AV track clips only while the timeline is showing
                // PIP tracks.
                return timeLineView.isShowingPipTracks();
            }

            @Override
            public boolean onCanResponseCGTrackClips() {
                return timeLineView.isShowingCGTracks();
            }

            @Override
            public List<XEditClipSource> onGetCurrentPositionTotalShowingAVTrackClips() {
                return timeLineView.getCurrentPositionTotalShowingAVTrackClips();
            }

            @Override
            public List<XEditClipSource> onGetCurrentPositionTotalShowingCGTrackClips() {
                return timeLineView.getCurrentPositionTotalShowingCGTrackClips();
            }

            @Override
            public void onClipSourceClicked(XEditClipSource clipSource) {
                XEditEngine.getInstance().stop();
                defaultBottomToolFragment.reset();
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
                if (cacheTrackItem == null) {
                    timeLineView.setItemSelected(clipSource, true);
                    showClipBottomToolFragment(clipSource);
                }else if (cacheTrackItem != clipSource){
                    hideClipBottomToolFragment();
                    timeLineView.setItemSelected(cacheTrackItem, false);
                    timeLineView.setItemSelected(clipSource, true);
                    showClipBottomToolFragment(clipSource);
                }
            }

            @Override
            public void onCGClipSourceEditClicked(XEditClipSource clipSource) {
                XEditEngine.getInstance().stop();
                defaultBottomToolFragment.reset();
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
                if (cacheTrackItem == null) {
                    timeLineView.setItemSelected(clipSource, true);
                    showClipBottomToolFragment(clipSource);
                    showCGClipEditFragment(clipSource);
                }else if (cacheTrackItem == clipSource){
                    showCGClipEditFragment(clipSource);
                }else {
                    hideClipBottomToolFragment();
                    timeLineView.setItemSelected(cacheTrackItem, false);
                    timeLineView.setItemSelected(clipSource, true);
                    showClipBottomToolFragment(clipSource);
                    showCGClipEditFragment(clipSource);
                }
            }

            @Override
            public void onFrameTakeColorChange(int color) {
                if (clipBottomToolFragment != null){
                    clipBottomToolFragment.updateQualityTakeColor(color);
                }
            }
        });
    }

    /**
     * Assigned by the music download flow and hidden through hideLoading.
     */
    private XEditBaseLoadingDialog loadingDialog;

}
