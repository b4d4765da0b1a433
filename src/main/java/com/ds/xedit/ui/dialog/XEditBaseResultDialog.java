/*
 * Shows a modal result popup in a success or an error style, with a message and one close button.
 * Callers use showSuccess or showError. Each builds the dialog through the private constructor,
 * attaches the listener and shows it. The constructor runs the window setup, which inflates and
 * wires the layout before sizing the window. The close button reports to the optional listener and
 * then dismisses the dialog.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

public class XEditBaseResultDialog extends Dialog {

    public static void showSuccess(Context context, String desc, OnItemClickListener onItemClickListener) {
        XEditBaseResultDialog dialog = new XEditBaseResultDialog(context, ShowType.SUCCESS, desc);
        // The listener is set after construction. This is enough because the click handler reads
        // the field only when the button is clicked, not when it is wired.
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    public static void showError(Context context, String desc, OnItemClickListener onItemClickListener) {
        XEditBaseResultDialog dialog = new XEditBaseResultDialog(context, ShowType.ERROR, desc);
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    private ShowType type;
    private String desc;
    private OnItemClickListener onItemClickListener;

    private XEditBaseResultDialog(Context context, ShowType type, String desc) {
        super(context);
        this.type = type;
        this.desc = desc;
        // The back key and outside taps do not close the dialog, so the close button is the way it
        // is dismissed and the listener is told.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Android requires requestFeature before setContentView, so the layout is inflated
            // only after the title bar is removed.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // The window is sized to full width and content height and centred. The transparent
            // background lets the layout's own shapes show at the edges.
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_base_result_layout);
        ImageView imageView = findViewById(R.id.xedit_base_result_iv);
        TextView descriptionTextView = findViewById(R.id.xedit_base_result_description_tv);
        TextView closeTextView = findViewById(R.id.xedit_base_result_close_tv);
        // The type picks the icon and the close-button background and text colour. An unmatched
        // type keeps the layout's defaults.
        switch (type) {
            case SUCCESS:
                imageView.setBackgroundResource(R.mipmap.xedit_icon_output_success);
                closeTextView.setBackgroundResource(R.drawable.xedit_output_success_upload_shape);
                closeTextView.setTextColor(Color.WHITE);
                break;
            case ERROR:
                imageView.setBackgroundResource(R.mipmap.xedit_icon_error);
                closeTextView.setBackgroundResource(R.drawable.xedit_base_result_dialog_error_sure_shape);
                closeTextView.setTextColor(Color.parseColor("#777483"));
                break;
            default:
                break;
        }
        // A null or empty desc is shown as an empty string.
        descriptionTextView.setText(TextUtils.isEmpty(desc) ? "" : desc);
        closeTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (onItemClickListener != null) {
                    onItemClickListener.onCloseClick();
                }
                dismiss();
            }
        });
    }

    private enum ShowType {
        SUCCESS, ERROR
    }

    public interface OnItemClickListener {
        void onCloseClick();
    }

}
