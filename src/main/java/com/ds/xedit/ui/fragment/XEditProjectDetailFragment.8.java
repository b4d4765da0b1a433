package com.ds.xedit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.ds.xedit.api.XEditITimeLineObserver;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseParamsRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.jni.ETimeLineStatus;
import com.ds.xedit.jni.IFxEffectLayer;
import com.ds.xedit.jni.ITrack;
import com.ds.xedit.rxevent.XEditProjectEditCompleteEvent;
import com.ds.xedit.utils.XEditActionManager;
import com.ds.xedit.utils.XEditMediaPreviewManager;
import com.ds.xedit.utils.XEditMediaTranscodeHelper;
import com.ds.xedit.utils.XEditProjectManager;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.XEditClipTransformViewContainerView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import io.reactivex.disposables.Disposable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class XEditProjectDetailFragment extends Fragment implements FragmentBackHandler, XEditITimeLineObserver {
    private enum AddMediaType {
        MAIN,
        PIP
    }

    private Activity activity;
    private Context context;
    private XEditProject currentProject;
    private boolean isOutput;
    private XEditMediaTranscodeHelper transcodeHelper;

    private Timer autoLockTimer;

    private XEditTimeLineView timeLineView;
    private ImageButton playImageButton;
    private ETimeLineStatus lastTimelineStatus;
    private boolean isPlaying;
    private XEditClipTransformViewContainerView clipTransformViewContainer;
    private XEditProjectFullScreenFragment fullScreenFragment;
    private XEditTrackItemBottomToolFragment clipBottomToolFragment;
    private XEditOutputCutFragment outputCutFragment;

    private ImageView backImageView;

    private Disposable mediaDisposable, musicDisposable, audioDisposable, outputDisposable, uploadDisposable,
            keyframeDisposable;

    /**
     * The callback always fires exactly once: directly for an empty main track, or after the frame
     * is saved.
     */
    private void updateCurrentProjectCover(XEditBaseCallBack<Void> callBack) {
        if (XEditEngine.getInstance().trackIsEmpty(XEditEngine.getInstance().getMainTrackId())) {
            // With an empty main track there is no frame to capture, so the cover is cleared
            // instead.
            currentProject.setCoverPath(null, false);
            // The callback is posted even here, so callers get it through the main-thread executor
            // in both branches.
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
                    // The outer callback is passed through the constructor and read back from
                    // params[0]. The inner parameter shadows the method argument.
                    XEditBaseCallBack<Void> callBack = (XEditBaseCallBack<Void>) params[0];
                    currentProject.setCoverPath(coverPath, false);
                    callBack.onCallBack(null);
                }
            });
        }
    }

    private void closeProject(boolean needSaveProject) {
        showLoading("正在关闭...");
        // The timeline view is disposed first, on the calling thread, before any engine resources
        // are released.
        timeLineView.dispose();
        XEditBaseThread.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // This runs as a separate task. The close callback below does not wait for it
                // before nulling currentProject and finishing the activity.
                XEditMediaPreviewManager.getInstance().stop();
                XEditEngine.getInstance().releaseResources(currentProject.getId());
            }
        });
        XEditProjectManager.closeProject(new XEditBaseCallBack<Void>(needSaveProject) {
            @Override
            public void onCallBack(Void data) {
                // The flag reaches the callback through params, so the posted event carries the
                // caller's save choice.
                boolean needSaveProject = (boolean) params[0];
                // This must run before currentProject is nulled, because unlocking reads
                // currentProject.getMediaId().
                unlockProjectIfNeeded();
                currentProject = null;
                XEditEngine.getInstance().releaseAllObservers();
                XEditActionManager.getInstance().clear();
                XEditProjectTrackMuteManager.getInstance().clear();
                XEditRxBus.getInstance().post(new XEditProjectEditCompleteEvent(needSaveProject));
                hideLoading();
                // The activity finishes last, after the observers, action history and mute state
                // are cleared and the event is posted.
                activity.finish();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once the project is closed, or while isOutput is set, the engine is left running. This
        // lets output continue past onStop.
        if (currentProject != null && !isOutput) {
            XEditEngine.getInstance().stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        // Each subscription may still be null if it was never started. Disposing the rest stops
        // results from reaching a destroyed view.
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
    }


    @Override
    public void onPositionDidChanged(long positionMS) {
        // Position updates are ignored unless isPlaying is set, which the status callbacks set on
        // the main thread.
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
                    // This closes on every position update during playback, not only once.
                    clipBottomToolFragment.closeQualityTakeColorState();
                }
            } else {
                // The position is boxed into the runnable's parameter so the posted code does not
                // depend on the caller's variable.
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
     * This is cleared to false whenever playback pauses or reaches the end.
     */
    private boolean willAutoPlay = false;

    @Override
    public void onTimeLineStatusChanged(ETimeLineStatus status) {
        // Engine callbacks can arrive on any thread. Every case touches views, so it either runs
        // inline on the main thread or is posted there.
        boolean inMainThread = (Looper.getMainLooper().getThread() == Thread.currentThread());
        switch (status) {
            // A dropped frame still counts as playing, so it shares the Playing branch.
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
                    // Pause, PlayEnd, PlayFailed and Error all mute every track. The Playing
                    // branch never unmutes.
                    XEditEngine.getInstance().setAllTrackMute(true);
                    isPlaying = false;
                    playImageButton.setSelected(false);
                    if (fullScreenFragment != null) {
                        fullScreenFragment.updatePlayImageButton(false);
                    }
                    if (outputCutFragment != null) {
                        outputCutFragment.updatePlayImageButton(false);
                    }

                    // willAutoPlay is cleared on Pause and PlayEnd but not on PlayFailed or Error.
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
                    // Only a PlayEnd that follows Playing or DropFrame resets the play button.
                    // This relies on lastTimelineStatus still holding the previous status, so the
                    // assignment after the switch must stay below it.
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
        // This has to run after the switch. Off the main thread, the runnable that sets
        // lastTimelineStatus is posted after the case's own runnable, so the PlayEnd check still
        // sees the old status.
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
            // Both ids are read on the calling thread and passed as an Object[], then unboxed with
            // (long) casts on the main thread.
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

    private void autoSave() {
        currentProject.setDuration(XEditEngine.getInstance().getDuration());
        currentProject.setLastModifyDate(new Date(System.currentTimeMillis()));
        // The second argument is true only when playback is stopped. The save result is ignored.
        XEditProjectManager.saveProject(currentProject, !isPlaying, new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean success) {

            }
        });
    }

    // Renews the lock on the project's media every five minutes.
    private void startAutoLock() {
        autoLockTimer = new Timer();
        // The timer runs on its own thread and reads currentProject on each run.
        // unlockProjectIfNeeded cancels it before closeProject nulls the project.
        autoLockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Lock failures are ignored, and the timer keeps renewing on schedule.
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

    private void unlockProjectIfNeeded() {
        // autoLockTimer is non-null only after startAutoLock, so unlock is requested only for a
        // project this fragment locked. Clearing it makes repeat calls do nothing.
        if (autoLockTimer != null) {
            autoLockTimer.cancel();
            autoLockTimer = null;
            // The unlock result is ignored, and the timer is already cancelled either way.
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

    @Override
    public boolean onBackPressed() {
        // Back is always consumed. It only does something when the back image is clickable, so a
        // non-clickable back button blocks system back.
        if (backImageView != null && backImageView.isClickable()) {
            backImageView.callOnClick();
        }
        return true;
    }
}
