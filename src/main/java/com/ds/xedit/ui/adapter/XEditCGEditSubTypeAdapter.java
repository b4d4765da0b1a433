/*
 * Lists the subtypes of a CG edit type as text labels, with the selected one in red and the rest
 * in grey. A tap on a different subtype stores it as the selection, redraws all rows, and reports
 * it to the listener. Selection is matched by object identity against the list items.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCGEditType;

public class XEditCGEditSubTypeAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGEditType.SubType> {

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * There is no getter; the selection is changed by taps or by this setter, and the setter does
     * not redraw the list.
     */
    private XEditCGEditType.SubType selectedSubType;
    public void setSelectedSubType(XEditCGEditType.SubType type) {
        selectedSubType = type;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_edit_subtype_item_layout, viewGroup, index);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder viewHolder, int i) {
        XEditCGEditType.SubType subType = list.get(i);
        TextView nameTv = viewHolder.getView(R.id.xedit_cg_edit_subtype_item_name_tv);
        nameTv.setText(subType.getName());
        // Uses == rather than equals, so the highlight needs the same instance that is in the
        // list.
        nameTv.setTextColor(Color.parseColor(selectedSubType == subType ? "#ED4040" : "#B4B4B4"));

        // The subtype is stored on the row so the click handler acts on the item currently bound
        // to the recycled view.
        viewHolder.itemView.setTag(viewHolder.itemView.getId(), subType);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCGEditType.SubType subType = (XEditCGEditType.SubType) view.getTag(view.getId());
                    // Repeat taps on the selected subtype are ignored and no callback is sent.
                    if (selectedSubType == subType) return;

                    selectedSubType = subType;

                    // Every row is rebound so the old and the new selection both update their
                    // colour.
                    notifyDataSetChanged();

                    if (onItemClickListener != null) {
                        onItemClickListener.onSubTypeClick(subType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onSubTypeClick(XEditCGEditType.SubType type);
    }
}
