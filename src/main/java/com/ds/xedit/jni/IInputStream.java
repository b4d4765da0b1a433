/*
 * Director-enabled byte input stream: available, close, read, seek and skip forward to the native
 * object. The constructor links that object to this Java instance so a subclass can supply the
 * behaviour.
 */
package com.ds.xedit.jni;

public class IInputStream {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IInputStream(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IInputStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IInputStream(swigCPtr);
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
    xeditJNI.IInputStream_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IInputStream_change_ownership(this, swigCPtr, true);
  }

  public IInputStream() {
    this(xeditJNI.new_IInputStream(), true);
    xeditJNI.IInputStream_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public long available() {
    return xeditJNI.IInputStream_available(swigCPtr, this);
  }

  public int close() {
    return xeditJNI.IInputStream_close(swigCPtr, this);
  }

  public int read(SWIGTYPE_p_unsigned_char pData, int nDataSize) {
    // pData is a native byte pointer, not a Java array; nDataSize is passed unchanged and the int
    // result comes from native code.
    return xeditJNI.IInputStream_read(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pData), nDataSize);
  }

  public long seek(long llOffset) {
    // Takes and returns long values, so positions beyond the int range can be expressed.
    return xeditJNI.IInputStream_seek(swigCPtr, this, llOffset);
  }

  public long skip(long llBytesToSkip) {
    return xeditJNI.IInputStream_skip(swigCPtr, this, llBytesToSkip);
  }
}
