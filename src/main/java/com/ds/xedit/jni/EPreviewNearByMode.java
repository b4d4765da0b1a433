/*
 * Maps native integer codes to constants and back, but declares no constants, so swigToEnum
 * rejects every code with IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum EPreviewNearByMode {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EPreviewNearByMode swigToEnum(int swigValue) {
    EPreviewNearByMode[] swigValues = EPreviewNearByMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EPreviewNearByMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EPreviewNearByMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EPreviewNearByMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EPreviewNearByMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EPreviewNearByMode(EPreviewNearByMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Starts at 0 so the first unnumbered constant would get code 0; the constructors advance it
     * as constants are built in declaration order.
     */
    private static int next = 0;
  }
}
