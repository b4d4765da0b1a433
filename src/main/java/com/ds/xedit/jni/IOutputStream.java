/*
 * Wraps a native output sink that Java code can subclass. Write, seek, flush and close forward to
 * the native object and return its int or long results unchanged. The ownership flag set by the
 * constructor decides whether delete or finalize frees the native memory.
 */
package com.ds.xedit.jni;

public class IOutputStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IOutputStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IOutputStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IOutputStream(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IOutputStream_change_ownership(this, swigCPtr, false);
  }

  /**
   * Marks this wrapper as the owner again, so a later delete or finalize frees the native object.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IOutputStream_change_ownership(this, swigCPtr, true);
  }

  public IOutputStream() {
    this(xeditJNI.new_IOutputStream(), true);
    xeditJNI.IOutputStream_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int close() {
    return xeditJNI.IOutputStream_close(swigCPtr, this);
  }

  public int flush() {
    return xeditJNI.IOutputStream_flush(swigCPtr, this);
  }

  public long seek(long llOffset) {
    return xeditJNI.IOutputStream_seek(swigCPtr, this, llOffset);
  }

  /**
   * pData is a raw native byte pointer, passed as 0 when null, and nDataSize is forwarded without
   * checks.
   */
  public int write(SWIGTYPE_p_unsigned_char pData, int nDataSize) {
    return xeditJNI.IOutputStream_write(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pData), nDataSize);
  }
}
