/*
 * Shows a centered warning with a radio button for not showing it again and one or two buttons,
 * built only through the two static show methods. The overload that takes a cancel text uses
 * USER_DECISION and shows both buttons. The overload without one uses NOTIFICATION_ONLY and hides
 * the cancel button. Each button passes the radio button's checked state to the listener and then
 * dismisses, leaving the caller to decide what to do with notAgain.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.utils.PixelUtil;

public class XEditNotAgainWarningDialog extends Dialog {

    private Mode mode;
    private OnItemClickListener onItemClickListener;
    private String title;
    private String warningDescription;
    private String sureDescription;
    private String cancelDescription;

    private RadioButton notAgainRadioButton;

    public static void show(Context context, String title, String warningDescription, String sureDescription, String cancelDescription, OnItemClickListener onItemClickListener) {
        XEditNotAgainWarningDialog dialog = new XEditNotAgainWarningDialog(context, Mode.USER_DECISION, title, warningDescription, sureDescription, cancelDescription);
        // The listener is set after the constructor has already built the views; this works
        // because the click handlers read the field only when a click happens.
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    public static void show(Context context, String title, String warningDescription, String sureDescription, OnItemClickListener onItemClickListener) {
        // cancelDescription is null here because this mode never shows the cancel button.
        XEditNotAgainWarningDialog dialog = new XEditNotAgainWarningDialog(context, Mode.NOTIFICATION_ONLY, title, warningDescription, sureDescription, null);
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    private XEditNotAgainWarningDialog(Context context, Mode mode, String title, String warningDescription, String sureDescription, String cancelDescription) {
        super(context);
        this.mode = mode;
        this.title = title;
        this.warningDescription = warningDescription;
        this.sureDescription = sureDescription;
        this.cancelDescription = cancelDescription;
        // With cancelling turned off, the back key and outside touches don't close it, so the
        // dialog ends only through one of its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_not_again_warning_layout);
        TextView titleTextView = findViewById(R.id.xedit_not_again_warning_title_tv);
        TextView warningDescriptionTextView = findViewById(R.id.xedit_not_again_warning_description_tv);
        notAgainRadioButton = findViewById(R.id.xedit_not_again_warning_rb);
        TextView sureTextView = findViewById(R.id.xedit_not_again_warning_sure_tv);
        TextView cancelTextView = findViewById(R.id.xedit_not_again_warning_cancel_tv);
        // Empty or null texts fall back to fixed defaults: 警告 for the title, 确定 for the sure
        // button and 取消 for cancel; warningDescription has no fallback.
        titleTextView.setText(TextUtils.isEmpty(title) ? "警告" : title);
        warningDescriptionTextView.setText(warningDescription);
        if (mode == Mode.NOTIFICATION_ONLY) {
            sureTextView.setText(TextUtils.isEmpty(sureDescription) ? "确定" : sureDescription);
            cancelTextView.setVisibility(View.GONE);
            // The cast requires the sure button's parent in the layout to be a LinearLayout. The
            // 30dp bottom margin, converted to pixels by PixelUtil, gives the lone button room at
            // the bottom once the cancel button is gone.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) sureTextView.getLayoutParams();
            linearLayoutParams.bottomMargin = PixelUtil.dp2px(getContext(), 30);
            sureTextView.setLayoutParams(linearLayoutParams);
        } else {
            sureTextView.setText(TextUtils.isEmpty(sureDescription) ? "确定" : sureDescription);
            cancelTextView.setText(TextUtils.isEmpty(cancelDescription) ? "取消" : cancelDescription);
        }
        sureTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSureClicked(notAgainRadioButton.isChecked());
                }
                dismiss();
            }
        });
        // Registered in both modes, but in NOTIFICATION_ONLY the view is GONE and cannot be
        // clicked, so only onSureClicked can fire there.
        cancelTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCancelClicked(notAgainRadioButton.isChecked());
                }
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {

        void onSureClicked(boolean notAgain);

        void onCancelClicked(boolean notAgain);

    }

    /**
     * Lets a caller hand extra values to an anonymous listener through the constructor. A subclass
     * built with (a, b) gets params {a, b}, and with no arguments an empty array. It implements
     * neither callback, so subclasses must.
     */
    public static abstract class OnItemClickListenerWithParams implements OnItemClickListener {

        protected Object[] params;

        public OnItemClickListenerWithParams(Object... params) {
            this.params = params;
        }
    }

    /**
     * Chosen by which show overload is called, and read only in onCreate.
     */
    private enum Mode {

        NOTIFICATION_ONLY,

        USER_DECISION
    }

}
