/*
 * Pairs a frame offset with a rectangle that starts at all zeros and is returned by reference, so
 * callers can fill it in place.
 */
package com.ds.xedit.entity;

import android.graphics.RectF;

public class XEditKeyframe {

    private long frameOffset;
    private RectF bitmapRect;

    public XEditKeyframe(long frameOffset) {
        this.frameOffset = frameOffset;
        this.bitmapRect = new RectF();
    }

    public long getFrameOffset() {
        return frameOffset;
    }

    public RectF getBitmapRect() {
        return bitmapRect;
    }

}
