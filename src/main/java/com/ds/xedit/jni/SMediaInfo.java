/*
 * Wraps a native media-info record holding a media type, and serves as the base of the subclass
 * SMusicMediaInfo. The type enum crosses the boundary as an integer, via swigValue on the way in
 * and swigToEnum on the way out.
 */
package com.ds.xedit.jni;

public class SMediaInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SMediaInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SMediaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SMediaInfo() {
    this(xeditJNI.new_SMediaInfo__SWIG_0(), true);
  }

  /**
   * Dereferences the enum to get its integer, so passing null throws NullPointerException before
   * any native call.
   */
  public SMediaInfo(XEditMediaType _eMediaType) {
    this(xeditJNI.new_SMediaInfo__SWIG_1(_eMediaType.swigValue()), true);
  }

  public void copyTo(SMediaInfo rhs) {
    xeditJNI.SMediaInfo_copyTo(swigCPtr, this, SMediaInfo.getCPtr(rhs), rhs);
  }

  public void setEMediaType(XEditMediaType value) {
    xeditJNI.SMediaInfo_eMediaType_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Converts the stored native integer back to the matching XEditMediaType constant.
   */
  public XEditMediaType getEMediaType() {
    return XEditMediaType.swigToEnum(xeditJNI.SMediaInfo_eMediaType_get(swigCPtr, this));
  }

}
