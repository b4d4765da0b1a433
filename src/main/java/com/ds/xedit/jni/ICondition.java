/*
 * Handle to a native condition object with Signal, Wait and WaitTimeout, each returning the native
 * int result. There is no public constructor, so instances come from native code.
 */
package com.ds.xedit.jni;

public class ICondition {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICondition(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICondition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICondition(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int Signal() {
    return xeditJNI.ICondition_Signal(swigCPtr, this);
  }

  public int Wait() {
    return xeditJNI.ICondition_Wait(swigCPtr, this);
  }

  /**
   * The timeout int is passed unchanged; its unit is decided on the native side.
   */
  public int WaitTimeout(int timeout) {
    return xeditJNI.ICondition_WaitTimeout(swigCPtr, this, timeout);
  }
}
