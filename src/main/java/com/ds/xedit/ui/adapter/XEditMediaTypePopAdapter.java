/*
 * Lays out media types as fixed-size cells, each one screen width divided by the span count wide
 * and 50dp tall. The currently selected type is shown in red. A tap on a type's label passes that
 * type to the listener. Selection changes only through setSelectedType, which does not refresh the
 * rows by itself.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.utils.PixelUtil;

public class XEditMediaTypePopAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia.Type> {

    private int widthPerItem;
    private int heightPerItem;
    private XEditMedia.Type selectedType;
    private OnItemClickListener onItemClickListener;

    public XEditMediaTypePopAdapter(Context context, int spanCount) {
        super();
        // Integer division of the screen width. For example, 1080 pixels with 4 spans gives
        // 270-pixel cells, with any remainder dropped. A spanCount of 0 throws an
        // ArithmeticException.
        widthPerItem = context.getResources().getDisplayMetrics().widthPixels / spanCount;
        // The 50dp height is converted to pixels once here, so a later density change is not
        // picked up.
        heightPerItem = PixelUtil.dp2px(context, 50.0F);
    }

    public void setSelectedType(XEditMedia.Type type) {
        this.selectedType = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_media_type_pop_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        // New layout params are set on every bind, so a recycled cell always gets the fixed size
        // whatever its layout file declares.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPerItem, heightPerItem);
        holder.itemView.setLayoutParams(layoutParams);
        TextView nameTv = holder.getView(R.id.xedit_media_type_pop_item_name_tv);

        XEditMedia.Type type = list.get(position);
        nameTv.setText(type.getName());
        // Types are compared by reference. A null selectedType leaves every label grey.
        nameTv.setTextColor(Color.parseColor(selectedType == type ? "#ED4040" : "#333333"));

        // The click is attached to the label rather than the whole cell, so only taps on the text
        // count. The type is read back from the tag set at bind time.
        nameTv.setTag(nameTv.getId(), type);
        nameTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    // With no listener, a tap does nothing. Any exception, such as a wrongly typed
                    // tag, is printed and swallowed.
                    if (onItemClickListener != null) {
                        XEditMedia.Type type = (XEditMedia.Type) view.getTag(view.getId());
                        onItemClickListener.onTypeClicked(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onTypeClicked(XEditMedia.Type type);
    }
}
