/*
 * Drives one export of the current editor project to a video or audio file and shows its progress.
 * Arguments supply the output config, a strategy name, begin and end offsets, a project name and
 * an optional cover path. After the first layout, the thumbnail area is sized, a cover is prepared
 * for video, and output() starts the engine with this fragment as observer. The engine's progress
 * and finish callbacks update the view on the main thread. A successful result is saved to the
 * gallery and the local store before the success dialog opens; a failure deletes the partial file
 * and offers retry.
 */
package com.ds.xedit.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.api.XEditIGenerateObserver;
import com.ds.xedit.api.XEditIOutputItem;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditAudioRecord;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditEngine;
import com.ds.xedit.entity.XEditProgram;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.rxevent.XEditOutputCompleteEvent;
import com.ds.xedit.ui.activity.XEditBaseFragmentActivity;
import com.ds.xedit.ui.dialog.XEditBaseLoadingDialog;
import com.ds.xedit.ui.dialog.XEditBaseResultDialog;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.StringUtil;
import com.ds.xedit.utils.XEditAudioRecordManager;
import com.ds.xedit.utils.XEditProgramManager;
import com.ds.xedit.utils.XEditProjectTrackMuteManager;
import com.ds.xedit.utils.XEditRxBus;
import com.ds.xedit.utils.XEditServiceManager;
import com.ds.xedit.utils.XEditSettingParamUtil;
import com.ds.xedit.widget.AspectRatioFrameLayout;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the engine's generate observer in output(), so onGenerateProcess and onFinish may
 * arrive off the main thread; both hand their view work to the main thread. As a back handler it
 * routes the system back key through the same path as the on-screen back button.
 */
public class XEditOutputFragment extends Fragment implements XEditIGenerateObserver, FragmentBackHandler {

    /**
     * Argument keys. The config name, config, project name and cover path are read with
     * getSerializable plus an instanceof check, so a missing or wrongly typed value leaves the
     * field null. The two offsets are read with getInt.
     */
    public static final String KEY_OUTPUT_CONFIG_NAME = "com.ds.xedit.OUTPUT_CONFIG_NAME";
    public static final String KEY_OUTPUT_CONFIG = "com.ds.xedit.OUTPUT_CONFIG";
    public static final String KEY_OUTPUT_BEGIN_OFFSET = "com.ds.xedit.OUTPUT_BEGIN_OFFSET";
    public static final String KEY_OUTPUT_END_OFFSET = "com.ds.xedit.OUTPUT_END_OFFSET";
    public static final String KEY_OUTPUT_PROJECT_NAME = "com.ds.xedit.OUTPUT_PROJECT_NAME";
    public static final String KEY_OUTPUT_PROJECT_COVER = "com.ds.xedit.OUTPUT_PROJECT_COVER";

    private Context context;

    private View statusBarView;
    private ImageView backImageView;
    private LinearLayout centerContainer;
    private AspectRatioFrameLayout thumbContainer;
    private ImageView thumbImageView;

    private TextView descriptionTextView;

    private LinearLayout failureContainer;
    private TextView retryTextView;
    private TextView closeTextView;

    private LinearLayout progressContainer;
    private TextView progressTextView;
    private TextView outputTypeTextView;
    private TextView timeTextView;

    private String generateConfigName;
    /**
     * Elapsed generation time in whole seconds. It is counted up by the timer thread and reset to
     * 0 each time startTimer creates a new timer.
     */
    private long time;
    /**
     * Non-null only while a generation is running. startTimer creates it only when null, and
     * stopTimer cancels it and sets it back to null, so a retry counts again from zero.
     */
    private Timer timer;
    /**
     * Set true by output() and false by success() or failure(). Back and retry check it to choose
     * between cancelling and simply leaving.
     */
    private boolean isGenerating;
    private XEditBaseLoadingDialog loadingDialog;
    private XEditProjectConfig.OutputConfig outputConfig;

    /**
     * Both offsets keep -1 only when the fragment has no arguments at all. Otherwise getInt
     * returns 0 for an absent key.
     */
    private int outputBeginOffset = -1;
    private int outputEndOffset = -1;
    private String projectName;

    private String coverPath;
    /**
     * Set before output() is called, from the decoded cover file or the engine's first frame.
     * saveOutputItem later writes it as a PNG to a video program's cover path.
     */
    private Bitmap coverBitmap;

