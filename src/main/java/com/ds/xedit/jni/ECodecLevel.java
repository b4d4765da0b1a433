/*
 * Holds one codec level, NONE, with code 0 from the counter's starting value; swigToEnum turns 0
 * back into it and throws IllegalArgumentException for every other code.
 */
package com.ds.xedit.jni;

public enum ECodecLevel {
  ECODEC_LEVEL_NONE;

  public final int swigValue() {
    return swigValue;
  }

  public static ECodecLevel swigToEnum(int swigValue) {
    ECodecLevel[] swigValues = ECodecLevel.class.getEnumConstants();
    // With one constant the array has length 1, so only 0 passes the range check, and the loop
    // then covers the same single constant.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECodecLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECodecLevel.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECodecLevel() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECodecLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECodecLevel(ECodecLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
