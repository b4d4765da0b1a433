/*
 * Wraps a native screen-recorder video frame, exposing its size, pixel format and per-plane data
 * and line sizes, and casts a generic IRecorderFrame down to this type. It keeps its own pointer
 * beside the upcast pointer held by IRecorderFrame, and delete releases both layers in order.
 */
package com.ds.xedit.jni;

/**
 * 视频录屏的视频帧接口
 *
 */
public class IVideoRecorderFrame extends IRecorderFrame {
  private transient long swigCPtr;

  protected IVideoRecorderFrame(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IVideoRecorderFrame_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVideoRecorderFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the inherited swigCMemOwn here means the super.delete that follows only zeroes the
   * base pointer, so the native frame is freed once, through the subclass deleter.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IVideoRecorderFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getWidth() {
    return xeditJNI.IVideoRecorderFrame_getWidth(swigCPtr, this);
  }

  public void setWidth(int nWidth) {
    xeditJNI.IVideoRecorderFrame_setWidth(swigCPtr, this, nWidth);
  }

  public int getHeight() {
    return xeditJNI.IVideoRecorderFrame_getHeight(swigCPtr, this);
  }

  public void setHeight(int nHeight) {
    xeditJNI.IVideoRecorderFrame_setHeight(swigCPtr, this, nHeight);
  }

  public EPixFormat getPixelFormat() {
    return EPixFormat.swigToEnum(xeditJNI.IVideoRecorderFrame_getPixelFormat(swigCPtr, this));
  }

  /**
   * A null ePixFormat throws NullPointerException in swigValue before any native call.
   */
  public void setPixelFormat(EPixFormat ePixFormat) {
    xeditJNI.IVideoRecorderFrame_setPixelFormat(swigCPtr, this, ePixFormat.swigValue());
  }

  /**
   * Returns a non-owning view of plane index's bytes, or null when native code gives back a zero
   * pointer.
   */
  public SWIGTYPE_p_unsigned_char getPlaneData(int index) {
    long cPtr = xeditJNI.IVideoRecorderFrame_getPlaneData(swigCPtr, this, index);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setPlaneData(int index, java.nio.ByteBuffer data) {
    xeditJNI.IVideoRecorderFrame_setPlaneData(swigCPtr, this, index, data);
  }

  public int getPlaneLineSize(int index) {
    return xeditJNI.IVideoRecorderFrame_getPlaneLineSize(swigCPtr, this, index);
  }

  public void setPlaneLineSize(int index, int size) {
    xeditJNI.IVideoRecorderFrame_setPlaneLineSize(swigCPtr, this, index, size);
  }

  /**
   * Yields null when the native cast returns zero. A non-null result does not own its memory, so
   * deleting it never frees the frame.
   */
  public static IVideoRecorderFrame dynamic_cast(IRecorderFrame f) {
    long cPtr = xeditJNI.IVideoRecorderFrame_dynamic_cast(IRecorderFrame.getCPtr(f), f);
    return (cPtr == 0) ? null : new IVideoRecorderFrame(cPtr, false);
  }

}
