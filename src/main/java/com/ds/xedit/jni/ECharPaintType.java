/*
 * Declares no constants, so no integer code can be turned into one: swigToEnum checks an empty
 * array, scans nothing and throws IllegalArgumentException.
 */
package com.ds.xedit.jni;

public enum ECharPaintType {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static ECharPaintType swigToEnum(int swigValue) {
    ECharPaintType[] swigValues = ECharPaintType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECharPaintType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECharPaintType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECharPaintType() {
    // Post-increment hands the current counter value to this constant and leaves the next value
    // for the one after.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECharPaintType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECharPaintType(ECharPaintType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Fixed at construction; it is the code swigValue returns and swigToEnum matches.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
