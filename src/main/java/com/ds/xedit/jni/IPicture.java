/*
 * Handle to a native picture with a pixel format, a size, and data and pitch for each plane. The
 * plane accessors take a plane number and return borrowed data pointers. CopyFrom and Init return
 * the native int results unchanged.
 */
package com.ds.xedit.jni;

public class IPicture {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPicture(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPicture obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IPicture(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int CopyFrom(IPicture other) {
    return xeditJNI.IPicture_CopyFrom(swigCPtr, this, IPicture.getCPtr(other), other);
  }

  public EPixFormat GetPixelFormat() {
    return EPixFormat.swigToEnum(xeditJNI.IPicture_GetPixelFormat(swigCPtr, this));
  }

  public int GetPixelHeight() {
    return xeditJNI.IPicture_GetPixelHeight(swigCPtr, this);
  }

  public int GetPixelWidth() {
    return xeditJNI.IPicture_GetPixelWidth(swigCPtr, this);
  }

  /**
   * The data wrapper is borrowed and never frees plane memory; a native address of 0 gives null.
   */
  public SWIGTYPE_p_unsigned_char GetPlaneData(int nPlane) {
    long cPtr = xeditJNI.IPicture_GetPlaneData(swigCPtr, this, nPlane);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public long GetPlanePitch(int nPlane) {
    return xeditJNI.IPicture_GetPlanePitch(swigCPtr, this, nPlane);
  }

  /**
   * All four arguments, including the long array, are forwarded without any check.
   */
  public int Init(int arg0, int arg1, int arg2, long[] arg3) {
    return xeditJNI.IPicture_Init(swigCPtr, this, arg0, arg1, arg2, arg3);
  }
}
