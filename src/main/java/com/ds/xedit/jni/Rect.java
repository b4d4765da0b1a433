/*
 * Wraps a native rectangle held as four int edges, left, top, right and bottom, each read or
 * written through its own xeditJNI call with no Java copy. An owning Rect from the public
 * constructor frees its native memory once in delete(), which finalize() also calls, and then
 * holds address 0. Rect2 describes a rectangle by left, top, width and height instead.
 */
package com.ds.xedit.jni;

public class Rect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Non-owning instances (cMemoryOwn false) only drop their address in delete().
   */
  protected Rect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Rect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent, so an explicit delete() and the finalizer together free the
   * native rectangle at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Rect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Rect() {
    this(xeditJNI.new_Rect(), true);
  }

  public void setNBottom(int value) {
    xeditJNI.Rect_nBottom_set(swigCPtr, this, value);
  }

  public int getNBottom() {
    return xeditJNI.Rect_nBottom_get(swigCPtr, this);
  }

  public void setNLeft(int value) {
    xeditJNI.Rect_nLeft_set(swigCPtr, this, value);
  }

  public int getNLeft() {
    return xeditJNI.Rect_nLeft_get(swigCPtr, this);
  }

  public void setNRight(int value) {
    xeditJNI.Rect_nRight_set(swigCPtr, this, value);
  }

  public int getNRight() {
    return xeditJNI.Rect_nRight_get(swigCPtr, this);
  }

  public void setNTop(int value) {
    xeditJNI.Rect_nTop_set(swigCPtr, this, value);
  }

  public int getNTop() {
    return xeditJNI.Rect_nTop_get(swigCPtr, this);
  }
}
