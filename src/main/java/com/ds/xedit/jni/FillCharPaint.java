/*
 * Wraps a native FillCharPaint, a CharPaint subtype with one int colour field, nColor. The base
 * part receives the upcast address while this class keeps the derived one. dynamic_cast converts a
 * CharPaint handle to this type and gives null when the native cast yields 0.
 */
package com.ds.xedit.jni;

public class FillCharPaint extends CharPaint {
  private transient long swigCPtr;

  protected FillCharPaint(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.FillCharPaint_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FillCharPaint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The base delete still runs afterwards, but the shared ownership flag is already false, so it
   * only clears the base address and never frees twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_FillCharPaint(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public FillCharPaint() {
    this(xeditJNI.new_FillCharPaint(), true);
  }

  public CharPaint clone() {
    long cPtr = xeditJNI.FillCharPaint_clone(swigCPtr, this);
    // The clone is wrapped as a plain CharPaint without ownership.
    return (cPtr == 0) ? null : new CharPaint(cPtr, false);
  }

  public static FillCharPaint dynamic_cast(CharPaint paint) {
    long cPtr = xeditJNI.FillCharPaint_dynamic_cast(CharPaint.getCPtr(paint), paint);
    return (cPtr == 0) ? null : new FillCharPaint(cPtr, false);
  }

  public void setNColor(int value) {
    xeditJNI.FillCharPaint_nColor_set(swigCPtr, this, value);
  }

  public int getNColor() {
    return xeditJNI.FillCharPaint_nColor_get(swigCPtr, this);
  }
}
