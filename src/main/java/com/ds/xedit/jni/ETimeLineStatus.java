/*
 * Timeline playback states take native codes in declaration order: Playing 0, Pause 1, PlayEnd 2,
 * PlayFailed 3, DropFrame 4, Error 5. swigToEnum(3) returns PlayFailed by direct index, and
 * swigValue() gives the code for the other direction.
 */
package com.ds.xedit.jni;

public enum ETimeLineStatus {
  ETimeLineStatus_Playing,
  ETimeLineStatus_Pause,
  ETimeLineStatus_PlayEnd,
  ETimeLineStatus_PlayFailed,
  ETimeLineStatus_DropFrame,
  ETimeLineStatus_Error;

  public final int swigValue() {
    return swigValue;
  }

  public static ETimeLineStatus swigToEnum(int swigValue) {
    ETimeLineStatus[] swigValues = ETimeLineStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ETimeLineStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A native status of 6 or above, or below 0, ends here after the scan, so callers receive an
    // exception rather than a default state.
    throw new IllegalArgumentException("No enum " + ETimeLineStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ETimeLineStatus() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ETimeLineStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ETimeLineStatus(ETimeLineStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
