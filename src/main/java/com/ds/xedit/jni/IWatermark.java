/*
 * Reads a native watermark's ID, its referenced media ID, its transform factor and its opacity,
 * through a handle that delete frees only when this wrapper owns it.
 */
package com.ds.xedit.jni;

/**
 * 水印接口
 *
 */
public class IWatermark {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IWatermark(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IWatermark obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IWatermark(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * 获取水印的唯一ID
   * @return 水印的唯一ID
   */
  public long getId() {
    return xeditJNI.IWatermark_getId(swigCPtr, this);
  }

  /**
   * 获取水印指向的媒体ID
   * @return 媒体ID
   */
  public long getRefMediaId() {
    return xeditJNI.IWatermark_getRefMediaId(swigCPtr, this);
  }

  /**
   * Each call wraps the returned pointer as owned, so the caller's TransformFactor (and likewise
   * getOpacity's Opacity) frees its native object on delete or finalize, apart from this
   * watermark.
   */
  public TransformFactor getTransformFactor() {
    return new TransformFactor(xeditJNI.IWatermark_getTransformFactor(swigCPtr, this), true);
  }

  public Opacity getOpacity() {
    return new Opacity(xeditJNI.IWatermark_getOpacity(swigCPtr, this), true);
  }

}
