/*
 * Wraps a native transcoder handle. Observers can be added or removed one at a time or all
 * together, transcode runs with a TranscodeSetting and returns the native int result, and cancel
 * forwards a cancel request. The ownership flag set in the constructor decides whether delete
 * frees native memory.
 */
package com.ds.xedit.jni;

/**
 * 转码器接口
 *
 */
public class ITranscoder {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ITranscoder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ITranscoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete and zeroing swigCPtr after it make repeat calls,
   * including the later finalize, do nothing. Being synchronized keeps an explicit delete and
   * finalize from overlapping.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ITranscoder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void addObserver(ITranscodeObserver observer) {
    xeditJNI.ITranscoder_addObserver(swigCPtr, this, ITranscodeObserver.getCPtr(observer), observer);
  }

  public void removeObserver(ITranscodeObserver observer) {
    xeditJNI.ITranscoder_removeObserver(swigCPtr, this, ITranscodeObserver.getCPtr(observer), observer);
  }

  public void removeAllObservers() {
    xeditJNI.ITranscoder_removeAllObservers(swigCPtr, this);
  }

  public int transcode(TranscodeSetting sTranscodeSetting) {
    return xeditJNI.ITranscoder_transcode(swigCPtr, this, TranscodeSetting.getCPtr(sTranscodeSetting), sTranscodeSetting);
  }

  public void cancel() {
    xeditJNI.ITranscoder_cancel(swigCPtr, this);
  }

}
