/*
 * Holds native face data: a face id, a reference frame index with a bounding box, and an ordered
 * list of landmark bulks that can be read, replaced by index or appended. Each method forwards to
 * xeditJNI with the stored address, and objects passed in are sent as their native addresses.
 */
package com.ds.xedit.jni;

public class IFaceData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IFaceData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IFaceData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFaceData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void copyTo(IFaceData faceDataToCopy) {
    // Hands both native addresses to the native copy routine; a null argument arrives as address
    // 0.
    xeditJNI.IFaceData_copyTo(swigCPtr, this, IFaceData.getCPtr(faceDataToCopy), faceDataToCopy);
  }
  
  public String getFaceId() {
    return xeditJNI.IFaceData_getFaceId(swigCPtr, this);
  }
  
  public void setFaceId(String faceId) {
    xeditJNI.IFaceData_setFaceId(swigCPtr, this, faceId);
  }
  
  public long getRefFaceFrameIndex() {
    return xeditJNI.IFaceData_getRefFaceFrameIndex(swigCPtr, this);
  }
  
  public void setRefFaceFrameIndex(long refFaceFrameIndex) {
    xeditJNI.IFaceData_setRefFaceFrameIndex(swigCPtr, this, refFaceFrameIndex);
  }
  
  public RectF getRefFaceBoundBox() {
    // The returned RectF is created as owner of its native object.
    return new RectF(xeditJNI.IFaceData_getRefFaceBoundBox(swigCPtr, this), true);
  }
  
  public void setRefFaceBoundBox(RectF rect) {
    xeditJNI.IFaceData_setRefFaceBoundBox(swigCPtr, this, RectF.getCPtr(rect), rect);
  }
  
  public int getLandmarkBulkCount() {
    return xeditJNI.IFaceData_getLandmarkBulkCount(swigCPtr, this);
  }
  
  public ILandmarkBulk getLandmarkBulk(int index) {
    long cPtr = xeditJNI.IFaceData_getLandmarkBulk(swigCPtr, this, index);
    // Bulks come back without ownership, or as null when native code returns 0.
    return (cPtr == 0) ? null : new ILandmarkBulk(cPtr, false);
  }
  
  public void setLandmarkBulk(int index, ILandmarkBulk landmarkBulk) {
    xeditJNI.IFaceData_setLandmarkBulk(swigCPtr, this, index, ILandmarkBulk.getCPtr(landmarkBulk), landmarkBulk);
  }
  
  public void addLandmarkBulk(ILandmarkBulk landmarkBulkToAdd) {
    // Only the bulk's native address and the object itself cross to native code, and the Java
    // wrapper's ownership flag is left unchanged.
    xeditJNI.IFaceData_addLandmarkBulk(swigCPtr, this, ILandmarkBulk.getCPtr(landmarkBulkToAdd), landmarkBulkToAdd);
  }
  
}
