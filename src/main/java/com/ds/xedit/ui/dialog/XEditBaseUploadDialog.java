/*
 * Shows a progress popup for a run of uploads that the user cannot dismiss with the back key or
 * outside taps. It has a "current / total" counter, a percent bar and a live upload speed. The
 * caller creates it with the total count, then pushes state through setCurrentUploadIndex and
 * setCurrentUploadProgress. These write straight to views found in onCreate, so they rely on the
 * window having existed during init. Each show starts a speed timer through the OnShowListener.
 * dismiss stops the timer and drops it, so a later show builds a fresh one. The cancel button only
 * reports to the listener and does not close the dialog.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.utils.XEditNetworkSpeedTimer;

/**
 * 对话框-上传提示框
 *
 */
public class XEditBaseUploadDialog extends Dialog implements DialogInterface.OnShowListener {

    private OnItemClickListener onItemClickListener;

    //总上传数
    private int totalUploadCount;
    //当前上传索引
    private int currentUploadIndex;
    //当前上传索引
    private TextView currentUploadIndexTextView;
    //当前进度
    private ProgressBar currentProgressBar;
    //当前进度数字
    private TextView currentProgressTextView;
    //当前网速
    private TextView currentNetworkSpeedTextView;
    //网速时间更新器
    private XEditNetworkSpeedTimer networkSpeedTimer;

    public XEditBaseUploadDialog(Context context, int totalUploadCount) {
        super(context);
        this.totalUploadCount = totalUploadCount;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        // Registering this dialog as its own show listener ties the timer start to every show, not
        // to construction.
        setOnShowListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The index is zero-based but shown one-based. For example, index 0 with a total of 5 reads
     * "1" next to "/5".
     */
    public void setCurrentUploadIndex(int index) {
        this.currentUploadIndex = index;
        currentUploadIndexTextView.setText(String.valueOf(index + 1));
    }

    public int getCurrentUploadIndex() {
        return currentUploadIndex;
    }

    /**
     * 上传进度更新
     *
     * @param progress 上传进度
     */
    public void setCurrentUploadProgress(int progress) {
        // The same value drives the bar and the label. For example, 42 sets the bar to 42 and
        // shows "42%".
        currentProgressBar.setProgress(progress);
        currentProgressTextView.setText(progress + "%");
    }

    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // requestFeature must come before setContentView, which onCreate calls.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_base_upload_layout);
        currentUploadIndexTextView = findViewById(R.id.xedit_base_upload_current_index_tv);
        TextView totalUploadCountTextView = findViewById(R.id.xedit_base_upload_total_count_tv);
        currentProgressBar = findViewById(R.id.xedit_base_upload_current_progress_pb);
        currentProgressTextView = findViewById(R.id.xedit_base_upload_current_progress_tv);
        currentNetworkSpeedTextView = findViewById(R.id.xedit_base_upload_current_network_speed_tv);
        View cancelImageButton = findViewById(R.id.xedit_base_upload_cancel_ib);
        cancelImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    // Cancelling does not dismiss here. The listener must stop the upload and
                    // close the dialog itself.
                    onItemClickListener.onUploadCancelClicked();
                }
            }
        });
        // The total is prefixed with a slash so it reads as the second half of the "current/total"
        // counter.
        totalUploadCountTextView.setText("/" + totalUploadCount);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The timer is created lazily. dismiss nulls it, so a dialog shown again after dismissal
        // gets a new timer.
        if (networkSpeedTimer == null) {
            networkSpeedTimer = new XEditNetworkSpeedTimer(XEditNetworkSpeedTimer.Type.UPLOAD, new XEditNetworkSpeedTimer.OnNetworkSpeedListener() {
                @Override
                public void onNetworkSpeedReceived(String networkSpeed) {
                    // Each received speed string is written directly to the speed label.
                    if (currentNetworkSpeedTextView != null) {
                        currentNetworkSpeedTextView.setText(networkSpeed);
                    }
                }
            });
            networkSpeedTimer.setDefaultDelay(0L);
        }
        networkSpeedTimer.start();
    }

    @Override
    public void dismiss() {
        // The timer is stopped before the window is dismissed, so it no longer feeds speed text to
        // a closed dialog.
        if (networkSpeedTimer != null) {
            networkSpeedTimer.stop();
            networkSpeedTimer = null;
        }
        super.dismiss();
    }

    public interface OnItemClickListener {
        void onUploadCancelClicked();
    }

}
