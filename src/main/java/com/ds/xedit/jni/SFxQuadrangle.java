/*
 * Wraps a native quadrangle, held as a raw address, whose four corner points are SFxVectorF
 * values. Every method forwards to a static native function in xeditJNI, passing the address
 * together with the Java object. Results come back as addresses, and each is wrapped in a new Java
 * object whose ownership flag decides whether that wrapper will free the memory. Corner getters,
 * the self-prefixed operations and the owning-versus-borrowed rule tie every wrapper's lifetime to
 * whichever object owns the underlying memory.
 */
package com.ds.xedit.jni;

public class SFxQuadrangle {
  /**
   * Address of the native quadrangle. It is 0 once delete has run, and every later native call
   * receives that 0.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native memory itself. Wrappers built from borrowed
   * addresses leave it false.
   */
  protected transient boolean swigCMemOwn;

  protected SFxQuadrangle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0, so the native side receives 0 when a null argument is passed
   * to a setter or operation.
   */
  protected static long getCPtr(SFxQuadrangle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free, and the address is zeroed afterwards. A
   * second call, or the finalizer after an explicit call, therefore frees nothing twice. A
   * borrowed wrapper only forgets its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SFxQuadrangle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes the vector's address, or 0 for null, together with the vector object. The value goes
   * into the quadrangle's own corner storage.
   */
  public void setLeftTop(SFxVectorF value) {
    xeditJNI.SFxQuadrangle_LeftTop_set(swigCPtr, this, SFxVectorF.getCPtr(value), value);
  }

  /**
   * The returned wrapper does not own its address and points into this quadrangle's memory. It
   * must not be used after this quadrangle is deleted or collected. A 0 address becomes null.
   */
  public SFxVectorF getLeftTop() {
    long cPtr = xeditJNI.SFxQuadrangle_LeftTop_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SFxVectorF(cPtr, false);
  }

  public void setRightTop(SFxVectorF value) {
    xeditJNI.SFxQuadrangle_RightTop_set(swigCPtr, this, SFxVectorF.getCPtr(value), value);
  }

  public SFxVectorF getRightTop() {
    long cPtr = xeditJNI.SFxQuadrangle_RightTop_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SFxVectorF(cPtr, false);
  }

  public void setRightBottom(SFxVectorF value) {
    xeditJNI.SFxQuadrangle_RightBottom_set(swigCPtr, this, SFxVectorF.getCPtr(value), value);
  }

  public SFxVectorF getRightBottom() {
    long cPtr = xeditJNI.SFxQuadrangle_RightBottom_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SFxVectorF(cPtr, false);
  }

  public void setLeftBottom(SFxVectorF value) {
    xeditJNI.SFxQuadrangle_LeftBottom_set(swigCPtr, this, SFxVectorF.getCPtr(value), value);
  }

  public SFxVectorF getLeftBottom() {
    long cPtr = xeditJNI.SFxQuadrangle_LeftBottom_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SFxVectorF(cPtr, false);
  }

  public SFxQuadrangle() {
    this(xeditJNI.new_SFxQuadrangle__SWIG_0(), true);
  }

  public SFxQuadrangle(SFxVectorF _LeftTop, SFxVectorF _RightTop, SFxVectorF _RightBottom, SFxVectorF _LeftBottom) {
    this(xeditJNI.new_SFxQuadrangle__SWIG_1(SFxVectorF.getCPtr(_LeftTop), _LeftTop, SFxVectorF.getCPtr(_RightTop), _RightTop, SFxVectorF.getCPtr(_RightBottom), _RightBottom, SFxVectorF.getCPtr(_LeftBottom), _LeftBottom), true);
  }

  public SFxQuadrangle(SFxRectF RectF) {
    this(xeditJNI.new_SFxQuadrangle__SWIG_2(SFxRectF.getCPtr(RectF), RectF), true);
  }

  /**
   * The factory result owns its native object, so collecting or deleting it releases that object.
   */
  public static SFxQuadrangle MakeUnit() {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_MakeUnit(), true);
  }

  /**
   * The non-self operations wrap their result as owning, so each call yields an independent object
   * that frees itself.
   */
  public SFxQuadrangle add(SFxVectorF offset) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_add(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), true);
  }

  /**
   * The result is wrapped without ownership. Deleting it releases nothing, and it stays valid only
   * as long as the memory it points to is owned elsewhere.
   */
  public SFxQuadrangle selfAdd(SFxVectorF offset) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_selfAdd(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), false);
  }

  public SFxQuadrangle subtract(SFxVectorF offset) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_subtract(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), true);
  }

  public SFxQuadrangle selfSubtract(SFxVectorF offset) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_selfSubtract(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), false);
  }

  public SFxQuadrangle multiply(float times) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_multiply(swigCPtr, this, times), true);
  }

  public SFxQuadrangle selfMultiply(float times) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_selfMultiply(swigCPtr, this, times), false);
  }

  public boolean IsRectangle(float threshold) {
    return xeditJNI.SFxQuadrangle_IsRectangle__SWIG_0(swigCPtr, this, threshold);
  }

  /**
   * Calls a separate native entry that takes no threshold, so the threshold used here is decided
   * natively.
   */
  public boolean IsRectangle() {
    return xeditJNI.SFxQuadrangle_IsRectangle__SWIG_1(swigCPtr, this);
  }

  public boolean IsPhysicalQuadrangle() {
    return xeditJNI.SFxQuadrangle_IsPhysicalQuadrangle(swigCPtr, this);
  }

  /**
   * The centre is returned as a new owning vector, not a view into the corners.
   */
  public SFxVectorF GetCenter() {
    return new SFxVectorF(xeditJNI.SFxQuadrangle_GetCenter(swigCPtr, this), true);
  }

  public SFxQuadrangle Scale(float scale) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_Scale__SWIG_0(swigCPtr, this, scale), true);
  }

  /**
   * Like the one-argument Scale, except the native call also receives the fixed point's address,
   * which is 0 when the point is null.
   */
  public SFxQuadrangle Scale(float scale, SFxVectorF invariant_point) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_Scale__SWIG_1(swigCPtr, this, scale, SFxVectorF.getCPtr(invariant_point), invariant_point), true);
  }

  public SFxQuadrangle Rotation(float theta) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_Rotation(swigCPtr, this, theta), true);
  }

  public SFxQuadrangle Shift(float offset_x, float offset_y) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_Shift__SWIG_0(swigCPtr, this, offset_x, offset_y), true);
  }

  public SFxQuadrangle Shift(SFxVectorF offset) {
    return new SFxQuadrangle(xeditJNI.SFxQuadrangle_Shift__SWIG_1(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), true);
  }

}
