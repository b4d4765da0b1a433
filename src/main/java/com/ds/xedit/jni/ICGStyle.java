/*
 * Read-only wrapper over a native text style: fill, stroke, background, spacing, layout direction,
 * drop shadow and an indexed list of character painters. Every getter forwards to xeditJNI with
 * the stored address, which is 0 after delete.
 */
package com.ds.xedit.jni;

public class ICGStyle {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ICGStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICGStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * swigCMemOwn is cleared before the native delete, so a second call, or finalize after an
   * explicit call, never frees the same object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public int getFillColor() {
    return xeditJNI.ICGStyle_getFillColor(swigCPtr, this);
  }
  
  public boolean getStrokeDisabled() {
    return xeditJNI.ICGStyle_getStrokeDisabled(swigCPtr, this);
  }
  
  public int getStrokeColor() {
    return xeditJNI.ICGStyle_getStrokeColor(swigCPtr, this);
  }
  
  public float getStrokeWidth() {
    return xeditJNI.ICGStyle_getStrokeWidth(swigCPtr, this);
  }
  
  public boolean getBgEnabled() {
    return xeditJNI.ICGStyle_getBgEnabled(swigCPtr, this);
  }
  
  public int getBgFillColor() {
    return xeditJNI.ICGStyle_getBgFillColor(swigCPtr, this);
  }
  
  public float getKerning() {
    return xeditJNI.ICGStyle_getKerning(swigCPtr, this);
  }
  
  public float getLineHeight() {
    return xeditJNI.ICGStyle_getLineHeight(swigCPtr, this);
  }
  
  public boolean getVerticalLayout() {
    return xeditJNI.ICGStyle_getVerticalLayout(swigCPtr, this);
  }
  
  public DropShadow getDropShadow() {
    // The drop shadow wrapper is created as owner of its native object, unlike the painters below.
    return new DropShadow(xeditJNI.ICGStyle_getDropShadow(swigCPtr, this), true);
  }
  
  public int getCharPainterCount() {
    return xeditJNI.ICGStyle_getCharPainterCount(swigCPtr, this);
  }
  
  public ICharPainter getCharPainter(int index) {
    // Painters are wrapped without ownership and a 0 result yields null; getCharPainterCount gives
    // the count to iterate over.
    long cPtr = xeditJNI.ICGStyle_getCharPainter(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ICharPainter(cPtr, false);
  }
  
}
