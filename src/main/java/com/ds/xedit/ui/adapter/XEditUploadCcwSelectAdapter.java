/*
 * Lists folders by name and hands the folder of a tapped row to the select listener. No selection
 * is kept, so every accepted tap, even a second one on the same row, reaches the listener when one
 * is set.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;

/**
 * 上传选择文件夹列表适配器
 */
public class XEditUploadCcwSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_upload_ccw_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditMedia folder = this.list.get(position);
        TextView nameTv = holder.getView(R.id.xedit_upload_ccw_select_item_name_tv);
        nameTv.setText(folder.getName());
        // Stores the folder on the row under the row's view id, so the click handler reads back
        // the item that row last bound.
        holder.itemView.setTag(holder.itemView.getId(), folder);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditMedia folder = (XEditMedia) view.getTag(view.getId());
                    if (onSelectListener != null) {
                        onSelectListener.onFolderClick(folder);
                    }
                } catch (Exception e) {
                    // Exceptions in the handler, such as a failed cast of the tag, are printed and
                    // swallowed, so a bad row leaves the screen unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnSelectListener {
        void onFolderClick(XEditMedia folder);
    }
}
