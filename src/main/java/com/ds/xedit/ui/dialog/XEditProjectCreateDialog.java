/*
 * A centered dialog that collects a name and a video configuration for a new project, and cannot
 * be closed by back or outside taps. The constructor runs init(), which removes the title feature
 * and inflates the views in onCreate(), then sizes the window to full width. The configuration
 * list comes from XEditProjectConfigManager, and the title field is prefilled with a date-based
 * default. The confirm button checks the selection and the name, then hands the name and the
 * chosen configuration's width and height to OnEventListener. It then advances a per-day counter
 * in SharedPreferences, hides the keyboard and dismisses.
 */
package com.ds.xedit.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.ui.adapter.XEditBaseItemOffsetDecoration;
import com.ds.xedit.ui.adapter.XEditProjectConfigAdapter;
import com.ds.xedit.utils.PixelUtil;
import com.ds.xedit.utils.XEditLinearLayoutManager;
import com.ds.xedit.utils.XEditProjectConfigManager;
import com.ds.xedit.utils.XEditToastHelper;
import com.ds.xedit.widget.ClearableEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XEditProjectCreateDialog extends Dialog {
    private RecyclerView typeRecyclerView;
    private XEditProjectConfigAdapter typeAdapter;
    private ClearableEditText titleEditText;
    /**
     * Formats the creation day as yyyyMMdd. The result keys both the default title and the
     * SharedPreferences file that holds that day's counter.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    private String dateTitle;
    private OnEventListener onEventListener;

    public XEditProjectCreateDialog(@NonNull Context context) {
        super(context);
        // Back press and outside taps do not close the dialog, so the dialog closes only through
        // its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to come before setContentView, or Android throws. That is why
            // onCreate() is called from here, after this request.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            // Zero decor padding and MATCH_PARENT width let the layout span the screen width. The
            // transparent background leaves only the layout's own drawing visible.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    // Only hides the soft keyboard; the dialog is dismissed separately.
    @Override
    public void cancel() {
        titleEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow() != null && imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_create_project_layout);
        titleEditText = findViewById(R.id.xedit_create_project_title_et);
        typeRecyclerView = findViewById(R.id.xedit_create_project_config_rv);
        typeRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        typeRecyclerView.setClipToPadding(true);
        typeRecyclerView.addItemDecoration(new XEditBaseItemOffsetDecoration(PixelUtil.dp2px(getContext(), 4),
                0, PixelUtil.dp2px(getContext(), 4), 0));
        typeAdapter = new XEditProjectConfigAdapter(getContext());
        typeRecyclerView.setAdapter(typeAdapter);
        // The options come from the shared config manager. The adapter's selection is read back
        // when the user confirms.
        typeAdapter.update(XEditProjectConfigManager.getInstance().getProjectConfigs(), false);
        findViewById(R.id.xedit_create_project_cancel_button).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onCancelClick();
                }
                // cancel() runs before dismiss(), so the keyboard is hidden while the dialog
                // window is still showing.
                cancel();
                dismiss();
            }
        });
        findViewById(R.id.xedit_create_project_sure_button).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Every check sits inside the listener test, so with no listener set this button
                // has no effect.
                if (onEventListener != null) {
                    if (typeAdapter.getSelectedProjectConfig() == null) {
                        XEditToastHelper.getInstance().showText(getContext(), "请选择视频比例");
                        return;
                    }
                    if (titleEditText.getText() == null || titleEditText.getText().toString().isEmpty()) {
                        XEditToastHelper.getInstance().showText(getContext(), "请输入工程名称");
                        return;
                    }
                    XEditProjectConfig projectConfig = typeAdapter.getSelectedProjectConfig();
                    onEventListener.onCreateClick(titleEditText.getText().toString(), projectConfig.getWidth(),
                            projectConfig.getHeight());
                    // The counter advances only after a create, so cancelling leaves the same
                    // suggested title for the next dialog that day.
                    updateTitleIndex();
                    cancel();
                    dismiss();
                }
            }
        });
        // dateTitle is fixed when the dialog is built. A dialog left open past midnight still
        // reads and advances the earlier day's counter.
        Date date = new Date(System.currentTimeMillis());
        dateTitle = dateFormat.format(date);
        titleEditText.setText(getTitle());
    }

    /**
     * Builds dateTitle plus "-" plus the stored index, which defaults to 1. With no saved counter
     * the suggestion ends in -1, and after one create it ends in -2.
     */
    private String getTitle() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                "xedit_project_default_title_" + dateTitle, Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("index", 1);
        return dateTitle + "-" + index;
    }

    /**
     * Reads the same per-day preferences file as getTitle() and stores index + 1: a missing value
     * (default 1) becomes 2, and a stored 3 becomes 4. apply() writes asynchronously but updates
     * the in-memory value at once.
     */
    private void updateTitleIndex() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                "xedit_project_default_title_" + dateTitle, Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("index", 1);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("index", (++index));
        editor.apply();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        /**
         * title is the text exactly as typed; width and height come from the selected
         * configuration.
         */
        void onCreateClick(String title, int width, int height);

        void onCancelClick();
    }
}
