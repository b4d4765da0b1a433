/*
 * Java proxy for a native media-info record. Each accessor passes the native address in swigCPtr,
 * plus this object, to xeditJNI, so every read and write goes to native memory rather than to Java
 * fields. Proxies made with the public constructor own their record and free it in delete(), which
 * finalize() also calls. The nested objects returned by getMediaStream and getRDuration do not own
 * their memory. After delete() the address is 0, and any later accessor call passes 0 to native
 * code.
 */
package com.ds.xedit.jni;

import java.math.BigInteger;

public class AVMediaInfo {
  /**
   * Native address of the wrapped record; 0 once deleted.
   */
  private transient long swigCPtr;
  /**
   * True only while this proxy must free the native record; it is cleared before the native delete
   * so that a second delete() cannot free the record again.
   */
  protected transient boolean swigCMemOwn;

  protected AVMediaInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives the native address to pass to xeditJNI and maps a null proxy to 0, so callers can pass
   * null through.
   */
  protected static long getCPtr(AVMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Calls delete() when the object is garbage collected. Because delete() does nothing once the
   * address is 0, an earlier explicit delete() does not lead to a second free here.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two callers, such as user code and the finalizer, cannot both pass the
   * checks and free the same native record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_AVMediaInfo(swigCPtr);
      }
      // Zeroed even when the proxy is not the owner, so the wrapper stops pointing at memory it
      // never owned.
      swigCPtr = 0;
    }
  }

  public AVMediaInfo() {
    this(xeditJNI.new_AVMediaInfo(), true);
  }

  public void CopyTo(AVMediaInfo other) {
    xeditJNI.AVMediaInfo_CopyTo(swigCPtr, this, AVMediaInfo.getCPtr(other), other);
  }

  public void setCodec(String value) {
    xeditJNI.AVMediaInfo_codec_set(swigCPtr, this, value);
  }

  public String getCodec() {
    return xeditJNI.AVMediaInfo_codec_get(swigCPtr, this);
  }

  /**
   * Calls value.swigValue(), so a null value throws NullPointerException before native code is
   * reached.
   */
  public void setEMuxerType(EMuxerType value) {
    xeditJNI.AVMediaInfo_eMuxerType_set(swigCPtr, this, value.swigValue());
  }

  public EMuxerType getEMuxerType() {
    return EMuxerType.swigToEnum(xeditJNI.AVMediaInfo_eMuxerType_get(swigCPtr, this));
  }

  /**
   * Returns a stream wrapper that does not own its memory, so deleting it frees nothing. Returns
   * null when native code gives back address 0.
   */
  public MediaStream getMediaStream(long index) {
    long cPtr = xeditJNI.AVMediaInfo_getMediaStream(swigCPtr, this, index);
    return (cPtr == 0) ? null : new MediaStream(cPtr, false);
  }

  /**
   * The file size crosses JNI as a BigInteger, not as a long.
   */
  public void setNFileSize(BigInteger value) {
    xeditJNI.AVMediaInfo_nFileSize_set(swigCPtr, this, value);
  }

  public BigInteger getNFileSize() {
    return xeditJNI.AVMediaInfo_nFileSize_get(swigCPtr, this);
  }

  public void setNOverallBitrate(int value) {
    xeditJNI.AVMediaInfo_nOverallBitrate_set(swigCPtr, this, value);
  }

  public int getNOverallBitrate() {
    return xeditJNI.AVMediaInfo_nOverallBitrate_get(swigCPtr, this);
  }

  public void setNSize(long value) {
    xeditJNI.AVMediaInfo_nSize_set(swigCPtr, this, value);
  }

  public long getNSize() {
    return xeditJNI.AVMediaInfo_nSize_get(swigCPtr, this);
  }

  public void setNStreamCount(int value) {
    xeditJNI.AVMediaInfo_nStreamCount_set(swigCPtr, this, value);
  }

  public int getNStreamCount() {
    return xeditJNI.AVMediaInfo_nStreamCount_get(swigCPtr, this);
  }

  public void setPath(String value) {
    xeditJNI.AVMediaInfo_path_set(swigCPtr, this, value);
  }

  public String getPath() {
    return xeditJNI.AVMediaInfo_path_get(swigCPtr, this);
  }

  /**
   * Sends both the native address and the proxy itself; getCPtr turns a null value into address 0.
   */
  public void setRDuration(Rational value) {
    xeditJNI.AVMediaInfo_rDuration_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  /**
   * Returns a Rational that does not own the stored duration, or null when native code returns 0.
   */
  public Rational getRDuration() {
    long cPtr = xeditJNI.AVMediaInfo_rDuration_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }

  public void setReserved(String value) {
    xeditJNI.AVMediaInfo_reserved_set(swigCPtr, this, value);
  }

  public String getReserved() {
    return xeditJNI.AVMediaInfo_reserved_get(swigCPtr, this);
  }
}
