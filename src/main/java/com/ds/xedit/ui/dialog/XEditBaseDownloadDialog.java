/*
 * Shows a centered, non-cancelable download progress dialog. Callers push percentages through
 * setCurrentProgress, and while the dialog is showing a download-type XEditNetworkSpeedTimer
 * writes speed text into a label. The dialog registers itself as its own show listener so the
 * timer starts on show. dismiss is overridden to stop and drop the timer before closing. The
 * cancel button only tells the listener and does not dismiss, so the caller decides when the
 * dialog closes.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.utils.XEditNetworkSpeedTimer;

/**
 * 基础的下载视图
 */
public class XEditBaseDownloadDialog extends Dialog implements DialogInterface.OnShowListener {

    // 网络速度文字
    private TextView currentNetworkSpeedTextView;

    // 当前进度文字
    private TextView currentProgressTextView;

    // 当前进度
    private ProgressBar currentProgressBar;

    // 网络速度定时器
    private XEditNetworkSpeedTimer networkSpeedTimer;

    /**
     * 创建基础的下载视图
     * @param context   内容
     */
    public XEditBaseDownloadDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.init();
        // The listener is registered after init, so the views the speed callback writes to already
        // exist when onShow fires.
        this.setOnShowListener(this);
    }

    /**
     * 设置子项点击监听
     * @param onItemClickListener   子项点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置当前下载进度
     * @param progress  进度
     */
    public void setCurrentProgress(int progress) {
        // Both widgets are set from the same value. For 42 the bar moves to 42 and the label reads
        // 已下载42%，请耐心等候. ProgressBar clamps values outside its range, but the label shows the raw
        // number. This must run on the main thread because it sets TextView text.
        currentProgressBar.setProgress(progress);
        currentProgressTextView.setText("已下载" + progress + "%，请耐心等候");
    }

    /**
     * 初始化
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            this.onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        this.setContentView(R.layout.xedit_base_download_layout);
        // These references are filled here and stay null if the window was null and onCreate never
        // ran.
        currentProgressTextView = (TextView) this.findViewById(R.id.xedit_base_download_current_progress_tv);
        currentProgressBar = (ProgressBar) this.findViewById(R.id.xedit_base_download_current_progress_pb);
        currentNetworkSpeedTextView = (TextView) this.findViewById(R.id.xedit_base_download_current_network_speed_tv);
        this.findViewById(R.id.xedit_base_download_cancel_ib).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    // Cancel does not dismiss. The listener is expected to stop the download and
                    // close the dialog itself.
                    onItemClickListener.onDownloadCancelClicked();
                }
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The timer is created lazily on show. dismiss() stops it and drops it, so a later show
        // builds a fresh one. A download that ends before the show arrives has dismissed the
        // dialog already, and then no timer is started.
        if (!isShowing()) {
            return;
        }
        // A timer that is still held is reused. One exists only if the dialog is shown again
        // without dismiss having run, since dismiss clears it.
        if (this.networkSpeedTimer == null) {
            this.networkSpeedTimer = new XEditNetworkSpeedTimer(XEditNetworkSpeedTimer.Type.DOWNLOAD, new XEditNetworkSpeedTimer.OnNetworkSpeedListener() {
                @Override
                public void onNetworkSpeedReceived(String networkSpeed) {
                    // The speed label is checked because the callback can arrive whenever the
                    // timer fires.
                    if (currentNetworkSpeedTextView != null) {
                        currentNetworkSpeedTextView.setText(networkSpeed);
                    }
                }
            });
            this.networkSpeedTimer.setDefaultDelay(0L);
        }
        this.networkSpeedTimer.start();
    }

    @Override
    public void dismiss() {
        // The timer is stopped before the reference is cleared, so it stops delivering speed
        // updates and the next onShow builds a new one.
        if (this.networkSpeedTimer != null) {
            this.networkSpeedTimer.stop();
            this.networkSpeedTimer = null;
        }
        super.dismiss();
    }

    // 子项点击监听
    private OnItemClickListener onItemClickListener;

    /**
     * 子类可实现此接口扩展参数
     */
    public interface OnItemClickListener {

        // 点击了下载取消
        void onDownloadCancelClicked();

    }

    /**
     * 可直接使用, 也可实现扩展参数
     */
    public abstract static class OnItemClickListenerWithParams implements OnItemClickListener {

        // 参数
        @Nullable
        protected Object[] params;

        /**
         * 创建子项点击监听
         * @param params    参数
         */
        public OnItemClickListenerWithParams(@Nullable Object... params) {
            // params holds the varargs array as given: empty when called with no arguments, and
            // null only if a null array is passed.
            this.params = params;
        }

    }

}
