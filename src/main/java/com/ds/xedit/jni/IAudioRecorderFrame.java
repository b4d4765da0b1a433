/*
 * Wraps a native audio frame from a recorder, letting Java read and set its sample rate, channel
 * count, sample format, line size and per-plane data. Every accessor goes straight to xeditJNI, so
 * these values live only on the native side. Plane data goes in as a ByteBuffer but comes back as
 * an opaque pointer wrapper rather than a Java array.
 */
package com.ds.xedit.jni;

import java.nio.ByteBuffer;

public class IAudioRecorderFrame extends IRecorderFrame {
  private transient long swigCPtr;

  protected IAudioRecorderFrame(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAudioRecorderFrame_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAudioRecorderFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAudioRecorderFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getSampleRate() {
    return xeditJNI.IAudioRecorderFrame_getSampleRate(swigCPtr, this);
  }

  public void setSampleRate(int rate) {
    xeditJNI.IAudioRecorderFrame_setSampleRate(swigCPtr, this, rate);
  }

  public int getChannelCount() {
    return xeditJNI.IAudioRecorderFrame_getChannelCount(swigCPtr, this);
  }

  public void setChannelCount(int channelCount) {
    xeditJNI.IAudioRecorderFrame_setChannelCount(swigCPtr, this, channelCount);
  }

  public ESampleFormat getSampleFormat() {
    // The native int is turned into ESampleFormat here, and swigValue does the reverse when
    // setting.
    return ESampleFormat.swigToEnum(xeditJNI.IAudioRecorderFrame_getSampleFormat(swigCPtr, this));
  }

  public void setSampleFormat(ESampleFormat sampleFormat) {
    // sampleFormat must not be null, because swigValue is called on it.
    xeditJNI.IAudioRecorderFrame_setSampleFormat(swigCPtr, this, sampleFormat.swigValue());
  }

  public SWIGTYPE_p_unsigned_char getPlaneData(int planeIndex) {
    long cPtr = xeditJNI.IAudioRecorderFrame_getPlaneData(swigCPtr, this, planeIndex);
    // The wrapper neither owns the plane memory nor carries a length; a zero pointer becomes null.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setPlaneData(int planeIndex, ByteBuffer buffer) {
    // planeIndex selects which plane the native side sets from buffer.
    xeditJNI.IAudioRecorderFrame_setPlaneData(swigCPtr, this, planeIndex, buffer);
  }

  public int getLineSize() {
    return xeditJNI.IAudioRecorderFrame_getLineSize(swigCPtr, this);
  }

  public void setLineSize(int lineSize) {
    xeditJNI.IAudioRecorderFrame_setLineSize(swigCPtr, this, lineSize);
  }

  public static IAudioRecorderFrame dynamic_cast(IRecorderFrame obj) {
    long cPtr = xeditJNI.IAudioRecorderFrame_dynamic_cast(IRecorderFrame.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new IAudioRecorderFrame(cPtr, false);
  }

}
