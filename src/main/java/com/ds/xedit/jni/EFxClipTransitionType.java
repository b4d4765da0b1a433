/*
 * Converts transition-type codes to constants and back but declares none, so swigToEnum always
 * throws IllegalArgumentException and no instance exists to call swigValue on.
 */
package com.ds.xedit.jni;

public enum EFxClipTransitionType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFxClipTransitionType swigToEnum(int swigValue) {
    EFxClipTransitionType[] swigValues = EFxClipTransitionType.class.getEnumConstants();
    // The upper bound and sign are checked before indexing, so out-of-range codes never touch the
    // array.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFxClipTransitionType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFxClipTransitionType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFxClipTransitionType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFxClipTransitionType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFxClipTransitionType(EFxClipTransitionType swigEnum) {
    // Copies another constant's code, so both return the same number from swigValue.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
