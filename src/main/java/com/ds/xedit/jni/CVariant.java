/*
 * Wraps a native tagged value whose kind is read with getType and whose contents are read and
 * written as a boolean, integer, double or string. Each public constructor creates a new native
 * value, and the wrapper owns it, so delete() or finalization releases it through
 * xeditJNI.delete_CVariant. assign returns a wrapper around the handle the native side returns,
 * with ownership false. The typed accessors and toString all pass the same handle, so they must
 * not be called after delete() has set it to 0.
 */
package com.ds.xedit.jni;

public class CVariant {
  private transient long swigCPtr;
  /**
   * True only when this wrapper must release the native value; cleared before the release so it
   * happens at most once.
   */
  protected transient boolean swigCMemOwn;

  protected CVariant(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CVariant obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() on collection; after an explicit delete() the handle is already 0 and nothing
   * more happens.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CVariant(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CVariant() {
    this(xeditJNI.new_CVariant__SWIG_0(), true);
  }

  public CVariant(boolean pValue) {
    this(xeditJNI.new_CVariant__SWIG_1(pValue), true);
  }

  public CVariant(int pValue) {
    this(xeditJNI.new_CVariant__SWIG_2(pValue), true);
  }

  public CVariant(double pValue) {
    this(xeditJNI.new_CVariant__SWIG_3(pValue), true);
  }

  public CVariant(String str) {
    this(xeditJNI.new_CVariant__SWIG_4(str), true);
  }

  /**
   * pType is converted with swigValue(), so a null pType throws NullPointerException before any
   * native call.
   */
  public CVariant(String pValue, EVariantType pType) {
    this(xeditJNI.new_CVariant__SWIG_5(pValue, pType.swigValue()), true);
  }

  /**
   * A null cVariant is passed as handle 0.
   */
  public CVariant(CVariant cVariant) {
    this(xeditJNI.new_CVariant__SWIG_6(CVariant.getCPtr(cVariant), cVariant), true);
  }

  /**
   * The result is not owned, so deleting it never calls delete_CVariant; only this wrapper's owned
   * value is released.
   */
  public CVariant assign(CVariant cVariant) {
    return new CVariant(xeditJNI.CVariant_assign(swigCPtr, this, CVariant.getCPtr(cVariant), cVariant), false);
  }

  /**
   * The int from the native side is mapped back through EVariantType.swigToEnum.
   */
  public EVariantType getType() {
    return EVariantType.swigToEnum(xeditJNI.CVariant_getType(swigCPtr, this));
  }

  public boolean getBool() {
    return xeditJNI.CVariant_getBool(swigCPtr, this);
  }

  public void setBool(boolean value) {
    xeditJNI.CVariant_setBool(swigCPtr, this, value);
  }

  public int getInteger() {
    return xeditJNI.CVariant_getInteger(swigCPtr, this);
  }

  public void setInteger(int value) {
    xeditJNI.CVariant_setInteger(swigCPtr, this, value);
  }

  public double getDouble() {
    return xeditJNI.CVariant_getDouble(swigCPtr, this);
  }

  public void setDouble(double value) {
    xeditJNI.CVariant_setDouble(swigCPtr, this, value);
  }

  public String getString() {
    return xeditJNI.CVariant_getString(swigCPtr, this);
  }

  public void setString(String value) {
    xeditJNI.CVariant_setString(swigCPtr, this, value);
  }

  public String toString() {
    return xeditJNI.CVariant_toString(swigCPtr, this);
  }

}
