/*
 * Declares no constants, so no footage-category code converts: swigToEnum sees an empty array and
 * throws IllegalArgumentException for every value.
 */
package com.ds.xedit.jni;

public enum EFootageCategory {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFootageCategory swigToEnum(int swigValue) {
    EFootageCategory[] swigValues = EFootageCategory.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFootageCategory swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFootageCategory.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFootageCategory() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFootageCategory(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFootageCategory(EFootageCategory swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Lives in a nested class since an enum constructor cannot read its own enum's mutable static
     * fields.
     */
    private static int next = 0;
  }
}
