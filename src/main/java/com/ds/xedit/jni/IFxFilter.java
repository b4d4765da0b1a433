/*
 * Filter-effect wrapper over IFxCommon, adding the filter type and a duration; construction and
 * delete chain through IFxCommon and then IFx.
 */
package com.ds.xedit.jni;

public class IFxFilter extends IFxCommon {
  private transient long swigCPtr;

  protected IFxFilter(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IFxFilter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxFilter obj) {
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
        xeditJNI.delete_IFxFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The native int is mapped to an EFxFilterType constant.
   */
  public EFxFilterType getFilterType() {
    return EFxFilterType.swigToEnum(xeditJNI.IFxFilter_getFilterType(swigCPtr, this));
  }

  public long getDuration() {
    return xeditJNI.IFxFilter_getDuration(swigCPtr, this);
  }

}
