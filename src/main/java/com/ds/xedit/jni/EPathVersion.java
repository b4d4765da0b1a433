/*
 * Converts native integer codes into constants and back. No constants are declared, so
 * getEnumConstants yields an empty array. The length check then fails for every code, the loop
 * runs zero times and swigToEnum throws.
 */
package com.ds.xedit.jni;

public enum EPathVersion {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EPathVersion swigToEnum(int swigValue) {
    EPathVersion[] swigValues = EPathVersion.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EPathVersion swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EPathVersion.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EPathVersion() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EPathVersion(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EPathVersion(EPathVersion swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Final and set once by whichever constructor builds the constant; it is the only code reported
   * to native calls.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
