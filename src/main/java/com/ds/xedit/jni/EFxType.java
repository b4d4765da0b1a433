/*
 * Integer-coded enum for native interop: swigToEnum resolves a code and swigValue() returns it.
 * With no constants declared, swigToEnum always throws.
 */
package com.ds.xedit.jni;

public enum EFxType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFxType swigToEnum(int swigValue) {
    EFxType[] swigValues = EFxType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFxType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFxType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFxType() {
    // A constant declared without an argument takes the counter's value and advances it, so plain
    // constants get 0, 1, 2 in declaration order.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFxType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFxType(EFxType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
