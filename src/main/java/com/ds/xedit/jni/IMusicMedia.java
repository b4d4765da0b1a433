/*
 * Wraps a native music media object as a subclass of IMedia, adding the music id, beat marks and a
 * music-specific info query on top of the base wrapper. dynamic_cast narrows an IMedia, such as
 * one returned by IProject.getMedia, to this type, or yields null when the native object is not
 * music media.
 */
package com.ds.xedit.jni;

public class IMusicMedia extends IMedia {
  private transient long swigCPtr;

  protected IMusicMedia(long cPtr, boolean cMemoryOwn) {
    // The base class receives the pointer converted by IMusicMedia_SWIGUpcast, while this class
    // keeps the original, so each level calls native code with its own pointer.
    super(xeditJNI.IMusicMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMusicMedia obj) {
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
        xeditJNI.delete_IMusicMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    // By this point this level has already set the shared ownership flag to false, so the base
    // delete sees it cleared after the native delete_IMusicMedia call.
    super.delete();
  }

  public String getMusicId() {
    return xeditJNI.IMusicMedia_getMusicId(swigCPtr, this);
  }

  /**
   * Returns nothing, so the result comes back through the native object behind info.
   */
  public void getMediaInfo(SMusicMediaInfo info) {
    xeditJNI.IMusicMedia_getMediaInfo(swigCPtr, this, SMusicMediaInfo.getCPtr(info), info);
  }

  public long[] getBeatMarks() {
    return xeditJNI.IMusicMedia_getBeatMarks(swigCPtr, this);
  }

  public static IMusicMedia dynamic_cast(IMedia obj) {
    long cPtr = xeditJNI.IMusicMedia_dynamic_cast(IMedia.getCPtr(obj), obj);
    // The wrapper made here does not own the native object, so deleting it never frees media the
    // project still holds.
    return (cPtr == 0) ? null : new IMusicMedia(cPtr, false);
  }

}
