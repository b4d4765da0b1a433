/*
 * Wraps a native stroke text paint, a CharPaint subtype carrying a color and a stroke width, and
 * keeps its own handle alongside the upcast handle held by the base. A clone comes back typed as
 * CharPaint, and dynamic_cast turns a CharPaint back into a StrokeCharPaint.
 */
package com.ds.xedit.jni;

public class StrokeCharPaint extends CharPaint {
  private transient long swigCPtr;

  protected StrokeCharPaint(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.StrokeCharPaint_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StrokeCharPaint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Releases this wrapper's native object if owned and zeroes the handle. The base delete then
   * runs with swigCMemOwn already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_StrokeCharPaint(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public StrokeCharPaint() {
    this(xeditJNI.new_StrokeCharPaint(), true);
  }

  /**
   * The copy is returned as a non-owning CharPaint, or null for a 0 result. Pass it to
   * dynamic_cast to reach the stroke fields.
   */
  public CharPaint clone() {
    long cPtr = xeditJNI.StrokeCharPaint_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new CharPaint(cPtr, false);
  }

  public void setNColor(int value) {
    xeditJNI.StrokeCharPaint_nColor_set(swigCPtr, this, value);
  }

  public int getNColor() {
    return xeditJNI.StrokeCharPaint_nColor_get(swigCPtr, this);
  }

  public void setNStrokeWidth(long value) {
    xeditJNI.StrokeCharPaint_nStrokeWidth_set(swigCPtr, this, value);
  }

  public long getNStrokeWidth() {
    return xeditJNI.StrokeCharPaint_nStrokeWidth_get(swigCPtr, this);
  }

  /**
   * Returns null when the native conversion yields 0. Otherwise it returns a non-owning
   * StrokeCharPaint.
   */
  public static StrokeCharPaint dynamic_cast(CharPaint pCharSpan) {
    long cPtr = xeditJNI.StrokeCharPaint_dynamic_cast(CharPaint.getCPtr(pCharSpan), pCharSpan);
    return (cPtr == 0) ? null : new StrokeCharPaint(cPtr, false);
  }

}