    /**
     * Rebuilt on every output() call, so a retry gets a fresh item and file path. deleteOutputFile
     * and saveOutputItem both act on its resource path.
     */
    private XEditIOutputItem outputItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.xedit_output_layout,null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, outputConfig stays null and the check below shows the error dialog.
        if(getArguments() != null) {
            Serializable generateName = getArguments().getSerializable(KEY_OUTPUT_CONFIG_NAME);
            if(generateName instanceof String) {
                generateConfigName = (String)generateName;
            }

            Serializable outConfig = getArguments().getSerializable(KEY_OUTPUT_CONFIG);
            if(outConfig instanceof XEditProjectConfig.OutputConfig) {
                outputConfig = (XEditProjectConfig.OutputConfig) outConfig;
            }

            outputBeginOffset = getArguments().getInt(KEY_OUTPUT_BEGIN_OFFSET);
            outputEndOffset = getArguments().getInt(KEY_OUTPUT_END_OFFSET);

            Serializable projectNameSerializable = getArguments().getSerializable(KEY_OUTPUT_PROJECT_NAME);
            if(projectNameSerializable instanceof String) {
                projectName = (String)projectNameSerializable;
            }

            Serializable coverPathSerializable = getArguments().getSerializable(KEY_OUTPUT_PROJECT_COVER);
            if(coverPathSerializable instanceof String) {
                coverPath = (String)coverPathSerializable;
            }
        }

