/*
 * A centered dialog that shows progress through a batch of transcodes and cannot be closed by back
 * or outside taps. It shows the current item number over a fixed total, and the current item's
 * percent. The caller sets the total in the constructor, then pushes updates through
 * setCurrentTranscodeIndex and setCurrentTranscodeProgress. The cancel icon only reports to
 * OnItemClickListener; closing the dialog is left to the caller.
 */
package com.ds.xedit.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

public class XEditTranscodeProgressDialog extends Dialog {
    /**
     * Written to the view once in onCreate(), as "/" followed by the count.
     */
    private int totalTranscodeCount;
    private TextView currentTranscodeIndexTextView;
    private ProgressBar currentProgressBar;
    private TextView currentProgressTextView;
    private OnItemClickListener onItemClickListener;

    public XEditTranscodeProgressDialog(@NonNull Context context, int totalTranscodeCount) {
        super(context);
        this.totalTranscodeCount = totalTranscodeCount;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("SetTextI18n")
    public void setCurrentTranscodeIndex(int currentTranscodeIndex) {
        // Takes a zero-based index and shows it one-based. For example, index 0 displays 1, so
        // with a total of 3 the two views read "1" and "/3".
        currentTranscodeIndexTextView.setText(String.valueOf(currentTranscodeIndex + 1));
    }

    @SuppressLint("SetTextI18n")
    public void setCurrentTranscodeProgress(double progress) {
        // Converts a 0..1 fraction to a whole percent and clamps it to 0..100. For example, 0.456
        // rounds to 46, 1.2 becomes 100 and -0.1 becomes 0.
        int exactProgress = Math.min(100, Math.max(0, (int) Math.round(progress * 100)));
        currentProgressBar.setProgress(exactProgress);
        currentProgressTextView.setText(exactProgress + "%");
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Must precede setContentView. The view fields used by the setters are assigned only
            // when a window exists.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_transcode_progress_layout);
        currentTranscodeIndexTextView = findViewById(R.id.xedit_transcode_current_index_tv);
        TextView totalTranscodeCountTextView = findViewById(R.id.xedit_transcode_total_count_tv);
        currentProgressBar = findViewById(R.id.xedit_transcode_current_progress_pb);
        currentProgressTextView = findViewById(R.id.xedit_transcode_current_progress_tv);
        findViewById(R.id.xedit_transcode_cancel_current_iv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onItemClickListener != null) {
                    // Does not dismiss; the caller decides whether to stop the work and close the
                    // dialog.
                    onItemClickListener.onTranscodeCancelClicked();
                }
            }
        });
        totalTranscodeCountTextView.setText("/" + totalTranscodeCount);
    }

    public interface OnItemClickListener {
        void onTranscodeCancelClicked();
    }
}
