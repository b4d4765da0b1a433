/*
 * Wraps a native log receiver that Java code can subclass to override Receive. The public
 * constructor allocates the native object, marks this wrapper as its owner and connects this Java
 * object so that native calls reach overrides. The ownership flag decides whether delete or
 * finalize frees the native memory.
 */
package com.ds.xedit.jni;

public class ILogReceiver {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ILogReceiver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ILogReceiver obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ILogReceiver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.ILogReceiver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.ILogReceiver_change_ownership(this, swigCPtr, true);
  }

  /**
   * Connecting must come after allocation, because it needs the native address that the chained
   * constructor stores.
   */
  public ILogReceiver() {
    this(xeditJNI.new_ILogReceiver(), true);
    xeditJNI.ILogReceiver_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void Receive(ELogLevel level, String message) {
    xeditJNI.ILogReceiver_Receive(swigCPtr, this, level.swigValue(), message);
  }
}
