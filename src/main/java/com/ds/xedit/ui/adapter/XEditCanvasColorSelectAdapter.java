/*
 * Shows a palette of color ints, draws the entry equal to selectedColor with the selected border
 * shape, and reports taps through OnItemClickListener. Whether a tap also moves the selection
 * inside the adapter depends on autoSelectedColor.
 */
package com.ds.xedit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;

public class XEditCanvasColorSelectAdapter extends XEditBaseRecyclerViewDataAdapter<Integer> {
    public interface OnItemClickListener {
        void onColorClicked(int color);
    }

    /**
     * Compared with each list value by int equality; it defaults to 0, so before setSelectedColor
     * only an entry of 0 is drawn as selected.
     */
    private int selectedColor;
    /**
     * When false, a tap only notifies the listener, and the highlight changes only after
     * setSelectedColor and a refresh.
     */
    private boolean autoSelectedColor = false;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setAutoSelectedColor(boolean autoSelectedColor) {
        this.autoSelectedColor = autoSelectedColor;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_canvas_color_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        RelativeLayout containerRl = (RelativeLayout) holder.getView(R.id.xedit_canvas_color_item_container_rl);
        View colorView = holder.getView(R.id.xedit_canvas_color_item_view);

        int color = this.list.get(position);
        containerRl.setBackgroundResource(color == this.selectedColor ? R.drawable.xedit_canvas_color_selected_shape : R.drawable.xedit_canvas_color_unselected_shape);
        colorView.setBackgroundColor(color);

        // The tag and the click listener sit on the inner color view, not the item view, so only
        // taps on the swatch are handled.
        colorView.setTag(colorView.getId(), color);
        colorView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    int color = (int) v.getTag(v.getId());
                    // Tapping the color already selected is ignored and the listener is not
                    // called.
                    if (color == selectedColor) {
                        return;
                    }
                    // With auto selection on, the adapter updates selectedColor and rebinds every
                    // row before notifying, so the border has already moved when the listener
                    // runs.
                    if (autoSelectedColor) {
                        selectedColor = color;
                        notifyDataSetChanged();
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onColorClicked(color);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
