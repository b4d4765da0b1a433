/*
 * Adjusts and draws on the gap items (XEditEmptyView) of a list whose adapter is an
 * XEditTrackAdapter. getItemOffsets pulls a gap with a negative duration to the left so it
 * overlaps the item before it. onDrawOver then paints a black strip one default frame wide against
 * the left edge of each gap. Both skip the item at adapter position getHeadViewCount() and any
 * view with no adapter position.
 */
package com.ds.xedit.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.xedit.entity.XEditEmptySource;
import com.ds.xedit.widget.XEditBaseClipView;
import com.ds.xedit.widget.XEditEmptyView;
import com.ds.xedit.widget.XEditTimeLineView;

public class XEditMainTrackItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Solid black fill for the separator strips, set up once in the constructor so onDrawOver
     * creates no paint per frame.
     */
    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XEditMainTrackItemOffsetDecoration() {
        super();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(0xFF000000);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getAdapter() instanceof XEditTrackAdapter) {
            XEditTrackAdapter adapter = (XEditTrackAdapter) parent.getAdapter();
            if (view instanceof XEditEmptyView) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION) {
                    if (position != adapter.getHeadViewCount()) {
                        final XEditEmptyView emptyView = (XEditEmptyView) view;
                        XEditEmptySource emptySource = emptyView.getEmptySource();
                        // Only a negative duration changes the offset. For example, a duration of
                        // -2 gives a left offset of -2 times TIMELINE_PER_FRAME_WIDTH, rounded.
                        // Zero or positive durations keep whatever offset super set.
                        if (emptySource.getDuration() < 0) {
                            outRect.left = Math.round(emptySource.getDuration() * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() instanceof XEditTrackAdapter) {
            XEditTrackAdapter adapter = (XEditTrackAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION) {
                    if (position != adapter.getHeadViewCount()) {
                        if (view instanceof XEditEmptyView) {
                            boolean isSelected = false;
                            // The neighbour is found by child index, so it is the view attached
                            // just before the gap. For the first attached child there is no
                            // neighbour and the strip is drawn.
                            int preIndex = i - 1;
                            if (preIndex >= 0) {
                                View preView = parent.getChildAt(preIndex);
                                if (preView instanceof XEditBaseClipView) {
                                    isSelected = ((XEditBaseClipView) preView).getClipSource().isSelected();
                                }
                            }
                            // skip the separator when the preceding clip is selected
                            if (!isSelected) {
                                // The strip runs from one default frame width left of the gap up
                                // to the gap's left edge, across the gap's full height, and is
                                // drawn above the children.
                                c.drawRect(view.getLeft() - XEditTimeLineView.TIMELINE_DEFAULT_PER_FRAME_WIDTH,
                                        view.getTop(), view.getLeft(), view.getBottom(), rectPaint);
                            }
                        }
                    }
                }
            }
        }
    }
}
