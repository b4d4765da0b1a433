/*
 * Wraps a native border record with a width, inside and outside colors held as ints, and inner and
 * effect softness floats, plus a native isInitialValue query; delete frees the record once if this
 * wrapper owns it, and finalize calls delete.
 */
package com.ds.xedit.jni;

public class Border {
  private transient long swigCPtr;
  /**
   * AdjustmentFactor.getBorder creates instances with this false, so deleting them never frees the
   * record.
   */
  protected transient boolean swigCMemOwn;

  protected Border(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Border obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing ownership before the free and zeroing the address after makes repeat calls,
    // including the finalizer's, do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Border(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Border() {
    this(xeditJNI.new_Border(), true);
  }

  public boolean isInitialValue() {
    return xeditJNI.Border_isInitialValue(swigCPtr, this);
  }

  public void setFWidth(float value) {
    xeditJNI.Border_fWidth_set(swigCPtr, this, value);
  }

  public float getFWidth() {
    return xeditJNI.Border_fWidth_get(swigCPtr, this);
  }

  public void setNColorInside(int value) {
    xeditJNI.Border_nColorInside_set(swigCPtr, this, value);
  }

  public int getNColorInside() {
    return xeditJNI.Border_nColorInside_get(swigCPtr, this);
  }

  public void setNColorOutside(int value) {
    xeditJNI.Border_nColorOutside_set(swigCPtr, this, value);
  }

  public int getNColorOutside() {
    return xeditJNI.Border_nColorOutside_get(swigCPtr, this);
  }

  public void setFInnerSoftness(float value) {
    xeditJNI.Border_fInnerSoftness_set(swigCPtr, this, value);
  }

  public float getFInnerSoftness() {
    return xeditJNI.Border_fInnerSoftness_get(swigCPtr, this);
  }

  public void setFEffectSoftness(float value) {
    xeditJNI.Border_fEffectSoftness_set(swigCPtr, this, value);
  }

  public float getFEffectSoftness() {
    return xeditJNI.Border_fEffectSoftness_get(swigCPtr, this);
  }

}
