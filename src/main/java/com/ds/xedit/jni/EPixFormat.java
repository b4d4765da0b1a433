/*
 * A single pixel-format constant, NV12, gets code 0 from the counter. swigToEnum(0) returns it
 * through the index check, and any other code throws IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum EPixFormat {
  EPIX_FMT_NV12;

  public final int swigValue() {
    return swigValue;
  }

  public static EPixFormat swigToEnum(int swigValue) {
    EPixFormat[] swigValues = EPixFormat.class.getEnumConstants();
    // For code 0 the array has length 1 and its only entry holds 0, so the scan below is not
    // needed.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EPixFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EPixFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EPixFormat() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EPixFormat(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EPixFormat(EPixFormat swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
