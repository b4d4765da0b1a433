/*
 * Converts keyframe-alignment integer codes to constants and back; with no constants declared,
 * every swigToEnum call falls through both lookups to IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum EFxDescriptionKeyFramesAlignment {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EFxDescriptionKeyFramesAlignment swigToEnum(int swigValue) {
    EFxDescriptionKeyFramesAlignment[] swigValues = EFxDescriptionKeyFramesAlignment.class.getEnumConstants();
    // The fast path relies on codes matching positions, which holds when constants use only the
    // counter; constants given explicit codes that break this still resolve through the loop
    // below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFxDescriptionKeyFramesAlignment swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFxDescriptionKeyFramesAlignment.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFxDescriptionKeyFramesAlignment() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFxDescriptionKeyFramesAlignment(int swigValue) {
    // Sets the counter one past the given code, so a constant declared with 10 is followed by 11.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFxDescriptionKeyFramesAlignment(EFxDescriptionKeyFramesAlignment swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
