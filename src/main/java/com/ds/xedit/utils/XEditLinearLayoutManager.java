/*
 * Extends LinearLayoutManager with a flag that stops scrolling in the list's direction and an
 * option that makes smoothScrollToPosition bring the target item to the centre. The centring path
 * uses a private LinearSmoothScroller that computes how far the item's midpoint lies from the
 * visible area's midpoint and travels at a density-independent speed.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class XEditLinearLayoutManager extends LinearLayoutManager {
    /**
     * Stored for the centring scroller, which needs a Context to be built.
     */
    private Context context;
    private boolean canScroll = true;//是否允许滚动，默认为 true
    private boolean smoothScrollToCenter = false;//滚动自动居中功能是否有效，默认为无效

    public XEditLinearLayoutManager(Context context) {
        super(context);

        this.context = context;
    }

    public XEditLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        this.context = context;
    }

    public XEditLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both overrides combine the flag with the orientation check, so setting canScroll to true
        // never enables the cross axis.
        return canScroll && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }

    /**
     * 设置是否允许滚动
     * @param canScroll true：允许，false：不允许
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 设置滚动自动居中功能
     * @param smoothScrollToCenter true，有效，false：无效
     */
    public void setSmoothScrollToCenter(boolean smoothScrollToCenter) {
        this.smoothScrollToCenter = smoothScrollToCenter;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller is made anew for each call; with centring off the inherited scroll is used.
        if (smoothScrollToCenter) {
            CenterSmoothScroller scroller = new CenterSmoothScroller(context);
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        } else {
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        /**
         * Constructor
         * @param context Current context
         */
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // For box 0 to 1920 and view 100 to 300 it returns 960 - 200 = 760, moving the item's
            // centre to the middle of the box.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At 320 dpi this is 0.3125 ms per pixel, so the 760 px move above takes roughly 238
            // ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
