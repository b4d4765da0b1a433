/*
 * Holds an image's type and size in a native struct. The public constructor allocates that struct
 * and this wrapper owns it, so delete or finalize frees it.
 */
package com.ds.xedit.jni;

/**
 * 图片信息类，用来描述图片的相关信息（类型、尺寸）
 *
 */
public class ImageInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ImageInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ImageInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ImageInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ImageInfo() {
    this(xeditJNI.new_ImageInfo(), true);
  }

  /**
   * A null type throws NullPointerException from swigValue before reaching native code.
   */
  public void setType(EImageType type) {
    xeditJNI.ImageInfo_type_set(swigCPtr, this, type.swigValue());
  }

  public EImageType getType() {
    return EImageType.swigToEnum(xeditJNI.ImageInfo_type_get(swigCPtr, this));
  }

  public void setSize(GSize size) {
    xeditJNI.ImageInfo_size_set(swigCPtr, this, GSize.getCPtr(size), size);
  }

  /**
   * The returned GSize is a non-owning view, or null for a zero pointer, and deleting it frees
   * nothing.
   */
  public GSize getSize() {
    long cPtr = xeditJNI.ImageInfo_size_get(swigCPtr, this);
    return (cPtr == 0) ? null : new GSize(cPtr, false);
  }

}
