/*
 * Maps the three field-order constants to integer codes and back. Each constant uses the
 * no-argument constructor, so codes count up from 0: Progressive 0, TopFieldFirst 1,
 * BottomFieldFirst 2.
 */
package com.ds.xedit.jni;

public enum EAVFieldOrder {
  EFieldOrder_Progressive,
  EFieldOrder_TopFieldFirst,
  EFieldOrder_BottomFieldFirst;

  public final int swigValue() {
    return swigValue;
  }

  public static EAVFieldOrder swigToEnum(int swigValue) {
    EAVFieldOrder[] swigValues = EAVFieldOrder.class.getEnumConstants();
    // A code equal to its array index, as every code here is, is found without scanning;
    // swigToEnum(3) falls through the loop and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EAVFieldOrder swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EAVFieldOrder.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EAVFieldOrder() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EAVFieldOrder(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EAVFieldOrder(EAVFieldOrder swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
