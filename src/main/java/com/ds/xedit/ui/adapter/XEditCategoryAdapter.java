/*
 * Shows categories as text rows, drawing the one whose id equals selectedCategoryId in white and
 * the rest in translucent white. A row tap moves the selection to that category, redraws every row
 * and then reports the category to the listener; tapping the row already selected does nothing.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCategory;

public class XEditCategoryAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCategory> {
    /**
     * Starts at 0, so no row is highlighted until it is set, unless some category has id 0.
     */
    private long selectedCategoryId;
    private OnItemClickListener onItemClickListener;

    /**
     * Only stores the id; the caller must refresh the adapter before rows already bound change
     * color.
     */
    public void setSelectedCategoryId(long selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    public long getSelectedCategoryId() {
        return selectedCategoryId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_category_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditCategory category = list.get(position);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_category_item_name_tv);
        nameTv.setText(category.getName());
        nameTv.setTextColor(selectedCategoryId == category.getId() ? Color.WHITE : Color.parseColor("#4DFFFFFF"));
        // The bound category rides on the row view, so the shared click handler reads the item
        // bound now rather than one from an earlier bind of a recycled row.
        holder.itemView.setTag(holder.itemView.getId(), category);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCategory category = (XEditCategory) view.getTag(view.getId());
                    if (selectedCategoryId == category.getId()) {
                        return;
                    }
                    selectedCategoryId = category.getId();
                    // A full refresh is needed because the position of the row highlighted before
                    // is not tracked.
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onCategoryClick(category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onCategoryClick(XEditCategory category);
    }
}
