/*
 * Lists animation types as text labels. The selected type is drawn in red and the others in grey.
 * A tap on a different type makes it the selection, redraws every row, and then reports it to the
 * listener. Selection is tracked by object identity, so the selected value must be the same
 * instance that is in the list.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCGAnimationTemplate;

public class XEditCGAnimationTypeAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGAnimationTemplate.Type> {

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Compared with == against the list items, so an equal but distinct object highlights nothing.
     * Setting it does not redraw, so the caller must refresh.
     */
    private XEditCGAnimationTemplate.Type selectedType;
    public void setSelectedType(XEditCGAnimationTemplate.Type type) {
        selectedType = type;
    }

    public XEditCGAnimationTemplate.Type getSelectedType() {
        return selectedType;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_edit_subtype_item_layout, viewGroup, index);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder viewHolder, int i) {
        XEditCGAnimationTemplate.Type type = list.get(i);
        TextView nameTv = viewHolder.getView(R.id.xedit_cg_edit_subtype_item_name_tv);
        nameTv.setText(type.getName());
        nameTv.setTextColor(Color.parseColor(selectedType == type ? "#ED4040" : "#B4B4B4"));

        // The type is stored on the row so the shared click listener reads the item currently
        // bound, not the one bound when the listener was made.
        viewHolder.itemView.setTag(viewHolder.itemView.getId(), type);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCGAnimationTemplate.Type type = (XEditCGAnimationTemplate.Type) view.getTag(view.getId());
                    // A tap on the type that is already selected is ignored, and no callback is
                    // sent.
                    if (selectedType == type) return;

                    selectedType = type;

                    // A full rebind is needed because both the old and the new row change colour.
                    notifyDataSetChanged();

                    if (onItemClickListener != null) {
                        onItemClickListener.onTypeClick(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onTypeClick(XEditCGAnimationTemplate.Type cgEditType);
    }
}
