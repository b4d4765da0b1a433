/*
 * Holds a two-dimensional float point in a native struct whose x and y fields are read and written
 * through native calls.
 */
package com.ds.xedit.jni;

/**
 * 点结构体
 *
 */
public class PointF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PointF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PointF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr makes any later delete, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_PointF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFX(float value) {
    xeditJNI.PointF_fX_set(swigCPtr, this, value);
  }

  public float getFX() {
    return xeditJNI.PointF_fX_get(swigCPtr, this);
  }

  public void setFY(float value) {
    xeditJNI.PointF_fY_set(swigCPtr, this, value);
  }

  public float getFY() {
    return xeditJNI.PointF_fY_get(swigCPtr, this);
  }

  /**
   * Allocates a native point and marks it owned, so delete or finalize frees it once.
   */
  public PointF() {
    this(xeditJNI.new_PointF(), true);
  }

}
