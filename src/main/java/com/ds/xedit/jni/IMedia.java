/*
 * Base wrapper for native media objects, holding the handle and the ownership flag that
 * IFootageMedia also uses. Ownership can be released or taken, updating both the Java flag and the
 * native side through IMedia_change_ownership. A public no-argument constructor makes a wrapper
 * with handle 0, and newClip builds a clip of a given track type, optionally with a duration.
 */
package com.ds.xedit.jni;

public class IMedia {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IMedia(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMedia obj) {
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
        xeditJNI.delete_IMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete, so disconnecting only zeroes the handle and never frees the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * The flag and the native side are updated together so that delete and the native object agree
   * on who frees it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IMedia_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IMedia_change_ownership(this, swigCPtr, true);
  }

  /**
   * With handle 0 and no ownership, delete does nothing and each getter passes handle 0 to the
   * native side.
   */
  public IMedia() {
    this(0, false);
  }

  public long getId() {
    return xeditJNI.IMedia_getId(swigCPtr, this);
  }

  public XEditMediaType getMediaType() {
    return XEditMediaType.swigToEnum(xeditJNI.IMedia_getMediaType(swigCPtr, this));
  }

  public long getDuration() {
    return xeditJNI.IMedia_getDuration(swigCPtr, this);
  }

  /**
   * The enum goes over as its swigValue int; the returned IClip is built with ownership false.
   */
  public IClip newClip(ETrackType clipTrackType) {
    long cPtr = xeditJNI.IMedia_newClip__SWIG_0(swigCPtr, this, clipTrackType.swigValue());
    return (cPtr == 0) ? null : new IClip(cPtr, false);
  }

  public IClip newClip(ETrackType clipTrackType, long clipDuration) {
    long cPtr = xeditJNI.IMedia_newClip__SWIG_1(swigCPtr, this, clipTrackType.swigValue(), clipDuration);
    return (cPtr == 0) ? null : new IClip(cPtr, false);
  }

  public String getRollbackPath() {
    return xeditJNI.IMedia_getRollbackPath(swigCPtr, this);
  }

}
