/*
 * Wraps a native preview that exposes its frame size, its frame count and individual frames,
 * looked up by index, by exact timestamp or by nearest timestamp. Frames come back as non-owning
 * PreviewFrame wrappers, or null when the native lookup returns 0. The size is returned as a new
 * GSize that owns its native value.
 */
package com.ds.xedit.jni;

public class IPreview {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPreview(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPreview obj) {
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
        xeditJNI.delete_IPreview(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GSize getPreviewSize() {
    // The GSize is built with ownership true, so its own delete frees the native value that this
    // call returned.
    return new GSize(xeditJNI.IPreview_getPreviewSize(swigCPtr, this), true);
  }

  public int getPreviewFrameCount() {
    return xeditJNI.IPreview_getPreviewFrameCount(swigCPtr, this);
  }

  /**
   * Valid indexes follow from getPreviewFrameCount; the result is null when the native call
   * returns 0.
   */
  public PreviewFrame getPreviewFrame(int index) {
    long cPtr = xeditJNI.IPreview_getPreviewFrame__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new PreviewFrame(cPtr, false);
  }

  /**
   * Looks the frame up by a Rational timestamp instead of an index, and likewise yields null when
   * no frame comes back.
   */
  public PreviewFrame getPreviewFrame(Rational timestamp) {
    long cPtr = xeditJNI.IPreview_getPreviewFrame__SWIG_1(swigCPtr, this, Rational.getCPtr(timestamp), timestamp);
    return (cPtr == 0) ? null : new PreviewFrame(cPtr, false);
  }

  /**
   * The nearbyMode is sent as its swigValue, so passing null throws NullPointerException before
   * the native call.
   */
  public PreviewFrame getPreviewFrameNearBy(Rational timestamp, EPreviewNearByMode nearbyMode) {
    long cPtr = xeditJNI.IPreview_getPreviewFrameNearBy__SWIG_0(swigCPtr, this, Rational.getCPtr(timestamp), timestamp, nearbyMode.swigValue());
    return (cPtr == 0) ? null : new PreviewFrame(cPtr, false);
  }

  /**
   * Calls a separate native overload that takes no mode argument.
   */
  public PreviewFrame getPreviewFrameNearBy(Rational timestamp) {
    long cPtr = xeditJNI.IPreview_getPreviewFrameNearBy__SWIG_1(swigCPtr, this, Rational.getCPtr(timestamp), timestamp);
    return (cPtr == 0) ? null : new PreviewFrame(cPtr, false);
  }

}
