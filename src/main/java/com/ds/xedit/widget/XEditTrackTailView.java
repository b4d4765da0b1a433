/*
 * A horizontal LinearLayout whose width is forced to the value given to setUp, whatever width the
 * parent offers.
 */
package com.ds.xedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class XEditTrackTailView extends LinearLayout {
    private int w;

   public XEditTrackTailView(Context context) {
        this(context, null);
    }

   public XEditTrackTailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

   public XEditTrackTailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setUp(int w) {
        this.w = w;
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setUp runs, w is 0 and the view measures zero wide; the height still follows the
        // parent's spec.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
