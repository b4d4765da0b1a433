/*
 * Wraps a native audio/video media object for Java, exposing its path, media info, previews, face
 * data, beat marks and in/out points. Each method passes this wrapper's native pointer, along with
 * the wrapper itself, to a matching xeditJNI call. The constructor hands the upcast pointer to
 * IMedia and keeps its own, so both levels refer to one native object. openPreviewSession returns
 * a key string that createPreviewFrame and closePreviewSession take as sessionKey.
 */
package com.ds.xedit.jni;

public class IAVMedia extends IMedia {
  /**
   * Native address as this class sees it; zero once delete has run.
   */
  private transient long swigCPtr;

  /**
   * cMemoryOwn decides whether delete later frees the native object.
   */
  protected IAVMedia(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAVMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAVMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The owner flag is the one inherited from IMedia and is cleared before the native delete, so
   * super.delete() sees it cleared. Zeroing the pointer makes a repeat call, such as the one from
   * finalize, skip this block.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAVMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getPath() {
    return xeditJNI.IAVMedia_getPath(swigCPtr, this);
  }

  /**
   * mediaInfo is an out-parameter filled by the native side rather than a new object being
   * returned.
   */
  public void getMediaInfo(SAVMediaInfo mediaInfo) {
    xeditJNI.IAVMedia_getMediaInfo(swigCPtr, this, SAVMediaInfo.getCPtr(mediaInfo), mediaInfo);
  }

  public boolean isPreviewSessionOpened(String params) {
    return xeditJNI.IAVMedia_isPreviewSessionOpened(swigCPtr, this, params);
  }

  public String openPreviewSession() {
    return xeditJNI.IAVMedia_openPreviewSession(swigCPtr, this);
  }

  public int createPreviewFrame(String sessionKey, Rational size, PreviewFrame dstPreviewFrame) {
    return xeditJNI.IAVMedia_createPreviewFrame(swigCPtr, this, sessionKey, Rational.getCPtr(size), size, PreviewFrame.getCPtr(dstPreviewFrame), dstPreviewFrame);
  }

  public void closePreviewSession(String sessionKey) {
    xeditJNI.IAVMedia_closePreviewSession(swigCPtr, this, sessionKey);
  }

  public IPreview getPreview() {
    long cPtr = xeditJNI.IAVMedia_getPreview(swigCPtr, this);
    // The wrapper does not own the preview, so deleting it leaves the native object alive; a zero
    // result becomes null.
    return (cPtr == 0) ? null : new IPreview(cPtr, false);
  }

  public int getFaceDataCount() {
    return xeditJNI.IAVMedia_getFaceDataCount(swigCPtr, this);
  }

  public IFaceData getFaceData(int faceDataIndex) {
    long cPtr = xeditJNI.IAVMedia_getFaceData(swigCPtr, this, faceDataIndex);
    return (cPtr == 0) ? null : new IFaceData(cPtr, false);
  }

  public long[] getBeatMarks() {
    return xeditJNI.IAVMedia_getBeatMarks(swigCPtr, this);
  }

  public long getInPoint() {
    return xeditJNI.IAVMedia_getInPoint(swigCPtr, this);
  }

  public void setInPoint(long value) {
    xeditJNI.IAVMedia_setInPoint(swigCPtr, this, value);
  }

  public long getOutPoint() {
    return xeditJNI.IAVMedia_getOutPoint(swigCPtr, this);
  }

  public void setOutPoint(long value) {
    xeditJNI.IAVMedia_setOutPoint(swigCPtr, this, value);
  }

  /**
   * Returns null when the native cast of obj yields zero, as for media of another type; otherwise
   * returns a non-owning wrapper.
   */
  public static IAVMedia dynamic_cast(IMedia obj) {
    long cPtr = xeditJNI.IAVMedia_dynamic_cast(IMedia.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new IAVMedia(cPtr, false);
  }

}
