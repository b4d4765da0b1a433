/*
 * Shows a warning with a title, a message and either one confirm button or confirm plus cancel.
 * The back key and outside taps do not close it. Two show overloads choose the mode: the one
 * without cancel text gives NOTIFICATION_ONLY, and the one with it gives USER_DECISION. onCreate
 * fills the texts, substituting defaults for empty values. In notification mode it hides the
 * cancel button and adds a bottom margin under the confirm button. Each button calls its listener
 * method, if set, and then dismisses.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.utils.PixelUtil;

/**
 * 对话框-提示警告框
 *
 */
public class XEditBaseWarningDialog extends Dialog {

    /**
     * 弹出警告框
     * @param context 上下文
     * @param title 标题
     * @param warningDescription 描述
     * @param cancelDescription 取消按钮描述
     * @param sureDescription 确定按钮描述
     * @param onItemClickListener 监听器
     */
    public static void show(Context context, String title, String warningDescription, String sureDescription, String cancelDescription, OnItemClickListener onItemClickListener) {
        // Setting the listener after construction is enough because the handlers read it only at
        // click time.
        XEditBaseWarningDialog dialog = new XEditBaseWarningDialog(context, Mode.USER_DECISION, title, warningDescription, sureDescription, cancelDescription);
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    /**
     * 弹出警告框
     * @param context 上下文
     * @param title 标题
     * @param warningDescription 描述
     * @param sureDescription 确定按钮描述
     * @param onItemClickListener 监听器
     */
    public static void show(Context context, String title, String warningDescription, String sureDescription, OnItemClickListener onItemClickListener) {
        // No cancel text is passed here because this mode hides the cancel button.
        XEditBaseWarningDialog dialog = new XEditBaseWarningDialog(context, Mode.NOTIFICATION_ONLY, title, warningDescription, sureDescription, null);
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    private enum Mode {
        NOTIFICATION_ONLY,  //仅通知（会隐藏取消按钮）
        USER_DECISION;      //用户决策（有取消和确定按钮）
    }

    private Mode mode;
    private String title;
    private String warningDescription;
    private String sureDescription;
    private String cancelDescription;

    private OnItemClickListener onItemClickListener;

    private XEditBaseWarningDialog(Context context, Mode mode, String title, String warningDescription, String sureDescription, String cancelDescription) {
        super(context);
        this.mode = mode;
        this.title = title;
        this.warningDescription = warningDescription;
        this.sureDescription = sureDescription;
        this.cancelDescription = cancelDescription;
        // Only the buttons close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // requestFeature has to run before onCreate calls setContentView.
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
        setContentView(R.layout.xedit_base_warning_layout);
        TextView titleTextView = findViewById(R.id.xedit_base_warning_title_tv);
        TextView warningDescriptionTextView = findViewById(R.id.xedit_base_warning_description_tv);
        TextView sureTextView = findViewById(R.id.xedit_base_warning_sure_tv);
        TextView cancelTextView = findViewById(R.id.xedit_base_warning_cancel_tv);
        // A null or empty title falls back to the default "警告".
        titleTextView.setText(TextUtils.isEmpty(title) ? "警告" : title);
        warningDescriptionTextView.setText(warningDescription);
        // Notification mode uses GONE, so the cancel button takes no space. The cast assumes the
        // confirm button sits in a LinearLayout in this layout; any other parent type would throw
        // here. A 30 dp bottom margin, converted to pixels for this context, is then applied.
        if (mode == Mode.NOTIFICATION_ONLY) {
            sureTextView.setText(TextUtils.isEmpty(sureDescription) ? "确定" : sureDescription);
            cancelTextView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sureTextView.getLayoutParams();
            layoutParams.bottomMargin = PixelUtil.dp2px(getContext(), 30.0F);
            sureTextView.setLayoutParams(layoutParams);
        } else {
            // Both buttons fall back to default labels, "确定" and "取消", when their text is null or
            // empty.
            sureTextView.setText(TextUtils.isEmpty(sureDescription) ? "确定" : sureDescription);
            cancelTextView.setText(TextUtils.isEmpty(cancelDescription) ? "取消" : cancelDescription);
        }
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSureClicked();
                }
                dismiss();
            }
        });
        // The cancel handler is wired in both modes. In notification mode the button is hidden, so
        // no click reaches onCancelClicked.
        cancelTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCancelClicked();
                }
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onCancelClicked();
        void onSureClicked();
    }

    /**
     * An abstract listener that stores values passed at creation in params, for use inside the
     * callbacks.
     */
    public abstract static class OnItemClickListenerWithParams implements OnItemClickListener {
        protected Object[] params;
        public OnItemClickListenerWithParams(Object... params) {
            this.params = params;
        }
    }

}
