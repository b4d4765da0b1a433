/*
 * Wraps a native observer that declares no methods of its own here; IObservable stores and
 * notifies objects of this type. The public constructor allocates an owned native object and
 * connects this Java instance so that native calls reach Java overrides.
 */
package com.ds.xedit.jni;

public class IObserver {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IObserver obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call the native side is responsible for the object, since delete here will only
   * zero the pointer.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IObserver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IObserver_change_ownership(this, swigCPtr, true);
  }

  public IObserver() {
    this(xeditJNI.new_IObserver(), true);
    xeditJNI.IObserver_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
