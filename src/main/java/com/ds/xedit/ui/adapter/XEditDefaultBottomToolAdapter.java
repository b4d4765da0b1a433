/*
 * Shows the bottom tool entries as icon-and-label cells, with the image resource and name taken
 * from each entry. Taps forward that row's entry to an optional listener, and the adapter keeps no
 * selection state.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.ui.fragment.XEditDefaultBottomToolFragment;

public class XEditDefaultBottomToolAdapter extends XEditBaseRecyclerViewDataAdapter<XEditDefaultBottomToolFragment.DefaultBottomToolType> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_default_bottom_tool_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditDefaultBottomToolFragment.DefaultBottomToolType model = list.get(position);
        ImageView ivThumb = (ImageView) holder.getView(R.id.xedit_default_bottom_tool_item_thumb_iv);
        TextView tvName = (TextView) holder.getView(R.id.xedit_default_bottom_tool_item_name_tv);
        // The image is set directly from the resource id the type provides, without Glide.
        ivThumb.setImageResource(model.getRes());
        tvName.setText(model.getName());
        // The tag holds the bound type, so a recycled view reports the type from its most recent
        // bind rather than a captured position.
        holder.itemView.setTag(holder.itemView.getId(), model);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditDefaultBottomToolFragment.DefaultBottomToolType model = (XEditDefaultBottomToolFragment.DefaultBottomToolType) v.getTag(v.getId());
                    // Without a listener, taps have no effect. Any exception in the handler, such
                    // as a failed cast of the tag, is printed and swallowed.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(XEditDefaultBottomToolFragment.DefaultBottomToolType type);
    }
}
