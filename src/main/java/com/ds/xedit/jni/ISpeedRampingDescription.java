/*
 * Wraps a native speed-ramping description with an id, a name, a description text and a curve. The
 * curve comes back as a non-owning ISpeedRampingCurve, or as null, and delete frees the
 * description only while swigCMemOwn is set.
 */
package com.ds.xedit.jni;

public class ISpeedRampingDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ISpeedRampingDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISpeedRampingDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ISpeedRampingDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getSpeedRampingId() {
    return xeditJNI.ISpeedRampingDescription_getSpeedRampingId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.ISpeedRampingDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.ISpeedRampingDescription_getDescription(swigCPtr, this);
  }

  /**
   * Returns null when the native curve pointer is 0; otherwise the wrapper does not own the curve,
   * so deleting it leaves the description intact.
   */
  public ISpeedRampingCurve getCurve() {
    long cPtr = xeditJNI.ISpeedRampingDescription_getCurve(swigCPtr, this);
    return (cPtr == 0) ? null : new ISpeedRampingCurve(cPtr, false);
  }

}
