/*
 * Java proxy for a native file-reading stream, created and owned by the public constructor. open,
 * read, seek, skip, available and close each forward to xeditJNI and return the native result
 * unchanged, so status codes and byte counts are defined by native code. read fills native memory
 * addressed by a SWIGTYPE_p_unsigned_char, not a Java array.
 */
package com.ds.xedit.jni;

public class CInputStream extends IInputStream {
  private transient long swigCPtr;

  protected CInputStream(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.CInputStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CInputStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CInputStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CInputStream() {
    this(xeditJNI.new_CInputStream(), true);
  }

  public long available() {
    return xeditJNI.CInputStream_available(swigCPtr, this);
  }

  public int close() {
    return xeditJNI.CInputStream_close(swigCPtr, this);
  }

  public int open(String path) {
    return xeditJNI.CInputStream_open(swigCPtr, this, path);
  }

  /**
   * pData is reduced to its raw address, and a null pData becomes 0; nDataSize is passed along
   * unchanged.
   */
  public int read(SWIGTYPE_p_unsigned_char pData, int nDataSize) {
    return xeditJNI.CInputStream_read(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pData), nDataSize);
  }

  public long seek(long llOffset) {
    return xeditJNI.CInputStream_seek(swigCPtr, this, llOffset);
  }

  /**
   * skip takes a relative byte count while seek takes an offset; both return a long from native
   * code.
   */
  public long skip(long llBytesToSkip) {
    return xeditJNI.CInputStream_skip(swigCPtr, this, llBytesToSkip);
  }
}
