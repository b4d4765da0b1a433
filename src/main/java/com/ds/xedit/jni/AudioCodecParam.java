/*
 * Wraps a native audio codec parameter record that extends the CodecParam wrapper. It exposes
 * sample format, sample rate, bits per sample, channel count and a reserved short array through
 * xeditJNI calls.
 */
package com.ds.xedit.jni;

public class AudioCodecParam extends CodecParam {
  private transient long swigCPtr;

  protected AudioCodecParam(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted by AudioCodecParam_SWIGUpcast, while this
    // class keeps the unconverted address for its own native calls.
    super(xeditJNI.AudioCodecParam_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioCodecParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Frees the native record once if owned, clearing the inherited ownership flag first, then
    // lets the base release its own address; the flag is already false when super.delete() runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_AudioCodecParam(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public AudioCodecParam() {
    this(xeditJNI.new_AudioCodecParam(), true);
  }

  public void setESampleFmt(ESampleFormat value) {
    // The enum is stored as its swigValue integer; a null value throws NullPointerException.
    xeditJNI.AudioCodecParam_eSampleFmt_set(swigCPtr, this, value.swigValue());
  }

  public ESampleFormat getESampleFmt() {
    return ESampleFormat.swigToEnum(xeditJNI.AudioCodecParam_eSampleFmt_get(swigCPtr, this));
  }

  public void setNSampleRate(int value) {
    xeditJNI.AudioCodecParam_nSampleRate_set(swigCPtr, this, value);
  }

  public int getNSampleRate() {
    return xeditJNI.AudioCodecParam_nSampleRate_get(swigCPtr, this);
  }

  public void setNBitsPerSample(int value) {
    xeditJNI.AudioCodecParam_nBitsPerSample_set(swigCPtr, this, value);
  }

  public int getNBitsPerSample() {
    return xeditJNI.AudioCodecParam_nBitsPerSample_get(swigCPtr, this);
  }

  public void setNChannels(int value) {
    xeditJNI.AudioCodecParam_nChannels_set(swigCPtr, this, value);
  }

  public int getNChannels() {
    return xeditJNI.AudioCodecParam_nChannels_get(swigCPtr, this);
  }

  public void setReserved(short[] value) {
    xeditJNI.AudioCodecParam_reserved_set(swigCPtr, this, value);
  }

  public short[] getReserved() {
    return xeditJNI.AudioCodecParam_reserved_get(swigCPtr, this);
  }

}
