/*
 * Two media sub-type constants take native codes from declaration order: AV is 0 and Image is 1.
 * swigToEnum(1) returns Image through the index check, and swigValue() gives the code to pass to
 * native calls.
 */
package com.ds.xedit.jni;

public enum EMediaSubType {
  EMediaSubType_AV,
  EMediaSubType_Image;

  public final int swigValue() {
    return swigValue;
  }

  public static EMediaSubType swigToEnum(int swigValue) {
    EMediaSubType[] swigValues = EMediaSubType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMediaSubType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any code other than 0 or 1, for example 2, after the scan finds no match.
    throw new IllegalArgumentException("No enum " + EMediaSubType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMediaSubType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMediaSubType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMediaSubType(EMediaSubType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
