/*
 * Shows a bottom sheet listing text layers in a vertical RecyclerView, with one index marked
 * selected, a paragraph count and a close icon. The back key and outside taps do not close it. The
 * constructor passes the list and the selected index to init and then onCreate, which set up the
 * adapter and labels. Picking a row forwards that row's index to the OnEventListener and then
 * dismisses. The close icon only dismisses. The window slides in from the bottom through a window
 * animation style.
 */
package com.ds.xedit.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.CGTextLayer;
import com.ds.xedit.ui.adapter.XEditCGTextLayerSelectAdapter;
import com.ds.xedit.utils.XEditLinearLayoutManager;

import java.util.List;

public class XEditCGTextLayerSelectDialog extends Dialog {

    private RecyclerView recyclerView;
    private XEditCGTextLayerSelectAdapter adapter;
    private OnEventListener onEventListener;

    public XEditCGTextLayerSelectDialog(Context context, List<CGTextLayer> textLayerList, int selectedIndex) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // textLayerList must not be null, because onCreate calls size() on it for the count label.
        init(textLayerList, selectedIndex);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    private void init(List<CGTextLayer> textLayerList, int selectedIndex) {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            onCreate(textLayerList, selectedIndex);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This dialog is anchored at the bottom and animated with the bottom-in-and-out style.
            layoutParams.windowAnimations = R.style.BottomInAndOutStyle;
            layoutParams.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onCreate(List<CGTextLayer> textLayerList, int selectedIndex) {
        setContentView(R.layout.xedit_cg_textlayer_select_layout);
        recyclerView = findViewById(R.id.xedit_cg_textlayer_select_rv);
        XEditLinearLayoutManager layoutManager = new XEditLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(true);
        adapter = new XEditCGTextLayerSelectAdapter();
        adapter.setOnItemClickListener(new XEditCGTextLayerSelectAdapter.OnItemClickListener() {
            @Override
            public void onCGTextLayerClicked(int index) {
                // The listener is optional. The dialog still closes after a row is picked when
                // none is set.
                if (onEventListener != null) {
                    onEventListener.onCGTextLayerClicked(index);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setSelectedIndex(selectedIndex);
        adapter.update(textLayerList, false);
        TextView countTextView = findViewById(R.id.xedit_cg_textlayer_select_count_tv);
        // The count label reflects the list size. For example, 3 layers show "共3个段落".
        countTextView.setText("共" + textLayerList.size() + "个段落");
        View cancelImageView = findViewById(R.id.xedit_cg_textlayer_select_cancel_iv);
        cancelImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing through the icon dismisses without calling the listener, so callers get
                // no event for it.
                dismiss();
            }
        });
    }


    public interface OnEventListener {
        void onCGTextLayerClicked(int index);
    }

}
