/*
 * A bottom sheet that turns text into speech for one clip and imports the result as local media.
 * Showing the dialog triggers start(), which checks the inputs and calls the service's
 * textToAudio. The returned URL is downloaded into the project's voice directory, queried as local
 * media on a background thread and registered with XEditMediaManager. The result is then handed to
 * the listener on the main thread. Any failure along this chain calls error(), which swaps the
 * spinner for a retry button that repeats the whole request.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditApiError;
import com.ds.xedit.entity.XEditBaseApiCallBack;
import com.ds.xedit.entity.XEditBaseParamRunnable;
import com.ds.xedit.entity.XEditBaseThread;
import com.ds.xedit.entity.XEditClipSource;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.XEditMediaManager;
import com.ds.xedit.utils.XEditPathConstants;
import com.ds.xedit.utils.XEditServiceManager;

public class XEditVoiceTransitionDialog extends Dialog implements DialogInterface.OnShowListener {
    private ProgressBar progressBar;
    private TextView retryTextView;
    private TextView titleTextView;
    private OnEventListener onEventListener;
    private String projectId;
    private XEditClipSource clipSource;
    /**
     * Passed to textToAudio as it is; start() does not check it.
     */
    private long voiceId;
    private String transitionText;

    public XEditVoiceTransitionDialog(@NonNull Context context, String projectId,
                                      XEditClipSource clipSource, long voiceId,
                                      String transitionText) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.projectId = projectId;
        this.clipSource = clipSource;
        this.voiceId = voiceId;
        this.transitionText = transitionText;
        init();
        // Registered after init(), and onShow runs on every show, so each time the dialog appears
        // a new request starts.
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        start();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.windowAnimations = R.style.BottomInAndOutStyle;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_ai_cg_transition_layout);
        titleTextView = findViewById(R.id.xedit_ai_cg_transition_title_tv);
        findViewById(R.id.xedit_ai_cg_transition_cancel_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clears the listener rather than stopping the request. The service call and the
                // media registration keep running, but a later success is not delivered.
                onEventListener = null;
                dismiss();
            }
        });
        progressBar = findViewById(R.id.xedit_ai_cg_transition_loading_pb);
        retryTextView = findViewById(R.id.xedit_ai_cg_transition_retry_tv);
        retryTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Retry repeats the full chain, starting again with the text-to-audio call.
                start();
            }
        });
    }

    private void start() {
        // Resets the views to the loading state before checking inputs. A retry with bad inputs
        // therefore ends in the failure state again.
        retryTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleTextView.setText("文本朗读中...");
        // A missing project id, clip or text fails at once without calling the service.
        if (TextUtils.isEmpty(projectId) || clipSource == null ||
                TextUtils.isEmpty(transitionText)) {
            error();
        } else {
            transition();
        }
    }

    private void error() {
        progressBar.setVisibility(View.GONE);
        retryTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("朗读失败");
    }

    private void transition() {
        XEditServiceManager.getInstance().getService().textToAudio(voiceId, transitionText,
                new XEditBaseApiCallBack<String>() {
            @Override
            public void onSuccess(String voiceUrl) {
                String filename = MediaUtil.getFilename(voiceUrl, true);
                // The local path is built from this name, so an empty name ends the chain here.
                if (TextUtils.isEmpty(filename)) {
                    error();
                    return;
                }
                // Voice files are stored in the project's voice directory, under the URL's file
                // name.
                String localPath = XEditPathConstants.getVoiceDir(projectId) + filename;
                // localPath is passed into the callback's constructor and read back below as
                // params[0], which carries it into the background task.
                XEditServiceManager.getInstance().getService().downloadFile(
                        voiceUrl, localPath, null,
                        new XEditBaseApiCallBack<Void>(localPath) {
                    @Override
                    public void onSuccess(Void unused) {
                        XEditBaseThread.getInstance().executeTask(
                                new XEditBaseParamRunnable<String>((String) params[0]) {
                            @Override
                            public void run(String localPath) {
                                // Runs off the main thread. A null result is not added to the
                                // manager and is reported as a failure below.
                                XEditMedia media = XEditMedia.queryLocal(localPath);
                                if (media != null) {
                                    XEditMediaManager.getInstance().addOrUpdate(media);
                                }
                                // The UI changes and the listener call are posted back to the main
                                // thread.
                                XEditBaseThread.getInstance().executeTaskOnMainThread(
                                        new XEditBaseParamRunnable<XEditMedia>(media) {
                                    @Override
                                    public void run(XEditMedia media) {
                                        if (media == null) {
                                            error();
                                            return;
                                        }
                                        // Dismisses before notifying, so the listener runs with
                                        // the dialog already closed.
                                        dismiss();
                                        if (onEventListener != null) {
                                            onEventListener.onTransitionSuccess(
                                                    clipSource, media);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(XEditApiError e) {
                        error();
                    }
                });
            }

            @Override
            public void onFailure(XEditApiError e) {
                error();
            }
        });
    }

    public interface OnEventListener {
        /**
         * Called on the main thread with the clip given to the constructor and the media that was
         * just registered.
         */
        void onTransitionSuccess(XEditClipSource clipSource, XEditMedia media);
    }
}
