package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps the height it is given and takes a 9:16 (portrait) width from it,
 * as the template preview pages are.
 */
public class RatioFixHeightRelativeLayout extends RelativeLayout {

    private static final float RATIO = 9f / 16f;

    public RatioFixHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int width = Math.round(height * RATIO);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
