/*
 * A bottom-anchored action sheet for one existing project, which slides in with
 * BottomInAndOutStyle and cannot be closed by back or outside taps. Each action row forwards the
 * project given to the constructor to the matching OnEventListener method. Every row then
 * dismisses the sheet, whether or not a listener is set. The template-upload row and its divider
 * become visible only when the service reports that project templates can be uploaded. The cancel
 * row dismisses without any callback.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditProject;
import com.ds.xedit.utils.XEditServiceManager;

public class XEditProjectEditDialog extends Dialog {
    /**
     * Fixed at construction and passed unchanged to every callback.
     */
    private XEditProject project;
    private OnEventListener onEventListener;

    public XEditProjectEditDialog(@NonNull Context context, @NonNull XEditProject project) {
        super(context);
        this.project = project;
        // Because outside taps and back are disabled, the sheet closes only through an action row
        // or the cancel row.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Window window = getWindow();
        if (window != null) {
            // Must precede setContentView, which is why the layout is inflated from inside init().
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Gravity.BOTTOM with full width anchors the sheet to the screen edge. The animation
            // style applies on both show and dismiss.
            layoutParams.windowAnimations = R.style.BottomInAndOutStyle;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate() {
        setContentView(R.layout.xedit_project_edit_layout);
        findViewById(R.id.xedit_project_edit_template_rl).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    // The listener runs before dismiss(), while the sheet is still on screen.
                    onEventListener.onEditTemplateClick(project);
                }
                dismiss();
            }
        });
        findViewById(R.id.xedit_project_edit_upload_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onUploadClick(project);
                }
                dismiss();
            }
        });
        TextView uploadTemplateTextView = findViewById(R.id.xedit_project_edit_upload_template_tv);
        uploadTemplateTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onUploadTemplateClick(project);
                }
                dismiss();
            }
        });
        View uploadTemplateCutLineView = findViewById(R.id.xedit_project_edit_upload_template_cut_line_view);
        // This only turns the row and its divider on. When the service says no, they keep whatever
        // visibility the layout declares.
        if (XEditServiceManager.getInstance().getService().canUploadProjectTemplate()) {
            uploadTemplateTextView.setVisibility(View.VISIBLE);
            uploadTemplateCutLineView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.xedit_project_edit_rename_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onRenameClick(project);
                }
                dismiss();
            }
        });
        findViewById(R.id.xedit_project_edit_delete_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onEventListener != null) {
                    onEventListener.onDeleteClick(project);
                }
                dismiss();
            }
        });
        findViewById(R.id.xedit_project_edit_cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Has no matching OnEventListener method, so the caller only sees the dialog
                // close.
                dismiss();
            }
        });
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        /**
         * Every method receives the same project instance that was passed to the constructor.
         */
        void onEditTemplateClick(XEditProject project);

        void onUploadTemplateClick(XEditProject project);

        void onUploadClick(XEditProject project);

        void onRenameClick(XEditProject project);

        void onDeleteClick(XEditProject project);
    }
}
