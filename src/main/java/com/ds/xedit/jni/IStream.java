/*
 * Base handle for native streams with GetStreamType as its only operation; InputStream and
 * IPictureStreamBase build on it by passing upcast addresses.
 */
package com.ds.xedit.jni;

public class IStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a missing stream reaches native code as address 0.
   */
  protected static long getCPtr(IStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int GetStreamType() {
    return xeditJNI.IStream_GetStreamType(swigCPtr, this);
  }
}
