/*
 * Native record that describes one media stream: codec parameters, frame-rate mode, standard,
 * frame count, id, index, size, a B-frame flag, and rational aspect ratio, duration, frame rate
 * and time base. The public constructor allocates an owned record. Each field shown here is
 * reached through a getter and setter pair that forwards to the native struct. Object-valued
 * getters return borrowed wrappers, so only the MediaStream itself frees this memory.
 */
package com.ds.xedit.jni;

public class MediaStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_MediaStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The new record is owned, so delete or finalize frees it.
   */
  public MediaStream() {
    this(xeditJNI.new_MediaStream(), true);
  }

  public void setBHasBFrames(boolean value) {
    xeditJNI.MediaStream_bHasBFrames_set(swigCPtr, this, value);
  }

  public boolean getBHasBFrames() {
    return xeditJNI.MediaStream_bHasBFrames_get(swigCPtr, this);
  }

  /**
   * Passes the native address of the parameters, or 0 when value is null, along with the Java
   * object.
   */
  public void setCodecParameters(CodecParameters value) {
    xeditJNI.MediaStream_codecParameters_set(swigCPtr, this, CodecParameters.getCPtr(value), value);
  }

  /**
   * Borrowed wrapper: deleting it never frees the field, and a native address of 0 gives null.
   */
  public CodecParameters getCodecParameters() {
    long cPtr = xeditJNI.MediaStream_codecParameters_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CodecParameters(cPtr, false);
  }

  public void setEFrameRateMode(int value) {
    xeditJNI.MediaStream_eFrameRateMode_set(swigCPtr, this, value);
  }

  public int getEFrameRateMode() {
    return xeditJNI.MediaStream_eFrameRateMode_get(swigCPtr, this);
  }

  public void setEStandard(int value) {
    xeditJNI.MediaStream_eStandard_set(swigCPtr, this, value);
  }

  public int getEStandard() {
    return xeditJNI.MediaStream_eStandard_get(swigCPtr, this);
  }

  /**
   * Frame count and size use long rather than int, so they carry 64-bit values.
   */
  public void setNFrameCount(long value) {
    xeditJNI.MediaStream_nFrameCount_set(swigCPtr, this, value);
  }

  public long getNFrameCount() {
    return xeditJNI.MediaStream_nFrameCount_get(swigCPtr, this);
  }

  public void setNID(int value) {
    xeditJNI.MediaStream_nID_set(swigCPtr, this, value);
  }

  public int getNID() {
    return xeditJNI.MediaStream_nID_get(swigCPtr, this);
  }

  public void setNIndex(int value) {
    xeditJNI.MediaStream_nIndex_set(swigCPtr, this, value);
  }

  public int getNIndex() {
    return xeditJNI.MediaStream_nIndex_get(swigCPtr, this);
  }

  public void setNSize(long value) {
    xeditJNI.MediaStream_nSize_set(swigCPtr, this, value);
  }

  public long getNSize() {
    return xeditJNI.MediaStream_nSize_get(swigCPtr, this);
  }

  /**
   * The Rational setters follow the same rule: a null value is sent as address 0.
   */
  public void setRDAR(Rational value) {
    xeditJNI.MediaStream_rDAR_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  /**
   * Like the other Rational getters, this wraps the field without ownership and returns null for
   * address 0; IPacketStream.GetFrameRate returns an owned copy instead.
   */
  public Rational getRDAR() {
    long cPtr = xeditJNI.MediaStream_rDAR_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }

  public void setRDuration(Rational value) {
    xeditJNI.MediaStream_rDuration_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRDuration() {
    long cPtr = xeditJNI.MediaStream_rDuration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }

  public void setRFrameRate(Rational value) {
    xeditJNI.MediaStream_rFrameRate_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRFrameRate() {
    long cPtr = xeditJNI.MediaStream_rFrameRate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }

  public void setRTimebase(Rational value) {
    xeditJNI.MediaStream_rTimebase_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRTimebase() {
    long cPtr = xeditJNI.MediaStream_rTimebase_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }
}
