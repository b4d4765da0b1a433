/*
 * Wraps a native gradient RGB stop holding a float position and an int value, each with its own
 * getter and setter. The public constructor creates an owned stop. CharPaintGradient.getRgbStops
 * builds non-owning wrappers through the protected constructor instead.
 */
package com.ds.xedit.jni;

public class CharPaintRgbStop {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CharPaintRgbStop(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CharPaintRgbStop obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Only an owned stop is passed to delete_CharPaintRgbStop; zeroing the handle afterwards makes
   * later calls and finalization no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CharPaintRgbStop(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharPaintRgbStop() {
    this(xeditJNI.new_CharPaintRgbStop(), true);
  }

  public void setFPosition(float value) {
    xeditJNI.CharPaintRgbStop_fPosition_set(swigCPtr, this, value);
  }

  public float getFPosition() {
    return xeditJNI.CharPaintRgbStop_fPosition_get(swigCPtr, this);
  }

  public void setNValue(int value) {
    xeditJNI.CharPaintRgbStop_nValue_set(swigCPtr, this, value);
  }

  public int getNValue() {
    return xeditJNI.CharPaintRgbStop_nValue_get(swigCPtr, this);
  }

}
