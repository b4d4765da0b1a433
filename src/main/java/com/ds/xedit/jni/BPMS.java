/*
 * Wraps a native record of two BPM values and one weight, each a double read and written through
 * xeditJNI; delete frees the record once if this wrapper owns it, and finalize calls delete.
 */
package com.ds.xedit.jni;

public class BPMS {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BPMS(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BPMS obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the free and the address is zeroed after, so later calls,
   * including finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_BPMS(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BPMS() {
    this(xeditJNI.new_BPMS(), true);
  }

  public void setBpm1(double value) {
    xeditJNI.BPMS_bpm1_set(swigCPtr, this, value);
  }

  public double getBpm1() {
    return xeditJNI.BPMS_bpm1_get(swigCPtr, this);
  }

  public void setBpm2(double value) {
    xeditJNI.BPMS_bpm2_set(swigCPtr, this, value);
  }

  public double getBpm2() {
    return xeditJNI.BPMS_bpm2_get(swigCPtr, this);
  }

  public void setWeight1(double value) {
    xeditJNI.BPMS_weight1_set(swigCPtr, this, value);
  }

  public double getWeight1() {
    return xeditJNI.BPMS_weight1_get(swigCPtr, this);
  }

}
