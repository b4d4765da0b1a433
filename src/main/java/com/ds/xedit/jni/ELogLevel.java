/*
 * Integer-backed enum that bridges native codes to Java constants. It declares no constants, so
 * swigToEnum always ends in IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum ELogLevel {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static ELogLevel swigToEnum(int swigValue) {
    ELogLevel[] swigValues = ELogLevel.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ELogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ELogLevel.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ELogLevel() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ELogLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ELogLevel(ELogLevel swigEnum) {
    // The new constant shares another constant's code, and numbering continues after that code, so
    // two constants can hold one code.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
