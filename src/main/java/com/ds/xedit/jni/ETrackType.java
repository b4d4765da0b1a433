/*
 * Track kinds are numbered by declaration order: AV 0, Audio 1, CG 2. swigValue() and swigToEnum
 * convert between these constants and native codes.
 */
package com.ds.xedit.jni;

public enum ETrackType {
  ETrackType_AV,
  ETrackType_Audio,
  ETrackType_CG;

  public final int swigValue() {
    return swigValue;
  }

  public static ETrackType swigToEnum(int swigValue) {
    ETrackType[] swigValues = ETrackType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Only needed when a code differs from its index. With codes 0 to 2 in order, every valid code
    // already returns from the index check above.
    for (ETrackType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ETrackType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ETrackType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ETrackType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ETrackType(ETrackType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
