/*
 * Shows search types as rows with a name and a marker on the selected one, and reports a tapped
 * type to the listener. A tap does not change the selection itself; the owner must call
 * setSelectedSearchType and refresh the adapter for the marker to move.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCcwSearchType;

public class XEditCcwSearchTypeSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCcwSearchType> {
    private OnItemClickListener onItemClickListener;
    private XEditCcwSearchType selectedSearchType;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stored without refreshing rows; null leaves every marker hidden.
     */
    public void setSelectedSearchType(XEditCcwSearchType selectedSearchType) {
        this.selectedSearchType = selectedSearchType;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_media_section_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditCcwSearchType searchType = list.get(position);

        // holder
        TextView nameTv = (TextView) holder.getView(R.id.xedit_media_section_select_item_name_tv);
        View selectedTag = holder.getView(R.id.xedit_media_section_select_item_selected_tag_view);

        // set data
        nameTv.setText(searchType.getName(true));
        // Identity comparison, so the marker shows only when the list holds the same object as the
        // selected value. INVISIBLE keeps the marker's space, so row text does not shift when it
        // moves.
        selectedTag.setVisibility(searchType == selectedSearchType ? View.VISIBLE : View.INVISIBLE);

        // listener
        holder.itemView.setTag(holder.itemView.getId(), searchType);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCcwSearchType searchType = (XEditCcwSearchType) view.getTag(view.getId());
                    if (onItemClickListener != null) {
                        onItemClickListener.onCcwSearchTypeClicked(searchType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onCcwSearchTypeClicked(XEditCcwSearchType searchType);
    }
}
