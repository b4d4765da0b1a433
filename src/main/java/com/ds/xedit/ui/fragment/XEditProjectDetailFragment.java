/*
 * Runs the editing screen for one project. The project comes from the fragment arguments and is
 * pre-parsed, its resources are downloaded, and it is opened in the shared XEditEngine; only then
 * are the preview sizing, bottom panels, subscriptions and timeline built. Button taps, timeline
 * gestures, overlay gestures and panel callbacks become XEditBaseAction objects passed to
 * XEditActionManager, and its result listener refreshes the frame, auto-saves and updates
 * undo/redo. Many edits are begin/change/end sessions kept in fields, so each panel's Start,
 * change and Completed callbacks must arrive in that order. Engine callbacks may arrive on any
 * thread and are replayed on the main thread before touching views or play state.
 */
package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.action.XEditAddAICGClipAction;
import com.ds.xedit.action.XEditAddAVClipAction;
import com.ds.xedit.action.XEditAddAudioClipAction;
import com.ds.xedit.action.XEditAddAudioRecordClipAction;
import com.ds.xedit.action.XEditAddCGClipAction;
import com.ds.xedit.action.XEditAddClipKeyframeAction;
import com.ds.xedit.action.XEditAddEffectAction;
import com.ds.xedit.action.XEditAddExtractAudioClipAction;
import com.ds.xedit.action.XEditAddLocalStickerClipAction;
import com.ds.xedit.action.XEditAddMusicClipAction;
import com.ds.xedit.action.XEditAddPipClipAction;
import com.ds.xedit.action.XEditAddStickerClipAction;
import com.ds.xedit.action.XEditAddVoiceAudioClipAction;
import com.ds.xedit.action.XEditAreaClipAction;
import com.ds.xedit.action.XEditBaseAction;
import com.ds.xedit.action.XEditCGClipApplyAllAction;
import com.ds.xedit.action.XEditCGClipSameGenerationApplyAllAction;
import com.ds.xedit.action.XEditChangeCGClipAction;
import com.ds.xedit.action.XEditChangeClipBeatMarksAction;
import com.ds.xedit.action.XEditChangeClipBorderAction;
import com.ds.xedit.action.XEditChangeClipCanvasAction;
import com.ds.xedit.action.XEditChangeClipCompositionAction;
import com.ds.xedit.action.XEditChangeClipDurationAction;
import com.ds.xedit.action.XEditChangeClipEnterAction;
import com.ds.xedit.action.XEditChangeClipExitAction;
import com.ds.xedit.action.XEditChangeClipGeneralAction;
import com.ds.xedit.action.XEditChangeClipMosaicAction;
import com.ds.xedit.action.XEditChangeClipOffsetInMediaAction;
import com.ds.xedit.action.XEditChangeClipOffsetOnTrackAction;
import com.ds.xedit.action.XEditChangeClipOpacityAction;
import com.ds.xedit.action.XEditChangeClipQualityAction;
import com.ds.xedit.action.XEditChangeClipRangeAction;
import com.ds.xedit.action.XEditChangeClipSpeedAction;
import com.ds.xedit.action.XEditChangeClipStyleAction;
import com.ds.xedit.action.XEditChangeClipTrackAction;
import com.ds.xedit.action.XEditChangeClipTransformAction;
import com.ds.xedit.action.XEditChangeClipTransitionAction;
import com.ds.xedit.action.XEditChangeClipVolumeAction;
import com.ds.xedit.action.XEditChangeEffectDurationAction;
import com.ds.xedit.action.XEditChangeEffectLayerAction;
import com.ds.xedit.action.XEditChangeEffectOffsetOnTrackAction;
import com.ds.xedit.action.XEditChangeTrackMuteAction;
import com.ds.xedit.action.XEditChangeWatermarksAction;
import com.ds.xedit.action.XEditClipCanvasApplyAllAction;
import com.ds.xedit.action.XEditClipGeneralApplyAllAction;
import com.ds.xedit.action.XEditClipStyleApplyAllAction;
import com.ds.xedit.action.XEditClipTransitionApplyAllAction;
import com.ds.xedit.action.XEditCopyClipAction;
import com.ds.xedit.action.XEditCopyEffectAction;
import com.ds.xedit.action.XEditCropClipAction;
import com.ds.xedit.action.XEditDeleteClipAction;
import com.ds.xedit.action.XEditDeleteClipKeyframeAction;
import com.ds.xedit.action.XEditDeleteEffectAction;
import com.ds.xedit.action.XEditDeleteMainTrackEmptyAction;
import com.ds.xedit.action.XEditExtractClipAction;
import com.ds.xedit.action.XEditFlipClipAction;
import com.ds.xedit.action.XEditFrozenClipAction;
import com.ds.xedit.action.XEditRearrangeClipAction;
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
import com.ds.xedit.entity.XEditBaseParamsRunnable;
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
import com.ds.xedit.entity.XEditMusicTemplate;
import com.ds.xedit.entity.XEditPreparseProjectInfo;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.entity.XEditStickerTemplate;
import com.ds.xedit.entity.XEditWatermarkSource;
import com.ds.xedit.entity.XEditWatermarkTemplate;
import com.ds.xedit.jni.Border;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.jni.ClippingFactor;
import com.ds.xedit.jni.ECompositionMode;
import com.ds.xedit.jni.EFlipDirection;
import com.ds.xedit.jni.ETimeLineStatus;
import com.ds.xedit.jni.ICGSettings;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.ITrack;
import com.ds.xedit.jni.ImageQuality;
import com.ds.xedit.jni.MosaicFactor;
import com.ds.xedit.jni.SpeedRamping;
import com.ds.xedit.rxevent.XEditAudioAddEvent;
import com.ds.xedit.rxevent.XEditClipEditKeyframeChangeEvent;
import com.ds.xedit.rxevent.XEditMediaAddEvent;
import com.ds.xedit.rxevent.XEditMusicAddEvent;
import com.ds.xedit.rxevent.XEditOutputCompleteEvent;
import com.ds.xedit.rxevent.XEditProjectEditCompleteEvent;
import com.ds.xedit.rxevent.XEditUploadCcwProjectCompleteEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditAICGTransitionDialog;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.ui.dialog.XEditBaseWarningDialog;
import com.ds.xedit.ui.dialog.XEditOutputSelectDialog;
import com.ds.xedit.ui.dialog.XEditVoiceTransitionDialog;
import com.ds.xedit.utils.FragUtil;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditCcwUploader;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditMediaTranscodeHelper;
import com.ds.xedit.utils.XEditProjectConfigManager;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditAVClipTransformView;
import com.ds.xedit.widget.XEditBaseClipView;
import com.ds.xedit.widget.XEditCGClipTransformView;
import com.ds.xedit.widget.XEditClipCanvasSelectView;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目详情页
 * <p>
 * Editing screen for one project. It handles back presses through FragmentBackHandler and receives
 * timeline events from the shared XEditEngine as its observer.
 * <p>
 * It sizes the preview to the project aspect ratio, hosts the bottom tool and CG edit fragments,
 * and turns their callbacks into undoable actions through XEditActionManager. It wires bus events,
 * timeline gestures and overlay gestures into actions run through XEditActionManager. Those actions
 * drive undo/redo, auto-save and the tool panels.
 */
