/*
 * Handle to a native media packet with a data buffer, timestamps, a stream index, a type and a
 * read position. The getters and setters forward to the native packet. A wrapper built from a
 * native address owns that packet only when cMemoryOwn is true, and only an owning wrapper frees
 * it in delete.
 */
package com.ds.xedit.jni;

public class IPacket {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPacket(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPacket obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IPacket(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean AllRead() {
    return xeditJNI.IPacket_AllRead(swigCPtr, this);
  }

  /**
   * other is passed both as its native address, which is 0 when other is null, and as the Java
   * object; the int result comes back unchanged.
   */
  public int CopyFrom(IPacket other) {
    return xeditJNI.IPacket_CopyFrom(swigCPtr, this, IPacket.getCPtr(other), other);
  }

  public void Free() {
    xeditJNI.IPacket_Free(swigCPtr, this);
  }

  public int GetDataLen() {
    return xeditJNI.IPacket_GetDataLen(swigCPtr, this);
  }

  /**
   * The buffer wrapper is borrowed: it never frees the packet's memory, and a native address of 0
   * gives null.
   */
  public SWIGTYPE_p_unsigned_char GetDataPtr() {
    long cPtr = xeditJNI.IPacket_GetDataPtr(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public int GetDataSize() {
    return xeditJNI.IPacket_GetDataSize(swigCPtr, this);
  }

  public long GetDts() {
    return xeditJNI.IPacket_GetDts(swigCPtr, this);
  }

  public long GetDuration() {
    return xeditJNI.IPacket_GetDuration(swigCPtr, this);
  }

  public long GetPts() {
    return xeditJNI.IPacket_GetPts(swigCPtr, this);
  }

  public int GetReadPos() {
    return xeditJNI.IPacket_GetReadPos(swigCPtr, this);
  }

  public long GetReadPts() {
    return xeditJNI.IPacket_GetReadPts(swigCPtr, this);
  }

  public long GetStreamIndex() {
    return xeditJNI.IPacket_GetStreamIndex(swigCPtr, this);
  }

  public int GetType() {
    return xeditJNI.IPacket_GetType(swigCPtr, this);
  }

  /**
   * Reads into the native buffer pData with nDataSize as the limit; the int result is returned
   * exactly as the native call gives it.
   */
  public int Read(SWIGTYPE_p_unsigned_char pData, int nDataSize) {
    return xeditJNI.IPacket_Read(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pData), nDataSize);
  }

  public void SetPts(long pts) {
    xeditJNI.IPacket_SetPts(swigCPtr, this, pts);
  }

  public void SetReadPos(int pos) {
    xeditJNI.IPacket_SetReadPos(swigCPtr, this, pos);
  }

  public void SetReadPts(long pts) {
    xeditJNI.IPacket_SetReadPts(swigCPtr, this, pts);
  }

  public void SetStreamIndex(long index) {
    xeditJNI.IPacket_SetStreamIndex(swigCPtr, this, index);
  }
}
