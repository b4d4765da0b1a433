/*
 * Horizontal row that forces its width to (duration - 1) frames times
 * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH, ignoring the parent's width spec: setUp stores the
 * width and requests layout, and onMeasure imposes it exactly.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XEditTimeLineTimeScaleView extends LinearLayout {

    private int width;

    public XEditTimeLineTimeScaleView(Context context) {
        super(context, null);
        init();
    }

    public XEditTimeLineTimeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public XEditTimeLineTimeScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setUp(long duration) {
        // One frame fewer than the duration: 101 frames at 2.5 px per frame gives round(250.0) =
        // 250.
        width = Math.round((duration - 1) * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
}
