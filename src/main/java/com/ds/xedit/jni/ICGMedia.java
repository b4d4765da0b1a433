/*
 * Wraps a native CG media item, exposing its baseplate id, media info, settings, render URL and
 * bounds for a given size. The edit-session methods open, test and close a session kept natively,
 * and no Java field tracks its state. commitChange and openEditSession return the native int
 * result unchanged.
 */
package com.ds.xedit.jni;

public class ICGMedia extends IMedia {
  private transient long swigCPtr;

  protected ICGMedia(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.ICGMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICGMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getCGBaseplateId() {
    return xeditJNI.ICGMedia_getCGBaseplateId(swigCPtr, this);
  }

  public void getMediaInfo(SCGMediaInfo mediaInfo) {
    xeditJNI.ICGMedia_getMediaInfo(swigCPtr, this, SCGMediaInfo.getCPtr(mediaInfo), mediaInfo);
  }

  public ICGSettings getCGSettings() {
    long cPtr = xeditJNI.ICGMedia_getCGSettings(swigCPtr, this);
    // Non-owning wrapper, so deleting it does not free the settings; a zero pointer yields null.
    return (cPtr == 0) ? null : new ICGSettings(cPtr, false);
  }

  public void setCGSettings(ICGSettings cgSettings) {
    // A null cgSettings is passed down as a zero pointer by getCPtr.
    xeditJNI.ICGMedia_setCGSettings(swigCPtr, this, ICGSettings.getCPtr(cgSettings), cgSettings);
  }

  public int commitChange() {
    return xeditJNI.ICGMedia_commitChange(swigCPtr, this);
  }

  public String getRenderUrl() {
    return xeditJNI.ICGMedia_getRenderUrl(swigCPtr, this);
  }

  public boolean isEditSessionOpened() {
    return xeditJNI.ICGMedia_isEditSessionOpened(swigCPtr, this);
  }

  public int openEditSession() {
    return xeditJNI.ICGMedia_openEditSession(swigCPtr, this);
  }

  public int getBounds(Rational size, Rect outBounds) {
    // outBounds is filled by the native call for the given size, and the int it returns is passed
    // back as is.
    return xeditJNI.ICGMedia_getBounds(swigCPtr, this, Rational.getCPtr(size), size, Rect.getCPtr(outBounds), outBounds);
  }

  public void closeEditSession() {
    xeditJNI.ICGMedia_closeEditSession(swigCPtr, this);
  }

  /**
   * Null when the native cast of obj fails, otherwise a non-owning wrapper.
   */
  public static ICGMedia dynamic_cast(IMedia obj) {
    long cPtr = xeditJNI.ICGMedia_dynamic_cast(IMedia.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new ICGMedia(cPtr, false);
  }

}
