/*
 * Read-only handle to a native packet stream that exposes its frame rate, time base, media type
 * and index. IPacketStreamBase passes an upcast base address to the protected constructor.
 */
package com.ds.xedit.jni;

public class IPacketStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPacketStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPacketStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IPacketStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each call wraps the native result in a new Rational that owns its value and frees it on its
   * own delete or finalize.
   */
  public Rational GetFrameRate() {
    return new Rational(xeditJNI.IPacketStream_GetFrameRate(swigCPtr, this), true);
  }

  public XEditMediaType GetMediaType() {
    return XEditMediaType.swigToEnum(xeditJNI.IPacketStream_GetMediaType(swigCPtr, this));
  }

  public int GetStreamIndex() {
    return xeditJNI.IPacketStream_GetStreamIndex(swigCPtr, this);
  }

  public Rational GetTimebase() {
    return new Rational(xeditJNI.IPacketStream_GetTimebase(swigCPtr, this), true);
  }
}
