/*
 * Java handle for a native encoding-parameter struct: swigCPtr holds its address, and each
 * accessor forwards to xeditJNI with that address. Objects made with the public constructor own
 * their native memory and free it in delete(). The audio and video sub-structs come back as
 * non-owning wrappers, and the muxer type crosses as an integer code through EMuxerType.
 */
package com.ds.xedit.jni;

public class EncodeParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EncodeParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EncodeParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The owner flag is cleared before the native free and the address is zeroed after it. A second
   * call, or finalize after an explicit call, therefore does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_EncodeParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EncodeParam() {
    this(xeditJNI.new_EncodeParam(), true);
  }

  public void setAudioParam(AudioCodecParam value) {
    xeditJNI.EncodeParam_audioParam_set(swigCPtr, this, AudioCodecParam.getCPtr(value), value);
  }

  public AudioCodecParam getAudioParam() {
    long cPtr = xeditJNI.EncodeParam_audioParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AudioCodecParam(cPtr, false);
  }

  public void setEMuxerType(EMuxerType value) {
    // A null value throws NullPointerException here before any native call is made.
    xeditJNI.EncodeParam_eMuxerType_set(swigCPtr, this, value.swigValue());
  }

  public EMuxerType getEMuxerType() {
    return EMuxerType.swigToEnum(xeditJNI.EncodeParam_eMuxerType_get(swigCPtr, this));
  }

  public void setReserved(short[] value) {
    xeditJNI.EncodeParam_reserved_set(swigCPtr, this, value);
  }

  public short[] getReserved() {
    return xeditJNI.EncodeParam_reserved_get(swigCPtr, this);
  }

  public void setVideoParam(VideoCodecParam value) {
    xeditJNI.EncodeParam_videoParam_set(swigCPtr, this, VideoCodecParam.getCPtr(value), value);
  }

  public VideoCodecParam getVideoParam() {
    long cPtr = xeditJNI.EncodeParam_videoParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VideoCodecParam(cPtr, false);
  }
}
