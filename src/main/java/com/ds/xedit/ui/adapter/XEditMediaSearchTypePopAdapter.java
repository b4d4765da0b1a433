/*
 * Lists search types in a popup using each type's getName(false) label and passes the tapped type
 * to the listener. There is no selection state, so every row looks the same and a tap changes
 * nothing in the adapter itself.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCcwSearchType;

public class XEditMediaSearchTypePopAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCcwSearchType> {

    private OnItemClickListener onItemClickListener;

    public XEditMediaSearchTypePopAdapter() {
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

        XEditCcwSearchType type = list.get(position);
        // The false argument picks which label getName returns; the popup always shows that label.
        nameTv.setText(type.getName(false));

        // The type is stored on the row under its own view id and read back on click, so a
        // recycled row reports the type it was last bound to.
        holder.itemView.setTag(holder.itemView.getId(), type);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    // With no listener set, a tap does nothing, not even the tag lookup. Any
                    // exception in the handler is printed and swallowed.
                    if (onItemClickListener != null) {
                        XEditCcwSearchType type = (XEditCcwSearchType) view.getTag(view.getId());
                        onItemClickListener.onTypeClicked(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onTypeClicked(XEditCcwSearchType searchType);
    }

}
