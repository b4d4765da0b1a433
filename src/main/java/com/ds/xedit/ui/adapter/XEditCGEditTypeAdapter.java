/*
 * Lists top-level CG edit types. A marker view is shown under the selected type and hidden for the
 * rest. A tap on a different type makes it the selection, redraws all rows, and then notifies the
 * listener. Selection is compared by reference.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditCGEditType;

public class XEditCGEditTypeAdapter extends XEditBaseRecyclerViewDataAdapter<XEditCGEditType> {

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Set by taps or by this setter; the setter does not redraw, so the caller must refresh the
     * adapter afterwards.
     */
    private XEditCGEditType selectedType;
    public void setSelectedType(XEditCGEditType type) {
        selectedType = type;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_edit_type_item_layout, viewGroup, index);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder viewHolder, int i) {
        XEditCGEditType type = list.get(i);
        TextView nameTv = viewHolder.getView(R.id.xedit_cg_edit_type_item_name_tv);
        View selectedView = viewHolder.getView(R.id.xedit_cg_edit_type_item_selected_view);
        nameTv.setText(type.getName());
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same size whether
        // selected or not.
        selectedView.setVisibility(selectedType == type ? View.VISIBLE : View.INVISIBLE);

        // The type is stored on the row so the listener uses the item currently bound, not the one
        // captured at creation.
        viewHolder.itemView.setTag(viewHolder.itemView.getId(), type);
        viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    XEditCGEditType type = (XEditCGEditType) view.getTag(view.getId());
                    // Re-tapping the current type does nothing and sends no callback.
                    if (selectedType == type) return;

                    selectedType = type;

                    // A full rebind moves the marker from the old row to the new one.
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
        void onTypeClick(XEditCGEditType cgEditType);
    }
}
