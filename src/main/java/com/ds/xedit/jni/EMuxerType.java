/*
 * Container types take codes from declaration order: MP4 0, MOV 1, MP3 2.
 * EncodeParam.setEMuxerType sends swigValue() to native code, and getEMuxerType turns the returned
 * code back with swigToEnum.
 */
package com.ds.xedit.jni;

public enum EMuxerType {
  EMUXER_TYPE_MP4,
  EMUXER_TYPE_MOV,
  EMUXER_TYPE_MP3;

  public final int swigValue() {
    return swigValue;
  }

  public static EMuxerType swigToEnum(int swigValue) {
    EMuxerType[] swigValues = EMuxerType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EMuxerType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A native value outside 0 to 2 ends here, so getEMuxerType on such a value throws rather than
    // returning null.
    throw new IllegalArgumentException("No enum " + EMuxerType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private EMuxerType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private EMuxerType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private EMuxerType(EMuxerType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
