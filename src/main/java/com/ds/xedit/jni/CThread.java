/*
 * Java proxy for a native thread with start, suspend, resume and stop calls and a status query,
 * each returning the native int unchanged. With no public constructor, instances come only from
 * the protected constructor given an existing address.
 */
package com.ds.xedit.jni;

public class CThread extends IThread {
  private transient long swigCPtr;

  protected CThread(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.CThread_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CThread obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag it shares with IThread before super.delete(), so the parent only
   * zeroes its own address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CThread(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int GetThreadStatus() {
    return xeditJNI.CThread_GetThreadStatus(swigCPtr, this);
  }

  public int TResume() {
    return xeditJNI.CThread_TResume(swigCPtr, this);
  }

  public int TStart() {
    return xeditJNI.CThread_TStart(swigCPtr, this);
  }

  public int TStop() {
    return xeditJNI.CThread_TStop(swigCPtr, this);
  }

  public int TSuspend() {
    return xeditJNI.CThread_TSuspend(swigCPtr, this);
  }
}
