/*
 * Specializes CharPaint with a gradient stroke and an integer stroke width. It stores its own
 * address and passes the upcast one from GStrokeCharPaint_SWIGUpcast to the base. Each field goes
 * through xeditJNI get and set calls, and dynamic_cast wraps a CharPaint as this type or gives
 * null.
 */
package com.ds.xedit.jni;

public class GStrokeCharPaint extends CharPaint {
  private transient long swigCPtr;
  
  protected GStrokeCharPaint(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.GStrokeCharPaint_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(GStrokeCharPaint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees through delete_GStrokeCharPaint first, so super.delete() then runs with the shared
   * ownership flag already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_GStrokeCharPaint(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public GStrokeCharPaint() {
    this(xeditJNI.new_GStrokeCharPaint(), true);
  }
  
  /**
   * The result is typed CharPaint and is non-owning; dynamic_cast recovers a GStrokeCharPaint from
   * it.
   */
  public CharPaint clone() {
    long cPtr = xeditJNI.GStrokeCharPaint_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new CharPaint(cPtr, false);
  }
  
  public void setGradient(CharPaintGradient value) {
    xeditJNI.GStrokeCharPaint_gradient_set(swigCPtr, this, CharPaintGradient.getCPtr(value), value);
  }
  
  /**
   * Gives null when xeditJNI returns 0; otherwise it gives a non-owning wrapper.
   */
  public CharPaintGradient getGradient() {
    long cPtr = xeditJNI.GStrokeCharPaint_gradient_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CharPaintGradient(cPtr, false);
  }
  
  public void setNStrokeWidth(int value) {
    xeditJNI.GStrokeCharPaint_nStrokeWidth_set(swigCPtr, this, value);
  }
  
  public int getNStrokeWidth() {
    return xeditJNI.GStrokeCharPaint_nStrokeWidth_get(swigCPtr, this);
  }
  
  /**
   * Built with false, so the result never frees the object; whatever ownership i has stays with i.
   */
  public static GStrokeCharPaint dynamic_cast(CharPaint i) {
    long cPtr = xeditJNI.GStrokeCharPaint_dynamic_cast(CharPaint.getCPtr(i), i);
    return (cPtr == 0) ? null : new GStrokeCharPaint(cPtr, false);
  }
}
