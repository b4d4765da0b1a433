/*
 * Declares no constants, so swigToEnum always throws IllegalArgumentException: getEnumConstants
 * returns an empty array, the index check fails and the loop has nothing to visit.
 */
package com.ds.xedit.jni;

public enum EActionType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EActionType swigToEnum(int swigValue) {
    EActionType[] swigValues = EActionType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EActionType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EActionType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EActionType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EActionType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EActionType(EActionType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the running code in a nested class because an enum constructor may not read a
   * non-constant static field of its own enum.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
