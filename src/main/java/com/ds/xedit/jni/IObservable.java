/*
 * Wraps a native observable that holds IObserver objects, with calls to add, remove, count, fetch
 * and notify them forwarded to the native side. The public constructor allocates and connects the
 * native object so Java subclasses can override its methods. Ownership flags decide which wrapper
 * frees the native memory.
 */
package com.ds.xedit.jni;

public class IObservable {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IObservable(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IObservable obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IObservable(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so the delete that follows only zeroes the pointer and does not
   * free the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IObservable_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IObservable_change_ownership(this, swigCPtr, true);
  }

  public IObservable() {
    this(xeditJNI.new_IObservable(), true);
    xeditJNI.IObservable_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * IObserver.getCPtr turns a null observer into native address 0, and the Java object is passed
   * along as well.
   */
  public void addObserver(IObserver pObserver) {
    xeditJNI.IObservable_addObserver(swigCPtr, this, IObserver.getCPtr(pObserver), pObserver);
  }

  public void deleteAllObservers() {
    xeditJNI.IObservable_deleteAllObservers(swigCPtr, this);
  }

  public void deleteObserver(IObserver pObserver) {
    xeditJNI.IObservable_deleteObserver(swigCPtr, this, IObserver.getCPtr(pObserver), pObserver);
  }

  /**
   * The returned wrapper does not own the observer, so deleting it never frees the native object;
   * a native result of 0 gives null.
   */
  public IObserver getObserver(int index) {
    long cPtr = xeditJNI.IObservable_getObserver(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IObserver(cPtr, false);
  }

  public int getObserverCount() {
    return xeditJNI.IObservable_getObserverCount(swigCPtr, this);
  }

  public void notifyAllObservers() {
    xeditJNI.IObservable_notifyAllObservers(swigCPtr, this);
  }
}
