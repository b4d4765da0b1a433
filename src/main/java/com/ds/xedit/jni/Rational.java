/*
 * Wraps a native numerator/denominator pair (nNum, nDen) and its arithmetic. Methods that produce
 * a value, such as add, subtract, multiply, divide, absValue and reverseValue, return a new owning
 * Rational, so each result is freed by its own delete() or finalization. The self* methods and
 * assign change this native object in place and return nothing, while comparisons hand back the
 * native boolean. getZero is the one accessor returning a non-owning wrapper.
 */
package com.ds.xedit.jni;

public class Rational {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete() frees the native pair; non-owning instances come from
   * field getters and getZero.
   */
  protected Rational(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Rational obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: once the address is 0, further calls and the finalizer skip the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Rational(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Rational() {
    this(xeditJNI.new_Rational__SWIG_0(), true);
  }

  public Rational(long nNum, long nDen) {
    // Passes nNum and nDen unchanged to the native constructor and owns the result.
    this(xeditJNI.new_Rational__SWIG_1(nNum, nDen), true);
  }

  public Rational absValue() {
    // true because the native call returns a new object that this wrapper now must free.
    return new Rational(xeditJNI.Rational_absValue(swigCPtr, this), true);
  }

  public Rational add(Rational other) {
    // A null other reaches the native call as address 0 through getCPtr.
    return new Rational(xeditJNI.Rational_add(swigCPtr, this, Rational.getCPtr(other), other), true);
  }

  public void assign(Rational other) {
    // Writes into this object's native value; no new wrapper and no new native object are created.
    xeditJNI.Rational_assign(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public Rational divide(Rational other) {
    return new Rational(xeditJNI.Rational_divide__SWIG_0(swigCPtr, this, Rational.getCPtr(other), other), true);
  }

  /**
   * long overload of divide, passing the plain value instead of a Rational address; the result is
   * owned like the Rational overload.
   */
  public Rational divide(long value) {
    return new Rational(xeditJNI.Rational_divide__SWIG_1(swigCPtr, this, value), true);
  }

  public double doubleValue() {
    return xeditJNI.Rational_doubleValue(swigCPtr, this);
  }

  public long integerValue() {
    return xeditJNI.Rational_integerValue(swigCPtr, this);
  }

  public boolean isEqualTo(Rational other) {
    // Comparison result comes straight from native code; no Java-side equality or hashing is
    // involved.
    return xeditJNI.Rational_isEqualTo(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public boolean isGreaterThan(Rational other) {
    return xeditJNI.Rational_isGreaterThan(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public boolean isGreaterThanOrEqual(Rational other) {
    return xeditJNI.Rational_isGreaterThanOrEqual(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public boolean isLessThan(Rational other) {
    return xeditJNI.Rational_isLessThan(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public boolean isLessThanOrEqual(Rational other) {
    return xeditJNI.Rational_isLessThanOrEqual(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public Rational multiply(Rational other) {
    return new Rational(xeditJNI.Rational_multiply__SWIG_0(swigCPtr, this, Rational.getCPtr(other), other), true);
  }

  public Rational multiply(long value) {
    // long overload of multiply; the result is a new owning Rational.
    return new Rational(xeditJNI.Rational_multiply__SWIG_1(swigCPtr, this, value), true);
  }

  public void setNDen(long value) {
    xeditJNI.Rational_nDen_set(swigCPtr, this, value);
  }

  public long getNDen() {
    return xeditJNI.Rational_nDen_get(swigCPtr, this);
  }

  public void setNNum(long value) {
    xeditJNI.Rational_nNum_set(swigCPtr, this, value);
  }

  public long getNNum() {
    return xeditJNI.Rational_nNum_get(swigCPtr, this);
  }

  public Rational reverseValue() {
    return new Rational(xeditJNI.Rational_reverseValue(swigCPtr, this), true);
  }

  public void selfAdd(Rational other) {
    // In-place variant of add: this object's native value changes, and nothing is returned or
    // allocated in Java.
    xeditJNI.Rational_selfAdd(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public void selfDivide(Rational other) {
    xeditJNI.Rational_selfDivide(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public void selfMultiply(Rational other) {
    xeditJNI.Rational_selfMultiply(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public void selfSubtract(Rational other) {
    xeditJNI.Rational_selfSubtract(swigCPtr, this, Rational.getCPtr(other), other);
  }

  public Rational subtract(Rational other) {
    return new Rational(xeditJNI.Rational_subtract(swigCPtr, this, Rational.getCPtr(other), other), true);
  }

  public static Rational getZero() {
    // Non-owning, so delete() on the returned object only clears its address and never frees the
    // native zero value.
    long cPtr = xeditJNI.Rational_zero_get();
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }
}
