/*
 * Wraps a native speed-ramping record: a template id, a speed bound, a curve type stored as its
 * integer code, and curve data text. An object starts out empty or as a copy of another, can take
 * another's contents through assign or copyFrom, and frees its native memory on delete only when
 * it owns it.
 */
package com.ds.xedit.jni;

public class SpeedRamping {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SpeedRamping(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpeedRamping obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SpeedRamping(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SpeedRamping() {
    this(xeditJNI.new_SpeedRamping__SWIG_0(), true);
  }

  /**
   * The copy is a new native object, so this wrapper owns it and frees it on delete.
   */
  public SpeedRamping(SpeedRamping rhs) {
    this(xeditJNI.new_SpeedRamping__SWIG_1(SpeedRamping.getCPtr(rhs), rhs), true);
  }

  /**
   * Wraps the pointer returned by the native assignment as non-owning, so deleting that wrapper
   * leaves the native object alone. copyFrom performs a copy without returning a wrapper.
   */
  public SpeedRamping assign(SpeedRamping rhs) {
    return new SpeedRamping(xeditJNI.SpeedRamping_assign(swigCPtr, this, SpeedRamping.getCPtr(rhs), rhs), false);
  }

  public void copyFrom(SpeedRamping rhs) {
    xeditJNI.SpeedRamping_copyFrom(swigCPtr, this, SpeedRamping.getCPtr(rhs), rhs);
  }

  public boolean isInitialValue() {
    return xeditJNI.SpeedRamping_isInitialValue(swigCPtr, this);
  }

  public void setTemplateId(String value) {
    xeditJNI.SpeedRamping_templateId_set(swigCPtr, this, value);
  }

  public String getTemplateId() {
    return xeditJNI.SpeedRamping_templateId_get(swigCPtr, this);
  }

  public void setFSpeedBound(float value) {
    xeditJNI.SpeedRamping_fSpeedBound_set(swigCPtr, this, value);
  }

  public float getFSpeedBound() {
    return xeditJNI.SpeedRamping_fSpeedBound_get(swigCPtr, this);
  }

  /**
   * Stores the enum's integer code. A null value throws NullPointerException before any native
   * call is made.
   */
  public void setCurveType(ESpeedRampingCurveType value) {
    xeditJNI.SpeedRamping_curveType_set(swigCPtr, this, value.swigValue());
  }

  public ESpeedRampingCurveType getCurveType() {
    return ESpeedRampingCurveType.swigToEnum(xeditJNI.SpeedRamping_curveType_get(swigCPtr, this));
  }

  public void setCurveData(String value) {
    xeditJNI.SpeedRamping_curveData_set(swigCPtr, this, value);
  }

  public String getCurveData() {
    return xeditJNI.SpeedRamping_curveData_get(swigCPtr, this);
  }

}
