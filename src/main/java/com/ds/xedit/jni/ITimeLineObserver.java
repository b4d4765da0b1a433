/*
 * Native timeline observer that Java subclasses can override to hear about position changes,
 * status changes, and tracks being created or removed. The public constructor allocates and
 * connects the native object. The callbacks here only forward to the native implementation,
 * turning the status enum into its int value.
 */
package com.ds.xedit.jni;

public class ITimeLineObserver {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ITimeLineObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ITimeLineObserver obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ITimeLineObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership so that the delete that follows zeroes the pointer without freeing the native
   * observer.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.ITimeLineObserver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.ITimeLineObserver_change_ownership(this, swigCPtr, true);
  }

  public ITimeLineObserver() {
    this(xeditJNI.new_ITimeLineObserver(), true);
    xeditJNI.ITimeLineObserver_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void onPosDidChanged(long pos) {
    xeditJNI.ITimeLineObserver_onPosDidChanged(swigCPtr, this, pos);
  }

  /**
   * status must not be null, because swigValue is called on it.
   */
  public void onTimeLineStatusChanged(ETimeLineStatus status) {
    xeditJNI.ITimeLineObserver_onTimeLineStatusChanged(swigCPtr, this, status.swigValue());
  }

  /**
   * A null track is sent as native address 0, together with the Java object.
   */
  public void onTrackCreated(ITrack pTrack) {
    xeditJNI.ITimeLineObserver_onTrackCreated(swigCPtr, this, ITrack.getCPtr(pTrack), pTrack);
  }

  public void onTrackRemoved(long trackId) {
    xeditJNI.ITimeLineObserver_onTrackRemoved(swigCPtr, this, trackId);
  }
}
