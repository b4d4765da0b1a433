/*
 * Lists text layers by their text, highlights the row at selectedIndex, and on a tap moves the
 * highlight to the tapped row and reports its index through OnItemClickListener.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.jni.CGTextLayer;

public class XEditCGTextLayerSelectAdapter extends XEditBaseRecyclerViewDataAdapter<CGTextLayer> {

    public interface OnItemClickListener {
        void onCGTextLayerClicked(int selectedIndex);
    }

    /**
     * Compared with each row's position; it defaults to 0, so the first row is highlighted until
     * setSelectedIndex is called.
     */
    private int selectedIndex;
    private OnItemClickListener onItemClickListener;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_textlayer_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        CGTextLayer textLayer = this.list.get(position);

        TextView contentTv = (TextView) holder.getView(R.id.xedit_cg_textlayer_select_item_content_tv);
        String text = textLayer.getText();
        // Empty or null text is shown as a placeholder prompt instead of a blank row.
        contentTv.setText(TextUtils.isEmpty(text) ? "请输入文字" : text);
        contentTv.setTextColor(Color.parseColor(position == this.selectedIndex ? "#ED4040" : "#B4B4B4"));

        View itemView = holder.itemView;
        // The position at bind time is stored on the view, and a tap reads it back as the new
        // selection.
        itemView.setTag(itemView.getId(), position);
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    selectedIndex = (Integer) v.getTag(v.getId());
                    // Rebinds every row so the old highlight clears and the new one appears before
                    // the listener is told.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onCGTextLayerClicked(selectedIndex);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
