/*
 * Director-enabled base for native filters that hold an id and an EFilterType. The constructor
 * connects the new native object to this Java instance, and clone, getFilterType, getId and setId
 * forward to native code.
 */
package com.ds.xedit.jni;

public class IFilter {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IFilter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Only clears the address, because ownership is dropped before delete runs.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IFilter_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IFilter_change_ownership(this, swigCPtr, true);
  }

  public IFilter() {
    this(xeditJNI.new_IFilter(), true);
    xeditJNI.IFilter_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public IFilter clone() {
    // The clone is wrapped without ownership, so deleting that wrapper never frees it; an address
    // of 0 gives null.
    long cPtr = xeditJNI.IFilter_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IFilter(cPtr, false);
  }

  public EFilterType getFilterType() {
    return EFilterType.swigToEnum(xeditJNI.IFilter_getFilterType(swigCPtr, this));
  }

  public String getId() {
    return xeditJNI.IFilter_getId(swigCPtr, this);
  }

  public void setId(String id) {
    xeditJNI.IFilter_setId(swigCPtr, this, id);
  }
}
