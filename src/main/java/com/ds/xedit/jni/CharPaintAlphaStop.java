/*
 * Wraps a native gradient alpha stop made of a float position and an int value, each read and
 * written through a getter and setter pair. The public constructor creates an owned native stop.
 * Stops fetched from a CharPaintGradient arrive through the protected constructor with ownership
 * false.
 */
package com.ds.xedit.jni;

public class CharPaintAlphaStop {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CharPaintAlphaStop(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CharPaintAlphaStop obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Releases the native stop only if owned, then zeroes the handle so repeat calls and the
   * finalizer do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CharPaintAlphaStop(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharPaintAlphaStop() {
    this(xeditJNI.new_CharPaintAlphaStop(), true);
  }

  public void setFPosition(float value) {
    xeditJNI.CharPaintAlphaStop_fPosition_set(swigCPtr, this, value);
  }

  public float getFPosition() {
    return xeditJNI.CharPaintAlphaStop_fPosition_get(swigCPtr, this);
  }

  public void setNValue(int value) {
    xeditJNI.CharPaintAlphaStop_nValue_set(swigCPtr, this, value);
  }

  public int getNValue() {
    return xeditJNI.CharPaintAlphaStop_nValue_get(swigCPtr, this);
  }

}
