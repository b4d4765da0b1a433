/*
 * Mirrors a native media-type enumeration as a Java enum whose constants carry integer codes for
 * crossing the native boundary. Every constant here uses the no-argument constructor, which takes
 * the next value from the shared SwigNext counter, so the codes run 0 to 9 in declaration order.
 */
package com.ds.xedit.jni;

public enum XEditMediaType {
  EMediaType_Invalid,
  EMediaType_AV,
  EMediaType_Audio,
  EMediaType_Image,
  EMediaType_CG,
  EMediaType_Sticker,
  EMediaType_Footage,
  EMediaType_Music,
  EMediaType_Background,
  EMediaType_Watermark;

  public final int swigValue() {
    return swigValue;
  }

  public static XEditMediaType swigToEnum(int swigValue) {
    XEditMediaType[] swigValues = XEditMediaType.class.getEnumConstants();
    // Fast path: since codes match positions, swigToEnum(2) returns EMediaType_Audio directly;
    // other values fall back to a scan, and an unmatched one such as 10 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (XEditMediaType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + XEditMediaType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private XEditMediaType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private XEditMediaType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private XEditMediaType(XEditMediaType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
