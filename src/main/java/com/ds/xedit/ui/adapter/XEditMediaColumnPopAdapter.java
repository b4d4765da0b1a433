/*
 * Shows a popup list of columns by name and colours the row whose id matches selectedColumnId in
 * red. A tap moves the selection to the tapped column, rebinds only the old and new rows, and
 * reports the column id to the listener.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditColumn;

public class XEditMediaColumnPopAdapter extends XEditBaseRecyclerViewDataAdapter<XEditColumn> {

    /**
     * Starts at 0, so no row is red until the caller sets an id. The setter does not refresh rows;
     * call it before binding or notify afterwards.
     */
    private long selectedColumnId;
    private OnItemClickListener onItemClickListener;

    public XEditMediaColumnPopAdapter() {
    }

    public void setSelectedColumnId(long columnId) {
        this.selectedColumnId = columnId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_media_search_type_pop_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        TextView nameTv = holder.getView(R.id.xedit_media_search_type_pop_item_name_tv);

        XEditColumn column = list.get(position);
        nameTv.setText(column.getName());
        nameTv.setTextColor(Color.parseColor(selectedColumnId == column.getId() ? "#ED4040" : "#333333"));

        // The column is stored on the row under the row's own view id and read back in the click
        // handler, so a recycled row always reports the column it was last bound to.
        // View.setTag(int, Object) needs that key to be a resource id, so the item layout's root
        // must have an id.
        holder.itemView.setTag(holder.itemView.getId(), column);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditColumn column = (XEditColumn) view.getTag(view.getId());
                    int lastPos = -1;
                    int pos = -1;
                    // A single pass finds both the previously selected row and the tapped row. If
                    // the old id is not in the list, lastPos stays -1 and only the tapped row is
                    // refreshed. Tapping the already selected row gives the same index twice.
                    for (int i = 0; i < list.size(); i++) {
                        XEditColumn item = list.get(i);
                        if (item.getId() == selectedColumnId) {
                            lastPos = i;
                        }
                        if (item.getId() == column.getId()) {
                            pos = i;
                        }
                    }
                    // The id must change before the notify calls, because the rebinds that follow
                    // read selectedColumnId to pick each row's colour.
                    setSelectedColumnId(column.getId());
                    if (lastPos != -1) {
                        notifyItemChanged(lastPos);
                    }
                    if (pos != -1) {
                        notifyItemChanged(pos);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onColumnClicked(column.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onColumnClicked(long id);
    }

}
