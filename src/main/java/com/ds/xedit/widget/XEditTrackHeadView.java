/*
 * Horizontal row whose measured width is the pixel value last given to setUp, whatever the
 * parent's spec; it stays 0 until setUp is called.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XEditTrackHeadView extends LinearLayout {

    private int width;

    public XEditTrackHeadView(Context context) {
        this(context, null);
    }

    public XEditTrackHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XEditTrackHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }


    /**
     * requestLayout makes the new width take effect on the next measure.
     */
    public void setUp(int width) {
        this.width = width;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
}
