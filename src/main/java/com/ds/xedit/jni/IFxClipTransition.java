/*
 * Wraps a native clip transition, exposing its type, the ids of the fore and back clips it refers
 * to, and its parameter list. Parameters are read by index alongside getParamCount or by key, and
 * updateParam sends a CVariant value under a key.
 */
package com.ds.xedit.jni;

public class IFxClipTransition extends IFx {
  private transient long swigCPtr;

  protected IFxClipTransition(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IFxClipTransition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxClipTransition obj) {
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
        xeditJNI.delete_IFxClipTransition(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EFxClipTransitionType getClipTransitionType() {
    return EFxClipTransitionType.swigToEnum(xeditJNI.IFxClipTransition_getClipTransitionType(swigCPtr, this));
  }

  public long getRefForeClipId() {
    return xeditJNI.IFxClipTransition_getRefForeClipId(swigCPtr, this);
  }

  public long getRefBackClipId() {
    return xeditJNI.IFxClipTransition_getRefBackClipId(swigCPtr, this);
  }

  public int getParamCount() {
    return xeditJNI.IFxClipTransition_getParamCount(swigCPtr, this);
  }

  /**
   * Returns null when the native call yields handle 0; otherwise the CFxParam is built with
   * ownership false, so deleting it does not free the native parameter.
   */
  public CFxParam getParam(int index) {
    long cPtr = xeditJNI.IFxClipTransition_getParam(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CFxParam(cPtr, false);
  }

  /**
   * Same null and non-owning rules as getParam, but the lookup uses the string key.
   */
  public CFxParam getParamByKey(String key) {
    long cPtr = xeditJNI.IFxClipTransition_getParamByKey(swigCPtr, this, key);
    return (cPtr == 0) ? null : new CFxParam(cPtr, false);
  }

  /**
   * The value is passed as its native handle together with the object; a null value becomes handle
   * 0.
   */
  public void updateParam(String key, CVariant value) {
    xeditJNI.IFxClipTransition_updateParam(swigCPtr, this, key, CVariant.getCPtr(value), value);
  }

}
