/*
 * Wraps a native video codec parameter record behind a Java object that holds its native address
 * and forwards every property read or write to a matching native call in xeditJNI, passing that
 * address together with this object. The object may own its native record or only borrow it;
 * delete, called directly or from finalize, frees the record only when it is owned. It then hands
 * control to CodecParam so the base part is released too.
 */
package com.ds.xedit.jni;

public class VideoCodecParam extends CodecParam {
  /**
   * Native address of the record, or 0 once delete has run; getCPtr also yields 0 for a null
   * wrapper.
   */
  private transient long swigCPtr;

  protected VideoCodecParam(long cPtr, boolean cMemoryOwn) {
    // The base class gets the address converted by the native upcast, while this class keeps the
    // raw one for its own calls.
    super(xeditJNI.VideoCodecParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoCodecParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    // Lets garbage collection release an owned record if delete was never called; the zero check
    // makes a later call do nothing.
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so the record is freed at most once even if
        // delete is called again.
        swigCMemOwn = false;
        xeditJNI.delete_VideoCodecParam(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs whether or not anything was freed here, so the base class always clears its own state.
    super.delete();
  }

  public VideoCodecParam() {
    this(xeditJNI.new_VideoCodecParam(), true);
  }

  public void setEPixFormat(EPixFormat value) {
    xeditJNI.VideoCodecParam_ePixFormat_set(swigCPtr, this, value.swigValue());
  }

  public EPixFormat getEPixFormat() {
    return EPixFormat.swigToEnum(xeditJNI.VideoCodecParam_ePixFormat_get(swigCPtr, this));
  }

  public void setNWidth(int value) {
    xeditJNI.VideoCodecParam_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.VideoCodecParam_nWidth_get(swigCPtr, this);
  }

  public void setNHeight(int value) {
    xeditJNI.VideoCodecParam_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.VideoCodecParam_nHeight_get(swigCPtr, this);
  }

  public void setBInterlaced(boolean value) {
    xeditJNI.VideoCodecParam_bInterlaced_set(swigCPtr, this, value);
  }

  public boolean getBInterlaced() {
    return xeditJNI.VideoCodecParam_bInterlaced_get(swigCPtr, this);
  }

  public void setBTopFieldFirst(boolean value) {
    xeditJNI.VideoCodecParam_bTopFieldFirst_set(swigCPtr, this, value);
  }

  public boolean getBTopFieldFirst() {
    return xeditJNI.VideoCodecParam_bTopFieldFirst_get(swigCPtr, this);
  }

  public void setNGopSize(int value) {
    xeditJNI.VideoCodecParam_nGopSize_set(swigCPtr, this, value);
  }

  public int getNGopSize() {
    return xeditJNI.VideoCodecParam_nGopSize_get(swigCPtr, this);
  }

  public void setNOffsetX(int value) {
    xeditJNI.VideoCodecParam_nOffsetX_set(swigCPtr, this, value);
  }

  public int getNOffsetX() {
    return xeditJNI.VideoCodecParam_nOffsetX_get(swigCPtr, this);
  }

  public void setNOffsetY(int value) {
    xeditJNI.VideoCodecParam_nOffsetY_set(swigCPtr, this, value);
  }

  public int getNOffsetY() {
    return xeditJNI.VideoCodecParam_nOffsetY_get(swigCPtr, this);
  }

  public void setReserved(short[] value) {
    xeditJNI.VideoCodecParam_reserved_set(swigCPtr, this, value);
  }

  public short[] getReserved() {
    return xeditJNI.VideoCodecParam_reserved_get(swigCPtr, this);
  }

}
