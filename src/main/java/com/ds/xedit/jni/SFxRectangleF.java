/*
 * Wraps a native rectangle described by minimum and maximum x and y values, an x-axis vector and a
 * left-handed-coordinate flag. Fields are read and written through paired native accessors.
 * Constructors of decreasing arity call distinct native entries, so the omitted axis and
 * handedness values are filled in natively. ResetXAxis returns a borrowed wrapper and GetYAxis
 * returns an owning one.
 */
package com.ds.xedit.jni;

public class SFxRectangleF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SFxRectangleF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SFxRectangleF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SFxRectangleF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setXAxis(SFxVectorF value) {
    xeditJNI.SFxRectangleF_XAxis_set(swigCPtr, this, SFxVectorF.getCPtr(value), value);
  }

  /**
   * The axis is returned as a non-owning view into this rectangle's memory, or null if the native
   * side returns 0. It must not outlive this object.
   */
  public SFxVectorF getXAxis() {
    long cPtr = xeditJNI.SFxRectangleF_XAxis_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SFxVectorF(cPtr, false);
  }

  public void setLeftHandedCoordinateEn(boolean value) {
    xeditJNI.SFxRectangleF_LeftHandedCoordinateEn_set(swigCPtr, this, value);
  }

  public boolean getLeftHandedCoordinateEn() {
    return xeditJNI.SFxRectangleF_LeftHandedCoordinateEn_get(swigCPtr, this);
  }

  public void setMaxX(float value) {
    xeditJNI.SFxRectangleF_MaxX_set(swigCPtr, this, value);
  }

  public float getMaxX() {
    return xeditJNI.SFxRectangleF_MaxX_get(swigCPtr, this);
  }

  public void setMinX(float value) {
    xeditJNI.SFxRectangleF_MinX_set(swigCPtr, this, value);
  }

  public float getMinX() {
    return xeditJNI.SFxRectangleF_MinX_get(swigCPtr, this);
  }

  public void setMaxY(float value) {
    xeditJNI.SFxRectangleF_MaxY_set(swigCPtr, this, value);
  }

  public float getMaxY() {
    return xeditJNI.SFxRectangleF_MaxY_get(swigCPtr, this);
  }

  public void setMinY(float value) {
    xeditJNI.SFxRectangleF_MinY_set(swigCPtr, this, value);
  }

  public float getMinY() {
    return xeditJNI.SFxRectangleF_MinY_get(swigCPtr, this);
  }

  public SFxRectangleF() {
    this(xeditJNI.new_SFxRectangleF__SWIG_0(), true);
  }

  /**
   * Builds the rectangle from an SFxRectF's address. The source wrapper keeps ownership of its own
   * memory.
   */
  public SFxRectangleF(SFxRectF src) {
    this(xeditJNI.new_SFxRectangleF__SWIG_1(SFxRectF.getCPtr(src), src), true);
  }

  public SFxRectangleF(float min_x, float max_x, float min_y, float max_y, SFxVectorF xaxis, boolean left_handed_coordinate) {
    this(xeditJNI.new_SFxRectangleF__SWIG_2(min_x, max_x, min_y, max_y, SFxVectorF.getCPtr(xaxis), xaxis, left_handed_coordinate), true);
  }

  public SFxRectangleF(float min_x, float max_x, float min_y, float max_y, SFxVectorF xaxis) {
    this(xeditJNI.new_SFxRectangleF__SWIG_3(min_x, max_x, min_y, max_y, SFxVectorF.getCPtr(xaxis), xaxis), true);
  }

  /**
   * Calls a native constructor without axis or handedness arguments, so their values are whatever
   * that entry sets.
   */
  public SFxRectangleF(float min_x, float max_x, float min_y, float max_y) {
    this(xeditJNI.new_SFxRectangleF__SWIG_4(min_x, max_x, min_y, max_y), true);
  }

  /**
   * The result wraps the returned address without ownership, so deleting it frees nothing.
   */
  public SFxRectangleF ResetXAxis(SFxVectorF xaxis) {
    return new SFxRectangleF(xeditJNI.SFxRectangleF_ResetXAxis(swigCPtr, this, SFxVectorF.getCPtr(xaxis), xaxis), false);
  }

  /**
   * Returns an owning vector, so the caller may delete it independently of this rectangle.
   */
  public SFxVectorF GetYAxis() {
    return new SFxVectorF(xeditJNI.SFxRectangleF_GetYAxis(swigCPtr, this), true);
  }

}
