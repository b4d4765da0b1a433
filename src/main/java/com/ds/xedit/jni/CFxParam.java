/*
 * Wraps a native key and variant value pair, created empty or from both parts, with copyTo for
 * copying into another instance.
 */
package com.ds.xedit.jni;

public class CFxParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CFxParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CFxParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CFxParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CFxParam() {
    this(xeditJNI.new_CFxParam__SWIG_0(), true);
  }
  
  /**
   * Owns the new native parameter; a null paramValue passes address 0.
   */
  public CFxParam(String paramKey, CVariant paramValue) {
    this(xeditJNI.new_CFxParam__SWIG_1(paramKey, CVariant.getCPtr(paramValue), paramValue), true);
  }
  
  public void copyTo(CFxParam value) {
    xeditJNI.CFxParam_copyTo(swigCPtr, this, CFxParam.getCPtr(value), value);
  }
  
  public String getKey() {
    return xeditJNI.CFxParam_getKey(swigCPtr, this);
  }
  
  public void setKey(String key) {
    xeditJNI.CFxParam_setKey(swigCPtr, this, key);
  }
  
  /**
   * Unlike the nullable getters elsewhere, this never returns null and the wrapper is always
   * non-owning, holding no reference to this parameter.
   */
  public CVariant getValue() {
    return new CVariant(xeditJNI.CFxParam_getValue(swigCPtr, this), false);
  }
  
  public void setValue(CVariant value) {
    xeditJNI.CFxParam_setValue(swigCPtr, this, CVariant.getCPtr(value), value);
  }
  
  public boolean empty() {
    return xeditJNI.CFxParam_empty(swigCPtr, this);
  }
  
}
