/*
 * Describes a mosaic effect as a native struct with a rectangle, a mode and a float amount, each
 * read and written field by field through native calls. The public constructor allocates an owned
 * struct that delete or finalize frees.
 */
package com.ds.xedit.jni;

/**
 * Mosaic 因子
 *
 */
public class MosaicFactor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MosaicFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MosaicFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_MosaicFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MosaicFactor() {
    this(xeditJNI.new_MosaicFactor(), true);
  }

  public boolean isInitialValue() {
    return xeditJNI.MosaicFactor_isInitialValue(swigCPtr, this);
  }

  public void setRect(Rect value) {
    xeditJNI.MosaicFactor_rect_set(swigCPtr, this, Rect.getCPtr(value), value);
  }

  /**
   * Returns a non-owning Rect view of the embedded field, or null for a zero pointer.
   */
  public Rect getRect() {
    long cPtr = xeditJNI.MosaicFactor_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rect(cPtr, false);
  }

  /**
   * A null value throws NullPointerException from swigValue before the native call.
   */
  public void setMode(EMosaicMode value) {
    xeditJNI.MosaicFactor_mode_set(swigCPtr, this, value.swigValue());
  }

  public EMosaicMode getMode() {
    return EMosaicMode.swigToEnum(xeditJNI.MosaicFactor_mode_get(swigCPtr, this));
  }

  public void setFAmount(float value) {
    xeditJNI.MosaicFactor_fAmount_set(swigCPtr, this, value);
  }

  public float getFAmount() {
    return xeditJNI.MosaicFactor_fAmount_get(swigCPtr, this);
  }

}
