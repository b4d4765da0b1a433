package com.ds.photoview;

/**
 * Single-finger rotation callback. x and y stay at the touch start focus.
 */
interface OnRotateListener {
    /**
     * single finger rotate action
     * @param rotate Rotation angle
     * @param x The focus of start touch on the X-axis
     * @param y The focus of start touch on the Y-axis
     */
    void onRotate(float rotate, float x, float y);
}
