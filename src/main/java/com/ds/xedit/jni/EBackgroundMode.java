/*
 * Gives each of the three background modes an integer code and converts codes back; Solid is 0,
 * Blur 1 and Image 2, counted out by the no-argument constructor.
 */
package com.ds.xedit.jni;

public enum EBackgroundMode {
  EBackgroundMode_Solid,
  EBackgroundMode_Blur,
  EBackgroundMode_Image;

  public final int swigValue() {
    return swigValue;
  }

  public static EBackgroundMode swigToEnum(int swigValue) {
    EBackgroundMode[] swigValues = EBackgroundMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EBackgroundMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EBackgroundMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EBackgroundMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EBackgroundMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EBackgroundMode(EBackgroundMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
