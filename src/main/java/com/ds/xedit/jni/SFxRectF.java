/*
 * Wraps a native float rectangle stored as left, top, right and bottom edges, using the same
 * address-plus-ownership-flag scheme as the other wrappers. Plain float getters and setters read
 * and write those edges through xeditJNI. Static factories and arithmetic operators return owning
 * wrappers. The Set, Offset, Scale and self-prefixed calls return wrappers that borrow the address
 * the native side hands back.
 */
package com.ds.xedit.jni;

public class SFxRectF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SFxRectF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null becomes address 0, so IsIn, isEqualTo and NearlyEqual send 0 for a null argument.
   */
  protected static long getCPtr(SFxRectF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and zeroes the address after. Repeated calls and the finalizer
   * are then no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SFxRectF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLeft(float value) {
    xeditJNI.SFxRectF_Left_set(swigCPtr, this, value);
  }

  public float getLeft() {
    return xeditJNI.SFxRectF_Left_get(swigCPtr, this);
  }

  public void setTop(float value) {
    xeditJNI.SFxRectF_Top_set(swigCPtr, this, value);
  }

  public float getTop() {
    return xeditJNI.SFxRectF_Top_get(swigCPtr, this);
  }

  public void setRight(float value) {
    xeditJNI.SFxRectF_Right_set(swigCPtr, this, value);
  }

  public float getRight() {
    return xeditJNI.SFxRectF_Right_get(swigCPtr, this);
  }

  public void setBottom(float value) {
    xeditJNI.SFxRectF_Bottom_set(swigCPtr, this, value);
  }

  public float getBottom() {
    return xeditJNI.SFxRectF_Bottom_get(swigCPtr, this);
  }

  public SFxRectF() {
    this(xeditJNI.new_SFxRectF__SWIG_0(), true);
  }

  public SFxRectF(float Left, float Top, float Right, float Bottom) {
    this(xeditJNI.new_SFxRectF__SWIG_1(Left, Top, Right, Bottom), true);
  }

  /**
   * Each static factory wraps its result as owning, so the caller is responsible for the new
   * native rectangle.
   */
  public static SFxRectF MakeEmpty() {
    return new SFxRectF(xeditJNI.SFxRectF_MakeEmpty(), true);
  }

  public static SFxRectF Make(float Left, float Top, float Right, float Bottom) {
    return new SFxRectF(xeditJNI.SFxRectF_Make(Left, Top, Right, Bottom), true);
  }

  public static SFxRectF MakeUnit() {
    return new SFxRectF(xeditJNI.SFxRectF_MakeUnit(), true);
  }

  /**
   * The returned wrapper is non-owning. Deleting it frees nothing, and it is only usable while the
   * memory it refers to is still alive.
   */
  public SFxRectF SetLTRB(float Left, float Top, float Right, float Bottom) {
    return new SFxRectF(xeditJNI.SFxRectF_SetLTRB(swigCPtr, this, Left, Top, Right, Bottom), false);
  }

  public SFxRectF SetLTWH(float Left, float Top, float Width, float Height) {
    return new SFxRectF(xeditJNI.SFxRectF_SetLTWH(swigCPtr, this, Left, Top, Width, Height), false);
  }

  public boolean IsIn(SFxRectF rhs) {
    return xeditJNI.SFxRectF_IsIn(swigCPtr, this, SFxRectF.getCPtr(rhs), rhs);
  }

  public float Width() {
    return xeditJNI.SFxRectF_Width(swigCPtr, this);
  }

  public float Height() {
    return xeditJNI.SFxRectF_Height(swigCPtr, this);
  }

  public SFxVectorF Center() {
    return new SFxVectorF(xeditJNI.SFxRectF_Center(swigCPtr, this), true);
  }

  public float GetWidthHeightRatio() {
    return xeditJNI.SFxRectF_GetWidthHeightRatio(swigCPtr, this);
  }

  /**
   * Offset and Scale also hand back borrowed wrappers. Keep the owning object reachable for as
   * long as the result is used.
   */
  public SFxRectF Offset(float x, float y) {
    return new SFxRectF(xeditJNI.SFxRectF_Offset(swigCPtr, this, x, y), false);
  }

  public SFxRectF Scale(float sx, float sy) {
    return new SFxRectF(xeditJNI.SFxRectF_Scale(swigCPtr, this, sx, sy), false);
  }

  public SFxRectF selfMultiply(float times) {
    return new SFxRectF(xeditJNI.SFxRectF_selfMultiply(swigCPtr, this, times), false);
  }

  public SFxRectF selfDivide(float divisor) {
    return new SFxRectF(xeditJNI.SFxRectF_selfDivide(swigCPtr, this, divisor), false);
  }

  /**
   * The result is a new owning rectangle. This object is passed unchanged apart from the native
   * call.
   */
  public SFxRectF add(SFxVectorF offset) {
    return new SFxRectF(xeditJNI.SFxRectF_add(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), true);
  }

  public SFxRectF subtract(SFxVectorF offset) {
    return new SFxRectF(xeditJNI.SFxRectF_subtract(swigCPtr, this, SFxVectorF.getCPtr(offset), offset), true);
  }

  public SFxRectF multiply(float times) {
    return new SFxRectF(xeditJNI.SFxRectF_multiply(swigCPtr, this, times), true);
  }

  public SFxRectF divide(float divisor) {
    return new SFxRectF(xeditJNI.SFxRectF_divide(swigCPtr, this, divisor), true);
  }

  public boolean isEqualTo(SFxRectF rhs) {
    return xeditJNI.SFxRectF_isEqualTo(swigCPtr, this, SFxRectF.getCPtr(rhs), rhs);
  }

  /**
   * Forwards both addresses and the epsilon, so the native side alone decides the tolerance
   * comparison.
   */
  public boolean NearlyEqual(SFxRectF rhs, float epsilon) {
    return xeditJNI.SFxRectF_NearlyEqual(swigCPtr, this, SFxRectF.getCPtr(rhs), rhs, epsilon);
  }

}
