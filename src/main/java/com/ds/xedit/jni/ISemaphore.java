/*
 * Handle to a native semaphore whose operations forward to the native object and return its int
 * results unchanged.
 */
package com.ds.xedit.jni;

public class ISemaphore {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ISemaphore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISemaphore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the semaphore only when this wrapper owns it; the pointer is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ISemaphore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int GetValue() {
    return xeditJNI.ISemaphore_GetValue(swigCPtr, this);
  }

  public int Increase() {
    return xeditJNI.ISemaphore_Increase(swigCPtr, this);
  }

  public int Wait() {
    return xeditJNI.ISemaphore_Wait(swigCPtr, this);
  }

  /**
   * timeout is forwarded without conversion, so the caller must use the unit the native call
   * expects.
   */
  public int WaitTimeout(int timeout) {
    return xeditJNI.ISemaphore_WaitTimeout(swigCPtr, this, timeout);
  }
}
