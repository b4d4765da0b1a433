/*
 * Wraps a native key frame that holds an offset and parameters reachable by index or by key.
 * Frames can be created empty or as owned copies, assigned or copied into another frame, and
 * edited by adding or updating parameters.
 */
package com.ds.xedit.jni;

public class CFxKeyFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CFxKeyFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CFxKeyFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CFxKeyFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CFxKeyFrame() {
    this(xeditJNI.new_CFxKeyFrame__SWIG_0(), true);
  }
  
  /**
   * Creates and owns a separate native copy of value; a null value passes address 0.
   */
  public CFxKeyFrame(CFxKeyFrame value) {
    this(xeditJNI.new_CFxKeyFrame__SWIG_1(CFxKeyFrame.getCPtr(value), value), true);
  }
  
  /**
   * The wrapper around the assignment result is non-owning, so deleting it frees nothing.
   */
  public CFxKeyFrame assign(CFxKeyFrame value) {
    return new CFxKeyFrame(xeditJNI.CFxKeyFrame_assign(swigCPtr, this, CFxKeyFrame.getCPtr(value), value), false);
  }
  
  public void copyTo(CFxKeyFrame value) {
    xeditJNI.CFxKeyFrame_copyTo(swigCPtr, this, CFxKeyFrame.getCPtr(value), value);
  }
  
  public long getOffset() {
    return xeditJNI.CFxKeyFrame_getOffset(swigCPtr, this);
  }
  
  public void setOffset(long nOffset) {
    xeditJNI.CFxKeyFrame_setOffset(swigCPtr, this, nOffset);
  }
  
  public int getParamCount() {
    return xeditJNI.CFxKeyFrame_getParamCount(swigCPtr, this);
  }
  
  /**
   * Both lookups return a non-owning view with no reference to this frame, or null when the native
   * side returns 0.
   */
  public CFxParam getParam(int paramIndex) {
    long cPtr = xeditJNI.CFxKeyFrame_getParam(swigCPtr, this, paramIndex);
    return (cPtr == 0) ? null : new CFxParam(cPtr, false);
  }
  
  public CFxParam getParamByKey(String key) {
    long cPtr = xeditJNI.CFxKeyFrame_getParamByKey(swigCPtr, this, key);
    return (cPtr == 0) ? null : new CFxParam(cPtr, false);
  }
  
  public void addParam(CFxParam fxParam) {
    xeditJNI.CFxKeyFrame_addParam(swigCPtr, this, CFxParam.getCPtr(fxParam), fxParam);
  }
  
  /**
   * Passes fxValue by address; a null value passes 0.
   */
  public void updateParam(String key, CVariant fxValue) {
    xeditJNI.CFxKeyFrame_updateParam(swigCPtr, this, key, CVariant.getCPtr(fxValue), fxValue);
  }
  
}
