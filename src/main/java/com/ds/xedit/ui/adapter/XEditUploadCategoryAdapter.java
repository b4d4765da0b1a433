/*
 * Shows upload categories as rows with a name and a tag icon. The icon is the selected one only
 * for the category whose id equals the stored selected id. A tap on any other row moves the
 * selection to it, redraws the whole list, then passes the category to the click listener.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCategory;

/**
 * 上传分类列表适配器
 */
public class XEditUploadCategoryAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCategory> {
    private OnItemClickListener onItemClickListener;

    /**
     * Defaults to 0, so until the setter is called only a category with id 0 is drawn as selected.
     * The setter does not redraw, so the caller must notify the adapter.
     */
    private long selectedCategoryId;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedCategoryId(long selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_upload_column_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditCategory category = this.list.get(position);
        TextView nameTv = holder.getView(R.id.xedit_upload_column_select_item_name_tv);
        ImageView tagIv = holder.getView(R.id.xedit_upload_column_select_item_tag_iv);
        nameTv.setText(category.getName());
        tagIv.setBackgroundResource(category.getId() == this.selectedCategoryId ?
                R.mipmap.xedit_icon_upload_column_selected :
                R.mipmap.xedit_icon_upload_column_unselected);

        // The row keeps its category under its own view id, and the click handler reads it back
        // from the clicked view rather than from a position.
        holder.itemView.setTag(holder.itemView.getId(), category);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCategory category = (XEditCategory) view.getTag(view.getId());
                    // A repeat tap on the selected row returns here, so the list is not redrawn
                    // and the listener is not called twice for the same choice.
                    if (category.getId() == selectedCategoryId) return;
                    selectedCategoryId = category.getId();
                    notifyDataSetChanged();

                    if (onItemClickListener != null) {
                        onItemClickListener.onCategoryClicked(category);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onCategoryClicked(XEditCategory category);
    }
}
