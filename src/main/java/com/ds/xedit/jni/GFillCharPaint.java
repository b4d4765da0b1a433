/*
 * Specializes CharPaint with a gradient fill. It keeps its own address in swigCPtr, while the base
 * class is given an upcast address. dynamic_cast turns a CharPaint wrapper into this type when the
 * xeditJNI check passes, and gives null otherwise.
 */
package com.ds.xedit.jni;

public class GFillCharPaint extends CharPaint {
  /**
   * Address of this subtype; the base holds the result of GFillCharPaint_SWIGUpcast instead.
   */
  private transient long swigCPtr;
  
  protected GFillCharPaint(long cPtr, boolean cMemoryOwn) {
    // The base needs the upcast address, so the conversion happens before this class stores cPtr.
    super(xeditJNI.GFillCharPaint_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(GFillCharPaint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * swigCMemOwn is the inherited flag; clearing it before super.delete() means the base step runs
   * with ownership already false.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_GFillCharPaint(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public GFillCharPaint() {
    this(xeditJNI.new_GFillCharPaint(), true);
  }
  
  /**
   * Returns a plain CharPaint wrapper marked non-owning, not a GFillCharPaint; use dynamic_cast to
   * get the subtype back.
   */
  public CharPaint clone() {
    long cPtr = xeditJNI.GFillCharPaint_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new CharPaint(cPtr, false);
  }
  
  public void setGradient(CharPaintGradient value) {
    xeditJNI.GFillCharPaint_gradient_set(swigCPtr, this, CharPaintGradient.getCPtr(value), value);
  }
  
  public CharPaintGradient getGradient() {
    long cPtr = xeditJNI.GFillCharPaint_gradient_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CharPaintGradient(cPtr, false);
  }
  
  /**
   * A null i passes address 0, and a 0 result gives null.
   */
  public static GFillCharPaint dynamic_cast(CharPaint i) {
    long cPtr = xeditJNI.GFillCharPaint_dynamic_cast(CharPaint.getCPtr(i), i);
    return (cPtr == 0) ? null : new GFillCharPaint(cPtr, false);
  }
}
