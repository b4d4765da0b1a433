/*
 * Three alignment constants carry native codes assigned in declaration order: Left is 0, Center 1,
 * Right 2. swigToEnum(1) finds index 1 holding code 1 and returns Center.
 */
package com.ds.xedit.jni;

public enum EHorizontalTextAlign {
  EHorizontalTextAlign_Left,
  EHorizontalTextAlign_Center,
  EHorizontalTextAlign_Right;

  public final int swigValue() {
    return swigValue;
  }

  public static EHorizontalTextAlign swigToEnum(int swigValue) {
    EHorizontalTextAlign[] swigValues = EHorizontalTextAlign.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // The linear scan covers codes that do not match their index. With the three codes here, a
    // value such as 5 finds no match and reaches the exception below.
    for (EHorizontalTextAlign swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EHorizontalTextAlign.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EHorizontalTextAlign() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EHorizontalTextAlign(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EHorizontalTextAlign(EHorizontalTextAlign swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
