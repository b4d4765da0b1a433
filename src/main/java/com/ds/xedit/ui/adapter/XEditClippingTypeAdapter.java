/*
 * Lists clipping types in a bottom tool row. The selected type shows its selected icon and red
 * text, and the rest show their unselected icon and white text. A tap stores the tapped type,
 * redraws all rows and notifies the listener. setSelectedType only stores the value, and rows pick
 * it up when they are next bound.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.ui.fragment.XEditClipClippingFragment;

public class XEditClippingTypeAdapter extends XEditBaseRecyclerViewDataAdapter<XEditClipClippingFragment.ClippingType> {
    private OnItemClickListener onItemClickListener;
    /**
     * Matched by reference against each item. Null leaves every row showing its unselected icon
     * and white text.
     */
    private XEditClipClippingFragment.ClippingType selectedType;

    public void setSelectedType(XEditClipClippingFragment.ClippingType selectedType) {
        this.selectedType = selectedType;
    }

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
        XEditClipClippingFragment.ClippingType item = list.get(position);
        holder.itemView.setBackgroundColor(Color.parseColor("#212025"));
        ImageView imageView = (ImageView) holder.getView(R.id.xedit_default_bottom_tool_item_thumb_iv);
        // Icons are scaled to fit inside the view with their aspect ratio kept, so none are
        // cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_default_bottom_tool_item_name_tv);
        imageView.setImageResource(selectedType == item ?
                item.getSelectedRes() : item.getUnselectedRes());
        nameTv.setText(item.getName());
        nameTv.setTextColor(selectedType == item ?
                Color.parseColor("#ED4040") : 0xFFFFFFFF);
        // The item is stored on the view so the click reads what was bound last to this recycled
        // view.
        holder.itemView.setTag(holder.itemView.getId(), item);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditClipClippingFragment.ClippingType clickedType = (XEditClipClippingFragment.ClippingType) v.getTag(v.getId());
                    // Unlike the quality adapter, tapping the already-selected type still redraws
                    // the rows and calls the listener again.
                    selectedType = clickedType;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClippingTypeClicked(clickedType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onClippingTypeClicked(XEditClipClippingFragment.ClippingType type);
    }
}
