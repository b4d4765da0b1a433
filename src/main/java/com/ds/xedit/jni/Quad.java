/*
 * Wraps a native Quad record whose only accessor hands out Point entries by index as non-owning
 * wrappers, returning null for a 0 address; an owning Quad from the public constructor frees its
 * memory once in delete() or finalize().
 */
package com.ds.xedit.jni;

public class Quad {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Quad(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Quad obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Quad(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Quad() {
    this(xeditJNI.new_Quad(), true);
  }

  public Point getPoint(long index) {
    // index is not range-checked in Java; it is passed straight to the native call.
    long cPtr = xeditJNI.Quad_getPoint(swigCPtr, this, index);
    return (cPtr == 0) ? null : new Point(cPtr, false);
  }
}
