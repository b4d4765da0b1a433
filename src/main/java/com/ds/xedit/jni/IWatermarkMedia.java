/*
 * Views an IMedia used as a watermark, giving its watermark ID, media info and format subtype, and
 * casts a plain IMedia down to this type. It holds its own pointer alongside the upcast one stored
 * in IMedia, and delete releases both.
 */
package com.ds.xedit.jni;

/**
 * 水印媒体
 * 当一个媒体用于制作水印时，使用此接口来标识该媒体
 */
public class IWatermarkMedia extends IMedia {
  private transient long swigCPtr;

  protected IWatermarkMedia(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IWatermarkMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IWatermarkMedia obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IWatermarkMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getWatermarkId() {
    return xeditJNI.IWatermarkMedia_getWatermarkId(swigCPtr, this);
  }

  /**
   * Returns nothing. The caller's info object is handed to native code by its pointer, which is
   * zero when info is null.
   */
  public void getMediaInfo(SWatermarkMediaInfo info) {
    xeditJNI.IWatermarkMedia_getMediaInfo(swigCPtr, this, SWatermarkMediaInfo.getCPtr(info), info);
  }

  public EMediaSubType getFormatType() {
    return EMediaSubType.swigToEnum(xeditJNI.IWatermarkMedia_getFormatType(swigCPtr, this));
  }

  public static IWatermarkMedia dynamic_cast(IMedia media) {
    long cPtr = xeditJNI.IWatermarkMedia_dynamic_cast(IMedia.getCPtr(media), media);
    return (cPtr == 0) ? null : new IWatermarkMedia(cPtr, false);
  }

}
