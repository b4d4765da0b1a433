/*
 * Pairs a display text with a CVariant value for one parameter option; both are reached through
 * xeditJNI calls on the address in swigCPtr. The no-argument constructor creates an owned
 * instance, and copyTo writes this option into an existing one.
 */
package com.ds.xedit.jni;

public class FxDescriptionParamOption {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected FxDescriptionParamOption(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FxDescriptionParamOption obj) {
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
        xeditJNI.delete_FxDescriptionParamOption(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FxDescriptionParamOption() {
    this(xeditJNI.new_FxDescriptionParamOption(), true);
  }
  
  public void copyTo(FxDescriptionParamOption dest) {
    // dest must be created by the caller; a null dest becomes address 0.
    xeditJNI.FxDescriptionParamOption_copyTo(swigCPtr, this, FxDescriptionParamOption.getCPtr(dest), dest);
  }
  
  public void setStrText(String value) {
    xeditJNI.FxDescriptionParamOption_strText_set(swigCPtr, this, value);
  }
  
  public String getStrText() {
    return xeditJNI.FxDescriptionParamOption_strText_get(swigCPtr, this);
  }
  
  /**
   * Both the address and the wrapper go to xeditJNI; a null value becomes address 0.
   */
  public void setValue(CVariant value) {
    xeditJNI.FxDescriptionParamOption_value_set(swigCPtr, this, CVariant.getCPtr(value), value);
  }
  
  public CVariant getValue() {
    long cPtr = xeditJNI.FxDescriptionParamOption_value_get(swigCPtr, this);
    // The result is non-owning, or null when xeditJNI gives 0.
    return (cPtr == 0) ? null : new CVariant(cPtr, false);
  }
}
