/*
 * Wraps a native beat tracker. Init takes a float array plus two to five int settings,
 * DoBeatTracking runs the tracking, and GetBPMs, GetBeats and GetFrame read results. The four Init
 * overloads differ only in how many trailing ints they pass, and each calls its own native entry
 * point.
 */
package com.ds.xedit.jni;

public class IBeatTracking {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IBeatTracking(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBeatTracking obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IBeatTracking(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The int result is returned exactly as the native call gives it.
   */
  public int Init(float[] noPointer, int param1, int param2, int param3, int param4, int param5) {
    return xeditJNI.IBeatTracking_Init__SWIG_0(swigCPtr, this, noPointer, param1, param2, param3, param4, param5);
  }

  public int Init(float[] noPointer, int param1, int param2, int param3, int param4) {
    return xeditJNI.IBeatTracking_Init__SWIG_1(swigCPtr, this, noPointer, param1, param2, param3, param4);
  }

  public int Init(float[] noPointer, int param1, int param2, int param3) {
    return xeditJNI.IBeatTracking_Init__SWIG_2(swigCPtr, this, noPointer, param1, param2, param3);
  }

  public int Init(float[] noPointer, int param1, int param2) {
    return xeditJNI.IBeatTracking_Init__SWIG_3(swigCPtr, this, noPointer, param1, param2);
  }

  public int DoBeatTracking() {
    return xeditJNI.IBeatTracking_DoBeatTracking(swigCPtr, this);
  }

  public float[] GetFrame(int index) {
    return xeditJNI.IBeatTracking_GetFrame(swigCPtr, this, index);
  }

  public int GetBPMs(BPMS bpms) {
    // bpms is filled in place, and the int is the native call's result.
    return xeditJNI.IBeatTracking_GetBPMs(swigCPtr, this, BPMS.getCPtr(bpms), bpms);
  }

  public float[] GetBeats() {
    // Returns a Java float array produced by the native side.
    return xeditJNI.IBeatTracking_GetBeats(swigCPtr, this);
  }

}
