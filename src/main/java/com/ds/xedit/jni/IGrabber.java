/*
 * Wraps a native grabber that supplies preview frames through sessions: openPreviewSession returns
 * a session string, isPreviewSessionOpened checks one, createPreviewFrame fills a caller's
 * PreviewFrame, and closePreviewSession ends it. getPreviewFramePath returns a path string for a
 * Rational ts without any session argument, and getPreview exposes the native preview with
 * ownership false.
 */
package com.ds.xedit.jni;

public class IGrabber {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGrabber(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGrabber obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native grabber only when owned, clearing the flag first and zeroing the handle, so a
   * second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IGrabber(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IPreview getPreview() {
    long cPtr = xeditJNI.IGrabber_getPreview(swigCPtr, this);
    return (cPtr == 0) ? null : new IPreview(cPtr, false);
  }

  public boolean isPreviewSessionOpened(String session) {
    return xeditJNI.IGrabber_isPreviewSessionOpened(swigCPtr, this, session);
  }

  public String openPreviewSession() {
    return xeditJNI.IGrabber_openPreviewSession(swigCPtr, this);
  }

  /**
   * Writes into the caller-supplied previewFrame and returns the native int result.
   */
  public int createPreviewFrame(String session, Rational ts, PreviewFrame previewFrame) {
    return xeditJNI.IGrabber_createPreviewFrame(swigCPtr, this, session, Rational.getCPtr(ts), ts, PreviewFrame.getCPtr(previewFrame), previewFrame);
  }

  public void closePreviewSession(String session) {
    xeditJNI.IGrabber_closePreviewSession(swigCPtr, this, session);
  }

  public String getPreviewFramePath(Rational ts) {
    return xeditJNI.IGrabber_getPreviewFramePath(swigCPtr, this, Rational.getCPtr(ts), ts);
  }

}
