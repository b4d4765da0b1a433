/*
 * Extends ViewPager with one flag that gates both touch hooks, so that swiping can be turned off.
 */
package com.ds.xedit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still works while it is off.
 */
public class XEditViewPager extends ViewPager {

    private boolean canScroll = true;

    public XEditViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is off, the pager never intercepts, so a gesture stays with the child
        // views instead of turning into a page drag.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the flag is off, the pager reports the touch as unhandled without passing it to
        // ViewPager, so no drag starts.
        return canScroll && super.onTouchEvent(ev);
    }
}
