/*
 * Declares no constants; its conversion helpers follow the same pattern as the other code-mapped
 * enums, and swigToEnum throws IllegalArgumentException for any input since the constant array is
 * empty.
 */
package com.ds.xedit.jni;

public enum ECharPaintGradientType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static ECharPaintGradientType swigToEnum(int swigValue) {
    ECharPaintGradientType[] swigValues = ECharPaintGradientType.class.getEnumConstants();
    // A negative code fails the sign check before the array is indexed, so it cannot raise
    // ArrayIndexOutOfBoundsException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECharPaintGradientType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECharPaintGradientType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECharPaintGradientType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECharPaintGradientType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECharPaintGradientType(ECharPaintGradientType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
