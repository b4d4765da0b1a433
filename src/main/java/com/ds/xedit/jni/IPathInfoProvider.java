/*
 * Wraps a native provider that stores and returns media info keyed by a path and a path version,
 * and Java code can subclass it. The public constructor creates an owned native object and
 * connects it to this instance. The enum arguments cross to native code as their swigValue
 * integers.
 */
package com.ds.xedit.jni;

public class IPathInfoProvider {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPathInfoProvider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPathInfoProvider obj) {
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
        xeditJNI.delete_IPathInfoProvider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped before delete, so the native object is left in place and only this
   * wrapper's pointer is cleared.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IPathInfoProvider_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IPathInfoProvider_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns null when the native lookup yields 0; otherwise the SMediaInfo it returns does not own
   * its native object. A null pathVersion or mediaType throws NullPointerException at swigValue
   * before any native call.
   */
  public SMediaInfo getMediaInfo(String path, EPathVersion pathVersion, XEditMediaType mediaType) {
    long cPtr = xeditJNI.IPathInfoProvider_getMediaInfo(swigCPtr, this, path, pathVersion.swigValue(), mediaType.swigValue());
    return (cPtr == 0) ? null : new SMediaInfo(cPtr, false);
  }

  /**
   * Passes mediaInfo's native pointer together with the object itself to the native setter.
   */
  public void setMediaInfo(String path, EPathVersion pathVersion, SMediaInfo mediaInfo) {
    xeditJNI.IPathInfoProvider_setMediaInfo(swigCPtr, this, path, pathVersion.swigValue(), SMediaInfo.getCPtr(mediaInfo), mediaInfo);
  }

  public IPathInfoProvider() {
    this(xeditJNI.new_IPathInfoProvider(), true);
    // Registers this Java instance with the native object that was just created, using the
    // ownership flag the delegating constructor set to true.
    xeditJNI.IPathInfoProvider_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
