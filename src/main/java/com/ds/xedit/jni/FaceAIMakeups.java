/*
 * Holds a native FaceAIMakeups record through its address: each accessor passes that address and
 * this wrapper to a matching xeditJNI function. It exposes two members, an int count and a
 * FaceAIMakeup value. The copy constructor, assign and copyFrom move contents between native
 * instances.
 */
package com.ds.xedit.jni;

public class FaceAIMakeups {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FaceAIMakeups(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FaceAIMakeups obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the ownership flag before the native free, and then zeroing the address, makes a
   * second call do nothing, such as the one finalize makes.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_FaceAIMakeups(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FaceAIMakeups() {
    this(xeditJNI.new_FaceAIMakeups__SWIG_0(), true);
  }

  public FaceAIMakeups(FaceAIMakeups faceAIMakeups) {
    this(xeditJNI.new_FaceAIMakeups__SWIG_1(FaceAIMakeups.getCPtr(faceAIMakeups), faceAIMakeups), true);
  }

  public FaceAIMakeups assign(FaceAIMakeups other) {
    // The result is wrapped without ownership, so deleting that wrapper never frees native memory.
    return new FaceAIMakeups(xeditJNI.FaceAIMakeups_assign(swigCPtr, this, FaceAIMakeups.getCPtr(other), other), false);
  }

  public void copyFrom(FaceAIMakeups other) {
    xeditJNI.FaceAIMakeups_copyFrom(swigCPtr, this, FaceAIMakeups.getCPtr(other), other);
  }

  public void setCount(int value) {
    xeditJNI.FaceAIMakeups_count_set(swigCPtr, this, value);
  }

  public int getCount() {
    return xeditJNI.FaceAIMakeups_count_get(swigCPtr, this);
  }

  public void setFaceAiMakeups(FaceAIMakeup value) {
    xeditJNI.FaceAIMakeups_faceAiMakeups_set(swigCPtr, this, FaceAIMakeup.getCPtr(value), value);
  }

  public FaceAIMakeup getFaceAiMakeups() {
    long cPtr = xeditJNI.FaceAIMakeups_faceAiMakeups_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FaceAIMakeup(cPtr, false);
  }
}
