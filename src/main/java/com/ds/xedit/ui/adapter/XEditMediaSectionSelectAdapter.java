/*
 * Lists media sections, using a separate row layout for sections where isCcw() is true. A tag view
 * is shown on the row whose id equals selectedSectionId. A tap hands the section to the listener,
 * and the adapter does not change the selection itself.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMediaSection;

public class XEditMediaSectionSelectAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMediaSection> {

    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0. The setter does not notify the adapter, so the caller must refresh the rows
     * for the marker to move.
     */
    private long selectedSectionId;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedSectionId(long sectionId) {
        this.selectedSectionId = sectionId;
    }

    @Override
    public int getItemViewType(int position) {
        XEditMediaSection section = list.get(position);
        return section.isCcw() ? 1 : 0;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == 1 ? new XEditBaseRecyclerViewHolder(R.layout.xedit_media_section_select_multi_item_layout, parent, viewType) :
                new XEditBaseRecyclerViewHolder(R.layout.xedit_media_section_select_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        TextView nameTv;
        View selectedTagView;
        XEditMediaSection section = list.get(position);
        // The branch has to agree with the view type given for this position. Otherwise the ids
        // looked up would belong to the other layout and would not be found.
        if (section.isCcw()) {
            nameTv = holder.getView(R.id.xedit_media_section_select_multi_item_name_tv);
            selectedTagView = holder.getView(R.id.xedit_media_section_select_multi_item_selected_tag_view);
        } else {
            nameTv = holder.getView(R.id.xedit_media_section_select_item_name_tv);
            selectedTagView = holder.getView(R.id.xedit_media_section_select_item_selected_tag_view);
        }
        nameTv.setText(section.getName());
        // INVISIBLE rather than GONE keeps space for the marker on every row, so names line up
        // whether or not the row is selected.
        selectedTagView.setVisibility(section.getId() == selectedSectionId ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setTag(holder.itemView.getId(), section);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    // The section is read from the tag under the row's view id instead of captured
                    // by the closure, so a recycled row reports the section it was last bound to.
                    XEditMediaSection section = (XEditMediaSection) view.getTag(view.getId());
                    if (onItemClickListener != null) {
                        onItemClickListener.onMediaSectionClicked(section);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onMediaSectionClicked(XEditMediaSection section);
    }

}
