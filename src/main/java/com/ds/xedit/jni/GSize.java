/*
 * Wraps a native pair of int width and height, built either empty or from both values at once.
 */
package com.ds.xedit.jni;

public class GSize {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GSize(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GSize obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_GSize(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GSize() {
    this(xeditJNI.new_GSize__SWIG_0(), true);
  }

  /**
   * Argument order is width then height; the resulting wrapper owns the native object and frees it
   * on delete or collection.
   */
  public GSize(int w, int h) {
    this(xeditJNI.new_GSize__SWIG_1(w, h), true);
  }

  public void setNHeight(int value) {
    xeditJNI.GSize_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.GSize_nHeight_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    xeditJNI.GSize_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.GSize_nWidth_get(swigCPtr, this);
  }
}
