/*
 * Wraps a native footage-media object behind a long handle and forwards each query to a static
 * method on xeditJNI, passing both the handle and this. It builds on IMedia: the constructor hands
 * an upcast handle to the parent and keeps the original handle for its own calls. Preview frames
 * follow a session order: openPreviewSession returns a session string, createPreviewFrame takes
 * that string, and closePreviewSession ends the session. The wrappers built by getPreview and
 * dynamic_cast are created with ownership false, so deleting them never frees the native objects
 * they point to.
 */
package com.ds.xedit.jni;

public class IFootageMedia extends IMedia {
  private transient long swigCPtr;

  protected IFootageMedia(long cPtr, boolean cMemoryOwn) {
    // The parent gets the handle converted to its own base type, while this class keeps the
    // unconverted one because its native calls expect the derived type.
    super(xeditJNI.IFootageMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFootageMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets the collector release the native object if delete was never called; delete is idempotent,
   * so an earlier explicit call makes this a no-op.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears the shared ownership flag before freeing, so IMedia's delete, called last, only zeroes
   * its handle and a repeated call frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFootageMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getFootageId() {
    return xeditJNI.IFootageMedia_getFootageId(swigCPtr, this);
  }

  /**
   * The result is written into the caller's footageMediaInfo object rather than returned.
   */
  public void getMediaInfo(SFootageMediaInfo footageMediaInfo) {
    xeditJNI.IFootageMedia_getMediaInfo(swigCPtr, this, SFootageMediaInfo.getCPtr(footageMediaInfo), footageMediaInfo);
  }

  public EFootageCategory getFootageCategory() {
    return EFootageCategory.swigToEnum(xeditJNI.IFootageMedia_getFootageCategory(swigCPtr, this));
  }

  public EMediaSubType getFormatType() {
    return EMediaSubType.swigToEnum(xeditJNI.IFootageMedia_getFormatType(swigCPtr, this));
  }

  public boolean isPreviewSessionOpened(String session) {
    return xeditJNI.IFootageMedia_isPreviewSessionOpened(swigCPtr, this, session);
  }

  public String openPreviewSession() {
    return xeditJNI.IFootageMedia_openPreviewSession(swigCPtr, this);
  }

  /**
   * Fills the caller-supplied previewFrame and returns the native int result; the session string
   * is the one openPreviewSession produced.
   */
  public int createPreviewFrame(String session, Rational ts, PreviewFrame previewFrame) {
    return xeditJNI.IFootageMedia_createPreviewFrame(swigCPtr, this, session, Rational.getCPtr(ts), ts, PreviewFrame.getCPtr(previewFrame), previewFrame);
  }

  public void closePreviewSession(String session) {
    xeditJNI.IFootageMedia_closePreviewSession(swigCPtr, this, session);
  }

  public IPreview getPreview() {
    long cPtr = xeditJNI.IFootageMedia_getPreview(swigCPtr, this);
    return (cPtr == 0) ? null : new IPreview(cPtr, false);
  }

  /**
   * Yields null when the native cast returns 0, which also happens for a null srcObj because
   * getCPtr maps null to 0.
   */
  public static IFootageMedia dynamic_cast(IMedia srcObj) {
    long cPtr = xeditJNI.IFootageMedia_dynamic_cast(IMedia.getCPtr(srcObj), srcObj);
    return (cPtr == 0) ? null : new IFootageMedia(cPtr, false);
  }

}
