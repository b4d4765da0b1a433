/*
 * Java proxy for a native filter that exposes its type and a string id. The constructor gives the
 * upcast address to IFilter and keeps the original address for its own calls.
 */
package com.ds.xedit.jni;

public class CBaseFilter extends IFilter {
  private transient long swigCPtr;

  protected CBaseFilter(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.CBaseFilter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CBaseFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag it shares with IFilter before the native free, so the super.delete()
   * that follows only zeroes the parent's address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CBaseFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Turns the native integer into an EFilterType with swigToEnum.
   */
  public EFilterType getFilterType() {
    return EFilterType.swigToEnum(xeditJNI.CBaseFilter_getFilterType(swigCPtr, this));
  }

  public String getId() {
    return xeditJNI.CBaseFilter_getId(swigCPtr, this);
  }

  public void setId(String id) {
    xeditJNI.CBaseFilter_setId(swigCPtr, this, id);
  }
}
