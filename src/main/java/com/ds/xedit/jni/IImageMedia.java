/*
 * IMedia subtype for images. dynamic_cast narrows an IMedia handle, getMediaInfo fills a
 * caller-supplied SImageMediaInfo, getPath returns a string, and getPreview returns an IPreview.
 */
package com.ds.xedit.jni;

public class IImageMedia extends IMedia {
  private transient long swigCPtr;

  protected IImageMedia(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IImageMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IImageMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IImageMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static IImageMedia dynamic_cast(IMedia media) {
    long cPtr = xeditJNI.IImageMedia_dynamic_cast(IMedia.getCPtr(media), media);
    return (cPtr == 0) ? null : new IImageMedia(cPtr, false);
  }

  public void getMediaInfo(SImageMediaInfo mediaInfo) {
    // Writes into mediaInfo rather than returning a new object, so the caller owns that struct and
    // frees it.
    xeditJNI.IImageMedia_getMediaInfo(swigCPtr, this, SImageMediaInfo.getCPtr(mediaInfo), mediaInfo);
  }

  public String getPath() {
    return xeditJNI.IImageMedia_getPath(swigCPtr, this);
  }

  public IPreview getPreview() {
    // Non-owning preview view; null when the native call yields 0.
    long cPtr = xeditJNI.IImageMedia_getPreview(swigCPtr, this);
    return (cPtr == 0) ? null : new IPreview(cPtr, false);
  }
}
