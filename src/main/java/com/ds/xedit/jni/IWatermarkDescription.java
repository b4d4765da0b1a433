/*
 * Exposes a native watermark description's ID, name, description text and file name as Java
 * strings, each fetched from native code on every call. The handle is freed by delete only when
 * this wrapper owns it.
 */
package com.ds.xedit.jni;

/**
 * 水印描述信息接口
 *
 */
public class IWatermarkDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IWatermarkDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IWatermarkDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is cleared before freeing and swigCPtr is zeroed after, so calling delete again,
   * or from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IWatermarkDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getWatermarkId() {
    return xeditJNI.IWatermarkDescription_getWatermarkId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.IWatermarkDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.IWatermarkDescription_getDescription(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.IWatermarkDescription_getFilename(swigCPtr, this);
  }
}
