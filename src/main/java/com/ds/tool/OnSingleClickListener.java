/*
 * Drops clicks that arrive within 500 ms of the last accepted click and forwards the rest to
 * onSingleClick.
 */
package com.ds.tool;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private final static int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater, so a click exactly 500 ms later is dropped; dropped
        // clicks don't move lastClickTime.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(View view);
}
