/*
 * Preview handle that extends IPreview with getStreamIndex, which reads an int index from the
 * native object.
 */
package com.ds.xedit.jni;

public class IVideoStreamPreview extends IPreview {
  private transient long swigCPtr;

  protected IVideoStreamPreview(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IVideoStreamPreview_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVideoStreamPreview obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the derived object once, then lets IPreview zero its own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IVideoStreamPreview(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getStreamIndex() {
    return xeditJNI.IVideoStreamPreview_getStreamIndex(swigCPtr, this);
  }
}
