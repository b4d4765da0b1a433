/*
 * Native pair of int coordinates nX and nY, read and written through getter and setter pairs; the
 * public constructor allocates the pair and owns it.
 */
package com.ds.xedit.jni;

public class Point {
  /**
   * Native address, set to 0 once the point is deleted.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the point only when this wrapper owns it; a wrapper made with cMemoryOwn false just
   * forgets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Point() {
    this(xeditJNI.new_Point(), true);
  }

  public void setNX(int value) {
    xeditJNI.Point_nX_set(swigCPtr, this, value);
  }

  public int getNX() {
    return xeditJNI.Point_nX_get(swigCPtr, this);
  }

  public void setNY(int value) {
    xeditJNI.Point_nY_set(swigCPtr, this, value);
  }

  public int getNY() {
    return xeditJNI.Point_nY_get(swigCPtr, this);
  }
}
