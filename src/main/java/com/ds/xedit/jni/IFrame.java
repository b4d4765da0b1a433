/*
 * Native frame base shared by frame subtypes such as IAFrame, exposing its pts, an int frame type,
 * and CopyFrom from another frame.
 */
package com.ds.xedit.jni;

public class IFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int CopyFrom(IFrame other) {
    // Copies from other into this frame; a null other is sent as address 0 and the int result
    // comes from native code.
    return xeditJNI.IFrame_CopyFrom(swigCPtr, this, IFrame.getCPtr(other), other);
  }

  public long GetFramePts() {
    return xeditJNI.IFrame_GetFramePts(swigCPtr, this);
  }

  public int GetFrameType() {
    return xeditJNI.IFrame_GetFrameType(swigCPtr, this);
  }

  public void SetPts(long pts) {
    xeditJNI.IFrame_SetPts(swigCPtr, this, pts);
  }
}
