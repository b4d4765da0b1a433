/*
 * Shows a transparent, undimmed, centered spinner that can only be created through showLoading.
 * That method builds the dialog, applies optional description text, shows it and returns it, so
 * the caller can later change the text or dismiss it. With null or empty text only the spinner is
 * laid out. Otherwise the spinner gets a 10 dp top margin and the text label is set and made
 * visible.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ds.xedit.R;
import com.ds.xedit.utils.PixelUtil;

/**
 * 基础的等待视图
 */
public class XEditBaseLoadingDialog extends Dialog {

    // 描述文字
    private String descText;

    // 描述文字
    private TextView descTextView;

    // 等待进度条
    private ProgressBar loadingView;

    /**
     * 创建等待视图
     * @param descText  描述文字
     * @return  基础的等待视图
     */
    public static XEditBaseLoadingDialog showLoading(@NonNull Context context, @Nullable String descText) {
        XEditBaseLoadingDialog dialog = new XEditBaseLoadingDialog(context);
        dialog.descText = descText;
        // descText must be assigned before this call, and it runs before show so the first frame
        // already has the final layout.
        dialog.setupLoadingLayout();
        dialog.show();
        return dialog;
    }

    /**
     * 设置等待文字
     * @param descText  描述文字
     */
    public void updateDescText(String descText) {
        // The text is set without changing visibility. Only setupLoadingLayout makes the label
        // visible, and only when showLoading got non-empty text.
        if (descTextView != null) {
            descTextView.setText(descText);
        }
    }

    private XEditBaseLoadingDialog(Context context) {
        super(context);
        // The private constructor and disabled cancelling mean the spinner closes only when the
        // returned dialog is dismissed in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.init();
    }

    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            this.onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A dimAmount of 0 leaves the screen behind the spinner undimmed.
            layoutParams.dimAmount = 0f;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        this.setContentView(R.layout.xedit_base_loading_dialog_layout);
        loadingView = (ProgressBar) this.findViewById(R.id.xedit_base_loading_pb);
        descTextView = (TextView) this.findViewById(R.id.xedit_base_loading_tv);
    }

    /**
     * 人工布局等待视图
     */
    private void setupLoadingLayout() {
        // TextUtils.isEmpty is true for both null and "", so either case skips the margin and the
        // label.
        if (!TextUtils.isEmpty(descText)) {
            // The cast assumes the spinner's parent in the layout is a LinearLayout. The margin
            // separates the spinner from the label shown with it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams.topMargin = PixelUtil.dp2px(this.getContext(), 10);
            loadingView.setLayoutParams(layoutParams);
            descTextView.setText(descText);
            descTextView.setVisibility(View.VISIBLE);
        }
    }

}
