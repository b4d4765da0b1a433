/*
 * Java proxy for a native record describing a codec setup: codec id, type, tag, profile and level;
 * frame width, height, pixel format, field order, color fields, sample aspect ratio and video
 * delay; sample format, rate, channels, channel layout, frame size, block align, padding and seek
 * preroll; plus bitrate and extra data. The public constructor allocates the record and owns it,
 * and delete() or finalize() frees it. Each accessor reads or writes native memory through
 * xeditJNI. Some enumerated fields use Java enums converted with swigValue() and swigToEnum(),
 * while others are plain ints passed through as raw values.
 */
package com.ds.xedit.jni;

public class CodecParameters {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete() frees the native record; the public constructor passes
   * true.
   */
  protected CodecParameters(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CodecParameters obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The zero check and synchronization make sure the record is freed at most once. After this,
   * every accessor passes address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CodecParameters(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates a new native record owned by this proxy.
   */
  public CodecParameters() {
    this(xeditJNI.new_CodecParameters(), true);
  }

  /**
   * Copies this record into other in native code; a null other is sent as address 0.
   */
  public void CopyTo(CodecParameters other) {
    xeditJNI.CodecParameters_CopyTo(swigCPtr, this, CodecParameters.getCPtr(other), other);
  }

  /**
   * value.swigValue() throws NullPointerException for null before the native call, as in every
   * enum-typed setter in this class.
   */
  public void setEBitrateMode(EBitrateMode value) {
    xeditJNI.CodecParameters_eBitrateMode_set(swigCPtr, this, value.swigValue());
  }

  public EBitrateMode getEBitrateMode() {
    return EBitrateMode.swigToEnum(xeditJNI.CodecParameters_eBitrateMode_get(swigCPtr, this));
  }

  /**
   * Unlike the enum-typed fields, chroma location, codec type and the color fields are plain ints,
   * so any integer is passed through with no mapping or range check.
   */
  public void setEChromaLocation(int value) {
    xeditJNI.CodecParameters_eChromaLocation_set(swigCPtr, this, value);
  }

  public int getEChromaLocation() {
    return xeditJNI.CodecParameters_eChromaLocation_get(swigCPtr, this);
  }

  public void setECodecID(ECodecID value) {
    xeditJNI.CodecParameters_eCodecID_set(swigCPtr, this, value.swigValue());
  }

  /**
   * swigToEnum turns the native integer into an ECodecID, and the other enum getters here convert
   * the same way.
   */
  public ECodecID getECodecID() {
    return ECodecID.swigToEnum(xeditJNI.CodecParameters_eCodecID_get(swigCPtr, this));
  }

  public void setECodecType(int value) {
    xeditJNI.CodecParameters_eCodecType_set(swigCPtr, this, value);
  }

  public int getECodecType() {
    return xeditJNI.CodecParameters_eCodecType_get(swigCPtr, this);
  }

  public void setEColorPrimaries(int value) {
    xeditJNI.CodecParameters_eColorPrimaries_set(swigCPtr, this, value);
  }

  public int getEColorPrimaries() {
    return xeditJNI.CodecParameters_eColorPrimaries_get(swigCPtr, this);
  }

  public void setEColorRange(int value) {
    xeditJNI.CodecParameters_eColorRange_set(swigCPtr, this, value);
  }

  public int getEColorRange() {
    return xeditJNI.CodecParameters_eColorRange_get(swigCPtr, this);
  }

  public void setEColorSpace(int value) {
    xeditJNI.CodecParameters_eColorSpace_set(swigCPtr, this, value);
  }

  public int getEColorSpace() {
    return xeditJNI.CodecParameters_eColorSpace_get(swigCPtr, this);
  }

  public void setEColorTransferCharacteristic(int value) {
    xeditJNI.CodecParameters_eColorTransferCharacteristic_set(swigCPtr, this, value);
  }

  public int getEColorTransferCharacteristic() {
    return xeditJNI.CodecParameters_eColorTransferCharacteristic_get(swigCPtr, this);
  }

  public void setEFieldOrder(EAVFieldOrder value) {
    xeditJNI.CodecParameters_eFieldOrder_set(swigCPtr, this, value.swigValue());
  }

  public EAVFieldOrder getEFieldOrder() {
    return EAVFieldOrder.swigToEnum(xeditJNI.CodecParameters_eFieldOrder_get(swigCPtr, this));
  }

  /**
   * Level and profile use the same ECodecLevel and ECodecProfile enums as CodecParam, so values
   * can be copied between the two records without conversion.
   */
  public void setELevel(ECodecLevel value) {
    xeditJNI.CodecParameters_eLevel_set(swigCPtr, this, value.swigValue());
  }

  public ECodecLevel getELevel() {
    return ECodecLevel.swigToEnum(xeditJNI.CodecParameters_eLevel_get(swigCPtr, this));
  }

  public void setEPixFormat(EPixFormat value) {
    xeditJNI.CodecParameters_ePixFormat_set(swigCPtr, this, value.swigValue());
  }

  public EPixFormat getEPixFormat() {
    return EPixFormat.swigToEnum(xeditJNI.CodecParameters_ePixFormat_get(swigCPtr, this));
  }

  public void setEProfile(ECodecProfile value) {
    xeditJNI.CodecParameters_eProfile_set(swigCPtr, this, value.swigValue());
  }

  public ECodecProfile getEProfile() {
    return ECodecProfile.swigToEnum(xeditJNI.CodecParameters_eProfile_get(swigCPtr, this));
  }

  public void setESampleFormat(ESampleFormat value) {
    xeditJNI.CodecParameters_eSampleFormat_set(swigCPtr, this, value.swigValue());
  }

  public ESampleFormat getESampleFormat() {
    return ESampleFormat.swigToEnum(xeditJNI.CodecParameters_eSampleFormat_get(swigCPtr, this));
  }

  public void setNBitrate(int value) {
    xeditJNI.CodecParameters_nBitrate_set(swigCPtr, this, value);
  }

  public int getNBitrate() {
    return xeditJNI.CodecParameters_nBitrate_get(swigCPtr, this);
  }

  /**
   * Bits per coded sample and bits per raw sample are separate ints; setting one leaves the other
   * unchanged.
   */
  public void setNBitsPerCodedSample(int value) {
    xeditJNI.CodecParameters_nBitsPerCodedSample_set(swigCPtr, this, value);
  }

  public int getNBitsPerCodedSample() {
    return xeditJNI.CodecParameters_nBitsPerCodedSample_get(swigCPtr, this);
  }

  public void setNBitsPerRawSample(int value) {
    xeditJNI.CodecParameters_nBitsPerRawSample_set(swigCPtr, this, value);
  }

  public int getNBitsPerRawSample() {
    return xeditJNI.CodecParameters_nBitsPerRawSample_get(swigCPtr, this);
  }

  public void setNBlockAlign(int value) {
    xeditJNI.CodecParameters_nBlockAlign_set(swigCPtr, this, value);
  }

  public int getNBlockAlign() {
    return xeditJNI.CodecParameters_nBlockAlign_get(swigCPtr, this);
  }

  /**
   * Channel layout and channel count are separate fields, and no Java code keeps them consistent.
   */
  public void setNChannelLayout(int value) {
    xeditJNI.CodecParameters_nChannelLayout_set(swigCPtr, this, value);
  }

  public int getNChannelLayout() {
    return xeditJNI.CodecParameters_nChannelLayout_get(swigCPtr, this);
  }

  public void setNChannels(int value) {
    xeditJNI.CodecParameters_nChannels_set(swigCPtr, this, value);
  }

  public int getNChannels() {
    return xeditJNI.CodecParameters_nChannels_get(swigCPtr, this);
  }

  /**
   * The codec tag is a raw int stored apart from ECodecID; the two are set independently.
   */
  public void setNCodecTag(int value) {
    xeditJNI.CodecParameters_nCodecTag_set(swigCPtr, this, value);
  }

  public int getNCodecTag() {
    return xeditJNI.CodecParameters_nCodecTag_get(swigCPtr, this);
  }

  /**
   * nExtraDataSize is set apart from pExtraData; no Java code ties the size to the pointer, so a
   * caller changing one must update the other.
   */
  public void setNExtraDataSize(int value) {
    xeditJNI.CodecParameters_nExtraDataSize_set(swigCPtr, this, value);
  }

  public int getNExtraDataSize() {
    return xeditJNI.CodecParameters_nExtraDataSize_get(swigCPtr, this);
  }

  public void setNFrameSize(int value) {
    xeditJNI.CodecParameters_nFrameSize_set(swigCPtr, this, value);
  }

  public int getNFrameSize() {
    return xeditJNI.CodecParameters_nFrameSize_get(swigCPtr, this);
  }

  /**
   * Width and height are plain ints with no check on the Java side for zero or negative values.
   */
  public void setNHeight(int value) {
    xeditJNI.CodecParameters_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.CodecParameters_nHeight_get(swigCPtr, this);
  }

  /**
   * Initial and trailing padding are separate fields, and each setter changes only its own.
   */
  public void setNInitialPadding(int value) {
    xeditJNI.CodecParameters_nInitialPadding_set(swigCPtr, this, value);
  }

  public int getNInitialPadding() {
    return xeditJNI.CodecParameters_nInitialPadding_get(swigCPtr, this);
  }

  /**
   * The sample rate is stored as given, including zero.
   */
  public void setNSampleRate(int value) {
    xeditJNI.CodecParameters_nSampleRate_set(swigCPtr, this, value);
  }

  public int getNSampleRate() {
    return xeditJNI.CodecParameters_nSampleRate_get(swigCPtr, this);
  }

  public void setNSeekPreroll(int value) {
    xeditJNI.CodecParameters_nSeekPreroll_set(swigCPtr, this, value);
  }

  public int getNSeekPreroll() {
    return xeditJNI.CodecParameters_nSeekPreroll_get(swigCPtr, this);
  }

  /**
   * nSize crosses JNI as a long, wider than the int fields around it.
   */
  public void setNSize(long value) {
    xeditJNI.CodecParameters_nSize_set(swigCPtr, this, value);
  }

  public long getNSize() {
    return xeditJNI.CodecParameters_nSize_get(swigCPtr, this);
  }

  public void setNTrailingPadding(int value) {
    xeditJNI.CodecParameters_nTrailingPadding_set(swigCPtr, this, value);
  }

  public int getNTrailingPadding() {
    return xeditJNI.CodecParameters_nTrailingPadding_get(swigCPtr, this);
  }

  public void setNVideoDelay(int value) {
    xeditJNI.CodecParameters_nVideoDelay_set(swigCPtr, this, value);
  }

  public int getNVideoDelay() {
    return xeditJNI.CodecParameters_nVideoDelay_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    xeditJNI.CodecParameters_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.CodecParameters_nWidth_get(swigCPtr, this);
  }

  /**
   * Only the raw address held by value crosses JNI; a null value stores 0.
   */
  public void setPExtraData(SWIGTYPE_p_unsigned_char value) {
    xeditJNI.CodecParameters_pExtraData_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  /**
   * Returns a pointer wrapper that does not own the data, or null when the stored address is 0;
   * read it together with getNExtraDataSize().
   */
  public SWIGTYPE_p_unsigned_char getPExtraData() {
    long cPtr = xeditJNI.CodecParameters_pExtraData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setRSampleAspectRatio(Rational value) {
    xeditJNI.CodecParameters_rSampleAspectRatio_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  /**
   * Returns a Rational that does not own the stored ratio, or null when native code returns 0;
   * deleting it frees nothing.
   */
  public Rational getRSampleAspectRatio() {
    long cPtr = xeditJNI.CodecParameters_rSampleAspectRatio_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }
}
