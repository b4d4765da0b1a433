/*
 * Pairs each constant with an integer code used by native calls: swigValue() reads the code and
 * swigToEnum turns a code back into a constant. No constants are declared, so every swigToEnum
 * call falls through both checks to the IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum EFxFilterType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFxFilterType swigToEnum(int swigValue) {
    EFxFilterType[] swigValues = EFxFilterType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFxFilterType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFxFilterType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFxFilterType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFxFilterType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFxFilterType(EFxFilterType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
