/*
 * Feeds the timeline time-scale strip, where each list value is a time in milliseconds shown by
 * one scale item, wrapped by a head item before them and a tail item after them. getItemCount adds
 * two to the list size, and getItemViewType and onBindViewHolder both map position 0 to the head,
 * the last position to the tail, and any other position p to list index p minus one.
 */
package com.ds.xedit.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ds.xedit.R;
import com.ds.xedit.widget.XEditTimeLineTimeScaleView;
import com.ds.xedit.widget.XEditTimeLineView;
import com.ds.xedit.widget.XEditTrackHeadView;
import com.ds.xedit.widget.XEditTrackTailView;

public class XEditTimeLineTimeScaleAdapter extends XEditBaseRecyclerViewDataAdapter<Long> {
    /**
     * View types for the two extra items; every other position uses type 0 and the scale layout.
     */
    private static final int HEAD_TYPE = 10002;
    private static final int TAIL_TYPE = 10001;

    @Override
    public int getItemCount() {
        // With three times in the list there are five items: head at 0, times at 1 to 3, tail at
        // 4; an empty list still gives a head and a tail.
        return super.getItemCount() + 2;
    }

    @NonNull
    @Override
    public XEditBaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_track_head_item_layout, parent, viewType);
        } else if (viewType == TAIL_TYPE) {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_track_tail_item_layout, parent, viewType);
        } else {
            return new XEditBaseRecyclerViewHolder(R.layout.xedit_timeline_time_scale_item_layout, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull XEditBaseRecyclerViewHolder holder, int position) {
        if (position == 0) {
            XEditTrackHeadView headView = (XEditTrackHeadView) holder.getView(R.id.xedit_track_head_view);
            // Head and tail are both set up with half the screen width taken from the timeline
            // view.
            headView.setUp(XEditTimeLineView.HALF_SCREEN_WIDTH);
        } else if (position == getItemCount() - 1) {
            XEditTrackTailView tailView = (XEditTrackTailView) holder.getView(R.id.xedit_track_tail_view);
            tailView.setUp(XEditTimeLineView.HALF_SCREEN_WIDTH);
        } else {
            // Shifts by one to skip the head item.
            long timeMillis = list.get(position - 1);
            XEditTimeLineTimeScaleView scaleView = (XEditTimeLineTimeScaleView) holder.getView(R.id.xedit_timeline_time_scale_item_view);
            scaleView.setUp(timeMillis);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        } else if (position == getItemCount() - 1) {
            return TAIL_TYPE;
        } else {
            return 0;
        }
    }
}
