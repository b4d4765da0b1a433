/*
 * Wraps a native paint descriptor that holds only a type, read and written as ECharPaintType.
 * There is no public constructor, so instances come from the protected constructor or from clone.
 * clone returns a non-owning wrapper, or null when the native side yields handle 0.
 */
package com.ds.xedit.jni;

public class CharPaint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CharPaint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CharPaint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CharPaint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharPaint clone() {
    long cPtr = xeditJNI.CharPaint_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new CharPaint(cPtr, false);
  }

  /**
   * value.swigValue() is called first, so a null value throws NullPointerException.
   */
  public void setType(ECharPaintType value) {
    xeditJNI.CharPaint_type_set(swigCPtr, this, value.swigValue());
  }

  public ECharPaintType getType() {
    return ECharPaintType.swigToEnum(xeditJNI.CharPaint_type_get(swigCPtr, this));
  }

}
