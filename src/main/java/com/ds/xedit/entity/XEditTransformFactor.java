/*
 * Immutable value object holding horizontal and vertical scale, rotation and horizontal and
 * vertical translation for a transform. All five values are fixed in the constructor and can only
 * be read through getters.
 */
package com.ds.xedit.entity;

/**
 * 变换因子
 */
public class XEditTransformFactor {

    /**
     * 横轴方向缩放因子
     */
    private float scaleX;

    /**
     * 纵轴方向缩放因子
     */
    private float scaleY;

    /**
     * 角度
     */
    private float rotate;

    /**
     * 水平位移
     */
    private float translateX;

    /**
     * 垂直位移
     */
    private float translateY;

    /**
     * Values are stored exactly as given, with no range checks or normalisation, and the unit of
     * rotate is not fixed by this class.
     */
    public XEditTransformFactor(float scaleX, float scaleY, float rotate, float translateX, float translateY){
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotate = rotate;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotate() {
        return rotate;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }
}
