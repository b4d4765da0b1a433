/*
 * Maps codec identifiers to integer codes and back, numbered by declaration order: NONE 0, H264 1,
 * AAC 2, MP3 3, PCM_S16LE 4.
 */
package com.ds.xedit.jni;

public enum ECodecID {
  ECODEC_ID_NONE,
  ECODEC_ID_H264,
  ECODEC_ID_AAC,
  ECODEC_ID_MP3,
  ECODEC_ID_PCM_S16LE;

  public final int swigValue() {
    return swigValue;
  }

  public static ECodecID swigToEnum(int swigValue) {
    ECodecID[] swigValues = ECodecID.class.getEnumConstants();
    // For example swigToEnum(2) passes the range check and finds ECODEC_ID_AAC carrying 2 at index
    // 2; a code held by no constant reaches the throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ECodecID swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ECodecID.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ECodecID() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ECodecID(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ECodecID(ECodecID swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
