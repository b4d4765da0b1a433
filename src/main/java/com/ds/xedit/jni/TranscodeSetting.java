/*
 * Wraps a native transcode job description: source and destination paths, a GPU-decode flag,
 * encoder parameters and a start/stop time range, all read and written through the stored handle.
 * The public constructor, placed last, allocates an owned native object, which delete or finalize
 * frees once.
 */
package com.ds.xedit.jni;

public class TranscodeSetting {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TranscodeSetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TranscodeSetting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only an owned object and then zeroes the handle, so repeated or finalizer-driven calls
   * are no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_TranscodeSetting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrSrcPath(String value) {
    xeditJNI.TranscodeSetting_strSrcPath_set(swigCPtr, this, value);
  }

  public String getStrSrcPath() {
    return xeditJNI.TranscodeSetting_strSrcPath_get(swigCPtr, this);
  }

  public void setStrDestPath(String value) {
    xeditJNI.TranscodeSetting_strDestPath_set(swigCPtr, this, value);
  }

  public String getStrDestPath() {
    return xeditJNI.TranscodeSetting_strDestPath_get(swigCPtr, this);
  }

  public void setUseGpuToDecode(boolean value) {
    xeditJNI.TranscodeSetting_useGpuToDecode_set(swigCPtr, this, value);
  }

  public boolean getUseGpuToDecode() {
    return xeditJNI.TranscodeSetting_useGpuToDecode_get(swigCPtr, this);
  }

  /**
   * Passes the parameter's handle to the native setter; a null argument becomes handle 0 through
   * getCPtr.
   */
  public void setEncodeParam(EncodeParam value) {
    xeditJNI.TranscodeSetting_encodeParam_set(swigCPtr, this, EncodeParam.getCPtr(value), value);
  }

  /**
   * The returned EncodeParam does not own its native memory, and it is null when the native getter
   * returns 0.
   */
  public EncodeParam getEncodeParam() {
    long cPtr = xeditJNI.TranscodeSetting_encodeParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EncodeParam(cPtr, false);
  }

  public void setStartTime(long value) {
    xeditJNI.TranscodeSetting_startTime_set(swigCPtr, this, value);
  }

  public long getStartTime() {
    return xeditJNI.TranscodeSetting_startTime_get(swigCPtr, this);
  }

  public void setStopTime(long value) {
    xeditJNI.TranscodeSetting_stopTime_set(swigCPtr, this, value);
  }

  public long getStopTime() {
    return xeditJNI.TranscodeSetting_stopTime_get(swigCPtr, this);
  }

  /**
   * Allocates the native object and marks this wrapper as its owner.
   */
  public TranscodeSetting() {
    this(xeditJNI.new_TranscodeSetting(), true);
  }

}
