/*
 * Shows AI subtitle entries as a single-choice text list. The entry at selectedIndex is drawn red
 * and the rest grey. Tapping a row moves the selection, rebinds the whole list and reports the new
 * index.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;

/**
 * ai字幕选择适配器
 * <p>
 */
public class XEditAICGTextSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia.AIText> {
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first entry is highlighted until another index is set.
     * setSelectedIndex rebinds no rows by itself, so the highlight moves only on the next bind.
     */
    private int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public interface OnItemClickListener {
        void onAITextClicked(int index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_ai_cg_text_select_item_layout,parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMedia.AIText model = list.get(position);
        TextView contentTV = (TextView)holder.getView(R.id.xedit_ai_cg_text_select_item_content_tv);
        contentTV.setText(model.getContent());
        contentTV.setTextColor(Color.parseColor(selectedIndex == position ? "#ED4040" : "#B4B4B4"));
        // The position is stored on the item view at bind time. A click reads it back, sets
        // selectedIndex and calls notifyDataSetChanged so the old highlight is cleared.
        holder.itemView.setTag(holder.itemView.getId(),position);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    selectedIndex = (int) view.getTag(view.getId());
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onAITextClicked(selectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
