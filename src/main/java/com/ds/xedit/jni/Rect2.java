/*
 * Wraps a native rectangle given by left, top, width and height as ints, each field read or
 * written through its own xeditJNI call. An owning Rect2 from the public constructor frees its
 * native memory once in delete() or finalize(). It is passed by address to xedit.xEnlargeImage,
 * unlike the edge-based Rect.
 */
package com.ds.xedit.jni;

public class Rect2 {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn true means this wrapper must free the native rectangle; false leaves freeing to
   * other code.
   */
  protected Rect2(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Rect2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete() and the finalizer cannot both free the same address;
   * later calls see address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Rect2(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Rect2() {
    this(xeditJNI.new_Rect2(), true);
  }

  public void setNHeight(int value) {
    xeditJNI.Rect2_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.Rect2_nHeight_get(swigCPtr, this);
  }

  public void setNLeft(int value) {
    xeditJNI.Rect2_nLeft_set(swigCPtr, this, value);
  }

  public int getNLeft() {
    return xeditJNI.Rect2_nLeft_get(swigCPtr, this);
  }

  public void setNTop(int value) {
    xeditJNI.Rect2_nTop_set(swigCPtr, this, value);
  }

  public int getNTop() {
    return xeditJNI.Rect2_nTop_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    xeditJNI.Rect2_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.Rect2_nWidth_get(swigCPtr, this);
  }
}
