/*
 * Maps the five clip kinds to integer codes and back: AV 0, Audio 1, Image 2, CG 3, Sticker 4,
 * assigned in declaration order by the no-argument constructor.
 */
package com.ds.xedit.jni;

public enum EClipType {
  EClipType_AV,
  EClipType_Audio,
  EClipType_Image,
  EClipType_CG,
  EClipType_Sticker;

  public final int swigValue() {
    return swigValue;
  }

  public static EClipType swigToEnum(int swigValue) {
    EClipType[] swigValues = EClipType.class.getEnumConstants();
    // Because each code equals its constant's position, swigToEnum(3) returns EClipType_CG from
    // this check, while 5 or -1 skip it, find no match in the loop and throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EClipType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EClipType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EClipType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EClipType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EClipType(EClipType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
