/*
 * Converts integer buffer-location codes into constants and back, though with no constants
 * declared swigToEnum always ends in IllegalArgumentException.
 */
package com.ds.xedit.jni;

/**
 * Where a video buffer keeps its planes, as IVideoBuffer.getLocation reports it. The app names none
 * of its values.
 */
public enum EBufferLocation {
  ;

  public final int swigValue() {
    return swigValue;
  }

  public static EBufferLocation swigToEnum(int swigValue) {
    EBufferLocation[] swigValues = EBufferLocation.class.getEnumConstants();
    // The fast path accepts a code only when it is a valid index whose constant carries that same
    // code; otherwise the loop compares every constant's code.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EBufferLocation swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EBufferLocation.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EBufferLocation() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EBufferLocation(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EBufferLocation(EBufferLocation swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    /**
     * Starts at 0, the code the first counted constant would get.
     */
    private static int next = 0;
  }
}
