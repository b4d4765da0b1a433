/*
 * Wraps a native speed-ramping curve made of a type and a data string, both read through xeditJNI
 * with the stored pointer. The native curve is freed only when this wrapper owns it.
 */
package com.ds.xedit.jni;

public class ISpeedRampingCurve {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ISpeedRampingCurve(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISpeedRampingCurve obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ISpeedRampingCurve(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ESpeedRampingCurveType getType() {
    // Maps the native int back to an ESpeedRampingCurveType through swigToEnum.
    return ESpeedRampingCurveType.swigToEnum(xeditJNI.ISpeedRampingCurve_getType(swigCPtr, this));
  }

  public String getData() {
    return xeditJNI.ISpeedRampingCurve_getData(swigCPtr, this);
  }

}
