/*
 * Speed-ramping curve types for native calls, with the single constant Hermite as code 0.
 * swigToEnum(0) passes the bounds and value checks and returns Hermite, while swigValue() reports
 * 0 back.
 */
package com.ds.xedit.jni;

public enum ESpeedRampingCurveType {
  ESpeedRampingCurveType_Hermite;

  public final int swigValue() {
    return swigValue;
  }

  public static ESpeedRampingCurveType swigToEnum(int swigValue) {
    ESpeedRampingCurveType[] swigValues = ESpeedRampingCurveType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ESpeedRampingCurveType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ESpeedRampingCurveType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ESpeedRampingCurveType() {
    // Hermite is built through this constructor: it reads 0 from the counter and leaves the
    // counter at 1.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ESpeedRampingCurveType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ESpeedRampingCurveType(ESpeedRampingCurveType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
