/*
 * Wraps a native music description reached through the pointer in swigCPtr, and each getter
 * forwards that pointer and this wrapper to a static native method in xeditJNI. The native object
 * is freed by delete, whether called directly or from finalize, but only while swigCMemOwn is set.
 */
package com.ds.xedit.jni;

public class IMusicDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMusicDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMusicDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free and the pointer is zeroed after it, so a
   * second call, such as the finalizer running after an explicit delete, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IMusicDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getMusicId() {
    return xeditJNI.IMusicDescription_getMusicId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.IMusicDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.IMusicDescription_getDescription(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.IMusicDescription_getFilename(swigCPtr, this);
  }

}
