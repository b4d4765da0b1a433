/*
 * Wraps a native two-dimensional float vector that the quadrangle and rectangle wrappers use for
 * corners, axes, centres and offsets. Arithmetic, rotation and perpendicular operations without
 * the self prefix return owning wrappers. The self-prefixed operations and Normalize wrap the
 * returned address without ownership. Overloads lacking an epsilon or handedness argument call
 * separate native entries rather than passing a Java-side default.
 */
package com.ds.xedit.jni;

public class SFxVectorF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SFxVectorF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Protected, and therefore reachable from the other wrappers in this package. They use it to
   * pass vectors to native calls, with null becoming 0.
   */
  protected static long getCPtr(SFxVectorF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before freeing and the address zeroed after. A second delete or
   * a later finalize is harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SFxVectorF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SFxVectorF() {
    this(xeditJNI.new_SFxVectorF__SWIG_0(), true);
  }

  public SFxVectorF(float X, float Y) {
    this(xeditJNI.new_SFxVectorF__SWIG_1(X, Y), true);
  }

  /**
   * Returns a new owning vector. Both operands are passed as addresses with their Java objects.
   */
  public SFxVectorF add(SFxVectorF rhs) {
    return new SFxVectorF(xeditJNI.SFxVectorF_add(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs), true);
  }

  public SFxVectorF subtract(SFxVectorF rhs) {
    return new SFxVectorF(xeditJNI.SFxVectorF_subtract(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs), true);
  }

  public SFxVectorF multiply(float times) {
    return new SFxVectorF(xeditJNI.SFxVectorF_multiply(swigCPtr, this, times), true);
  }

  public SFxVectorF divide(float divisor) {
    return new SFxVectorF(xeditJNI.SFxVectorF_divide(swigCPtr, this, divisor), true);
  }

  public SFxVectorF selfSubtract(SFxVectorF rhs) {
    return new SFxVectorF(xeditJNI.SFxVectorF_selfSubtract(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs), false);
  }

  /**
   * The returned wrapper borrows its address. Deleting it does not free memory, and it is only
   * valid while the owner of that memory lives.
   */
  public SFxVectorF selfAdd(SFxVectorF rhs) {
    return new SFxVectorF(xeditJNI.SFxVectorF_selfAdd(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs), false);
  }

  public SFxVectorF selfMultiply(float times) {
    return new SFxVectorF(xeditJNI.SFxVectorF_selfMultiply(swigCPtr, this, times), false);
  }

  public SFxVectorF selfDivide(float divisor) {
    return new SFxVectorF(xeditJNI.SFxVectorF_selfDivide(swigCPtr, this, divisor), false);
  }

  public boolean isEqualTo(SFxVectorF rhs) {
    return xeditJNI.SFxVectorF_isEqualTo(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs);
  }

  public SFxVectorF Rotation(float theta) {
    return new SFxVectorF(xeditJNI.SFxVectorF_Rotation(swigCPtr, this, theta), true);
  }

  public SFxVectorF GetPerpendicularVector(boolean left_hand_coord) {
    return new SFxVectorF(xeditJNI.SFxVectorF_GetPerpendicularVector__SWIG_0(swigCPtr, this, left_hand_coord), true);
  }

  /**
   * Without the flag argument, a separate native entry is used, so the handedness applied is
   * chosen natively.
   */
  public SFxVectorF GetPerpendicularVector() {
    return new SFxVectorF(xeditJNI.SFxVectorF_GetPerpendicularVector__SWIG_1(swigCPtr, this), true);
  }

  public boolean IsParallelTo(SFxVectorF axis, float epsilon) {
    return xeditJNI.SFxVectorF_IsParallelTo__SWIG_0(swigCPtr, this, SFxVectorF.getCPtr(axis), axis, epsilon);
  }

  /**
   * Omitting epsilon selects another native entry, whose tolerance is set natively, not here.
   */
  public boolean IsParallelTo(SFxVectorF axis) {
    return xeditJNI.SFxVectorF_IsParallelTo__SWIG_1(swigCPtr, this, SFxVectorF.getCPtr(axis), axis);
  }

  public boolean IsPerpendicularTo(SFxVectorF axis, float epsilon) {
    return xeditJNI.SFxVectorF_IsPerpendicularTo__SWIG_0(swigCPtr, this, SFxVectorF.getCPtr(axis), axis, epsilon);
  }

  public boolean IsPerpendicularTo(SFxVectorF axis) {
    return xeditJNI.SFxVectorF_IsPerpendicularTo__SWIG_1(swigCPtr, this, SFxVectorF.getCPtr(axis), axis);
  }

  public boolean IsSameDirectionAs(SFxVectorF direction) {
    return xeditJNI.SFxVectorF_IsSameDirectionAs(swigCPtr, this, SFxVectorF.getCPtr(direction), direction);
  }

  public float Length() {
    return xeditJNI.SFxVectorF_Length(swigCPtr, this);
  }

  public float Angle() {
    return xeditJNI.SFxVectorF_Angle(swigCPtr, this);
  }

  public boolean IsZeroVector() {
    return xeditJNI.SFxVectorF_IsZeroVector(swigCPtr, this);
  }

  public float InnerProduct(SFxVectorF rhs) {
    return xeditJNI.SFxVectorF_InnerProduct(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs);
  }

  public float CrossProduct(SFxVectorF rhs) {
    return xeditJNI.SFxVectorF_CrossProduct(swigCPtr, this, SFxVectorF.getCPtr(rhs), rhs);
  }

  /**
   * The normalized result is wrapped without ownership, unlike Rotation and
   * GetPerpendicularVector, which return owning vectors.
   */
  public SFxVectorF Normalize() {
    return new SFxVectorF(xeditJNI.SFxVectorF_Normalize(swigCPtr, this), false);
  }

  public void setX(float value) {
    xeditJNI.SFxVectorF_x_set(swigCPtr, this, value);
  }

  /**
   * Reads the component straight from native memory on each call. Nothing is cached in Java.
   */
  public float getX() {
    return xeditJNI.SFxVectorF_x_get(swigCPtr, this);
  }

  public void setY(float value) {
    xeditJNI.SFxVectorF_y_set(swigCPtr, this, value);
  }

  public float getY() {
    return xeditJNI.SFxVectorF_y_get(swigCPtr, this);
  }

}
