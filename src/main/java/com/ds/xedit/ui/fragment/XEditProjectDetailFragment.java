package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.ds.xedit.R;
import com.ds.xedit.action.XEditAddAudioRecordClipAction;
import com.ds.xedit.action.XEditAddCGClipAction;
import com.ds.xedit.action.XEditAddEffectAction;
import com.ds.xedit.action.XEditChangeCGClipAction;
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
import com.ds.xedit.action.XEditChangeClipTransformAction;
import com.ds.xedit.action.XEditChangeClipTransitionAction;
import com.ds.xedit.action.XEditChangeClipVolumeAction;
import com.ds.xedit.action.XEditChangeWatermarksAction;
import com.ds.xedit.action.XEditReplaceEffectAction;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.jni.ETimeLineStatus;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.utils.XEditMediaTranscodeHelper;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.ds.xedit.widget.XEditClipTransformViewContainerView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Editing screen for one project. It handles back presses through FragmentBackHandler and receives
 * timeline events from the shared XEditEngine as its observer.
 */
public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {

    private enum AddMediaType {
        MAIN,
        PIP
    }

    /**
     * Argument keys for this fragment's Bundle, prefixed with the package name so they do not
     * collide with other extras.
     */
    public static final String KEY_EDIT_PROJECT = "com.ds.xedit.KEY_EDIT_PROJECT";
    public static final String KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW = "com.ds.xedit.KEY_EDIT_PROJECT_ONLY_SAVE_ANOTHER_IF_FROM_CCW";
    public static final String KEY_EDIT_DEFAULT_MEDIAS = "com.ds.xedit.KEY_EDIT_DEFAULT_MEDIAS";

    private Activity activity;
    private Context context;

    private boolean willAutoPlay = false;
    private boolean isChangingTransform = false;
    private boolean isOutput;
    private boolean isPlaying;

    /**
     * Starts as MAIN until another media type is chosen.
     */
    private AddMediaType addMediaType = AddMediaType.MAIN;

    private XEditBaseLoadingDialog loadingDialog;

    private XEditProject currentProject;

    private Timer autoLockTimer;
    private ETimeLineStatus lastTimelineStatus;
    private XEditMediaTranscodeHelper transcodeHelper;

    private long durationDragStart;
    private long offsetInMediaDragStart;
    private long offsetOnTrackDragStart;
    private long offsetOnTrackMoveStart;

    private View clipTransformTopAssistLine;
    private View clipTransformLeftAssistLine;
    private View clipTransformRightAssistLine;
    private View clipTransformBottomAssistLine;
    private TextView clipTransformDegreeTextView;
    private XEditClipTransformViewContainerView clipTransformViewContainer;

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

    private XEditDefaultBottomToolFragment defaultBottomToolFragment;
    private XEditTrackItemBottomToolFragment clipBottomToolFragment;
    private XEditOutputCutFragment outputCutFragment;
    private XEditCGClipEditFragment cgClipEditFragment;
    private XEditProjectFullScreenFragment fullScreenFragment;

    /**
     * One subscription per kind of background work, kept so each can be disposed on its own.
     */
    private Disposable musicDisposable;
    private Disposable mediaDisposable;
    private Disposable audioDisposable;
    private Disposable keyframeDisposable;
    private Disposable outputDisposable;
    private Disposable uploadDisposable;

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
    private XEditAddCGClipAction addCgAction;
    private XEditChangeCGClipAction changeCgAction;
    private XEditAddEffectAction addEffectAction;
    private XEditReplaceEffectAction replaceEffectAction;
    private XEditChangeClipEnterAction changeEnterAction;
    private XEditChangeClipExitAction changeExitAction;
    private XEditChangeClipGeneralAction changeGeneralAction;
    private XEditAddAudioRecordClipAction addAudioRecordAction;

    private List<String> beforeEditCurrentProjectCcwIds = new ArrayList<>();

    private Size currentProjectSize;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Activity and context are cached here so helpers such as showLoading can use them later.
        activity = getActivity();
        context = getContext();
        // The view is inflated without a parent, so layout attributes on the XML root are not
        // applied at inflation.
        return inflater.inflate(R.layout.xedit_project_detail_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observer is registered before the project is loaded, so timeline callbacks raised
        // while loading already reach this fragment.
        XEditEngine.getInstance().setTimeLineObserver(this);

        initView(view);

        getProject();
    }

    private void showLoading(String message) {
        // Only one loading dialog is tracked at a time. The old one is dismissed first, because
        // after the field is overwritten nothing else holds a reference to dismiss it.
        hideLoading();
        this.loadingDialog = XEditBaseLoadingDialog.showLoading(context, message);
    }

    private void hideLoading() {
        // On the main thread the dialog is dismissed at once; from any other thread the dismissal
        // is only queued and happens later.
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
                    // The field is read when the posted task runs, not when it is posted, so it
                    // dismisses whichever dialog is current at that moment, and the null check
                    // covers a dialog that was already dismissed in between.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }
    }

}
