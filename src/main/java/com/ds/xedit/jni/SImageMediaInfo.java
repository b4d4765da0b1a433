/*
 * Media-info subtype for native image records with an image type, width and height, extending
 * SMediaInfo. Construction hands the base class the address from SImageMediaInfo_SWIGUpcast and
 * keeps the original for image fields. delete() frees through the image deleter, clears the shared
 * ownership flag, and then runs the base delete().
 */
package com.ds.xedit.jni;

public class SImageMediaInfo extends SMediaInfo {
  /**
   * Separate from the base class's address; image accessors use this one.
   */
  private transient long swigCPtr;

  protected SImageMediaInfo(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.SImageMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SImageMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SImageMediaInfo(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the record.
      swigCPtr = 0;
    }
    super.delete();
  }

  public SImageMediaInfo() {
    this(xeditJNI.new_SImageMediaInfo(), true);
  }

  public void setEImageType(EImageType value) {
    // A null value throws NullPointerException at swigValue() before the native call.
    xeditJNI.SImageMediaInfo_eImageType_set(swigCPtr, this, value.swigValue());
  }

  public EImageType getEImageType() {
    return EImageType.swigToEnum(xeditJNI.SImageMediaInfo_eImageType_get(swigCPtr, this));
  }

  public void setNHeight(int value) {
    xeditJNI.SImageMediaInfo_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.SImageMediaInfo_nHeight_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    xeditJNI.SImageMediaInfo_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.SImageMediaInfo_nWidth_get(swigCPtr, this);
  }
}
