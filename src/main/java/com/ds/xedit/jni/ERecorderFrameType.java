/*
 * Converts between native frame-type codes and Java constants. No constants are declared, so
 * swigToEnum throws for any code it receives.
 */
package com.ds.xedit.jni;

public enum ERecorderFrameType {
  ;

  public final int swigValue() {
    // Returns the code fixed at construction; this is the number passed to native calls in place
    // of the constant.
    return swigValue;
  }

  public static ERecorderFrameType swigToEnum(int swigValue) {
    ERecorderFrameType[] swigValues = ERecorderFrameType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ERecorderFrameType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ERecorderFrameType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ERecorderFrameType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ERecorderFrameType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ERecorderFrameType(ERecorderFrameType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
