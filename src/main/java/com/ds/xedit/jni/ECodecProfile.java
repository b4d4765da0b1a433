/*
 * Holds one codec profile, NONE, whose code is 0 because it is the first constant built by the
 * no-argument constructor; swigToEnum maps 0 back to it and throws IllegalArgumentException
 * otherwise.
 */
package com.ds.xedit.jni;

public enum ECodecProfile {
  ECODEC_PROFILE_NONE;

  public final int swigValue() {
    return swigValue;
  }

  public static ECodecProfile swigToEnum(int swigValue) {
    ECodecProfile[] swigValues = ECodecProfile.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECodecProfile swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECodecProfile.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECodecProfile() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECodecProfile(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECodecProfile(ECodecProfile swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
