/*
 * Native-code enum with swigValue() and swigToEnum for conversion. No constants are declared, so
 * swigToEnum throws IllegalArgumentException for any argument, 0 included.
 */
package com.ds.xedit.jni;

public enum EVariantType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EVariantType swigToEnum(int swigValue) {
    EVariantType[] swigValues = EVariantType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EVariantType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EVariantType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EVariantType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EVariantType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EVariantType(EVariantType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Holds the next code to assign. An explicit-code or alias constructor overwrites it, while a
     * default constructor reads and increments it.
     */
    private static int next = 0;
  }
}
