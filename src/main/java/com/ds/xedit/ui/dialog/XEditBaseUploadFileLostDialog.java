/*
 * Shows a prompt about lost upload files with a message and three choices: positive, negative and
 * a cancel icon. Their texts come from the caller. The back key and outside taps do not close it.
 * show builds the dialog, attaches the listener and displays it. Each of the three buttons calls
 * its matching listener method, if a listener is set, and then dismisses, so every choice closes
 * the dialog. OnItemClickListenerWithParams is an abstract listener base that keeps the values
 * passed at creation in params, for the callbacks to read later.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

/**
 * 对话框-上传文件丢失提示框
 *
 */
public class XEditBaseUploadFileLostDialog extends Dialog {

    public static void show(Context context, String description, String positiveDescription, String negativeDescription, OnItemClickListener onItemClickListener) {
        XEditBaseUploadFileLostDialog dialog = new XEditBaseUploadFileLostDialog(context, description, positiveDescription, negativeDescription);
        // Setting the listener after construction works because the click handlers read the field
        // only when clicked.
        dialog.onItemClickListener = onItemClickListener;
        dialog.show();
    }

    private String description;
    private String positiveDescription;
    private String negativeDescription;
    private OnItemClickListener onItemClickListener;

    private XEditBaseUploadFileLostDialog(Context context, String description, String positiveDescription, String negativeDescription) {
        super(context);
        this.description = description;
        this.positiveDescription = positiveDescription;
        this.negativeDescription = negativeDescription;
        // The dialog closes only through its three buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // requestFeature must precede setContentView in onCreate.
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
        setContentView(R.layout.xedit_base_upload_file_lost_layout);
        TextView descriptionTextView = findViewById(R.id.xedit_base_upload_file_lost_description_tv);
        TextView positiveDescriptionTextView = findViewById(R.id.xedit_base_upload_file_lost_positive_tv);
        TextView negativeDescriptionTextView = findViewById(R.id.xedit_base_upload_file_lost_negative_tv);
        View cancelImageButton = findViewById(R.id.xedit_base_upload_file_lost_cancel_ib);
        // All three texts are set as passed, with no default wording.
        descriptionTextView.setText(description);
        positiveDescriptionTextView.setText(positiveDescription);
        negativeDescriptionTextView.setText(negativeDescription);
        positiveDescriptionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Positive choice: the listener is told first, then the dialog closes.
                if (onItemClickListener != null) {
                    onItemClickListener.onPositiveClicked();
                }
                dismiss();
            }
        });
        negativeDescriptionTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Negative choice follows the same order of notify, then dismiss.
                if (onItemClickListener != null) {
                    onItemClickListener.onNegativeClicked();
                }
                dismiss();
            }
        });
        cancelImageButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The cancel icon has its own callback, so a listener can tell it apart from the
                // negative button.
                if (onItemClickListener != null) {
                    onItemClickListener.onCancelClicked();
                }
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onPositiveClicked();
        void onNegativeClicked();
        void onCancelClicked();
    }

    /**
     * A listener base that carries caller values, so one anonymous subclass can act on data chosen
     * when the dialog was opened.
     */
    public abstract static class OnItemClickListenerWithParams implements OnItemClickListener {
        protected Object[] params;
        /**
         * The varargs become the array as given. Calling with no arguments leaves params as an
         * empty array.
         */
        public OnItemClickListenerWithParams(Object... params) {
            this.params = params;
        }
    }

}