public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {

    /**
     * Tells the XEditMediaAddEvent subscriber which add action to build for the media the picker
     * returns. The main add button sets MAIN and the picture-in-picture tool sets PIP just before
     * opening the picker, so the value in force when the event arrives decides the target track.
     */
    private enum AddMediaType {
        MAIN, // 正在为主轨道添加素材
        PIP   // 正在为画中画轨道添加素材
    }

    /**
     * Argument key for the XEditProject to edit. getProject reads the same string literal and
     * shows the open-failed dialog when the value is missing or is not an XEditProject.
     */
    public static final String KEY_EDIT_PROJECT = "com.ds.xedit.KEY_EDIT_PROJECT";
    /**
     * Argument key for a boolean read in setupUI for projects with a non-zero media id. When it is
     * true the lock request is skipped, so the save button is not revealed by a lock success and
     * the renewal timer does not start.
     */
    public static final String KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW = "com.ds.xedit.KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW";
    /**
     * Argument key for a List of XEditMedia added right after the UI is built. The type of the
     * first item decides the action for the whole list: AUDIO builds an audio add, anything else
     * an AV add.
     */
    public static final String KEY_EDIT_DEFAULT_MEDIAS = "com.ds.xedit.KEY_EDIT_DEFAULT_MEDIAS";

    /**
     * Both are captured in onCreateView and used by every dialog, toast and action created later;
     * activity is also what is finished on close.
     */
    private Activity activity;
    private Context context;

    /**
     * Set by onTimeLineAutoPlay just before the engine starts a range, and cleared by the Pause
     * and PlayEnd status handlers. While it is set, a successful action skips
     * updateCurrentTimeFrame, leaving the freshly started playback alone.
     */
    private boolean willAutoPlay = false;

    /**
     * True from the start to the end of any overlay transform gesture. While it is true, scrubbing
     * the timeline still seeks the engine but does not call updateCurrentClipTransformView, so the
     * view under the finger is not rebuilt mid-gesture.
     */
    private boolean isChangingTransform = false;

    /**
     * Set right before an output page is started and the display window destroyed, and cleared
     * when XEditOutputCompleteEvent arrives. While it is true onStop does not stop the engine.
     */
    private boolean isOutput;
    /**
     * Playback flag written only on the main thread by onTimeLineStatusChanged and the two seek
     * buttons. It decides whether position callbacks scroll the UI, whether timeline scrubs seek
     * the engine, what the play button does, and the second argument given to saveProject.
     */
    private boolean isPlaying;

    /**
     * Starts as MAIN, so a media event arriving before either add button was used is added to the
     * main track.
     */
    private AddMediaType addMediaType = AddMediaType.MAIN;

    /**
     * Holds at most one loading dialog: showLoading dismisses the previous one before showing a
     * new one, and hideLoading dismisses and clears it on the main thread.
     */
    private XEditBaseLoadingDialog loadingDialog;

    /**
     * Set by getProject and cleared on close or when the error dialog is dismissed. Handlers wired
     * in setupUI read it without a null check, so they rely on setupUI having run after a
     * successful open.
     */
    private XEditProject currentProject;

    /**
     * Exists only after a lock request succeeded. unlockProjectIfNeeded uses its presence to
     * decide whether an unlock request is due, and onDestroyView cancels it.
     */
    private Timer autoLockTimer;
    /**
     * The previous engine status, kept so a PlayEnd resets the play button only when playback was
     * actually running (Playing or DropFrame) before it.
     */
    private ETimeLineStatus lastTimelineStatus;
    /**
     * Created on the first reverse that needs it, with the project size, then reused; released in
     * onDestroyView.
     */
    private XEditMediaTranscodeHelper transcodeHelper;

    /**
     * Values captured when a drag begins and compared when it ends. Equal values mean the gesture
     * changed nothing, so the end handler records no action and no undo entry appears for a
     * press-and-release. Clip and effect drags share these fields.
     */
    private long durationDragStart;
    private long offsetInMediaDragStart;
    private long offsetOnTrackDragStart;
    /**
     * Track offset captured at the start of a clip or effect move, compared at move end in the
     * same way as the drag snapshots.
     */
    private long offsetOnTrackMoveStart;

    /**
     * Guide lines over the preview shown while a transform gesture is in progress and hidden again
     * when it ends, through updateClipTransformAssistLinesState.
     */
    private View clipTransformTopAssistLine;
    private View clipTransformLeftAssistLine;
    private View clipTransformRightAssistLine;
    private View clipTransformBottomAssistLine;
    /**
     * Shows the rotation in whole degrees while a rotate gesture is running; it is cleared and
     * hidden whenever the gesture stops rotating or ends.
     */
    private TextView clipTransformDegreeTextView;
    /**
     * Overlay on top of the preview that hosts the transform handles for the selected clip, CG,
     * sticker or watermark, and the colour picker. Many flows clear it when a panel opens and add
     * the selected clip back when the panel closes.
     */
    private XEditClipTransformViewContainerView clipTransformViewContainer;

    /**
     * Views found in initView. Several are shown, hidden or enabled together by the panel
     * callbacks and undoAndRedoButtonsEnabled.
     */
    private ImageButton undoImageButton;
    private ImageButton redoImageButton;
    private ImageView backImageView;
    private ImageView saveAnotherImageView;
    private RelativeLayout topContainer;
    private ImageView saveImageView;
    private AspectRatioFrameLayout surfaceContainer;
    private ImageButton seekBeginImageButton;
    private ImageButton seekEndImageButton;
    private ImageButton playImageButton;
    private ImageButton keyframeButton;
    private ImageButton addImageButton;
    private SurfaceView surfaceView;
    private XEditTimeLineView timeLineView;

    /**
     * The default panel shows when nothing is selected; the track item panel is shown and hidden
     * as the selection changes. Both are created and added in setupUI, so code reading them before
     * that point finds null.
     */
    private XEditDefaultBottomToolFragment defaultBottomToolFragment;
    private XEditTrackItemBottomToolFragment clipBottomToolFragment;
    /**
     * Non-null only while the output crop page is open; its callbacks set it back to null on
     * cancel and on completion.
     */
    private XEditOutputCutFragment outputCutFragment;
    /**
     * Created once in setupUI and added hidden; showCGClipEditFragment and hideCGClipEditFragment
     * toggle it rather than recreating it.
     */
    private XEditCGClipEditFragment cgClipEditFragment;
    /**
     * Non-null while the full screen page is open; onPositionDidChanged and the status handler
     * forward updates to it, and its completion callback sets it back to null.
     */
    private XEditProjectFullScreenFragment fullScreenFragment;

    /**
     * Bus subscriptions made in initRegister and disposed in onDestroyView.
     */
    private Disposable musicDisposable;
    private Disposable mediaDisposable;
    private Disposable audioDisposable;
    private Disposable keyframeDisposable;
    private Disposable outputDisposable;
    private Disposable uploadDisposable;

    /**
     * Open begin/change/end sessions. Each field holds an open change session between its Start and
     * Completed callbacks, and is null otherwise; the gesture handlers route changes into it.
     */
    private XEditChangeClipQualityAction changeQualityAction;
    private XEditChangeClipVolumeAction changeVolumeAction;
    private XEditChangeWatermarksAction changeWatermarksAction;
    private XEditChangeClipRangeAction changeRangeAction;
    private XEditChangeClipTransitionAction changeTransitionAction;
    private XEditChangeClipSpeedAction changeSpeedAction;
    private XEditChangeClipOpacityAction changeOpacityAction;
    private XEditChangeClipTransformAction changeTransformAction;
    private XEditChangeClipBorderAction changeBorderAction;
    private XEditChangeClipCompositionAction changeCompositionAction;
    private XEditChangeClipStyleAction changeStyleAction;
    private XEditChangeClipCanvasAction changeCanvasAction;
    /**
     * Open CG add session. When it is non-null, every CG editor and CG overlay callback goes to it
     * in preference to changeCgAction, and showCGClipEditFragment does not open a change session.
     */
    private XEditAddCGClipAction addCgAction;
    private XEditChangeCGClipAction changeCgAction;
    private XEditAddEffectAction addEffectAction;
    /**
     * Replace session opened by the clip panel's replace button. Effect changes from the default
     * panel go to it only when no add session is open.
     */
    private XEditReplaceEffectAction replaceEffectAction;
    private XEditChangeClipEnterAction changeEnterAction;
    private XEditChangeClipExitAction changeExitAction;
    private XEditChangeClipGeneralAction changeGeneralAction;
    /**
     * Created when recording begins so the offset on track is the cursor position at that moment;
     * performed and cleared only when a recording succeeds.
     */
    private XEditAddAudioRecordClipAction addAudioRecordAction;

    /**
     * Ccw ids referenced by the project before editing, taken from the preparse result. They are
     * handed to the uploader on save and to the reference log update when an edited project is
     * saved and closed.
     */
    private List<String> beforeEditCurrentProjectCcwIds = new ArrayList<>();

    /**
     * Project width and height read from the engine in setupUI. It drives the preview aspect
     * ratio, the output configs offered, the output ratio check and the size used for transcoding.
     */
    private Size currentProjectSize;

    /**
     * Captures the activity and context before inflating, since listeners built later use these
     * fields rather than calling getActivity again.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept as a field so finishing still works from callbacks that run after the fragment is
        // detached.
        activity = getActivity();
        context = getContext();
        return inflater.inflate(R.layout.xedit_project_detail_layout, null);
    }

    /**
     * Registers this fragment as the engine's timeline observer before anything is opened, so
     * track and status callbacks fired while the project opens reach it. initView must run before
     * getProject because getProject changes the back and save-another views that initView finds.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        XEditEngine.getInstance().setTimeLineObserver(this);

        initView(view);

        // Starts the asynchronous open chain: getProject, preparseProject, resource download,
        // openProject, then setupUI.
        getProject();
    }

    /**
     * Dismisses any dialog already showing so the field never loses track of a visible dialog,
     * then shows a new one with the given message.
     */
    private void showLoading(String message) {
        hideLoading();
        this.loadingDialog = XEditBaseLoadingDialog.showLoading(context, message);
    }

    /**
     * Callable from worker callbacks. On the main thread the dialog is dismissed at once; on any
     * other thread the dismissal is posted, and the posted code re-reads the field so a dialog
     * replaced in the meantime is the one dismissed.
     */
    private void hideLoading() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
        } else {
            // Dialogs may only be dismissed on the main thread
            XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Finds the views and wires the top bar, transport buttons and surface callbacks. Nothing here
     * needs an open project: handlers that need one check currentProject or the panels, and the
     * back button stays effectively inactive until setupUI marks it clickable.
     */
    private void initView(View view) {
        // Sets the spacer view to the status bar height so the content below starts under the
        // status bar.
        View statusView = view.findViewById(R.id.xedit_project_detail_status_view);
        LinearLayout.LayoutParams statusLinearLayoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        statusLinearLayoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusView.setLayoutParams(statusLinearLayoutParams);

        backImageView = (ImageView) view.findViewById(R.id.xedit_project_detail_back_iv);
        // Back button: stops playback and clears the selection, then either saves in place (media
        // id 0) or asks whether to save a copy before closing.
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Ignored until a project has been loaded.
                if (currentProject == null) {
                    return;
                }
                // Making the button unclickable also blocks onBackPressed, which forwards only
                // while it is clickable. setupUI and every save failure path make it clickable
                // again.
                backImageView.setClickable(false);

                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                // A media id of 0 saves the project itself and closes. Any other id shows a
                // dialog: confirming calls copyAndCloseProject, which writes a new project, and
                // cancelling closes without saving.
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
        // Save button: saves when needed, then uploads through XEditCcwUploader with the pre-edit
        // ccw ids and the project's column and folder. The page closes only when the upload
        // completes; cancelling the upload leaves it open.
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
                        // The loading dialog is removed before the result is checked, so the
                        // uploader's own UI or the error toast is not covered by it.
                        hideLoading();

                        if (aBoolean) {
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
        // Save-another button: saves when needed, then hands the project to the upload page. This
        // page stays open until XEditUploadCcwProjectCompleteEvent arrives and closes it.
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
                            FragUtil.startUploadProject(context, currentProject);
                        } else {
                            XEditToastHelper.getInstance().showError(context, "保存工程失败");
                        }
                    }
                });
            }
        });
        // Full screen button. The current surface layout width and height, resize mode and aspect
        // ratio are passed so the full screen page can reproduce the preview's layout. An existing
        // fragment is reused instead of creating a second one.
        view.findViewById(R.id.xedit_project_detail_fullscreen_iv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (fullScreenFragment == null) {
                    RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_WIDTH", surfaceLayoutParams.width);
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_HEIGHT", surfaceLayoutParams.height);
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_RESIZE_MODE", surfaceContainer.getResizeMode());
                    bundle.putSerializable("com.ds.xedit.PROJECT_FULLSCREEN_SURFACE_LAYOUT_ASPECT_RATIO", surfaceContainer.getAspectRatio());

                    fullScreenFragment = new XEditProjectFullScreenFragment();
                    fullScreenFragment.setArguments(bundle);
                    fullScreenFragment.setOnProjectFullScreenListener(new XEditProjectFullScreenFragment.OnProjectFullScreenListener() {
                        @Override
                        public boolean onProjectFullScreenCurrentIsPlaying() {
                            // The full screen page asks this fragment for play state instead of
                            // tracking its own copy.
                            return isPlaying;
                        }

                        @Override
                        public void onProjectFullScreenPositionChanged(long position) {
                            // 定位到指定位置
                            timeLineView.scrollToTimeLinePosition(position);
                        }

                        @Override
                        public void onProjectFullScreenCompleted() {
                            // On return the display window is recreated on this page's surface;
                            // surfaceCreated skips that step while the full screen fragment's tag
                            // is present, so it is done here.
                            XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());

                            // 全屏预览切换时，如果当前没有播放，则更新当前界面
                            if (!isPlaying) {
                                // When paused nothing would redraw the preview, so the current
                                // frame is rendered explicitly; during playback the next position
                                // callback redraws it.
                                timeLineView.updateCurrentTimeFrame();
                            }
                            fullScreenFragment = null;
                        }
                    });
                }
                // getFragmentManager returns null once the fragment is detached, so the page is
                // only shown while attached.
                if (getFragmentManager() != null) {
                    fullScreenFragment.show(getFragmentManager(), "XEditProjectFullScreenFragment");
                }
            }
        });
        // Output button: stops playback, clears the selection, and refuses when the timeline has
        // no duration or no output config exists for the project size.
        view.findViewById(R.id.xedit_project_detail_output_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                if (XEditEngine.getInstance().getDuration() <= 0) {
                    XEditToastHelper.getInstance().showError(context, "没有可生成的内容");
                    return;
                }

                List<XEditProjectConfig.OutputConfig> outputConfigList = XEditProjectConfigManager.getInstance().getProjectOutputTypes(currentProjectSize);
                if (outputConfigList == null || outputConfigList.size() <= 0) {
                    XEditToastHelper.getInstance().showError(context, "没有可生成的配置");
                    return;
                }

                XEditOutputSelectDialog dialog = new XEditOutputSelectDialog(context, outputConfigList);
                dialog.setOnEventListener(new XEditOutputSelectDialog.OnEventListener() {
                    @Override
                    public void onOutputTypeClicked(XEditProjectConfig.OutputConfig outputConfig) {
                        // A config without a type cannot be routed, so it ends here with an error
                        // toast.
                        if (outputConfig.getType() == null) {
                            XEditToastHelper.getInstance().showError(context, "未知的生成类型");
                            return;
                        }
                        switch (outputConfig.getType()) {
                            case VIDEO:
                                // Ratios are compared as floats divided from integer sizes. A
                                // 1920x1080 project and a 1280x720 output both give 16/9 rounded
                                // the same way, so output starts directly; a 1080x1920 output
                                // gives 0.5625 and opens the crop page instead.
                                float currentRaRatio = (float) currentProjectSize.getWidth() / (float) currentProjectSize.getHeight();
                                float outputRaRatio = (float) outputConfig.getWidth() / (float) outputConfig.getHeight();
                                if (currentRaRatio == outputRaRatio) {
                                    // 比例一致，直接跳转生成
                                    isOutput = true;
                                    // isOutput is set and the display window destroyed before the
                                    // output page opens, so onStop leaves the engine running and
                                    // the output page can take over rendering.
                                    XEditEngine.getInstance().destroyDisplayWindow();

                                    // The direct path passes -1 for both offsets, where the crop
                                    // path passes the x and y chosen on the crop page.
                                    FragUtil.startOutput(context, outputConfig.getName(), outputConfig, -1, -1, currentProject.getTitle(), currentProject.getCoverPath());
                                } else {
                                    // 切换到裁切界面
                                    if (outputCutFragment == null) {
                                        // The crop page gets the same surface layout values as the
                                        // full screen page, plus the selected output config to
                                        // crop towards.
                                        RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();

                                        Bundle bundle = new Bundle();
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
                                                // Cancel restores the display window on this surface
                                                // and redraws the current frame, and releases the
                                                // page reference so the next output request builds a
                                                // new page.
                                                XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
                                                // 更新当前界面
                                                timeLineView.updateCurrentTimeFrame();
                                                outputCutFragment = null;
                                            }

                                            @Override
                                            public void onOutputCutCompleted(XEditProjectConfig.OutputConfig customOutputConfig, int x, int y) {
                                                // Completion first restores the window and frame and
                                                // drops the page reference, then sets isOutput and
                                                // destroys the window as the direct path does,
                                                // before starting output with the crop's config and
                                                // x and y.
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
                                    if (getFragmentManager() != null) {
                                        outputCutFragment.show(getFragmentManager(), "XEditOutputCutFragment");
                                    }
                                }
                                break;
                            // Audio output does not depend on the frame shape, so it starts
                            // directly with no ratio check.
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
        // Main add button: stops playback, drops the selection and marks the next picked media for
        // the main track before opening the picker.
        addImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_add_media_ib);
        addImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();

                addMediaType = AddMediaType.MAIN;
                FragUtil.startMediaSelect(context, XEditMediaSelectMode.ADD, null);
            }
        });
        // Seek-to-start: stops playback and sets isPlaying false right away instead of waiting for
        // the engine's Pause status, so the scroll that follows is treated as a paused scrub.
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
        // Play toggle. When stopping, the engine's status callback updates the button; when
        // starting, a two-element range from the clip panel restricts playback to that span, for
        // example {2000, 5000} plays only between those positions, and anything else plays the
        // whole timeline. Neither call loops.
        playImageButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_play_ib);
        playImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isPlaying) {
                    XEditEngine.getInstance().stop();
                } else {
                    // An empty array stands for no range, which is also the result when the clip
                    // panel does not exist yet.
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
        // Seek-to-end: same steps as seek-to-start, scrolling to the end of the timeline.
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
        // Keyframe button: only acts when the selected item is a clip. A current edit keyframe of
        // -1 is treated as none at the cursor, so one is added; any other value deletes the
        // current keyframe.
        keyframeButton = (ImageButton) view.findViewById(R.id.xedit_project_detail_keyframe_ib);
        keyframeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 停止播放
                XEditEngine.getInstance().stop();

                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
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
        // Undo: playback stops and the selection and its panels are cleared before the action
        // manager changes the timeline. The result listener then refreshes the frame, auto-saves
        // on success and re-enables the buttons.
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
        // Redo follows the same steps as undo and is handled by the same result listener.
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
        // Surface lifecycle hooks that create and destroy the engine's display window as the
        // preview surface comes and goes.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // These pages run their own preview and restore this page's window in their
                // completion or cancel callbacks, so while any of their tags is registered a new
                // surface here must not take over the engine's output.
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
                // A new surface starts empty, so after the window is created the current frame is
                // drawn again; the null check covers a surface created before initView finishes.
                XEditEngine.getInstance().createDisplayWindow(holder.getSurface());
                if (timeLineView != null) {
                    timeLineView.updateCurrentTimeFrame();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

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

    /**
     * Reads the project from the arguments using the same string as KEY_EDIT_PROJECT. A missing or
     * wrongly typed value shows the error dialog, whose close button finishes the activity.
     */
    private void getProject() {
        XEditProject project = null;
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("com.ds.xedit.KEY_EDIT_PROJECT");
            if (serializable instanceof XEditProject) {
                project = (XEditProject) serializable;
            }
        }
        if (project == null){
            showErrorAlertDialog("打开工程失败");
            return;
        }

        currentProject = project;
        // Projects with media id 0 get the back icon and no save-another button; any other id gets
        // the close icon and the save-another button.
        backImageView.setImageResource(currentProject.getMediaId()==0? R.mipmap.xedit_icon_back:R.mipmap.xedit_icon_close);
        saveAnotherImageView.setVisibility(currentProject.getMediaId()==0? View.GONE:View.VISIBLE);
        preparseProject();
    }

    /**
     * First open step. Preparsing yields track mute states and the project's ccw ids, then
     * resources are downloaded before opening. Each failure shows the error dialog, which ends the
     * screen.
     */
    private void preparseProject() {
        showLoading("正在解析工程...");
        //Before enter into the detail editing page, we need to parse the project first
        XEditProjectManager.preparseProject(currentProject, new XEditBaseCallBack<XEditPreparseProjectInfo>() { @Override public void onCallBack(XEditPreparseProjectInfo preparseProjectInfo) {
            hideLoading();
            if (preparseProjectInfo != null) {
                showLoading("正在处理工程所需资源...");

                // Copies the per-track mute flags into the shared manager keyed by track id; the
                // manager is cleared again when the screen closes.
                for (Map.Entry<Long, Boolean> info : preparseProjectInfo.getTrackMuteInfo().entrySet()) {
                    XEditProjectTrackMuteManager.getInstance().put(info.getKey(), info.getValue());
                }

                //Remember current project's ccw ids before edit
                beforeEditCurrentProjectCcwIds = XEditProjectManager.getProjectCcwIds(preparseProjectInfo);

                //Before open this project, we need to download and process res firstly
                XEditProjectManager.downloadProjectResourcesIfNeeded(context, preparseProjectInfo, new XEditBaseCallBack<Boolean>() { @Override public void onCallBack(Boolean result) {
                    hideLoading();

                    if (result) {
                        //open project
                        openProject();
                    } else {
                        showErrorAlertDialog("处理工程所需资源失败，网络连接超时，请检查您的网络状态");
                    }
                }});
            } else {
                showErrorAlertDialog("解析工程失败");
            }
        }});
    }

    /**
     * Opens the preparsed project in the engine. Success builds the UI; failure shows the error
     * dialog.
     */
    private void openProject() {
        showLoading("打开中...");
        XEditProjectManager.openProject(currentProject, new XEditBaseCallBack<Boolean>() { @Override public void onCallBack(Boolean isSuccess) {
                    if (isSuccess) {
                        hideLoading();
                        setupUI();
                    } else {
                        hideLoading();
                        showErrorAlertDialog("打开工程失败");
                    }
                }});
    }

    /**
     * Builds everything that needs an opened project, in order: size check, media lock, preview
     * sizing, bottom panels, fragment transactions, subscriptions, track views, default media, and
     * finally enabling the back button.
     */
    private void setupUI() {
        // 获取当前工程的宽高
        currentProjectSize = XEditEngine.getInstance().getCurrentProjectSize();
        // Without a project size the preview cannot be sized and output configs cannot be chosen,
        // so the screen ends with the error dialog.
        if (currentProjectSize == null) {
            showErrorAlertDialog("打开工程失败，获取当前工程的宽高失败");
            return;
        }

        // 如果是从素材库进的工程，需要锁定
        if (currentProject.getMediaId() != 0) {
            boolean onlySaveAnother = false;
            if (getArguments() != null) {
                try {
                    // When the key is absent getSerializable returns null and the unboxing cast
                    // throws; the catch leaves onlySaveAnother false, so the media is locked.
                    onlySaveAnother = (boolean) getArguments().getSerializable("com.ds.xedit.KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!onlySaveAnother) {
                // Requests the lock for this media with a value of 5. Success reveals the save
                // button and starts the renewal timer; failure changes nothing, so
                // unlockProjectIfNeeded later sends no unlock.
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

        // Waits for the first layout pass, when the top container has real width and height, and
        // removes the listener first so the sizing runs only once.
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int projectWidth = currentProjectSize.getWidth();
                int projectHeight = currentProjectSize.getHeight();
                // Fits the preview into the container by aspect ratio. For landscape (ratio at
                // least 1) the height needed at full width is computed; for portrait, the width
                // needed at full height. Example: container 1080x700 and a 16:9 project give newH
                // 607, which fits, so the width matches the parent with resize mode 1; a 1080x500
                // container gives 607 > 500, so the height matches with resize mode 2. The other
                // dimension is set to 0 and left to the layout's aspect ratio.
                float projectAspectRatio = (float) projectWidth / projectHeight;
                clipTransformViewContainer.setProjectSize(currentProjectSize);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                if (projectAspectRatio >= 1) {
                    int newH = (int) (topContainer.getWidth() / projectAspectRatio);
                    if (newH > topContainer.getHeight()) {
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
                    // Portrait example: container 1080x700 and a 9:16 project give newW 393, which
                    // fits, so the height matches the parent with resize mode 2; only a container
                    // narrower than 393 switches to width matching with mode 1.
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

        // The cover tools in the default panel are enabled only for projects with media id 0.
        defaultBottomToolFragment = new XEditDefaultBottomToolFragment();
        defaultBottomToolFragment.setCoverEnabled(currentProject.getMediaId() == 0);
        defaultBottomToolFragment.setToolListener(new XEditDefaultBottomToolFragment.DefaultBottomToolListener() {
            @Override
            public XEditProject onDefaultBottomToolGetProject() {
                return currentProject;
            }
            @Override
            public void onDefaultBottomToolDetailToolDisplayed() {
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
            // Starts a CG add session with the default floor template. The session stays open; CG
            // editor and overlay callbacks route to it until onCGEditCompleted, an apply-all
            // button or the overlay remove button ends it.
            @Override
            public void onDefaultBottomToolAddCGClipClicked() {
                XEditEngine.getInstance().stop();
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
                        if (texts.size() <= 0) {
                            XEditToastHelper.getInstance().showText(context, "暂未识别到任何文字");
                            return;
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
                        Bundle args = new Bundle();
                        // A null clip source marks the track-level flow;
                        // onTrackItemBottomToolAiClicked passes the selected clip instead.
                        args.putSerializable("com.ds.xedit.AI_CG_EDIT_CLIP_SOURCE", null);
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
                                // The AI edit page's tag blocks window creation in surfaceCreated,
                                // so both cancel and completion put the display window back on
                                // this surface themselves.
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
                    // Only the track-level result is used in this dialog.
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
            // Extract audio: a local video picker opens, and the chosen video becomes an
            // extract-audio action. Both outcomes restore the display window on this surface.
            @Override
            public void onDefaultBottomToolExtractClicked() {
                XEditEngine.getInstance().stop();
                XEditLocalVideoSelectFragment fragment = new XEditLocalVideoSelectFragment();
                fragment.setOnLocalVideoSelectListener(new XEditLocalVideoSelectFragment.OnLocalVideoSelectListener() {
                    @Override
                    public void onVideoCancelSelect() {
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
            // Recording start. The action is created now so its offset is the cursor position when
            // recording began, and the timeline shows a recording track on the track id the engine
            // picks as valid for that position.
            @Override
            public void onDefaultBottomToolAudioRecordBegin(String fileName) {
                addAudioRecordAction = new XEditAddAudioRecordClipAction(context, timeLineView);
                addAudioRecordAction.setOffsetOnTrack(XEditEngine.getInstance().getCurrentPosition());
                timeLineView.showAudioRecordingTrack(XEditEngine.getInstance().checkAudioRecordingValidTrackId(XEditEngine.getInstance().getCurrentPosition()), fileName);
            }
            @Override
            public void onDefaultBottomToolAudioRecordEnd() {
                timeLineView.hideAudioRecordingTrack();
            }
            // A successful recording performs the prepared action once and clears it. Without a
            // success the action remains until the next recording start replaces it.
            @Override
            public void onDefaultBottomToolAudioRecordSuccess(XEditAudioRecord record) {
                if (addAudioRecordAction != null) {
                    addAudioRecordAction.setParams(record);
                    XEditActionManager.getInstance().doAction(addAudioRecordAction);
                    addAudioRecordAction = null;
                }
            }
            // Local sticker: a local image picker opens, and the chosen image becomes a local
            // sticker action.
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
            // When the sticker tool closes with a clip still selected, the track item panel is
            // shown again.
            @Override
            public void onDefaultBottomToolAddStickerCompleted() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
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
            // Starts an effect add session. Effect changes go to the add session if open,
            // otherwise to a replace session opened by the clip panel's replace button.
            @Override
            public void onDefaultBottomToolEffectChangeStart() {
                addEffectAction = new XEditAddEffectAction(context, timeLineView);
                addEffectAction.beginChange();
            }
            @Override
            public void onDefaultBottomToolEffectChanged(XEditFilterTemplate filterTemplate) {
                if (addEffectAction != null) {
                    addEffectAction.change(filterTemplate);
                } else if (replaceEffectAction != null) {
                    replaceEffectAction.change(filterTemplate);
                }
            }
            // Ends whichever effect session is open, add first. When an effect ends up selected,
            // the track item panel is shown again.
            @Override
            public void onDefaultBottomToolEffectChangeCompleted() {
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
                clearSelectedItemIfNeeded();
                addMediaType = AddMediaType.PIP;
                FragUtil.startMediaSelect(context, XEditMediaSelectMode.ADD, null);
            }
            @Override
            public void onDefaultBottomToolCoverCaptureClicked() {
                // Captures the frame at the cursor with the project id and true as arguments. A
                // returned path refreshes the cover list; null means the capture failed.
                showLoading("正在抓取...");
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
            public void onDefaultBottomToolCoverChanged(String coverPath) {
                // A null coverPath is ignored. Otherwise the cover is set and the project
                // auto-saved at once.
                if (currentProject != null && coverPath != null) {
                    currentProject.setCoverPath(coverPath, true);
                    autoSave();
                }
            }
            // Opens a watermark session; adds, removals and transform changes from the panel and
            // the overlay all go into it until the completed callback ends it.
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
                        // The picked image is dropped when no watermark session is open.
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
                // Puts the chosen watermark on the overlay so it can be moved and removed; the
                // overlay's watermark callbacks then feed the session.
                clipTransformViewContainer.addWatermark(source);
            }
            @Override
            public void onDefaultBottomToolWatermarkChangeCompleted() {
                // The overlay is cleared before the session ends, so no watermark handle is left
                // on the preview afterwards.
                clipTransformViewContainer.clear();
                if (changeWatermarksAction != null) {
                    changeWatermarksAction.endChange();
                    changeWatermarksAction = null;
                }
            }
            // Opens a transition session on the given clip. Template changes and duration-only
            // changes both go into it.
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
            // Apply-all ends the open session with true and then runs the apply-all action. On
            // success or failure the result listener opens a new transition session on the same
            // clip, so the panel can keep editing.
            @Override
            public void onDefaultBottomToolTransitionApplyAllClicked(XEditClipSource source) {
                if (changeTransitionAction != null) {
                    changeTransitionAction.endChange(true);
                    changeTransitionAction = null;
                }
                XEditClipTransitionApplyAllAction action = new XEditClipTransitionApplyAllAction(context, timeLineView);
                action.setParams(source);
                XEditActionManager.getInstance().doAction(action);
            }
            // Normal close ends the session with false.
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
                // The panel's cancel button drops the selection, which also hides this panel and
                // the CG editor.
                clearSelectedItemIfNeeded();
            }
            // While a detail tool is open, dragging the selected item is disabled and the undo,
            // redo, add, seek and keyframe buttons are hidden.
            @Override
            public void onTrackItemBottomToolDetailToolDisplayed() {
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
                // The keyframe button returns only when the selection is a clip, since keyframes
                // apply only to clips.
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
            // Split, rotate and flip act on the timeline's current selection through one-shot
            // actions.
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
            // Opens a general-filter session. The overlay is cleared while the panel is open, and
            // on completion the selected clip is added back to it. Style, enter, exit, speed,
            // volume, quality, canvas, composition, border and opacity follow the same pattern.
            @Override
            public void onTrackItemBottomToolGeneralChangeStart() {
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
            // Same apply-all sequence as transitions: end with true, run the apply-all action, and
            // let the result listener open a fresh session.
            @Override
            public void onTrackItemBottomToolGeneralApplyAllClicked() {
                if (changeGeneralAction != null) {
                    changeGeneralAction.endChange(true);
                    changeGeneralAction = null;
                }
                XEditClipGeneralApplyAllAction action = new XEditClipGeneralApplyAllAction(context, timeLineView);
                XEditActionManager.getInstance().doAction(action);
            }
            // A normal close ends the session with false, then the selected clip gets its
            // transform handle back.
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
            // Style apply-all uses the same end-with-true, apply-all, reopen-on-result sequence.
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
            // Enter animation session; both template-plus-duration changes and duration-only
            // changes are routed into it.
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
            // Exit animation session, built the same way as the enter session.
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
            // Turns off the timeline's automatic deselection while the speed session is open,
            // because a speed change alters the clip's length; completion turns it back on.
            @Override
            public void onTrackItemBottomToolSpeedChangeStart() {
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
            // Volume session; level, fade-in and fade-out changes go into the same session and are
            // ended together.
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
            // Quality session. The panel can switch on a colour picker on the overlay, and picked
            // colours come back through onFrameTakeColorChange.
            @Override
            public void onTrackItemBottomToolQualityChangeStart() {
                clipTransformViewContainer.clear();
                changeQualityAction = new XEditChangeClipQualityAction(context, timeLineView);
                changeQualityAction.beginChange();
            }
            @Override
            public void onTrackItemBottomToolQualityTakeColorEnabled(boolean takeColorEnabled) {
                // Turning the picker off clears the whole overlay.
                if (takeColorEnabled) {
                    clipTransformViewContainer.addTakeColor();
                } else {
                    clipTransformViewContainer.clear();
                }
            }
            // The isPreview flag is passed through to the session unchanged.
            @Override
            public void onTrackItemBottomToolQualityChanged(ImageQuality imageQuality, boolean isPreview) {
                if (changeQualityAction != null) {
                    changeQualityAction.change(imageQuality, isPreview);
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
            // Canvas session: colour types, a local image or a background template can each be
            // applied while it is open.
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
            // The image picker opens only while a canvas session exists. The selection callback
            // reads the field when the image is chosen.
            @Override
            public void onTrackItemBottomToolCanvasAddLocalClicked() {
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
            // Canvas apply-all uses the same end-with-true, apply-all, reopen-on-result sequence.
            @Override
            public void onTrackItemBottomToolCanvasApplyAllClicked() {
                if (changeCanvasAction != null) {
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
            // Opens the CG editor for the selected clip; showCGClipEditFragment rejects clips
            // without CG text layers.
            @Override
            public void onTrackItemBottomToolCGEditClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    showCGClipEditFragment(clipSource);
                }
            }
            // Copy picks the action by selection type: clip or effect. Other item types do
            // nothing.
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
            // Delete picks the action by selection type: an empty gap on the main track, a clip,
            // or an effect.
            @Override
            public void onTrackItemBottomToolDeleteClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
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
            // Reverse: the clip's media is looked up by path, and without a match the reverse
            // fails with a toast. Otherwise a background task transcodes the media for reversal
            // when needed, then runs the reverse action on the main thread.
            @Override
            public void onTrackItemBottomToolReverseClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    XEditMedia media = XEditMediaManager.getInstance().search(clipSource.getPath());
                    if (media == null) {
                        XEditToastHelper.getInstance().showError(context, "倒放失败");
                        return;
                    }
                    // Assigned directly to the field here, so the progress callbacks and
                    // hideLoading act on this dialog.
                    loadingDialog = XEditBaseLoadingDialog.showLoading(context, "倒放中...");
                    XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditMedia>(media) {
                        @Override
                        public void run(XEditMedia media) {
                            // Created once with the project size and reused by later reverses
                            // until onDestroyView releases it.
                            if (transcodeHelper == null) {
                                transcodeHelper = new XEditMediaTranscodeHelper(context, currentProjectSize);
                            }
                            if (transcodeHelper.isMediaNeedTranscode(media, true)) {
                                XEditMediaTranscodeHelper.OnTranscodeListener listener = new XEditMediaTranscodeHelper.OnTranscodeListener() {
                                    @Override
                                    public void onTranscodeProgress(double progress) {
                                        if (loadingDialog != null) {
                                            // Progress is turned into a whole percentage and
                                            // clamped: 0.456 becomes 46, and an overshoot such as
                                            // 1.02 becomes 102 and is clamped to 100.
                                            int currentProgress = (int) Math.round(progress * 100);
                                            currentProgress = Math.min(100, Math.max(0, currentProgress));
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
                                        // After a successful transcode the transcoded file for the
                                        // helper's project size is registered as a new version of
                                        // the media before the reverse action runs on the main
                                        // thread.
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
            // AI captions for the selected clip: same flow as the track-level tool, except the
            // clip source goes into the edit page and only the clip result of the dialog is used.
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
                                    // Cancelling here recreates the display window but does not
                                    // redraw the current frame, unlike the track-level flow.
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
            // Replace for an effect hides the track item panel, opens a replace session and marks
            // the effect in the default panel, whose effect callbacks then go to the replace
            // session when no add session is open.
            @Override
            public void onTrackItemBottomToolReplaceClicked() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditEffectSource) {
                    XEditEngine.getInstance().stop();
                    hideClipBottomToolFragment();
                    replaceEffectAction = new XEditReplaceEffectAction(context, timeLineView);
                    replaceEffectAction.beginChange();
                    if (defaultBottomToolFragment != null) {
                        XEditEffectSource effectSource = (XEditEffectSource) trackItem;
                        defaultBottomToolFragment.updateEffectSelectedState(effectSource);
                    }
                }
            }
            // Beat editing opens no session; each change of the beat marks is recorded as its own
            // action.
            @Override
            public void onTrackItemBottomToolBeatChangeStart() {
                XEditEngine.getInstance().stop();
            }
            @Override
            public void onTrackItemBottomToolBeatChanged(long[] beats) {
                XEditChangeClipBeatMarksAction action = new XEditChangeClipBeatMarksAction(context, timeLineView);
                action.setParams(beats);
                XEditActionManager.getInstance().doAction(action);
            }
            @Override
            public void onTrackItemBottomToolBeatChangeCompleted() { }
            // Text-to-speech for a CG clip. The text of all non-empty text layers is joined with
            // no separator, so layers "Hello", "" and "World" give "HelloWorld". No layers or only
            // empty texts end with a toast; otherwise the voice dialog gets the project id, clip,
            // voice id and text.
            @Override
            public void onTrackItemBottomToolVoiceSelected(long voiceId) {
                XEditEngine.getInstance().stop();
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (trackItem instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    ICGSettings clipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                    if (clipSettings == null) {
                        return;
                    }
                    if (clipSettings.getCGTextLayerCount() <= 0) {
                        XEditToastHelper.getInstance().showError(context, "当前字幕没有可朗读的内容");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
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
                    XEditVoiceTransitionDialog dialog = new XEditVoiceTransitionDialog(context, currentProject.getId(), clipSource, voiceId, sb.toString());
                    dialog.setOnEventListener(new XEditVoiceTransitionDialog.OnEventListener() {
                        @Override
                        public void onTransitionSuccess(XEditClipSource clipSource, XEditMedia media) {
                            XEditAddVoiceAudioClipAction action = new XEditAddVoiceAudioClipAction(context, timeLineView);
                            action.setParams(media);
                            // The new voice clip is placed at the offset of the clip returned by
                            // the dialog. voiceId is only handed to the dialog.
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
            // Range session. Automatic deselection is turned off, and the clip's span on the track
            // is played without looping as a preview of the range being edited.
            @Override
            public void onTrackItemBottomToolRangeChangeStart() {
                timeLineView.setAutoCancelSelected(false);
                changeRangeAction = new XEditChangeClipRangeAction(context, timeLineView);
                changeRangeAction.beginChange();
                if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource) {
                    XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                    XEditEngine.getInstance().play(clipSource.getOffsetOnTrack(), clipSource.getOffsetOnTrack() + clipSource.getDuration(), false);
                }
            }
            @Override
            public void onTrackItemBottomToolRangeDragStart(XEditClipSource clipSource, XEditDragType dragType) {
                // Left-edge drags seek to the track offset plus the media offset; right-edge drags
                // seek to the last position inside the clip. For a clip at 10000 with duration
                // 4000, the right edge seeks to 13999.
                offsetInMediaDragStart = clipSource.getOffsetInMedia();
                durationDragStart = clipSource.getDuration();
                if (dragType == XEditDragType.LEFT) {
                    XEditEngine.getInstance().seekTo(clipSource.getOffsetOnTrack() + clipSource.getOffsetInMedia());
                } else if (dragType == XEditDragType.RIGHT) {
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
            // An unchanged media offset (left) or duration (right) records nothing. Otherwise the
            // matching part of the range session is applied, and the session records it when it
            // ends.
            @Override
            public void onTrackItemBottomToolRangeDragEnd(XEditClipSource clipSource, XEditDragType dragType) {
                if (dragType == XEditDragType.LEFT) {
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
                // Ending the session also restores automatic deselection and gives the clip its
                // transform handle back.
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
            // Freeze frame is a one-shot action on the selected clip.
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

        // CG editor callbacks go to the add session when one is open, otherwise to the change
        // session; with neither open they are dropped.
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
            public void onCGClipApplyAllCurrentTypeClicked(int textLayerIndex) {
                if (addCgAction != null) {
                    // Apply-all first closes the open CG session with endChangeByApplyAll instead
                    // of endChange. It then records a separate apply-all action carrying the
                    // chosen textLayerIndex.
                    addCgAction.endChangeByApplyAll();
                    addCgAction = null;
                } else if (changeCgAction != null) {
                    changeCgAction.endChangeByApplyAll();
                    changeCgAction = null;
                }
                XEditCGClipSameGenerationApplyAllAction action = new XEditCGClipSameGenerationApplyAllAction(context, timeLineView);
                action.setParams(textLayerIndex);
                XEditActionManager.getInstance().doAction(action);
            }
            // Same sequence as the same-generation apply-all above, but records an
            // XEditCGClipApplyAllAction with the chosen text layer index.
            @Override
            public void onCGClipApplyAllClicked(int textLayerIndex) {
                if (addCgAction != null) {
                    addCgAction.endChangeByApplyAll();
                    addCgAction = null;
                } else if (changeCgAction != null) {
                    changeCgAction.endChangeByApplyAll();
                    changeCgAction = null;
                }
                XEditCGClipApplyAllAction action = new XEditCGClipApplyAllAction(context, timeLineView);
                action.setParams(textLayerIndex);
                XEditActionManager.getInstance().doAction(action);
            }
            // On close, isEmpty is true when the clip has no settings, no text layers, or only
            // empty texts, and the open CG session ends with that flag. With layers "" and "A",
            // isEmpty stays false.
            @Override
            public void onCGEditCompleted() {
                XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
                if (cgClipEditFragment != null && trackItem instanceof XEditClipSource) {
                    // 看看有没有文字
                    XEditClipSource clipSource = (XEditClipSource) trackItem;
                    ICGSettings clipSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                    boolean isEmpty = false;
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

        // Both bottom panels go into the timeline container with the track item panel hidden, and
        // the CG editor goes into the main container hidden. Each step is its own transaction
        // committed while allowing state loss.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().add(R.id.xedit_project_detail_timeline_container, defaultBottomToolFragment, "XEditDefaultBottomToolFragment").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().add(R.id.xedit_project_detail_timeline_container, clipBottomToolFragment, "XEditClipBottomToolFragment").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().hide(clipBottomToolFragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().add(R.id.xedit_project_detail_container, cgClipEditFragment, "XEditCGClipEditFragment").commitAllowingStateLoss();
            getFragmentManager().beginTransaction().hide(cgClipEditFragment).commitAllowingStateLoss();
        }

        // Subscriptions and the action result listener are registered before any action runs, so
        // the default media added below goes through the same refresh and auto-save path.
        initRegister();
        undoAndRedoButtonsEnabled(true);
        // Every track is muted here, as the pause, end, failure and error status handlers also do.
        XEditEngine.getInstance().setAllTrackMute(true);
        // The main track view is created before the track and layer rebuilds that fill it.
        timeLineView.createMainTrackView();
        updateAllTracks();
        updateMainTrackAllLayers();

        if (getArguments() != null) {
            Object object = getArguments().getSerializable("com.ds.xedit.KEY_EDIT_DEFAULT_MEDIAS");
            if (object instanceof List) {
                // The list's element type is not checked; the first item's type decides between an
                // audio add and an AV add, both called with true where picker adds pass false.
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
        // Enabled last, so back presses do nothing until the whole UI is ready.
        backImageView.setClickable(true);
    }

    /**
     * Error dialog that ends the screen. Closing it drops the project, releases the engine
     * observers, clears the action history and mute manager, and finishes the activity without the
     * save and release steps of closeProject.
     */
    private void showErrorAlertDialog(String msg) {
        XEditBaseResultDialog.showError(getContext(), msg, new XEditBaseResultDialog.OnItemClickListener() {
            @Override
            public void onCloseClick() {
                currentProject=null;
                XEditEngine.getInstance().releaseAllObservers();
                XEditActionManager.getInstance().clear();
                XEditProjectTrackMuteManager.getInstance().clear();
                activity.finish();
            }
        });
    }

    /**
     * Rebuilds every track's UI from the engine. Each clip is preceded by an empty item covering
     * the gap since the previous clip. Clips at 0-3000 and 5000-7000 give an empty item of length
     * 0 at 0, clip A, an empty item of length 2000 at 3000, then clip B. A track with no clip list
     * is shown empty.
     */
    private void updateAllTracks()
    {
        timeLineView.clearAllTracksUI();
        List<Long> allTrack=XEditEngine.getInstance().getAllTrackIds();
        for(Long trackId : allTrack)
        {
            List<XEditClipSource> _clipSourceList=XEditEngine.getInstance().getTrackClips(trackId);
            if(_clipSourceList==null)
            {
                _clipSourceList=new ArrayList<>();
            }
            // Each clip is preceded by an empty item filling the gap since the previous item
            List<XEditITrackItem> _itemList=new ArrayList<>();
            for(int idx=0;idx<_clipSourceList.size();idx++)
            {
                XEditClipSource _source=_clipSourceList.get(idx);
                XEditEmptySource _empty;
                if(idx==0)
                {
                    _empty=new XEditEmptySource(0,_source.getOffsetOnTrack());
                }else{
                    // The last item in the list is always the previous clip, because each pass
                    // appends an empty item and then its clip.
                    XEditITrackItem _lastItem=_itemList.get(_itemList.size()-1);
                    _empty=new XEditEmptySource(_lastItem.getOffsetOnTrack()+_lastItem.getDuration(),_source.getOffsetOnTrack()-_lastItem.getOffsetOnTrack()-_lastItem.getDuration());
                }
                _itemList.add(_empty);
                _itemList.add(_source);
            }
            timeLineView.updateTrackUI(trackId,_itemList,true);
        }
    }

    /**
     * Rebuilds the effect layers of the main track the same way: a layer view per layer id, and
     * each effect preceded by an empty item covering the gap since the previous effect.
     */
    public void updateMainTrackAllLayers()
    {
        timeLineView.clearMainTrackAllLayersUI();
        long mainTrackId=XEditEngine.getInstance().getMainTrackId();
        List<Long> mainTrackLayerId=XEditEngine.getInstance().getMainTrackLayerIds();
        for(Long layerId :mainTrackLayerId )
        {
            timeLineView.addATrackLayerView(mainTrackId,layerId);
            List<XEditEffectSource> effectSourceList=XEditEngine.getInstance().getMainTrackLayerEffects(layerId);
            if(effectSourceList==null)
            {
                effectSourceList=new ArrayList<>();
            }
            // Each effect is preceded by an empty item filling the gap since the previous item
            List<XEditITrackItem> _itemList=new ArrayList<>();
            for(int idx=0;idx<effectSourceList.size();idx++)
            {
                XEditEffectSource _source=effectSourceList.get(idx);
                XEditEmptySource _empty;
                if(idx==0)
                {

                    _empty=new XEditEmptySource(0,_source.getOffsetOnTrack());
                }else{
                    XEditITrackItem _lastItem=_itemList.get(_itemList.size()-1);
                    _empty=new XEditEmptySource(_lastItem.getOffsetOnTrack()+_lastItem.getDuration(),_source.getOffsetOnTrack()-_lastItem.getOffsetOnTrack()-_lastItem.getDuration());
                }
                _itemList.add(_empty);
                _itemList.add(_source);
            }
            timeLineView.updateMainTrackLayerUI(layerId,_itemList,true);

        }
    }

    /**
     * Registers bus subscriptions, the action result listener and every timeline and overlay
     * listener. Called once from setupUI; the subscriptions are disposed in onDestroyView.
     */
    private void initRegister(){
        mediaDisposable = XEditRxBus.getInstance().toObserverable(XEditMediaAddEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditMediaAddEvent>() {
                    @Override
                    public void accept(XEditMediaAddEvent event) {
                        // Read when the event arrives, so the track chosen by the last add button
                        // decides where the media goes. Main-track adds pass false, unlike the
                        // default-media add in setupUI.
                        switch (addMediaType){
                            case MAIN:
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
                        // Music not yet downloaded is fetched to its zip path, loaded into the
                        // engine, cached, and then added. The template travels through the
                        // callbacks' params array rather than the event.
                        if (!musicAddEvent.getMusicTemplate().isDownloaded()){
                            loadingDialog = XEditBaseLoadingDialog.showLoading(context, null);
                            XEditServiceManager.getInstance().getService().downloadFile(
                                    musicAddEvent.getMusicTemplate().getDownloadUrl(),
                                    musicAddEvent.getMusicTemplate().getZipPath(),
                                    null, new XEditBaseApiCallBack<Void>(musicAddEvent.getMusicTemplate()) {
                                        @Override
                                        public void onSuccess(Void result) {
                                            // params[0] is the template passed to the callback's
                                            // constructor above.
                                            XEditMusicTemplate musicTemplate = (XEditMusicTemplate)params[0];
                                            List<XEditMusicTemplate> musicTemplateList = new ArrayList<>();
                                            musicTemplateList.add(musicTemplate);
                                            XEditEngine.getInstance().loadMusicTemplates(musicTemplateList, new XEditBaseCallBack<Boolean>(musicTemplate) {
                                                @Override
                                                public void onCallBack(Boolean aBoolean) {
                                                    hideLoading();
                                                    if (aBoolean){
                                                        XEditMusicTemplate musicTemplate = (XEditMusicTemplate)params[0];
                                                        // The template's cache and download state are
                                                        // updated only after the engine has loaded it,
                                                        // before the add action runs.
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
                        // Audio from the audio picker is added with false, as the media picker's
                        // adds are.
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
                        // Output has finished, so onStop may stop the engine again.
                        isOutput = false;
                    }
                });
        uploadDisposable = XEditRxBus.getInstance().toObserverable(XEditUploadCcwProjectCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditUploadCcwProjectCompleteEvent>() {
                    @Override
                    public void accept(XEditUploadCcwProjectCompleteEvent xEditUploadCcwProjectCompleteEvent) {
                        // The upload started by the save-another button has finished, so the page
                        // closes without saving.
                        closeProject(false);
                    }
                });
        keyframeDisposable = XEditRxBus.getInstance().toObserverable(XEditClipEditKeyframeChangeEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XEditClipEditKeyframeChangeEvent>() {
                    @Override
                    public void accept(XEditClipEditKeyframeChangeEvent event) {
                        // Marks the keyframe button selected when the selected clip has a current
                        // edit keyframe, that is, a value other than -1.
                        if (timeLineView.getSelectedTrackItem() instanceof XEditClipSource){
                            XEditClipSource clipSource = (XEditClipSource) timeLineView.getSelectedTrackItem();
                            keyframeButton.setSelected(clipSource.getCurrentEditKeyframe() != -1);
                        }
                    }
                });
        // Central handler for action results. Every successful do, undo and redo auto-saves; the
        // failure indexes of add actions are reported; apply-all results reopen the session of
        // their panel.
        XEditActionManager.getInstance().setResultListener(new XEditActionManager.OnActionResultListener() {

            @Override
            public void onDoSuccess(XEditBaseAction action) {
                // During auto play the frame is left to the running playback.
                if (!willAutoPlay){
                    timeLineView.updateCurrentTimeFrame();
                }
                // Saved before the type checks below, so the apply-all branches that return early
                // are saved too.
                autoSave();
                if (action instanceof XEditAddAVClipAction) {
                    XEditAddAVClipAction addAVClipAction = (XEditAddAVClipAction) action;
                    // Failed indexes are joined with the 、 separator and the trailing separator is
                    // cut off: indexes 1 and 3 give "1、3".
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
                // Reached by every other successful action; shows undo and redo according to the
                // engine when no detail tool is open.
                undoAndRedoButtonsEnabled(true);
            }

            // On failure the frame is redrawn and an apply-all failure reopens its panel's session
            // as on success; a failed CG add drops the add session. The action's own error text is
            // then shown.
            @Override
            public void onDoError(XEditBaseAction action) {
                timeLineView.updateCurrentTimeFrame();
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

            // Undo and redo share the same steps: redraw, auto-save on success, and refresh the
            // buttons whatever the outcome.
            @Override
            public void onUndoSuccess(XEditBaseAction action) {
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

            // The pre-action hooks are left empty.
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
        // Timeline listener: playback stops, selection changes, scrubs and item events from the
        // timeline are turned into engine calls, panel updates and actions.
        timeLineView.setOnTimeLineViewListener(new XEditTimeLineView.OnTimeLineViewListener() {
            @Override
            public void onTimeLineShouldStopIfNeeded() {
                // Only stops when playing, so an idle engine is not sent a redundant stop.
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
                // Only while paused does a time change seek the engine and update the overlay and
                // clip panel. The overlay is skipped during a transform gesture, and the colour
                // picker state is closed because the frame under it changes.
                if (!isPlaying) {
                    XEditEngine.getInstance().seekTo(currentTime);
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
                // Mute toggling is an undoable action for the given track.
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

            // The keyframe button shows only when the timeline asks for it and the clip panel is
            // not showing a detail tool.
            @Override
            public void onTimeLineClipKeyframeVisibleChanged(boolean isVisible) {
                keyframeButton.setVisibility(isVisible && !clipBottomToolFragment.isShowingDetailTool() ? View.VISIBLE : View.INVISIBLE);
            }

            // Tapping a transition drops the selection and opens the transition tool in the
            // default panel for that clip.
            @Override
            public void onTimeLineClipTransitionClicked(XEditClipSource clipSource) {
                XEditEngine.getInstance().stop();
                clearSelectedItemIfNeeded();
                defaultBottomToolFragment.showTransitionView(clipSource);
            }

            @Override
            public void onTimeLineCGClipAdded(XEditClipSource clipSource) {
                // A new CG clip is selected and its editor opened. An open add session makes
                // showCGClipEditFragment skip creating a change session.
                setSelectedItem(clipSource);
                showCGClipEditFragment(clipSource);
            }

            @Override
            public void onTimeLineCGClipTemplateChanged(XEditClipSource clipSource) {
                // After a template change the clip is reselected, put back on the overlay and
                // given to the clip panel; a clip without text layers closes the editor instead of
                // reloading it.
                timeLineView.setItemSelected(clipSource, true);
                clipTransformViewContainer.addClip(clipSource);
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.setTrackItem(clipSource);
                }
                ICGSettings cgSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
                if (cgSettings == null) {
                    return;
                }
                if (cgSettings.getCGTextLayerCount() <= 0) {
                    XEditToastHelper.getInstance().showError(context, "当前字幕不支持编辑");
                    hideCGClipEditFragment();
                } else if (cgClipEditFragment != null) {
                    cgClipEditFragment.setClipSource(clipSource);
                }
            }

            @Override
            public void onTimeLineCGClipChanged(boolean positionChanged, boolean styleChanged) {
                // A position change redraws the overlay at the cursor; a style change refreshes
                // the open editor with false.
                if (positionChanged) {
                    clipTransformViewContainer.updateCurrentClipTransformView(XEditEngine.getInstance().getCurrentPosition());
                }
                if (cgClipEditFragment != null && styleChanged) {
                    cgClipEditFragment.update(false);
                }
            }

            // Sticker taps toggle selection the same way setSelectedItem does (select, deselect,
            // or swap) but only fill the clip panel with the item instead of showing it. The
            // default panel's sticker state follows in every case.
            @Override
            public void onTimeLineStickerClipAdded(XEditClipSource clipSource) {
                XEditEngine.getInstance().stop();
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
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
            public void onTimeLineClipRangeChanged(XEditClipSource clipSource, boolean isFinish) {
                // A finished range change reselects the clip so every dependent view is rebuilt.
                // While the range is still changing, only the tool panel is refreshed.
                if (isFinish) {
                    setSelectedItem(clipSource);
                } else {
                    if (clipBottomToolFragment != null) {
                        clipBottomToolFragment.setTrackItem(clipSource);
                        clipBottomToolFragment.updateRangeState();
                    }
                }
            }

            // The following callbacks pass timeline-side changes to the matching refresh in the
            // clip panel or default panel.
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

            // The panel gets the clip again before updating, since a speed change can alter its
            // duration.
            @Override
            public void onTimeLineClipSpeedChanged(XEditClipSource clipSource, boolean durationChanged) {
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.setTrackItem(clipSource);
                    clipBottomToolFragment.updateSpeedState(false, durationChanged);
                }
            }

            @Override
            public void onTimeLineClipCropChanged() {
                // Crop and rotate change the clip's shape on screen, so its transform view is
                // rebuilt; flip only redraws at the cursor.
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

            // New effects toggle selection like stickers: select, deselect when it is the current
            // item, or swap. The clip panel is filled and the default panel's effect state
            // updated.
            @Override
            public void onTimeLineEffectAdded(XEditEffectSource effectSource) {
                XEditEngine.getInstance().stop();
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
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
            public void onTimeLineEffectRemoved(long layerId) {
                // Removing an effect drops an effect selection and hides the clip panel, and
                // clears the default panel's effect state.
                XEditITrackItem cacheTrackItem = timeLineView.getSelectedTrackItem();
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

            // Marks auto play before starting the range, so a successful action does not redraw
            // the frame under it until playback pauses or ends.
            @Override
            public void onTimeLineAutoPlay(long startTime, long endTime, boolean loop) {
                willAutoPlay = true;
                XEditEngine.getInstance().play(startTime, endTime, loop);
            }
        });

        timeLineView.setOnEmptyEventListener(new XEditEmptyView.OnEmptyEventListener() {
            @Override
            public void onEmptyClick(XEditEmptySource emptySource) {
                setSelectedItem(emptySource);
            }
        });

        timeLineView.setOnClipEventListener(new XEditBaseClipView.OnClipEventListener() {

            // Clip taps toggle selection through setSelectedItem.
            @Override
            public void onClipClick(XEditClipSource clipSource) {
                setSelectedItem(clipSource);
            }

            // A long press drops the selection and hides the panels.
            @Override
            public void onClipLongClick(XEditBaseClipView clipView, int touchX) {
                clearSelectedItemIfNeeded();
            }

            // Keyframe taps scroll to the clip's track offset plus the keyframe time, and only for
            // the selected clip.
            @Override
            public void onClipKeyframeClick(XEditClipSource clipSource, long keyframeTime) {
                XEditEngine.getInstance().stop();
                if (clipSource == timeLineView.getSelectedTrackItem()){
                    timeLineView.scrollToTimeLinePosition(clipSource.getOffsetOnTrack()+keyframeTime);
                }
            }

            // Start of an edge drag. All three start values are recorded. On the main track a drag
            // preview clip is created and seeked in media time: the left edge at the media offset,
            // the right edge at the media offset plus the track duration scaled by the real speed
            // rate, minus one. Offset 2000, duration 3000 and rate 2.0 give 7999. Other tracks
            // seek the timeline to the edge instead.
            @Override
            public Set<Integer> onClipDragStart(XEditBaseClipView clipView, XEditDragType dragType) {
                clipTransformViewContainer.clear();
                offsetOnTrackDragStart = clipView.getClipSource().getOffsetOnTrack();
                offsetInMediaDragStart = clipView.getClipSource().getOffsetInMedia();
                durationDragStart = clipView.getClipSource().getDuration();
                if (XEditEngine.getInstance().getMainTrackId() == clipView.getClipSource().getTrackId()) {
                    XEditEngine.getInstance().addDragPreviewClip(clipView.getClipSource(), 1000000L);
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
                return null;
            }

            @Override
            public void onClipDragChange(XEditBaseClipView clipView, XEditDragType dragType, int width, int dragChangeDx, int leftPadding, int rightPadding) {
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
                // The drag preview is removed before deciding what to record.
                XEditEngine.getInstance().deletePreviewClip();
                if (dragType == XEditDragType.LEFT){
                    if (XEditEngine.getInstance().getMainTrackId() == clipView.getClipSource().getTrackId()){
                        // A left drag on the main track becomes an offset-in-media or a duration
                        // action depending on the clip. When the compared value did not change,
                        // auto deselection and position changes are turned back on and nothing is
                        // recorded.
                        if (clipView.getClipSource().needChangeOffsetInMediaWhenDragLeft()){
                            if (offsetInMediaDragStart == clipView.getClipSource().getOffsetInMedia()) {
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
                        // On other tracks a left drag moves the clip's start on the track; the
                        // last argument is true when the new offset is smaller than at drag start,
                        // i.e. the edge went left.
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
                    // Right drags on any track change the duration.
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
            public int onClipRearrangeChange(XEditBaseClipView clipView, int dx) {
                return dx;
            }

            // Nothing is recorded when the order did not change; otherwise the clip is placed
            // after the clip whose id is given.
            @Override
            public void onClipRearrangeEnd(XEditBaseClipView clipView, boolean rearranged, long previousClipId) {
                if (!rearranged){
                    timeLineView.setAutoCancelSelected(true);
                    timeLineView.setPositionChangeEnabled(true);
                    return;
                }
                XEditRearrangeClipAction action = new XEditRearrangeClipAction(context, timeLineView);
                action.setParams(clipView.getClipSource(), previousClipId);
                XEditActionManager.getInstance().doAction(action);
            }

            @Override
            public Set<Integer> onClipMoveStart(XEditBaseClipView clipView) {
                // Records where a whole-clip move started.
                offsetOnTrackMoveStart = clipView.getClipSource().getOffsetOnTrack();
                return null;
            }

            @Override
            public void onClipMoveChange(XEditBaseClipView clipView, int dx) {

            }

            @Override
            public void onClipMoveEnd(XEditBaseClipView clipView, long toTrackId) {
                XEditClipSource clipSource = clipView.getClipSource();
                if (toTrackId != clipSource.getTrackId()){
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
                    // Both flags are true for a same-track move, where an edge drag passes false
                    // and a direction flag.
                    action.setParams(clipSource, true, true);
                    XEditActionManager.getInstance().doAction(action);
                }
            }

        });
        // Effect listener; mirrors the clip listener, with effect layers in place of tracks and no
        // preview clip.
        timeLineView.setOnEffectEventListener(new XEditEffectView.OnEffectEventListener() {
            @Override
            public void onEffectClick(XEditEffectSource effectSource) {
                setSelectedItem(effectSource);
            }

            @Override
            public void onEffectLongClick(XEditEffectView effectView, int touchX) {
                clearSelectedItemIfNeeded();
            }

            @Override
            public Set<Integer> onEffectDragStart(XEditEffectView effectView, XEditDragType dragType) {
                // Effect edges seek the timeline directly: the left edge at the track offset, the
                // right edge at its last position inside the effect.
                clipTransformViewContainer.clear();
                offsetOnTrackDragStart = effectView.getEffectSource().getOffsetOnTrack();
                offsetInMediaDragStart = effectView.getEffectSource().getOffsetInMedia();
                durationDragStart = effectView.getEffectSource().getDuration();
                if (dragType == XEditDragType.LEFT){
                    XEditEngine.getInstance().seekTo(effectView.getEffectSource().getOffsetOnTrack());
                }else if (dragType == XEditDragType.RIGHT){
                    XEditEngine.getInstance().seekTo(effectView.getEffectSource().getOffsetOnTrack()+effectView.getEffectSource().getDuration()-1);
                }
                return null;
            }

            @Override
            public void onEffectDragChange(XEditEffectView effectView, XEditDragType dragType, int width, int dragChangeDx, int leftPadding, int rightPadding) {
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
                    // Unlike clips, a left effect drag is judged by its track offset, and it is
                    // recorded as an offset change with false.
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
            public void onEffectMoveChange(XEditEffectView effectView, int dx) {

            }

            // Moving to another layer needs the engine to accept the span there, otherwise the
            // effect's offset is reset; same-layer moves are ignored when unchanged and reset when
            // rejected.
            @Override
            public void onEffectMoveEnd(XEditEffectView effectView, long toLayerId) {
                XEditEffectSource effectSource = effectView.getEffectSource();
                if (toLayerId != effectSource.getLayerId()){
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
        // Overlay listener: gestures on the transform views become transform, CG or watermark
        // changes, and taps on the preview select clips.
        clipTransformViewContainer.setOnClipTransformListener(new XEditClipTransformViewContainerView.OnClipTransformListener() {
            @Override
            public void onAVTransformChangeStart(XEditAVClipTransformView avClipTransformView) {
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
                XEditEngine.getInstance().stop();
                changeTransformAction = new XEditChangeClipTransformAction(context, timeLineView);
                changeTransformAction.beginChange();
            }

            @Override
            public void onAVTransformChange(XEditAVClipTransformView avClipTransformView, boolean rotating) {
                if (rotating) {
                    // Rotation is cast to int and truncated, so 45.7 shows as 45°.
                    clipTransformDegreeTextView.setText((int) avClipTransformView.getRotation() + "°");
                    clipTransformDegreeTextView.setVisibility(View.VISIBLE);
                } else {
                    clipTransformDegreeTextView.setText("");
                    clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                }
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

            // Remove on a CG overlay first ends an open add or change session with true, the same
            // flag onCGEditCompleted uses for an empty CG. Only when no session is open is the
            // clip deleted by an action.
            @Override
            public void onCGRemoveClicked(XEditCGClipTransformView cgClipTransformView) {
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
                // Opens the editor only when it is hidden, so a second tap does not start another
                // change session.
                if (cgClipEditFragment != null) {
                    if (!cgClipEditFragment.isHidden()) {
                        return;
                    }
                    showCGClipEditFragment(cgClipTransformView.getClipSource());
                }
            }

            // When a CG session is open the gesture's changes go into it, and the End callback
            // leaves it open; otherwise a separate transform session is opened and closed by the
            // gesture.
            @Override
            public void onCGTransformChangeStart(XEditCGClipTransformView cgClipTransformView) {
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
                if (addCgAction == null && changeCgAction == null){
                    XEditEngine.getInstance().stop();
                    changeTransformAction = new XEditChangeClipTransformAction(context, timeLineView);
                    changeTransformAction.beginChange();
                }
            }

            @Override
            public void onCGTransformChange(XEditCGClipTransformView cgClipTransformView, boolean rotating) {
                if (rotating) {
                    clipTransformDegreeTextView.setText((int) cgClipTransformView.getRotation() + "°");
                    clipTransformDegreeTextView.setVisibility(View.VISIBLE);
                } else {
                    clipTransformDegreeTextView.setText("");
                    clipTransformDegreeTextView.setVisibility(View.INVISIBLE);
                }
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

            // Removing a sticker always records a delete action.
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
            public void onStickerTransformChange(XEditStickerClipTransformView stickerClipTransformView, boolean rotating) {
                if (rotating) {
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

            // Watermark removal and transforms only take effect inside an open watermark session;
            // the gesture itself opens no session.
            @Override
            public void onWatermarkRemoveClicked(XEditWatermarkTransformView watermarkTransformView) {
                if (changeWatermarksAction != null){
                    changeWatermarksAction.deleteWatermark(watermarkTransformView.getWatermarkSource());
                }
            }

            @Override
            public void onWatermarkTransformChangeStart(XEditWatermarkTransformView watermarkTransformView) {
                isChangingTransform = true;
                updateClipTransformAssistLinesState(false);
            }

            @Override
            public void onWatermarkTransformChange(XEditWatermarkTransformView watermarkTransformView, boolean rotating) {
                if (rotating) {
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

            // Preview taps respond to AV clips only while picture-in-picture tracks are shown, and
            // to CG clips only while CG tracks are shown.
            @Override
            public boolean onCanResponseAVTrackClips() {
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

            // Preview taps select the clip and show its panel; tapping the clip already selected
            // keeps it selected, unlike setSelectedItem.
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

            // Same selection handling, and in each case the CG editor opens for the clip as well.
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
	 * true hides the four guide lines, false shows them.
	 */
	private void updateClipTransformAssistLinesState(boolean hide) {
		clipTransformTopAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		clipTransformLeftAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		clipTransformRightAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		clipTransformBottomAssistLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * When enabling, availability comes from the engine's undo and redo state, and the buttons are
	 * shown only when neither panel has a detail tool open. Both panels must exist, so this is
	 * only called from setupUI onwards.
	 */
	private void undoAndRedoButtonsEnabled(boolean enabled) {
		if (enabled) {
			undoImageButton.setEnabled(XEditEngine.getInstance().canUnDo());
			redoImageButton.setEnabled(XEditEngine.getInstance().canReDo());
			if(!defaultBottomToolFragment.isShowingDetailTool()
					&& !clipBottomToolFragment.isShowingDetailTool()) {
				undoImageButton.setVisibility(View.VISIBLE);
				redoImageButton.setVisibility(View.VISIBLE);
			}
		} else {
			undoImageButton.setVisibility(View.INVISIBLE);
			redoImageButton.setVisibility(View.INVISIBLE);
			undoImageButton.setEnabled(false);
			redoImageButton.setEnabled(false);
		}
	}

	/**
	 * Hiding the clip panel also clears the overlay and hides the CG editor, since the editor
	 * belongs to the selection.
	 */
	private void hideClipBottomToolFragment() {
		clipTransformViewContainer.clear();
		if (getFragmentManager() != null) {
			if (clipBottomToolFragment != null) {
				clipBottomToolFragment.reset();
				getFragmentManager().beginTransaction().hide(clipBottomToolFragment).commitAllowingStateLoss();
			}
		}
		hideCGClipEditFragment();
	}

	/**
	 * Clips get a transform view on the overlay; other items only fill the panel.
	 */
	private void showClipBottomToolFragment(XEditITrackItem trackItem) {
		if (trackItem instanceof XEditClipSource){
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			clipTransformViewContainer.addClip(clipSource);
		}
		if (clipBottomToolFragment != null) {
			clipBottomToolFragment.reset();
			clipBottomToolFragment.setTrackItem(trackItem);
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().show(clipBottomToolFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Resets the editor before hiding it so the next clip starts with a clean editor.
	 */
	private void hideCGClipEditFragment() {
		if (getFragmentManager() != null) {
			if (cgClipEditFragment != null) {
				cgClipEditFragment.reset();
				getFragmentManager().beginTransaction().hide(cgClipEditFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Stops playback and opens the editor only for clips with settings and at least one text
	 * layer. A change session is started unless an add session is already collecting the edits.
	 */
	private void showCGClipEditFragment(XEditClipSource clipSource) {
		XEditEngine.getInstance().stop();
		ICGSettings cgSettings = XEditEngine.getInstance().getCGClipSettings(clipSource);
		if(cgSettings == null) {
			return;
		}
		if (cgSettings.getCGTextLayerCount() <= 0) {
			XEditToastHelper.getInstance().showError(context, "当前字幕不支持编辑");
			return;
		}
		if (cgClipEditFragment != null) {
			cgClipEditFragment.setClipSource(clipSource);
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().show(cgClipEditFragment).commitAllowingStateLoss();
			}
			if (addCgAction == null) {
				changeCgAction = new XEditChangeCGClipAction(context, timeLineView);
				changeCgAction.beginChange();
			}
		}
	}

	/**
	 * Area editing works on a preview clip made from the selected clip; failing to make one ends
	 * with a toast. Completion removes the preview and restores the window; a finished result
	 * records an area action with the media offset and clipping, otherwise the frame is redrawn.
	 */
	private void showClipAreaFragment() {
		XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
		if (trackItem instanceof XEditClipSource) {
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			XEditClipSource previewClipSource = XEditEngine.getInstance().addAreaPreviewClip(clipSource, 1000000L);
			if(previewClipSource == null) {
				XEditToastHelper.getInstance().showError(context, "创建选区预览切片失败");
				return;
			}
			Bundle args = new Bundle();
			args.putSerializable("com.ds.xedit.CLIP_AREA_CLIP_SOURCE", clipSource);
			args.putSerializable("com.ds.xedit.CLIP_AREA_PREVIEW_CLIP_SOURCE", previewClipSource);
			XEditClipAreaFragment clipAreaFragment = new XEditClipAreaFragment();
			clipAreaFragment.setArguments(args);
			clipAreaFragment.setOnAreaListener(new XEditClipAreaFragment.OnAreaListener() {
				@Override
				public void onAreaCompleted(boolean finish, long offsetInMedia, ClippingFactor clippedFactor) {
					XEditEngine.getInstance().deletePreviewClip();
					XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
					if (finish) {
						XEditAreaClipAction areaClipAction = new XEditAreaClipAction(context, timeLineView);
						areaClipAction.setParams(offsetInMedia, clippedFactor);
						XEditActionManager.getInstance().doAction(areaClipAction);
					} else {
						timeLineView.updateCurrentTimeFrame();
					}
				}
			});
			if (getFragmentManager() != null) {
				clipAreaFragment.show(getFragmentManager(), "XEditClipAreaFragment");
			}
		}
	}

	/**
	 * Crop editing uses a crop preview clip the same way; a null result means cancelled and only
	 * redraws the frame.
	 */
	private void showClipClippingFragment() {
		XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
		if (trackItem instanceof XEditClipSource) {
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			XEditClipSource previewClipSource = XEditEngine.getInstance().addCropPreviewClip(clipSource,
					1000000L);
			if(previewClipSource == null) {
				XEditToastHelper.getInstance().showError(context, "创建裁剪预览切片失败");
				return;
			}
			Bundle args = new Bundle();
			args.putSerializable("com.ds.xedit.CLIP_CLIPPING_CLIP_SOURCE", clipSource);
			args.putSerializable("com.ds.xedit.CLIP_CLIPPING_PREVIEW_CLIP_SOURCE", previewClipSource);
			XEditClipClippingFragment clipClippingFragment = new XEditClipClippingFragment();
			clipClippingFragment.setArguments(args);
			clipClippingFragment.setOnClippingListener(new XEditClipClippingFragment.OnClippingListener() {
				@Override
				public void onClippingCompleted(ClippingFactor clippedFactor) {
					XEditEngine.getInstance().deletePreviewClip();
					XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
					if (clippedFactor != null) {
						XEditCropClipAction addCropClipAction = new XEditCropClipAction(context, timeLineView);
						addCropClipAction.setParams(clippedFactor);
						XEditActionManager.getInstance().doAction(addCropClipAction);
					} else {
						timeLineView.updateCurrentTimeFrame();
					}
				}
			});
			if (getFragmentManager() != null) {
				clipClippingFragment.show(getFragmentManager(), "XEditClipClippingFragment");
			}
		}
	}

	/**
	 * Mosaic editing also gets the surface layout values, and a null factor means cancelled.
	 */
	private void showClipMosaicFragment() {
		XEditITrackItem trackItem = timeLineView.getSelectedTrackItem();
		if (trackItem instanceof XEditClipSource) {
			XEditClipSource clipSource = (XEditClipSource) trackItem;
			XEditClipSource previewClipSource = XEditEngine.getInstance().addMosaicPreviewClip(clipSource, 1000000L);
			if(previewClipSource == null) {
				XEditToastHelper.getInstance().showError(context, "创建马赛克预览切片失败");
				return;
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
			Bundle args = new Bundle();
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_CLIP_SOURCE", clipSource);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_PREVIEW_CLIP_SOURCE", previewClipSource);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_WIDTH", layoutParams.width);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_HEIGHT", layoutParams.height);
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_RESIZE_MODE",
					surfaceContainer.getResizeMode());
			args.putSerializable("com.ds.xedit.CLIP_MOSAIC_SURFACE_LAYOUT_ASPECT_RATIO",
					surfaceContainer.getAspectRatio());
			XEditClipMosaicFragment clipMosaicFragment = new XEditClipMosaicFragment();
			clipMosaicFragment.setArguments(args);
			clipMosaicFragment.setOnMosaicListener(new XEditClipMosaicFragment.OnMosaicListener() {
				@Override
				public void onMosaicCompleted(MosaicFactor mosaicFactor) {
					XEditEngine.getInstance().deletePreviewClip();
					XEditEngine.getInstance().createDisplayWindow(surfaceView.getHolder().getSurface());
					if (mosaicFactor != null) {
						XEditChangeClipMosaicAction mosaicAction = new XEditChangeClipMosaicAction(context,
								timeLineView);
						mosaicAction.setParams(mosaicFactor);
						XEditActionManager.getInstance().doAction(mosaicAction);
					} else {
						timeLineView.updateCurrentTimeFrame();
					}
				}
			});
			if (getFragmentManager() != null) {
				clipMosaicFragment.show(getFragmentManager(), "XEditClipMosaicFragment");
			}
		}
	}

	/**
	 * Toggles selection: with nothing selected the item is selected and its panel shown; selecting
	 * the current item deselects it and hides the panel; another item is swapped in. Playback
	 * stops and the default panel resets first.
	 */
	private void setSelectedItem(XEditITrackItem trackItem) {
		XEditEngine.getInstance().stop();
		defaultBottomToolFragment.reset();
		XEditITrackItem selectedTrackItem = timeLineView.getSelectedTrackItem();
		if (selectedTrackItem == null) {
			timeLineView.setItemSelected(trackItem, true);
			showClipBottomToolFragment(trackItem);
		} else {
			if (selectedTrackItem == trackItem) {
				timeLineView.setItemSelected(trackItem, false);
				hideClipBottomToolFragment();
			} else {
				timeLineView.setItemSelected(selectedTrackItem, false);
				clipTransformViewContainer.clear();
				timeLineView.setItemSelected(trackItem, true);
				showClipBottomToolFragment(trackItem);
			}
		}
	}

	/**
	 * Deselects and hides the panels when something is selected, and resets the default panel in
	 * every case.
	 */
	private void clearSelectedItemIfNeeded() {
		XEditITrackItem selectedTrackItem = timeLineView.getSelectedTrackItem();
		if (selectedTrackItem != null) {
			timeLineView.setItemSelected(selectedTrackItem, false);
			hideClipBottomToolFragment();
		}
		if (defaultBottomToolFragment != null) {
			defaultBottomToolFragment.reset();
		}
	}

	/**
	 * Runs on a background task. The duration is always updated. With undo history the modified
	 * date is set, the cover is refreshed when the project wants an automatic one, and the project
	 * is saved. Without history nothing is saved: the callback gets true after an optional cover
	 * update, or on the main thread otherwise.
	 */
	private void saveProjectIfNeeded(XEditBaseCallBack<Boolean> callBack) {
		XEditBaseThread.getInstance().executeTask(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
			@Override
			public void run(XEditBaseCallBack<Boolean> callBack) {
				currentProject.setDuration(XEditEngine.getInstance().getDuration());
				if (XEditEngine.getInstance().canUnDo()) {
					currentProject.setLastModifyDate(new Date(System.currentTimeMillis()));
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>(callBack) {
							@Override
							public void onCallBack(Void aVoid) {
								// params[0] is the caller's callback, carried through the cover
								// update's constructor.
								XEditBaseCallBack<Boolean> backBack = (XEditBaseCallBack<Boolean>) params[0];
								XEditProjectManager.saveProject(currentProject, !isPlaying, backBack);
							}
						});
					} else {
						XEditProjectManager.saveProject(currentProject, !isPlaying, callBack);
					}
				} else {
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>(callBack) {
							@Override
							public void onCallBack(Void aVoid) {
								XEditBaseCallBack<Boolean> backBack = (XEditBaseCallBack<Boolean>) params[0];
								backBack.onCallBack(true);
							}
						});
					} else {
						XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<XEditBaseCallBack<Boolean>>(callBack) {
							@Override
							public void run(XEditBaseCallBack<Boolean> callBack) {
								callBack.onCallBack(true);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Writes a new project with the current title, duration and ratio, the ratio falling back to
	 * the engine's when the project has none. An empty main track saves it without a cover;
	 * otherwise the frame at 0 becomes its cover first. Failure re-enables back; success updates
	 * the reference log with empty lists and closes without the save flag.
	 */
	private void copyAndCloseProject() {
		showLoading("保存中...");
		XEditBaseThread.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				String ratio = currentProject.getRatio();
				if(ratio == null) {
					ratio = XEditEngine.getInstance().getCurrentProjectRatio();
				}
				XEditProject newProject = new XEditProject(currentProject.getTitle(), XEditEngine.getInstance().getDuration(), null, ratio);
				if (XEditEngine.getInstance().trackIsEmpty(XEditEngine.getInstance().getMainTrackId())) {
					XEditProjectManager.saveProject(newProject, !isPlaying, new XEditBaseCallBack<Boolean>(newProject) {
						@Override
						public void onCallBack(Boolean success) {
							if (!success) {
								hideLoading();
								backImageView.setClickable(true);
								XEditToastHelper.getInstance().showError(context, "保存工程失败");
							} else {
								XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), ((XEditProject) params[0]).getXmlPath(), new ArrayList<>(), new ArrayList<>());
								hideLoading();
								closeProject(false);
							}
						}
					});
				} else {
					XEditEngine.getInstance().saveFrameBuffer(newProject.getId(), 0L, false, new XEditBaseCallBack<String>(newProject) {
						@Override
						public void onCallBack(String coverFilePath) {
							XEditProject newProject = (XEditProject) params[0];
							newProject.setCoverPath(coverFilePath,false);
							XEditProjectManager.saveProject(newProject, !isPlaying, new XEditBaseCallBack<Boolean>(newProject) {
								@Override
								public void onCallBack(Boolean success) {
									if (!success) {
										hideLoading();
										backImageView.setClickable(true);
										XEditToastHelper.getInstance().showError(context, "保存工程失败");
									} else {
										XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), ((XEditProject) params[0]).getXmlPath(), new ArrayList<>(), new ArrayList<>());
										hideLoading();
										closeProject(false);
									}
								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * Like saveProjectIfNeeded, but closes afterwards. An edited project is saved, its reference
	 * log updated with the pre-edit ccw ids, and closed with true. An unedited one only stores a
	 * refreshed cover through saveProjectObj, or nothing, and closes with false. A failed save
	 * re-enables back and stays open.
	 */
	private void saveAndCloseProject() {
		showLoading("保存中...");
		XEditBaseThread.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				currentProject.setDuration(XEditEngine.getInstance().getDuration());
				if (XEditEngine.getInstance().canUnDo()) {
					currentProject.setLastModifyDate(new Date(System.currentTimeMillis()));
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>() {
							@Override
							public void onCallBack(Void aVoid) {
								XEditProjectManager.saveProject(currentProject, !isPlaying, new XEditBaseCallBack<Boolean>() {
									@Override
									public void onCallBack(Boolean success) {
										if (!success) {
											hideLoading();
											backImageView.setClickable(true);
											XEditToastHelper.getInstance().showError(context, "保存工程失败");
										} else {
											XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), currentProject.getXmlPath(), beforeEditCurrentProjectCcwIds, new ArrayList<>());
											hideLoading();
											closeProject(true);
										}
									}
								});
							}
						});
					} else {
						XEditProjectManager.saveProject(currentProject, !isPlaying, new XEditBaseCallBack<Boolean>() {
							@Override
							public void onCallBack(Boolean success) {
								if (!success) {
									hideLoading();
									backImageView.setClickable(true);
									XEditToastHelper.getInstance().showError(context, "保存工程失败");
								} else {
									XEditProjectManager.updateProjectRefCcwMediasRefLog(currentProject.getTitle(), currentProject.getXmlPath(), beforeEditCurrentProjectCcwIds, new ArrayList<>());
									hideLoading();
									closeProject(true);
								}
							}
						});
					}
				} else {
					if(currentProject.needSetCoverPathAuto()) {
						updateCurrentProjectCover(new XEditBaseCallBack<Void>() {
							@Override
							public void onCallBack(Void aVoid) {
								XEditProjectManager.saveProjectObj(currentProject);
								hideLoading();
								closeProject(false);
							}
						});
					} else {
						XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
								closeProject(false);
							}
						});
					}
				}
			}
		});
	}

    /**
     * An empty main track clears the cover and calls back on the main thread. Otherwise the frame
     * at position 0 is saved and its path becomes the cover; the callback then runs wherever
     * saveFrameBuffer calls back.
     */
    private void updateCurrentProjectCover(XEditBaseCallBack<Void> callBack) {
        if (XEditEngine.getInstance().trackIsEmpty(XEditEngine.getInstance().getMainTrackId())) {
            currentProject.setCoverPath(null, false);
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<XEditBaseCallBack<Void>>(
                    callBack) {
                @Override
                public void run(XEditBaseCallBack<Void> callBack) {
                    callBack.onCallBack(null);
                }
            });
        } else {
            XEditEngine.getInstance().saveFrameBuffer(currentProject.getId(), 0, false, new XEditBaseCallBack<String>(
                    callBack) {
                @Override
                public void onCallBack(String coverPath) {
                    XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[0];
                    currentProject.setCoverPath(coverPath, false);
                    callBack.onCallBack(null);
                }
            });
        }
    }

    /**
     * Disposes the timeline, then releases preview and engine resources on a background task while
     * the project manager closes. Its callback unlocks while currentProject is still set, since
     * the unlock reads the media id, then clears shared state, posts the completion event with the
     * save flag and finishes.
     */
    private void closeProject(boolean needSaveProject) {
        showLoading("正在关闭...");
        timeLineView.dispose();
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                XEditMediaPreviewManager.getInstance().stop();
                XEditEngine.getInstance().releaseResources(currentProject.getId());
            }
        });
        XEditProjectManager.closeProject(new XEditBaseCallBack<Void>(needSaveProject) {
            @Override
            public void onCallBack(Void data) {
                boolean needSaveProject = (boolean) params[0];
                unlockProjectIfNeeded();
                currentProject = null;
                XEditEngine.getInstance().releaseAllObservers();
                XEditActionManager.getInstance().clear();
                XEditProjectTrackMuteManager.getInstance().clear();
                XEditRxBus.getInstance().post(new XEditProjectEditCompleteEvent(needSaveProject));
                hideLoading();
                activity.finish();
            }
        });
    }

    /**
     * Stops playback when the screen leaves the foreground, except while output runs or before a
     * project is loaded.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (currentProject != null && !isOutput) {
            XEditEngine.getInstance().stop();
        }
    }

    /**
     * Disposes the subscriptions, releases the transcoder and cancels the lock renewal timer. No
     * unlock request is sent here; that is done by closeProject.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (mediaDisposable != null) {
            mediaDisposable.dispose();
        }
        if (musicDisposable != null) {
            musicDisposable.dispose();
        }
        if (audioDisposable != null) {
            audioDisposable.dispose();
        }
        if (outputDisposable != null) {
            outputDisposable.dispose();
        }
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        if (keyframeDisposable != null) {
            keyframeDisposable.dispose();
        }
        if (transcodeHelper != null) {
            transcodeHelper.release();
        }
        if (autoLockTimer != null) {
            autoLockTimer.cancel();
            autoLockTimer = null;
        }
    }

    /**
     * Position updates matter only during playback: the timeline scrolls, the overlay follows, and
     * the open full screen, crop and clip panels get the position. Off the main thread the same
     * steps are posted with the position.
     */
    @Override
    public void onPositionDidChanged(long positionMS) {
        if (isPlaying) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                timeLineView.scrollToTimeLinePosition(positionMS);
                clipTransformViewContainer.updateCurrentClipTransformView(positionMS);
                if (fullScreenFragment != null) {
                    fullScreenFragment.updatePosition(positionMS);
                }
                if (outputCutFragment != null) {
                    outputCutFragment.updatePosition(positionMS);
                }
                if (clipBottomToolFragment != null) {
                    clipBottomToolFragment.updatePosition(positionMS);
                    clipBottomToolFragment.closeQualityTakeColorState();
                }
            } else {
                XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Long>(positionMS) {
                    @Override
                    public void run(Long positionMS) {
                        timeLineView.scrollToTimeLinePosition(positionMS);
                        clipTransformViewContainer.updateCurrentClipTransformView(positionMS);
                        if (fullScreenFragment != null) {
                            fullScreenFragment.updatePosition(positionMS);
                        }
                        if (outputCutFragment != null) {
                            outputCutFragment.updatePosition(positionMS);
                        }
                        if (clipBottomToolFragment != null) {
                            clipBottomToolFragment.updatePosition(positionMS);
                            clipBottomToolFragment.closeQualityTakeColorState();
                        }
                    }
                });
            }
        }
    }

    /**
     * Playing and DropFrame mark playback on. Pause mutes every track, marks it off and ends auto
     * play. PlayEnd does the same but resets the buttons only when playback was running before.
     * Failure and error also toast. Every branch runs on the main thread, posting when needed.
     */
    @Override
    public void onTimeLineStatusChanged(ETimeLineStatus status) {
        boolean inMainThread = (Looper.getMainLooper().getThread() == Thread.currentThread());
        switch (status) {
            case ETimeLineStatus_DropFrame:
            case ETimeLineStatus_Playing: {
                if (inMainThread) {
                    isPlaying = true;
                    playImageButton.setSelected(true);
                    if (fullScreenFragment != null) {
                        fullScreenFragment.updatePlayImageButton(true);
                    }
                    if (outputCutFragment != null) {
                        outputCutFragment.updatePlayImageButton(true);
                    }
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            isPlaying = true;
                            playImageButton.setSelected(true);
                            if (fullScreenFragment != null) {
                                fullScreenFragment.updatePlayImageButton(true);
                            }
                            if (outputCutFragment != null) {
                                outputCutFragment.updatePlayImageButton(true);
                            }
                        }
                    });
                }
                break;
            }
            case ETimeLineStatus_Pause: {
                if (inMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    isPlaying = false;
                    playImageButton.setSelected(false);
                    if (fullScreenFragment != null) {
                        fullScreenFragment.updatePlayImageButton(false);
                    }
                    if (outputCutFragment != null) {
                        outputCutFragment.updatePlayImageButton(false);
                    }

                    willAutoPlay = false;
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            isPlaying = false;
                            playImageButton.setSelected(false);
                            if (fullScreenFragment != null) {
                                fullScreenFragment.updatePlayImageButton(false);
                            }
                            if (outputCutFragment != null) {
                                outputCutFragment.updatePlayImageButton(false);
                            }

                            willAutoPlay = false;
                        }
                    });
                }
                break;
            }
            case ETimeLineStatus_PlayEnd: {
                if (inMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    // A PlayEnd that does not follow Playing or DropFrame leaves the play state
                    // alone.
                    if (lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_DropFrame || lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_Playing) {
                        isPlaying = false;
                        playImageButton.setSelected(false);
                        if (fullScreenFragment != null) {
                            fullScreenFragment.updatePlayImageButton(false);
                        }
                        if (outputCutFragment != null) {
                            outputCutFragment.updatePlayImageButton(false);
                        }
                    }

                    willAutoPlay = false;
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            if (lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_DropFrame || lastTimelineStatus == ETimeLineStatus.ETimeLineStatus_Playing) {
                                isPlaying = false;
                                playImageButton.setSelected(false);
                                if (fullScreenFragment != null) {
                                    fullScreenFragment.updatePlayImageButton(false);
                                }
                                if (outputCutFragment != null) {
                                    outputCutFragment.updatePlayImageButton(false);
                                }
                            }

                            willAutoPlay = false;
                        }
                    });
                }
                break;
            }
            case ETimeLineStatus_PlayFailed: {
                if (inMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    XEditToastHelper.getInstance().showError(context, "播放失败");
                    isPlaying = false;
                    playImageButton.setSelected(false);
                    if (fullScreenFragment != null) {
                        fullScreenFragment.updatePlayImageButton(false);
                    }
                    if (outputCutFragment != null) {
                        outputCutFragment.updatePlayImageButton(false);
                    }
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            XEditToastHelper.getInstance().showError(context, "播放失败");
                            isPlaying = false;
                            playImageButton.setSelected(false);
                            if (fullScreenFragment != null) {
                                fullScreenFragment.updatePlayImageButton(false);
                            }
                            if (outputCutFragment != null) {
                                outputCutFragment.updatePlayImageButton(false);
                            }
                        }
                    });
                }
                break;
            }
            case ETimeLineStatus_Error: {
                if (inMainThread) {
                    XEditEngine.getInstance().setAllTrackMute(true);
                    XEditToastHelper.getInstance().showError(context, "播放错误");
                    isPlaying = false;
                    playImageButton.setSelected(false);
                    if (fullScreenFragment != null) {
                        fullScreenFragment.updatePlayImageButton(false);
                    }
                    if (outputCutFragment != null) {
                        outputCutFragment.updatePlayImageButton(false);
                    }
                } else {
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XEditEngine.getInstance().setAllTrackMute(true);
                            XEditToastHelper.getInstance().showError(context, "播放错误");
                            isPlaying = false;
                            playImageButton.setSelected(false);
                            if (fullScreenFragment != null) {
                                fullScreenFragment.updatePlayImageButton(false);
                            }
                            if (outputCutFragment != null) {
                                outputCutFragment.updatePlayImageButton(false);
                            }
                        }
                    });
                }
                break;
            }
        }
        // The new status is stored after the branch. Off the main thread it is posted after the
        // branch's own task, so when the posted tasks run in order the PlayEnd check still sees
        // the previous status.
        if (inMainThread) {
            lastTimelineStatus = status;
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<ETimeLineStatus>(status) {
                @Override
                public void run(ETimeLineStatus status) {
                    lastTimelineStatus = status;
                }
            });
        }
    }

    /**
     * Track and layer changes from the engine add or remove the matching timeline views on the
     * main thread.
     */
    @Override
    public void onTrackCreated(ITrack iTrack) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            timeLineView.addATrackView(iTrack.getTrackType(), iTrack.getId());
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<ITrack>(iTrack) {
                @Override
                public void run(ITrack iTrack) {
                    timeLineView.addATrackView(iTrack.getTrackType(), iTrack.getId());
                }
            });
        }
    }

    @Override
    public void onTrackRemoved(long trackId) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            timeLineView.removeATrackView(trackId);
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Long>(trackId) {
                @Override
                public void run(Long trackId) {
                    timeLineView.removeATrackView(trackId);
                }
            });
        }
    }

    @Override
    public void onTrackLayerCreated(ITrack iTrack, IFxEffectLayer iEffectLayer) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            timeLineView.addATrackLayerView(iTrack.getId(), iEffectLayer.getId());
        } else {
            // The ids are boxed into the params array and cast back to long when the task runs.
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(iTrack.getId(), iEffectLayer.getId()) {
                @Override
                public void run(Object[] params) {
                    timeLineView.addATrackLayerView((long) params[0], (long) params[1]);
                }
            });
        }
    }

    @Override
    public void onTrackLayerRemoved(long trackId, long layerId) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            timeLineView.removeATrackLayerView(trackId, layerId);
        } else {
            XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamsRunnable(trackId, layerId) {
                @Override
                public void run(Object[] params) {
                    timeLineView.removeATrackLayerView((long) params[0], (long) params[1]);
                }
            });
        }
    }

    /**
     * Stores duration and modified date and saves without waiting for the result. Called on every
     * successful do, undo and redo and on cover changes, so it expects currentProject to be set.
     */
    private void autoSave() {
        currentProject.setDuration(XEditEngine.getInstance().getDuration());
        currentProject.setLastModifyDate(new Date(System.currentTimeMillis()));
        XEditProjectManager.saveProject(currentProject, !isPlaying, new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {

            }
        });
    }

    // Renews the lock on the project's media every five minutes.
    private void startAutoLock() {
        // The first renewal runs five minutes after start and then every 1000 * 60 * 5 = 300000
        // ms, each sending the same lock request with 5 and ignoring the result.
        autoLockTimer = new Timer();
        autoLockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                XEditServiceManager.getInstance().getService().lockCcwMedia(currentProject.getMediaId(), 5, new XEditBaseApiCallBack<Void>() {
                    @Override
                    public void onSuccess(Void data) {

                    }

                    @Override
                    public void onFailure(XEditApiError error) {

                    }
                });
            }
        }, new Date(System.currentTimeMillis() + 1000 * 60 * 5), 1000 * 60 * 5);
    }

    /**
     * Only a lock that succeeded created the timer, so its presence decides whether to unlock. The
     * timer is cancelled first so no renewal follows the unlock.
     */
    private void unlockProjectIfNeeded() {
        if (autoLockTimer != null) {
            autoLockTimer.cancel();
            autoLockTimer = null;
            XEditServiceManager.getInstance().getService().unlockCcwMedia(currentProject.getMediaId(), new XEditBaseApiCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {

                }

                @Override
                public void onFailure(XEditApiError error) {

                }
            });
        }
    }

    /**
     * Always consumes the back press. It is forwarded to the back button only while that button is
     * clickable, which blocks it during opening and while a close is in progress.
     */
    @Override
    public boolean onBackPressed() {
        if (backImageView != null && backImageView.isClickable()) {
            backImageView.callOnClick();
        }
        return true;
    }

}
