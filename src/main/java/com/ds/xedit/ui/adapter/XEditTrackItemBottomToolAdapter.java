/*
 * Lists the bottom tool buttons for a track item, each showing its tool type's icon and name.
 * Types in the disabled list get a dimming overlay, and taps on them are swallowed instead of
 * reaching the listener, which otherwise receives the tapped type.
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
import com.ds.xedit.ui.fragment.XEditTrackItemBottomToolFragment;

import java.util.ArrayList;
import java.util.List;

public class XEditTrackItemBottomToolAdapter extends XEditBaseRecyclerViewDataAdapter<XEditTrackItemBottomToolFragment.TrackItemBottomToolType> {
    /**
     * Starts empty so nothing is disabled by default; it must not be set to null, because both
     * binding and tap handling call contains on it.
     */
    private List<XEditTrackItemBottomToolFragment.TrackItemBottomToolType> disableToolTypes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list rather than copying it and does not rebind: the tap check sees the new
     * list at once, but overlays change only when rows are rebound.
     */
    public void setDisableToolTypes(List<XEditTrackItemBottomToolFragment.TrackItemBottomToolType> disableToolTypes) {
        this.disableToolTypes = disableToolTypes;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new XEditBaseRecyclerViewHolder(R.layout.xedit_default_bottom_tool_item_layout, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        final XEditTrackItemBottomToolFragment.TrackItemBottomToolType toolType = list.get(position);
        holder.itemView.setBackgroundColor(Color.parseColor("#212025"));
        ImageView thumbIv = (ImageView) holder.getView(R.id.xedit_default_bottom_tool_item_thumb_iv);
        TextView nameTv = (TextView) holder.getView(R.id.xedit_default_bottom_tool_item_name_tv);
        View disableView = holder.getView(R.id.xedit_default_bottom_tool_item_disable_view);
        // The overlay colour is the row background colour with an alpha byte added, so disabled
        // tools look dimmed rather than hidden.
        disableView.setBackgroundColor(Color.parseColor("#B3212025"));

        thumbIv.setImageResource(toolType.getRes());
        nameTv.setText(toolType.getName());
        disableView.setVisibility(disableToolTypes.contains(toolType) ? View.VISIBLE : View.GONE);

        // The type is read back from the tag at tap time, so a recycled row reports the type it
        // currently shows.
        holder.itemView.setTag(holder.itemView.getId(), toolType);
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    XEditTrackItemBottomToolFragment.TrackItemBottomToolType tag = (XEditTrackItemBottomToolFragment.TrackItemBottomToolType) v.getTag(v.getId());
                    // Checked again at tap time, so a type disabled after the last bind is blocked
                    // even though its overlay is not yet shown.
                    if (disableToolTypes.contains(tag)) {
                        return;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(tag);
                    }
                } catch (Exception e) {
                    // Exceptions, such as a failed cast of the tag, are printed and the tap is
                    // ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClicked(XEditTrackItemBottomToolFragment.TrackItemBottomToolType toolType);
    }
}
