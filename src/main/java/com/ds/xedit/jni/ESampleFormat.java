/*
 * One sample-format constant, S16, is numbered 0 by declaration order: swigValue() gives 0 and
 * swigToEnum(0) returns S16.
 */
package com.ds.xedit.jni;

public enum ESampleFormat {
  EAV_SAMPLE_FMT_S16;

  public final int swigValue() {
    return swigValue;
  }

  public static ESampleFormat swigToEnum(int swigValue) {
    ESampleFormat[] swigValues = ESampleFormat.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ESampleFormat swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Any code besides 0 lands here. For example, 1 fails the length check against an array of
    // length 1, and the scan finds no match.
    throw new IllegalArgumentException("No enum " + ESampleFormat.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ESampleFormat() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ESampleFormat(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ESampleFormat(ESampleFormat swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
