/*
 * Converts native integer codes into constants and back. With no constants declared, each
 * swigToEnum call finds an empty array and throws.
 */
package com.ds.xedit.jni;

public enum EVerticalTextAlign {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EVerticalTextAlign swigToEnum(int swigValue) {
    EVerticalTextAlign[] swigValues = EVerticalTextAlign.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EVerticalTextAlign swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Thrown instead of returning null, so a caller converting a native result always gets either
    // a constant or an exception.
    throw new IllegalArgumentException("No enum " + EVerticalTextAlign.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EVerticalTextAlign() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EVerticalTextAlign(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EVerticalTextAlign(EVerticalTextAlign swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
