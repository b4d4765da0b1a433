/*
 * Read-only handle to a native frame stream that reports its frame rate, media type and timebase.
 */
package com.ds.xedit.jni;

public class IFrameStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IFrameStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFrameStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFrameStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Rational GetFrameRate() {
    // Each Rational result is an owned copy, freed when that wrapper is deleted or collected,
    // independent of this stream.
    return new Rational(xeditJNI.IFrameStream_GetFrameRate(swigCPtr, this), true);
  }

  public XEditMediaType GetMediaType() {
    // The native int is mapped to an XEditMediaType by swigToEnum.
    return XEditMediaType.swigToEnum(xeditJNI.IFrameStream_GetMediaType(swigCPtr, this));
  }

  public Rational GetTimebase() {
    return new Rational(xeditJNI.IFrameStream_GetTimebase(swigCPtr, this), true);
  }
}
