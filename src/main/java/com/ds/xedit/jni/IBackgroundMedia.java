/*
 * Wraps a native background media item, exposing its background id, media info and format subtype.
 * Each call passes this wrapper's native pointer to xeditJNI, and the constructor hands the upcast
 * pointer to IMedia.
 */
package com.ds.xedit.jni;

public class IBackgroundMedia extends IMedia {
  private transient long swigCPtr;

  protected IBackgroundMedia(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IBackgroundMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBackgroundMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IBackgroundMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getBackgroundId() {
    return xeditJNI.IBackgroundMedia_getBackgroundId(swigCPtr, this);
  }

  /**
   * mediaInfo is filled in place by the native call.
   */
  public void getMediaInfo(SBackgroundMediaInfo mediaInfo) {
    xeditJNI.IBackgroundMedia_getMediaInfo(swigCPtr, this, SBackgroundMediaInfo.getCPtr(mediaInfo), mediaInfo);
  }

  public EMediaSubType getFormatType() {
    // The native subtype code is converted to an EMediaSubType constant.
    return EMediaSubType.swigToEnum(xeditJNI.IBackgroundMedia_getFormatType(swigCPtr, this));
  }

  /**
   * Null when the native cast of obj gives zero; otherwise a wrapper that does not own the object.
   */
  public static IBackgroundMedia dynamic_cast(IMedia obj) {
    long cPtr = xeditJNI.IBackgroundMedia_dynamic_cast(IMedia.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new IBackgroundMedia(cPtr, false);
  }

}
