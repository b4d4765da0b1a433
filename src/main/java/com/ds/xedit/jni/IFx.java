/*
 * Base wrapper for native effect objects: it holds the native handle and the ownership flag and
 * forwards the id and type queries to xeditJNI. Subclasses pass an upcast handle into this
 * constructor and call this delete last, after releasing their own handle.
 */
package com.ds.xedit.jni;

public class IFx {
  /**
   * True only while this wrapper must free the native object; subclasses read and clear this same
   * flag in their own delete.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IFx(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFx obj) {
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
        xeditJNI.delete_IFx(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getId() {
    return xeditJNI.IFx_getId(swigCPtr, this);
  }

  /**
   * The native side returns an int, which swigToEnum maps to an EFxType constant.
   */
  public EFxType getFxType() {
    return EFxType.swigToEnum(xeditJNI.IFx_getFxType(swigCPtr, this));
  }

  public String getFxId() {
    return xeditJNI.IFx_getFxId(swigCPtr, this);
  }

}
