/*
 * Shows integer colours as swatches, and marks the one equal to selectedColor with a different
 * container drawable. Unlike the type adapters, a tap does not change the selection or redraw
 * anything. It only reports the colour, so the caller must call setSelectedColor and refresh the
 * adapter.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

public class XEditCGBaseColorSelectAdapter extends XEditBaseRecyclerViewDataAdapter<Integer> {

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An int field starts at 0, so before setSelectedColor any swatch whose value is 0 is drawn as
     * selected.
     */
    private int selectedColor;
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
    public int getSelectedColor(){
        return selectedColor;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_cg_base_color_item_layout, viewGroup, index);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder viewHolder, int i) {
        RelativeLayout containerRl = viewHolder.getView(R.id.xedit_cg_base_color_item_container_rl);
        View view = viewHolder.getView(R.id.xedit_cg_base_color_item_view);

        int color = list.get(i);
        containerRl.setBackgroundResource(color == selectedColor ? R.drawable.xedit_cg_base_color_selected_shape : R.drawable.xedit_cg_base_color_unselected_shape);
        view.setBackgroundColor(color);

        // The tag and click listener go on the inner swatch view, not on the row, so only that
        // view reacts to taps.
        view.setTag(view.getId(), color);
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    // Unboxes the stored Integer; a missing tag fails here and is caught below.
                    int color = (int) v.getTag(v.getId());
                    // A tap on the current colour sends no callback.
                    if (color == selectedColor) return;

                    if(onItemClickListener != null) {
                        onItemClickListener.onColorClicked(color);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onColorClicked(int color);
    }
}
