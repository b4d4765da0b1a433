/*
 * Wraps a native block of landmark data tied to a frame range: a start index, a stop index and a
 * data string, each with a getter and a setter that forward to xeditJNI. copyTo passes another
 * existing wrapper as the destination instead of returning a new object.
 */
package com.ds.xedit.jni;

public class ILandmarkBulk {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ILandmarkBulk(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ILandmarkBulk obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ILandmarkBulk(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * destObj is passed as its native handle plus the object; a null destObj becomes handle 0.
   */
  public void copyTo(ILandmarkBulk destObj) {
    xeditJNI.ILandmarkBulk_copyTo(swigCPtr, this, ILandmarkBulk.getCPtr(destObj), destObj);
  }

  public long getStartFrameIndex() {
    return xeditJNI.ILandmarkBulk_getStartFrameIndex(swigCPtr, this);
  }

  public void setStartFrameIndex(long startFrameIndex) {
    xeditJNI.ILandmarkBulk_setStartFrameIndex(swigCPtr, this, startFrameIndex);
  }

  public long getStopFrameIndex() {
    return xeditJNI.ILandmarkBulk_getStopFrameIndex(swigCPtr, this);
  }

  public void setStopFrameIndex(long stopFrameIndex) {
    xeditJNI.ILandmarkBulk_setStopFrameIndex(swigCPtr, this, stopFrameIndex);
  }

  public String getLandmarkData() {
    return xeditJNI.ILandmarkBulk_getLandmarkData(swigCPtr, this);
  }

  public void setLandmarkData(String landmarkData) {
    xeditJNI.ILandmarkBulk_setLandmarkData(swigCPtr, this, landmarkData);
  }

}
