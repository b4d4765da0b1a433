/*
 * Read-only wrapper over a native action that returns its type, name and named parameters,
 * fetching each from xeditJNI on every call. delete frees the native object only when the wrapper
 * was constructed as its owner.
 */
package com.ds.xedit.jni;

public class IAction {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IAction(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAction(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EActionType getActionType() {
    // The raw native code is mapped to an EActionType constant by swigToEnum.
    return EActionType.swigToEnum(xeditJNI.IAction_getActionType(swigCPtr, this));
  }

  public String getActionName() {
    return xeditJNI.IAction_getActionName(swigCPtr, this);
  }

  public String getActionParam(String paramName) {
    return xeditJNI.IAction_getActionParam(swigCPtr, this, paramName);
  }

}
