/*
 * Extends GridLayoutManager with a switch that blocks scrolling on both axes and an option that
 * makes smoothScrollToPosition stop with the target item centred. When centring is on, a private
 * LinearSmoothScroller moves the item by the distance between its centre and the centre of the
 * visible area, at a fixed speed per inch.
 */
package com.ds.xedit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class XEditGridLayoutManager extends GridLayoutManager {
    /**
     * Kept only to build the centring scroller in smoothScrollToPosition.
     */
    private Context context;
    private boolean canScroll = true;//是否允许滚动，默认为 true
    private boolean smoothScrollToCenter = false;//滚动自动居中功能是否有效，默认为无效

    public XEditGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

        this.context = context;
    }

    public XEditGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

        this.context = context;
    }

    public XEditGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
    }

    @Override
    public boolean canScrollHorizontally() {
        // The switch can only narrow what the orientation allows; a vertical grid never scrolls
        // horizontally either way.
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
        // With centring off, the grid's standard smooth scroll runs with its usual alignment.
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
            // Box centre minus view centre: box 0 to 1000 and view 800 to 1000 give 500 - 900 =
            // -400, the shift that puts the view's centre at 500. snapPreference is ignored, so
            // the item is centred from either side.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // About 100 ms per inch on any screen: at 480 dpi each pixel takes about 0.21 ms, so a
            // 400 px move takes about 83 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
