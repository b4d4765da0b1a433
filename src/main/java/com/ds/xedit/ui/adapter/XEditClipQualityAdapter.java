/*
 * Shows quality options as radio buttons, each with its icon above its name, and tracks one
 * selected option. Tapping an unselected option stores it, redraws all rows and notifies the
 * listener, while tapping the selected one does nothing. setSelectedQualityType stores the value
 * without redrawing, so rows reflect it on their next bind.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.widget.XEditClipQualityChangeView;

public class XEditClipQualityAdapter extends XEditBaseRecyclerViewDataAdapter<XEditClipQualityChangeView.QualityType> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Compared by reference against each row's item. Null leaves every row unchecked and lets the
     * first tap on any row through.
     */
    private XEditClipQualityChangeView.QualityType selectedQualityType;

    public XEditClipQualityAdapter(Context context
                                   ) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedQualityType(XEditClipQualityChangeView.QualityType selectedQualityType) {
        this.selectedQualityType = selectedQualityType;
    }

    public XEditClipQualityChangeView.QualityType getSelectedQualityType() {
        return selectedQualityType;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_clip_quality_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        XEditClipQualityChangeView.QualityType qualityType = list.get(position);
        RadioButton qualityButton = (RadioButton) holder.getView(R.id.xedit_clip_quality_item_rb);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set, so the bounds
        // are taken from its minimum width and height.
        Drawable drawable = context.getDrawable(qualityType.getDrawable());
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        qualityButton.setCompoundDrawables(null, drawable, null, null);
        qualityButton.setText(qualityType.getName());
        qualityButton.setChecked(qualityType == selectedQualityType);
        // Selected text is opaque white, and every other row is semi-transparent white.
        qualityButton.setTextColor(qualityType == selectedQualityType ?
                0xFFFFFFFF :
                Color.parseColor("#80FFFFFF"));
        // The type is stored on the view so the click handler reads the item bound last to this
        // recycled view.
        holder.itemView.setTag(holder.itemView.getId(), qualityType);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditClipQualityChangeView.QualityType type = (XEditClipQualityChangeView.QualityType) v.getTag(v.getId());
                    // A second tap on the current choice is ignored, so the listener fires only
                    // when the selection actually changes.
                    if (type == selectedQualityType) {
                        return;
                    }
                    selectedQualityType = type;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onQualityTypeClicked(selectedQualityType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onQualityTypeClicked(XEditClipQualityChangeView.QualityType type);
    }
}
