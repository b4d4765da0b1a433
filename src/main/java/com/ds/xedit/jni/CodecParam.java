/*
 * Java proxy for a native codec-parameter record holding a codec id, profile, level, bitrate mode,
 * bitrate, a GPU flag and a reserved array. The public constructor allocates the record and owns
 * it. Every getter and setter goes through xeditJNI, so the values exist only in native memory.
 * Enum fields cross as integers through swigValue() on the way in and swigToEnum() on the way out.
 */
package com.ds.xedit.jni;

public class CodecParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CodecParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CodecParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CodecParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CodecParam() {
    this(xeditJNI.new_CodecParam(), true);
  }

  public void setBUseGpu(boolean value) {
    xeditJNI.CodecParam_bUseGpu_set(swigCPtr, this, value);
  }

  public boolean getBUseGpu() {
    return xeditJNI.CodecParam_bUseGpu_get(swigCPtr, this);
  }

  /**
   * Calls value.swigValue(), so a null value throws NullPointerException; the other enum setters
   * here behave the same way.
   */
  public void setEBitrateMode(EBitrateMode value) {
    xeditJNI.CodecParam_eBitrateMode_set(swigCPtr, this, value.swigValue());
  }

  /**
   * swigToEnum maps the stored integer back to an EBitrateMode.
   */
  public EBitrateMode getEBitrateMode() {
    return EBitrateMode.swigToEnum(xeditJNI.CodecParam_eBitrateMode_get(swigCPtr, this));
  }

  public void setECodecID(ECodecID value) {
    xeditJNI.CodecParam_eCodecID_set(swigCPtr, this, value.swigValue());
  }

  public ECodecID getECodecID() {
    return ECodecID.swigToEnum(xeditJNI.CodecParam_eCodecID_get(swigCPtr, this));
  }

  public void setECodecLevel(ECodecLevel value) {
    xeditJNI.CodecParam_eCodecLevel_set(swigCPtr, this, value.swigValue());
  }

  public ECodecLevel getECodecLevel() {
    return ECodecLevel.swigToEnum(xeditJNI.CodecParam_eCodecLevel_get(swigCPtr, this));
  }

  public void setECodecProfile(ECodecProfile value) {
    xeditJNI.CodecParam_eCodecProfile_set(swigCPtr, this, value.swigValue());
  }

  public ECodecProfile getECodecProfile() {
    return ECodecProfile.swigToEnum(xeditJNI.CodecParam_eCodecProfile_get(swigCPtr, this));
  }

  /**
   * The bitrate is a plain int with no range check on the Java side.
   */
  public void setNBitrate(int value) {
    xeditJNI.CodecParam_nBitrate_set(swigCPtr, this, value);
  }

  public int getNBitrate() {
    return xeditJNI.CodecParam_nBitrate_get(swigCPtr, this);
  }

  /**
   * The reserved field crosses JNI as a whole short[]. The array from getReserved is a Java array,
   * so changes to it reach native code only after setReserved.
   */
  public void setReserved(short[] value) {
    xeditJNI.CodecParam_reserved_set(swigCPtr, this, value);
  }

  public short[] getReserved() {
    return xeditJNI.CodecParam_reserved_get(swigCPtr, this);
  }
}
