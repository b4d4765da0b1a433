/*
 * Converts between native integer codes and constants through swigValue() and swigToEnum. No
 * constants are declared, so swigToEnum throws for every input.
 */
package com.ds.xedit.jni;

public enum EImageType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EImageType swigToEnum(int swigValue) {
    EImageType[] swigValues = EImageType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EImageType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EImageType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EImageType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EImageType(int swigValue) {
    this.swigValue = swigValue;
    // Resetting the counter to the explicit code plus one makes the next unnumbered constant
    // follow it. For example, code 10 is followed by an unnumbered constant that gets 11.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EImageType(EImageType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
