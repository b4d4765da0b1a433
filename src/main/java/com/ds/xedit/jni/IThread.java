/*
 * Handle to a native thread; the start, stop, suspend and resume calls and the status query
 * forward to the native object and return int results.
 */
package com.ds.xedit.jni;

public class IThread {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IThread(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IThread obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete, so a repeated call cannot free the thread
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IThread(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int GetThreadStatus() {
    return xeditJNI.IThread_GetThreadStatus(swigCPtr, this);
  }

  public int TResume() {
    return xeditJNI.IThread_TResume(swigCPtr, this);
  }

  public int TStart() {
    return xeditJNI.IThread_TStart(swigCPtr, this);
  }

  public int TStop() {
    return xeditJNI.IThread_TStop(swigCPtr, this);
  }

  public int TSuspend() {
    return xeditJNI.IThread_TSuspend(swigCPtr, this);
  }
}
