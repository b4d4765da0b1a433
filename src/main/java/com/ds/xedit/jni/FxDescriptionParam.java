/*
 * Describes one effect parameter: a key, name and description, a variant type, default, min and
 * max values, an interpolation flag and a list of options. Scalars and strings go straight through
 * xeditJNI get and set calls. CVariant fields pass both the address and the wrapper, and come back
 * as non-owning wrappers or null. getOptions is the only public way to read options: it sizes an
 * array from getNOptionCount and fills it by index through the private getOption.
 */
package com.ds.xedit.jni;

public class FxDescriptionParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected FxDescriptionParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FxDescriptionParam obj) {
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
        xeditJNI.delete_FxDescriptionParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FxDescriptionParam() {
    this(xeditJNI.new_FxDescriptionParam(), true);
  }
  
  public void copyTo(FxDescriptionParam dest) {
    xeditJNI.FxDescriptionParam_copyTo(swigCPtr, this, FxDescriptionParam.getCPtr(dest), dest);
  }
  
  public void setStrKey(String value) {
    xeditJNI.FxDescriptionParam_strKey_set(swigCPtr, this, value);
  }
  
  public String getStrKey() {
    return xeditJNI.FxDescriptionParam_strKey_get(swigCPtr, this);
  }
  
  /**
   * value.swigValue() is called here, so null throws before anything reaches xeditJNI.
   */
  public void setType(EVariantType value) {
    xeditJNI.FxDescriptionParam_type_set(swigCPtr, this, value.swigValue());
  }
  
  public EVariantType getType() {
    return EVariantType.swigToEnum(xeditJNI.FxDescriptionParam_type_get(swigCPtr, this));
  }
  
  public void setStrName(String value) {
    xeditJNI.FxDescriptionParam_strName_set(swigCPtr, this, value);
  }
  
  public String getStrName() {
    return xeditJNI.FxDescriptionParam_strName_get(swigCPtr, this);
  }
  
  public void setStrDescription(String value) {
    xeditJNI.FxDescriptionParam_strDescription_set(swigCPtr, this, value);
  }
  
  public String getStrDescription() {
    return xeditJNI.FxDescriptionParam_strDescription_get(swigCPtr, this);
  }
  
  /**
   * getCPtr turns a null value into address 0 for xeditJNI.
   */
  public void setDefaultValue(CVariant value) {
    xeditJNI.FxDescriptionParam_defaultValue_set(swigCPtr, this, CVariant.getCPtr(value), value);
  }
  
  /**
   * The returned CVariant is built with false, so deleting it leaves this parameter's default in
   * place.
   */
  public CVariant getDefaultValue() {
    long cPtr = xeditJNI.FxDescriptionParam_defaultValue_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVariant(cPtr, false);
  }
  
  public void setInterpolative(boolean value) {
    xeditJNI.FxDescriptionParam_interpolative_set(swigCPtr, this, value);
  }
  
  public boolean getInterpolative() {
    return xeditJNI.FxDescriptionParam_interpolative_get(swigCPtr, this);
  }
  
  public void setMin(CVariant value) {
    xeditJNI.FxDescriptionParam_min_set(swigCPtr, this, CVariant.getCPtr(value), value);
  }
  
  public CVariant getMin() {
    long cPtr = xeditJNI.FxDescriptionParam_min_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVariant(cPtr, false);
  }
  
  public void setMax(CVariant value) {
    xeditJNI.FxDescriptionParam_max_set(swigCPtr, this, CVariant.getCPtr(value), value);
  }
  
  public CVariant getMax() {
    long cPtr = xeditJNI.FxDescriptionParam_max_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVariant(cPtr, false);
  }
  
  /**
   * This is the count that getOptions uses to size its array.
   */
  public void setNOptionCount(int value) {
    xeditJNI.FxDescriptionParam_nOptionCount_set(swigCPtr, this, value);
  }
  
  public int getNOptionCount() {
    return xeditJNI.FxDescriptionParam_nOptionCount_get(swigCPtr, this);
  }
  
  /**
   * Private, so callers reach options only through getOptions; a 0 address from xeditJNI becomes
   * null.
   */
  private FxDescriptionParamOption getOption(long nOptionIndex) {
    long cPtr = xeditJNI.FxDescriptionParam_getOption(swigCPtr, this, nOptionIndex);
    return (cPtr == 0) ? null : new FxDescriptionParamOption(cPtr, false);
  }

    /**
     * With an option count of 3, this makes a 3-element array and calls getOption with 0, 1 and 2.
     * A slot is null if xeditJNI gives 0 for that index, a count of 0 gives an empty array, and a
     * negative count throws NegativeArraySizeException.
     */
    public FxDescriptionParamOption[] getOptions() {
        FxDescriptionParamOption[] x = new FxDescriptionParamOption[getNOptionCount()];
        // The int index widens to the long that getOption takes.
        for  (int count = 0; count < x.length; count++) {
            x[count] = getOption(count);
        }
        return x;
    }
}
