/*
 * Wraps a native audio-only media object. It offers the path, media info, beat marks and in/out
 * points of IAVMedia, but no preview or face data. Each call forwards this wrapper's own native
 * pointer through xeditJNI, while IMedia holds the upcast pointer.
 */
package com.ds.xedit.jni;

public class IAudioMedia extends IMedia {
  private transient long swigCPtr;

  protected IAudioMedia(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAudioMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAudioMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Owned objects are freed once: the shared owner flag is cleared first and the pointer zeroed,
   * then IMedia cleans up its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAudioMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getPath() {
    return xeditJNI.IAudioMedia_getPath(swigCPtr, this);
  }

  public void getMediaInfo(SAudioMediaInfo mediaInfo) {
    xeditJNI.IAudioMedia_getMediaInfo(swigCPtr, this, SAudioMediaInfo.getCPtr(mediaInfo), mediaInfo);
  }

  public long[] getBeatMarks() {
    return xeditJNI.IAudioMedia_getBeatMarks(swigCPtr, this);
  }

  public long getInPoint() {
    return xeditJNI.IAudioMedia_getInPoint(swigCPtr, this);
  }

  public void setInPoint(long value) {
    xeditJNI.IAudioMedia_setInPoint(swigCPtr, this, value);
  }

  public long getOutPoint() {
    return xeditJNI.IAudioMedia_getOutPoint(swigCPtr, this);
  }

  public void setOutPoint(long value) {
    xeditJNI.IAudioMedia_setOutPoint(swigCPtr, this, value);
  }

  /**
   * Null when the native cast of obj fails; the returned wrapper does not own the object.
   */
  public static IAudioMedia dynamic_cast(IMedia obj) {
    long cPtr = xeditJNI.IAudioMedia_dynamic_cast(IMedia.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new IAudioMedia(cPtr, false);
  }

}