        // Returns before any view is bound or listener set. A later back press then finds
        // backImageView null and only consumes the event.
        if(outputConfig == null || outputConfig.getType() == null) {
            XEditBaseResultDialog.showError(getContext(), "生成配置无效", new XEditBaseResultDialog.OnItemClickListener() {
                @Override
                public void onCloseClick() {
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            return;
        }

        statusBarView = view.findViewById(R.id.xedit_output_status_bar_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The status bar spacer is set to the real status bar height so the content starts below
        // it.
        layoutParams.height = XEditBaseFragmentActivity.getStatusBarHeight(context);
        statusBarView.setLayoutParams(layoutParams);

        backImageView = view.findViewById(R.id.xedit_output_back_iv);
        backImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While generating, back asks the engine to cancel. Only when the cancel callback
                // fires is the partial file removed and the activity finished, so the file is not
                // deleted while the encoder may still be writing it.
                if(isGenerating) {
                    loadingDialog = XEditBaseLoadingDialog.showLoading(context,"正在取消...");
                    XEditEngine.getInstance().cancelGenerate(new XEditBaseCallBack<Void>() {
                        @Override
                        public void onCallBack(Void aVoid) {
                            hideLoading();
                            deleteOutputFile();
                            completed();
                        }
                    });
                } else {
                    completed();
                }
            }
        });

        centerContainer = view.findViewById(R.id.xedit_output_center_container);
        thumbContainer = view.findViewById(R.id.xedit_output_thumb_container);
        thumbImageView = view.findViewById(R.id.xedit_output_thumb_iv);
        descriptionTextView = view.findViewById(R.id.xedit_output_description_tv);

        failureContainer = view.findViewById(R.id.xedit_output_failure_container);
        retryTextView = view.findViewById(R.id.xedit_output_retry_tv);
        retryTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Retry is ignored while a generation is running, so a second engine output cannot
                // start over the first.
                if(isGenerating) {
                    return;
                }
                output();
            }
        });
        closeTextView = view.findViewById(R.id.xedit_output_close_tv);
        closeTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Close reuses the back button's logic, so closing during generation also cancels
                // and cleans up.
                backImageView.callOnClick();
            }
        });

        progressContainer = view.findViewById(R.id.xedit_output_progress_container);
        progressTextView = view.findViewById(R.id.xedit_output_progress_tv);
        outputTypeTextView = view.findViewById(R.id.xedit_output_type_name_tv);
        timeTextView = view.findViewById(R.id.xedit_output_time_tv);

        // Sizing needs the measured heights of centerContainer and the description view, which
        // exist only after layout. The listener removes itself first so this sizing and the start
        // of output happen once.
        centerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                centerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                switch (outputConfig.getType()) {
                    case VIDEO: {
                        Size size = XEditEngine.getInstance().getCurrentProjectSize();
                        // Falls back to 1280x720 when the engine reports no project size.
                        int videoWidth = 1280;
                        int videoHeight = 720;

                        if(size != null) {
                            videoWidth = size.getWidth();
                            videoHeight = size.getHeight();
                        }

                        int maxWidth = centerContainer.getWidth();
                        // Height left for the thumbnail is the container height minus 15dp and the
                        // description text's height.
                        int maxHeight = centerContainer.getHeight() - PixelUtil.dp2px(context,15) - descriptionTextView.getHeight();

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)thumbContainer.getLayoutParams();

                        // Fit the thumbnail into the free space, keeping the project's aspect ratio
                        float ratio = (float)videoWidth/(float)videoHeight;
                        // fixWidth is the height the thumbnail would need at full width. For
                        // example, at 1920x1080 the ratio is about 1.78; with maxWidth 1080 this
                        // gives 607. If maxHeight is 500, 607 > 500 and the weighted branch with
                        // resize mode 2 is taken; otherwise the full-width branch with mode 1 is
                        // taken.
                        int fixWidth = (int)(maxWidth/ratio);
                        if(ratio >= 1) {
                            if(fixWidth > maxHeight) {
                                layoutParams.width = 0;
                                layoutParams.height = 0;
                                layoutParams.weight = 1;
                                thumbContainer.setLayoutParams(layoutParams);

                                thumbContainer.setAspectRatio(ratio);
                                thumbContainer.setResizeMode(2);
                            } else {
                                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                layoutParams.height = 0;
                                thumbContainer.setLayoutParams(layoutParams);

                                thumbContainer.setAspectRatio(ratio);
                                thumbContainer.setResizeMode(1);
                            }
                        } else {
                            // For portrait, fixHeight is the width the thumbnail would need at
                            // full height. For example, at 720x1280 the ratio is 0.5625; with
                            // maxHeight 1200 this gives 675. Since 675 ≤ maxWidth 1080, the
                            // weighted branch with mode 2 is taken.
                            int fixHeight = (int)(maxHeight*ratio);
                            if(fixHeight > maxWidth) {
                                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                layoutParams.height = 0;
                                thumbContainer.setLayoutParams(layoutParams);

                                thumbContainer.setAspectRatio(ratio);
                                thumbContainer.setResizeMode(1);
                            } else {
                                layoutParams.width = 0;
                                layoutParams.height = 0;
                                layoutParams.weight = 1;
                                thumbContainer.setLayoutParams(layoutParams);

                                thumbContainer.setAspectRatio(ratio);
                                thumbContainer.setResizeMode(2);
                            }
                        }

                        // The loading dialog stays up until the engine's output start callback
                        // calls hideLoading.
                        loadingDialog = XEditBaseLoadingDialog.showLoading(context,"准备中...");
                        // A readable cover file is decoded on a background thread. Glide and
                        // output() then run on the main thread, so output starts only once
                        // coverBitmap has been assigned.
                        if (coverPath != null && new File(coverPath).exists()) {
                            XEditBaseThread.getInstance().executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    coverBitmap = BitmapFactory.decodeFile(coverPath);
                                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (coverBitmap != null) {
                                                RequestOptions options = new RequestOptions()
                                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                                                Glide.with(context).load(coverBitmap).apply(options).into(thumbImageView);
                                            }
                                            output();
                                        }
                                    });

                                }
                            });
                        } else {
                            // Without a cover file, the frame at time 0 becomes the cover.
                            // output() runs even if the frame is null, leaving the thumbnail
                            // empty.
                            XEditEngine.getInstance().getFrameBuffer(0L, new XEditBaseCallBack<Bitmap>() {
                                @Override
                                public void onCallBack(Bitmap bitmap) {
                                    coverBitmap = bitmap;
                                    if (coverBitmap != null) {
                                        RequestOptions options = new RequestOptions()
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                                        Glide.with(context).load(bitmap).apply(options).into(thumbImageView);
                                    }
                                    output();
                                }
                            });
                        }

                    } break;
                    case AUDIO: {
                        // Audio has no frames, so a square box shows a fixed icon instead. Width
                        // is reduced by 40dp on each side before the width and height are
                        // compared.
                        int padding = PixelUtil.dp2px(context,40);
                        int maxWidth = centerContainer.getWidth() - 2*padding;
                        int maxHeight = centerContainer.getHeight() - PixelUtil.dp2px(context,15) - descriptionTextView.getHeight();

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)thumbContainer.getLayoutParams();

                        // When the free width is at least the free height, the square is weighted
                        // to the height with mode 2; otherwise it spans the padded width with mode
                        // 1.
                        if(maxWidth >= maxHeight) {
                            layoutParams.width = 0;
                            layoutParams.height = 0;
                            layoutParams.weight = 1;
                            thumbContainer.setLayoutParams(layoutParams);
                            thumbContainer.setAspectRatio(1);
                            thumbContainer.setResizeMode(2);
                        } else {
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.leftMargin = padding;
                            layoutParams.rightMargin = padding;
                            layoutParams.height = 0;
                            thumbContainer.setLayoutParams(layoutParams);
                            thumbContainer.setAspectRatio(1);
                            thumbContainer.setResizeMode(1);
                        }
                        thumbContainer.setBackgroundColor(Color.parseColor("#212025"));
                        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        thumbImageView.setImageResource(R.mipmap.xedit_icon_output_audio_thumb);

                        output();
                    } break;
                }
            }
        });

    }

    private void output() {
        switch (outputConfig.getType()) {
            case VIDEO: {
                // Each item is stamped with the current time. For audio, the file extension comes
                // from the configured audio type.
                outputItem = new XEditProgram(projectName,new Date(System.currentTimeMillis()));
            } break;
            case AUDIO: {
                outputItem = XEditAudioRecord.audioRecordFromGenerate(projectName,new Date(System.currentTimeMillis()),outputConfig.getAudioType().pathExtension());
            } break;
        }

        failureContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);

        progressTextView.setText("进度0%");
        outputTypeTextView.setText("当前策略：" + generateConfigName);
        timeTextView.setText("已耗时：" + "00:00");
        descriptionTextView.setText("文件生成中，请不要退出或切换应用");

        // Timer and flag are set before the engine call, so the back button already cancels while
        // the engine is starting.
        startTimer();
        isGenerating = true;

        // The stored per-track mute state is applied to every track before encoding, so muted
        // tracks stay muted in the file; completed() later mutes all tracks.
        for(long trackId : XEditEngine.getInstance().getAllTrackIds()) {
            XEditEngine.getInstance().setTrackMute(trackId, XEditProjectTrackMuteManager.getInstance().isMute(trackId));
        }
        // The last callback only reports whether generation started. A false result becomes
        // failure(-1), while real progress and results come through this fragment's observer
        // methods.
        XEditEngine.getInstance().output(outputItem.getResourcePath(),outputConfig.getEncodeParam(outputBeginOffset, outputEndOffset, XEditSettingParamUtil.getUseGpuEncode(context)),this, new XEditBaseCallBack<Boolean>() {
            @Override
            public void onCallBack(Boolean aBoolean) {
                hideLoading();
                if(!aBoolean) {
                    failure(-1);
                }
            }
        });
    }

    /**
     * Reached only after onFinish has already saved the item, so the success dialog shows a
     * persisted record; closing it finishes the activity through completed().
     */
    private void success() {
        stopTimer();
        isGenerating = false;

        descriptionTextView.setText("生成成功");

        Bundle args = new Bundle();
        args.putSerializable("com.ds.xedit.OUTPUT_SUCCESS_ITEM", (Serializable) outputItem);

        XEditOutputSuccessFragment dialogFragment = new XEditOutputSuccessFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setOnOutputSuccessListener(new XEditOutputSuccessFragment.OnOutputSuccessListener() {
            @Override
            public void onCloseClicked() {
                completed();
            }
        });
        if(getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), "XEditOutputSuccessFragment");
        }
    }

    /**
     * The partial output file is removed so a failed or retried run leaves no leftover file at the
     * old path.
     */
    private void failure(int result) {
        stopTimer();
        isGenerating = false;
        deleteOutputFile();

        progressContainer.setVisibility(View.GONE);
        failureContainer.setVisibility(View.VISIBLE);

        String description = "文件生成失败";
        // Result -5 selects a different failure message; every other negative result, including -1
        // from a failed start, gets the generic one.
        if(result == -5) {
            description = "网络异常，生成失败";
        }
        descriptionTextView.setText(description);
    }

    private void startTimer() {
        if(timer == null) {
            time = 0;
            timer = new Timer();
            // The first run is scheduled for now and repeats every 1000 ms, so the label moves
            // from 00:00 to one second almost at once and then advances each second. The view
            // update is posted to the main thread because TimerTask runs on the timer's own
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    time = time + 1;
                    XEditBaseThread.getInstance().executeTaskOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            timeTextView.setText("已耗时：" + StringUtil.parseMMSSFromSeconds(time));
                        }
                    });
                }
            }, new java.util.Date(System.currentTimeMillis()), 1000);
        }
    }

    private void stopTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void deleteOutputFile() {
        if(outputItem != null) {
            File file = new File(outputItem.getResourcePath());
            if(file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Mutes all tracks, tells listeners on the Rx bus that output is over, then finishes the
     * hosting activity when one is still attached.
     */
    private void completed() {
        XEditEngine.getInstance().setAllTrackMute(true);
        XEditRxBus.getInstance().post(new XEditOutputCompleteEvent());
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    private void hideLoading() {
        // Callable from engine callbacks on any thread. Off the main thread, the dismissal is
        // posted to the main thread, where the dialog belongs.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } else {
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
     * Runs on whatever thread delivers onFinish, before success() is posted. The media duration is
     * read from the written file and stored on the item.
     */
    private void saveOutputItem() {
        File file = new File(outputItem.getResourcePath());
        long duration = MediaUtil.getLocalMediaDuration(outputItem.getResourcePath());
        if(outputItem instanceof XEditProgram) {
            XEditProgram item = (XEditProgram) outputItem;

            MediaUtil.saveVideoFileToSystemPhotos(context,file,duration);

            if(coverBitmap != null) {
                try {
                    // The cover is written as a lossless PNG to the path the program item
                    // supplies; an exception is only printed, and saving the program continues.
                    FileOutputStream fos = new FileOutputStream(item.getCoverPath());
                    coverBitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            item.setDuration(duration);

            XEditProgramManager.saveProgram(item);

            // The program is saved locally first. On a server success the returned record id is
            // stored and the program saved again; the item is passed through the callback's params
            // rather than captured.
            XEditServiceManager.getInstance().getService().addProgramRecord(item.getRecordId(), item.getName(), duration, 0L, item.getShareUrl(), new XEditBaseApiCallBack <Long>(item) {
                @Override
                public void onSuccess(Long recordId) {
                    XEditProgram item = (XEditProgram) params[0];
                    item.setRecordId(recordId);
                    XEditProgramManager.saveProgram(item);
                }

                @Override
                public void onFailure(XEditApiError error) {

                }
            });
        } else if(outputItem instanceof XEditAudioRecord) {
            XEditAudioRecord item = (XEditAudioRecord) outputItem;

            // Audio output is also put into system media storage and the local audio store; no
            // cover or server record is made.
            MediaUtil.saveAudioFileToSystemPhotos(context,file,duration);

            item.setDuration(duration);

            XEditAudioRecordManager.saveAudioRecord(item);
        }
    }

    @Override
    public void onFinish(final int result) {

        // Saving runs before the UI step is queued, so by the time success() shows the dialog the
        // file is registered.
        if(result >= 0) {
            saveOutputItem();
        }
        XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Integer>(result) {
            @Override
            public void run(Integer result) {
                if(result >= 0) {
                    success();
                } else {
                    failure(result);
                }
            }
        });
    }

    @Override
    public void onGenerateProcess(double v) {
        // Engine progress is a fraction scaled to a percent and clamped to 0–100. For example,
        // 0.456 rounds to 46, 1.2 clamps to 100, and any negative value shows 0.
        final long progress = Math.min(100,Math.max(0,Math.round(v*100)));
        XEditBaseThread.getInstance().executeTaskOnMainThread(new XEditBaseParamRunnable<Long>(progress) {
            @Override
            public void run(Long progress) {
                progressTextView.setText("进度" + progress + "%");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses any loading dialog and stops the timer so neither outlives the fragment's view.
        hideLoading();
        stopTimer();
    }

    @Override
    public boolean onBackPressed() {
        if(backImageView != null) {
            backImageView.callOnClick();
        }
        return true;
    }
}
