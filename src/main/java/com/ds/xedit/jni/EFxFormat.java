/*
 * Maps integer codes from native calls to constants and back through swigValue() and swigToEnum.
 * The enum declares no constants, so any code passed to swigToEnum is rejected with
 * IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum EFxFormat {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFxFormat swigToEnum(int swigValue) {
    EFxFormat[] swigValues = EFxFormat.class.getEnumConstants();
    // When codes run 0, 1, 2 in declaration order, the code is also the array index, so one lookup
    // and one compare are enough.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFxFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFxFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFxFormat() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFxFormat(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFxFormat(EFxFormat swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
