/*
 * Checks the click guard of OnSingleClickListener: the first tap goes through to onSingleClick,
 * taps soon after it are dropped, and a tap goes through again once enough time has passed.
 */
package com.ds.tool;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnSingleClickListenerTest {

    /** A tap within 500 ms of the last accepted one is dropped; a later tap goes through. */
    @Test
    public void repeatedTapsWithinTheGuardAreDropped() throws InterruptedException {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final int[] fired = {0};
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                fired[0]++;
            }
        };
        listener.onClick(null);
        listener.onClick(null);
        Thread.sleep(100);
        listener.onClick(null);
        assertEquals(1, fired[0]);

        Thread.sleep(600);
        listener.onClick(null);
        assertEquals(2, fired[0]);
        listener.onClick(null);
        assertEquals(2, fired[0]);
    }
}
