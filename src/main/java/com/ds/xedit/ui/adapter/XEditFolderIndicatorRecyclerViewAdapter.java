/*
 * Shows a row of folder names, each followed by a separator, where the last name uses its own
 * color and has no separator. A tap on a name reports that row's position to the listener.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ds.tool.OnSingleClickListener;
import com.ds.xedit.R;
import com.ds.xedit.entity.XEditMedia;

public class XEditFolderIndicatorRecyclerViewAdapter extends XEditBaseRecyclerViewDataAdapter<XEditMedia> {
    /**
     * Color for every separator and for every name except the last. The setters below do not
     * refresh rows, so new colors appear on the next bind.
     */
    private int defaultFolderColor;
    private int lastFolderColor;

    private OnEventListener listener;

    public XEditFolderIndicatorRecyclerViewAdapter() {
        defaultFolderColor = Color.parseColor("#7B7B7B");
        lastFolderColor = Color.parseColor("#FFFFFF");
    }

    public void setListener(OnEventListener listener){
        this.listener = listener;
    }

    public void setDefaultFolderColor(@ColorInt int color){
        this.defaultFolderColor = color;
    }

    public void setLastFolderColor(@ColorInt int color){
        this.lastFolderColor = color;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_folder_indicator_item_layout, viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder xEditBaseRecyclerViewHolder, int i) {
        String name = list.get(i).getName();;

        TextView nameTv = (TextView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_folder_indicator_item_name_tv);
        TextView nextTv = (TextView) xEditBaseRecyclerViewHolder.getView(R.id.xedit_folder_indicator_item_next_tv);

        // With 3 items, positions 0 and 1 get the default color and show the separator, while
        // position 2 gets the last-folder color and hides the separator.
        nameTv.setTextColor(i == list.size() - 1 ? lastFolderColor : defaultFolderColor);
        nameTv.setText(name);

        nextTv.setTextColor(defaultFolderColor);
        nextTv.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);

        // Stores the position from this bind on the name view. The click reports that stored
        // value, and the instanceof check skips the callback when the tag is not an Integer.
        nameTv.setTag(i);
        nameTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(v.getTag() instanceof Integer){
                    int index = (int) v.getTag();
                    if(listener != null){
                        listener.onClick(index);
                    }
                }
            }
        });
    }

    public interface OnEventListener{
        void onClick(int index);
    }
}
