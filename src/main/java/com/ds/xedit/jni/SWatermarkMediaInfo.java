/*
 * Wraps a native watermark media record, reading and writing its sub-type and its audio/video or
 * image media info through the stored handle. The public constructor allocates an owned native
 * object, and delete releases it once, either called directly or run from finalize.
 */
package com.ds.xedit.jni;

public class SWatermarkMediaInfo extends SMediaInfo {
  private transient long swigCPtr;

  /**
   * Two handles are kept: the base gets the upcast value, and this class uses the original one in
   * its own native calls.
   */
  protected SWatermarkMediaInfo(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.SWatermarkMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWatermarkMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * An owned object is freed on the first call, after which the zeroed handle makes later calls
   * skip the free. swigCMemOwn is cleared before super.delete() sees it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SWatermarkMediaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SWatermarkMediaInfo() {
    this(xeditJNI.new_SWatermarkMediaInfo(), true);
  }

  public void setType(EMediaSubType value) {
    xeditJNI.SWatermarkMediaInfo_type_set(swigCPtr, this, value.swigValue());
  }

  public EMediaSubType getType() {
    return EMediaSubType.swigToEnum(xeditJNI.SWatermarkMediaInfo_type_get(swigCPtr, this));
  }

  public void setAVMediaInfo(SAVMediaInfo avMediaInfo) {
    xeditJNI.SWatermarkMediaInfo_setAVMediaInfo(swigCPtr, this, SAVMediaInfo.getCPtr(avMediaInfo), avMediaInfo);
  }

  public void setImageMediaInfo(SImageMediaInfo imageMediaInfo) {
    xeditJNI.SWatermarkMediaInfo_setImageMediaInfo(swigCPtr, this, SImageMediaInfo.getCPtr(imageMediaInfo), imageMediaInfo);
  }

  public SAVMediaInfo getAVMediaInfo() {
    long cPtr = xeditJNI.SWatermarkMediaInfo_getAVMediaInfo(swigCPtr, this);
    return (cPtr == 0) ? null : new SAVMediaInfo(cPtr, false);
  }

  /**
   * The result is a non-owning view and is null when the native side returns 0.
   */
  public SImageMediaInfo getImageMediaInfo() {
    long cPtr = xeditJNI.SWatermarkMediaInfo_getImageMediaInfo(swigCPtr, this);
    return (cPtr == 0) ? null : new SImageMediaInfo(cPtr, false);
  }

}
