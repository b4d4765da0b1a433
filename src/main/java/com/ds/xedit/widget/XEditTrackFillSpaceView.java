/*
 * Spacer whose width is fillDuration frames times the per-frame width, with negative durations
 * clamped to 0. setUp computes that default, resetWidth can override it with any pixel width, and
 * onTimeLineFrameWidthChanged recomputes from the stored duration, which discards an override.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XEditTrackFillSpaceView extends LinearLayout {

    private int defaultWidth;
    private int width;
    private long fillDuration;
    public XEditTrackFillSpaceView(Context context) {
        this(context, null);
    }

    public XEditTrackFillSpaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditTrackFillSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setUp(long fillDuration) {
        // Example: -5 frames becomes 0, and so a width of 0.
        this.fillDuration = Math.max(0, fillDuration);
        defaultWidth = Math.round(this.fillDuration * XEditTimeLineView.TIMELINE_PER_FRAME_WIDTH);
        resetWidth(defaultWidth);
    }

    /**
     * Applied as an exact width on the next measure.
     */
    public void resetWidth(int w) {
        width = w;
        requestLayout();
    }

    public void onTimeLineFrameWidthChanged() {
        setUp(fillDuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
}
