/*
 * Wraps a native transform made of three parts, scale, rotation and translation, each passed in or
 * out as its own wrapper by native handle. Every getter returns a non-owning wrapper, so only a
 * TransformFactor built by the public constructor frees native memory, through delete or finalize.
 */
package com.ds.xedit.jni;

public class TransformFactor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TransformFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TransformFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_TransformFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TransformFactor() {
    this(xeditJNI.new_TransformFactor(), true);
  }

  public boolean isInitialValue() {
    return xeditJNI.TransformFactor_isInitialValue(swigCPtr, this);
  }

  /**
   * Passes the factor's handle to the native setter, or 0 when value is null.
   */
  public void setScaleFactor(ScaleFactor value) {
    xeditJNI.TransformFactor_scaleFactor_set(swigCPtr, this, ScaleFactor.getCPtr(value), value);
  }

  /**
   * Returns a non-owning ScaleFactor, or null for a 0 native result.
   */
  public ScaleFactor getScaleFactor() {
    long cPtr = xeditJNI.TransformFactor_scaleFactor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ScaleFactor(cPtr, false);
  }

  public void setRotateFactor(RotateFactor value) {
    xeditJNI.TransformFactor_rotateFactor_set(swigCPtr, this, RotateFactor.getCPtr(value), value);
  }

  public RotateFactor getRotateFactor() {
    long cPtr = xeditJNI.TransformFactor_rotateFactor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RotateFactor(cPtr, false);
  }

  public void setTranslateFactor(TranslateFactor value) {
    xeditJNI.TransformFactor_translateFactor_set(swigCPtr, this, TranslateFactor.getCPtr(value), value);
  }

  public TranslateFactor getTranslateFactor() {
    long cPtr = xeditJNI.TransformFactor_translateFactor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TranslateFactor(cPtr, false);
  }

}
