/*
 * Mosaic modes are numbered by declaration order: Invalid 0, Block 1, VLine 2. swigToEnum maps a
 * native code back to a constant, and swigValue() supplies the code going out.
 */
package com.ds.xedit.jni;

public enum EMosaicMode {
  EMosaicMode_Invalid,
  EMosaicMode_Block,
  EMosaicMode_VLine;

  public final int swigValue() {
    return swigValue;
  }

  public static EMosaicMode swigToEnum(int swigValue) {
    EMosaicMode[] swigValues = EMosaicMode.class.getEnumConstants();
    // The bounds tests come before the array read. A negative code such as -1 therefore skips the
    // index path instead of throwing ArrayIndexOutOfBoundsException, and then fails the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMosaicMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EMosaicMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMosaicMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMosaicMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMosaicMode(EMosaicMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
