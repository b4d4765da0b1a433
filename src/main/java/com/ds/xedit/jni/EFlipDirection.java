/*
 * Maps the two flip directions to integer codes and back: Horizontal is 0 and Vertical 1, taken in
 * declaration order from the shared counter.
 */
package com.ds.xedit.jni;

public enum EFlipDirection {
  EFlipDirection_Horizontal,
  EFlipDirection_Vertical;

  public final int swigValue() {
    return swigValue;
  }

  public static EFlipDirection swigToEnum(int swigValue) {
    EFlipDirection[] swigValues = EFlipDirection.class.getEnumConstants();
    // swigToEnum(1) returns EFlipDirection_Vertical from this index check; 2 fails the range test,
    // matches nothing in the loop and throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EFlipDirection swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EFlipDirection.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EFlipDirection() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EFlipDirection(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EFlipDirection(EFlipDirection swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Read by swigValue and compared by swigToEnum; it never changes after construction.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
