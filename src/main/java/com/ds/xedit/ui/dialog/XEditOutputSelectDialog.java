/*
 * Shows a list of output configurations in a bottom sheet that slides in and out, and reports the
 * one the user picks. The constructor passes the list through init to onCreate, which fills an
 * XEditOutputSelectAdapter. Tapping an item forwards its config to the listener and closes the
 * sheet. The cancel text only closes, with no callback.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditProjectConfig;
import com.ds.xedit.ui.adapter.XEditOutputSelectAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.List;

public class XEditOutputSelectDialog extends Dialog {

    private RecyclerView typeRecyclerView;
    private XEditOutputSelectAdapter typeAdapter;
    private OnEventListener onEventListener;

    public XEditOutputSelectDialog(Context context, List<XEditProjectConfig.OutputConfig> outputConfigs) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The list is not kept in a field; it is used once, to fill the adapter.
        init(outputConfigs);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    private void init(List<XEditProjectConfig.OutputConfig> outputConfigs) {
        Window window = getWindow();
        if (window != null) {
            // Must come before onCreate's setContentView, as Android accepts window features only
            // before content is added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate(outputConfigs);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Bottom gravity together with the BottomInAndOutStyle window animation makes the
            // sheet enter and leave at the bottom edge.
            lp.windowAnimations = R.style.BottomInAndOutStyle;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate(List<XEditProjectConfig.OutputConfig> outputConfigs) {
        setContentView(R.layout.xedit_output_select_layout);
        typeRecyclerView = findViewById(R.id.xedit_output_select_rv);
        typeRecyclerView.setLayoutManager(new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        typeRecyclerView.setClipToPadding(true);
        typeAdapter = new XEditOutputSelectAdapter();
        typeAdapter.setOnItemClickListener(new XEditOutputSelectAdapter.OnItemClickListener() {
            @Override
            public void onOutputTypeClicked(XEditProjectConfig.OutputConfig outputConfig) {
                // Forwarding happens only if a listener was set, but the dialog closes after a
                // pick either way.
                if (onEventListener != null) {
                    onEventListener.onOutputTypeClicked(outputConfig);
                }
                dismiss();
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);
        // Filled once here; the dialog offers no method to change the list later.
        typeAdapter.update(outputConfigs, false);
        findViewById(R.id.xedit_output_select_cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnEventListener {

        void onOutputTypeClicked(XEditProjectConfig.OutputConfig outputConfig);

    }

}
