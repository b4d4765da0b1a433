/*
 * Java handle for a native mutex; it forwards Lock and Unlock to the object at swigCPtr and frees
 * that object only when this wrapper owns it.
 */
package com.ds.xedit.jni;

public class IMutex {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMutex(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMutex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IMutex(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passing this keeps the wrapper reachable during the native call, so finalize cannot free the
   * mutex while the call runs.
   */
  public void Lock() {
    xeditJNI.IMutex_Lock(swigCPtr, this);
  }

  public void Unlock() {
    xeditJNI.IMutex_Unlock(swigCPtr, this);
  }
}
