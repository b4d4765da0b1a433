/*
 * Wraps a native gradient paint: a type, start and stop points, and counts of RGB and alpha stops.
 * getRgbStops and getAlphaStops read a count, allocate an array of that size and fill it with one
 * indexed native fetch per slot. Each element is a non-owning wrapper pointing into this gradient.
 * The array length comes from the count field, so it follows setNRgbStopCount and
 * setNAlphaStopCount rather than anything checked on the Java side. The copy constructor gives a
 * new owned gradient, while assign and copyFrom write into the existing one.
 */
package com.ds.xedit.jni;

public class CharPaintGradient {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CharPaintGradient(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CharPaintGradient obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CharPaintGradient(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A count of 0 gives an empty array and a negative count throws NegativeArraySizeException. With
   * a count of 3, indexes 0, 1 and 2 are fetched, and a slot holds null wherever the native side
   * returns handle 0.
   */
  public CharPaintRgbStop[] getRgbStops() {
    CharPaintRgbStop[] arrResult = new CharPaintRgbStop[getNRgbStopCount()];
    for(int i = 0; i < arrResult.length; ++i) {
      arrResult[i] = getRgbStop(i);
    }
    return arrResult;
  }

  public CharPaintAlphaStop[] getAlphaStops() {
    CharPaintAlphaStop[] arrResult = new CharPaintAlphaStop[getNAlphaStopCount()];
    for(int i = 0; i < arrResult.length; ++i) {
      arrResult[i] = getAlphaStop(i);
    }
    return arrResult;
  }

  public CharPaintGradient() {
    this(xeditJNI.new_CharPaintGradient__SWIG_0(), true);
  }

  /**
   * A null argument passes handle 0; the new native gradient is owned by the wrapper that is
   * returned.
   */
  public CharPaintGradient(CharPaintGradient charPaintGradient) {
    this(xeditJNI.new_CharPaintGradient__SWIG_1(CharPaintGradient.getCPtr(charPaintGradient), charPaintGradient), true);
  }

  /**
   * Returns a fresh non-owning wrapper around whatever handle the native assign yields, so
   * deleting it never releases a gradient.
   */
  public CharPaintGradient assign(CharPaintGradient otherGradient) {
    return new CharPaintGradient(xeditJNI.CharPaintGradient_assign(swigCPtr, this, CharPaintGradient.getCPtr(otherGradient), otherGradient), false);
  }

  /**
   * Unlike assign, returns nothing, and the effect is visible only through this wrapper.
   */
  public void copyFrom(CharPaintGradient other) {
    xeditJNI.CharPaintGradient_copyFrom(swigCPtr, this, CharPaintGradient.getCPtr(other), other);
  }

  public void setType(ECharPaintGradientType value) {
    xeditJNI.CharPaintGradient_type_set(swigCPtr, this, value.swigValue());
  }

  public ECharPaintGradientType getType() {
    return ECharPaintGradientType.swigToEnum(xeditJNI.CharPaintGradient_type_get(swigCPtr, this));
  }

  public void setFStartPointX(float value) {
    xeditJNI.CharPaintGradient_fStartPointX_set(swigCPtr, this, value);
  }

  public float getFStartPointX() {
    return xeditJNI.CharPaintGradient_fStartPointX_get(swigCPtr, this);
  }

  public void setFStartPointY(float value) {
    xeditJNI.CharPaintGradient_fStartPointY_set(swigCPtr, this, value);
  }

  public float getFStartPointY() {
    return xeditJNI.CharPaintGradient_fStartPointY_get(swigCPtr, this);
  }

  public void setFStopPointX(float value) {
    xeditJNI.CharPaintGradient_fStopPointX_set(swigCPtr, this, value);
  }

  public float getFStopPointX() {
    return xeditJNI.CharPaintGradient_fStopPointX_get(swigCPtr, this);
  }

  public void setFStopPointY(float value) {
    xeditJNI.CharPaintGradient_fStopPointY_set(swigCPtr, this, value);
  }

  public float getFStopPointY() {
    return xeditJNI.CharPaintGradient_fStopPointY_get(swigCPtr, this);
  }

  /**
   * Changing the count changes how many stops the array getters fetch; it is passed straight
   * through without a range check.
   */
  public void setNRgbStopCount(int value) {
    xeditJNI.CharPaintGradient_nRgbStopCount_set(swigCPtr, this, value);
  }

  public int getNRgbStopCount() {
    return xeditJNI.CharPaintGradient_nRgbStopCount_get(swigCPtr, this);
  }

  public void setNAlphaStopCount(int value) {
    xeditJNI.CharPaintGradient_nAlphaStopCount_set(swigCPtr, this, value);
  }

  public int getNAlphaStopCount() {
    return xeditJNI.CharPaintGradient_nAlphaStopCount_get(swigCPtr, this);
  }

  /**
   * The int loop index is widened to long here; the wrapper does not own the stop.
   */
  private CharPaintRgbStop getRgbStop(long index) {
    long cPtr = xeditJNI.CharPaintGradient_getRgbStop(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CharPaintRgbStop(cPtr, false);
  }

  private CharPaintAlphaStop getAlphaStop(long index) {
    long cPtr = xeditJNI.CharPaintGradient_getAlphaStop(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CharPaintAlphaStop(cPtr, false);
  }

}
