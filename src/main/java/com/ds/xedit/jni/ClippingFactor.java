/*
 * Wraps a native clipping setting made of an enabled flag, a transform factor, a rectangle and an
 * aspect ratio. Each member object is read back as a non-owning wrapper, or null when the handle
 * is 0, and is set by passing the argument's handle. isInitialValue leaves the comparison to the
 * native side.
 */
package com.ds.xedit.jni;

public class ClippingFactor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ClippingFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ClippingFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ClippingFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ClippingFactor() {
    this(xeditJNI.new_ClippingFactor(), true);
  }

  public boolean isInitialValue() {
    return xeditJNI.ClippingFactor_isInitialValue(swigCPtr, this);
  }

  public void setEnabled(boolean value) {
    xeditJNI.ClippingFactor_enabled_set(swigCPtr, this, value);
  }

  public boolean getEnabled() {
    return xeditJNI.ClippingFactor_enabled_get(swigCPtr, this);
  }

  /**
   * Passing null gives handle 0. The wrapper itself is also passed, which keeps it reachable, so
   * its finalizer cannot run during the call.
   */
  public void setTransformFactor(TransformFactor value) {
    xeditJNI.ClippingFactor_transformFactor_set(swigCPtr, this, TransformFactor.getCPtr(value), value);
  }

  /**
   * Each call builds a new wrapper with ownership false around the member's handle.
   */
  public TransformFactor getTransformFactor() {
    long cPtr = xeditJNI.ClippingFactor_transformFactor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TransformFactor(cPtr, false);
  }

  public void setRect(Rect value) {
    xeditJNI.ClippingFactor_rect_set(swigCPtr, this, Rect.getCPtr(value), value);
  }

  public Rect getRect() {
    long cPtr = xeditJNI.ClippingFactor_rect_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rect(cPtr, false);
  }

  public void setAspectRatio(Rational value) {
    xeditJNI.ClippingFactor_aspectRatio_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getAspectRatio() {
    long cPtr = xeditJNI.ClippingFactor_aspectRatio_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }

}
