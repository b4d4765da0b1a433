/*
 * Gives every RecyclerView item the same spacing, either one value on all four sides or a fixed
 * rect. An extra startOffset is added before the item at adapter position 0: on the left in
 * horizontal layouts, and on top in vertical ones.
 */
package com.ds.xedit.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XEditBaseItemOffsetDecoration extends RecyclerView.ItemDecoration
{
    private Rect offsetRect;
    /**
     * A value of -1 means the rect constructor was used, so offsetRect supplies the sides.
     */
    private int  mItemOffset;
    /**
     * Defaults to 0 and is added only to the first item's leading side.
     */
    private int  startOffset;

    public XEditBaseItemOffsetDecoration(int itemOffset)
    {
        mItemOffset = itemOffset;
    }

    public XEditBaseItemOffsetDecoration(int left, int top, int right, int bottom)
    {
        mItemOffset = -1;
        offsetRect = new Rect(left, top, right, bottom);
    }

    public XEditBaseItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId)
    {
        // The dimension resource is turned into whole pixels before it reaches the int
        // constructor.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        // Without a layout manager, outRect keeps whatever the superclass set.
        if (parent.getLayoutManager() != null) {
            // The cast needs a LinearLayoutManager or a subclass of it.
            final LinearLayoutManager layoutManager             = (LinearLayoutManager) parent.getLayoutManager();
            final boolean             isOrientationHorizontally = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
            // Only position 0 gets the extra offset. For example, with startOffset 16 and
            // mItemOffset 8 in a horizontal list, the first item gets left 24 and the others get
            // left 8.
            final int                 offset                    = parent.getChildAdapterPosition(view) == 0 ? startOffset : 0;

            if (isOrientationHorizontally) {
                if (mItemOffset != -1) {
                    outRect.set(offset + mItemOffset, mItemOffset, mItemOffset, mItemOffset);
                } else {
                    outRect.set(offset + offsetRect.left, offsetRect.top, offsetRect.right, offsetRect.bottom);
                }
            } else {
                if (mItemOffset != -1) {
                    outRect.set(mItemOffset, offset + mItemOffset, mItemOffset, mItemOffset);
                } else {
                    outRect.set(offsetRect.left, offset + offsetRect.top, offsetRect.right, offsetRect.bottom);
                }
            }
        }
    }

    /**
     * Read again on each getItemOffsets call, so it applies from the next layout pass.
     */
    public void setStartOffset(int startOffset)
    {
        this.startOffset = startOffset;
    }
}
