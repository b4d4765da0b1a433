/*
 * Java proxy for a native output file stream, created and owned by the public constructor. open,
 * write, flush, seek and close forward to xeditJNI and return the native results unchanged. write
 * takes the raw address of native memory, so the data must already sit in a native buffer, such as
 * the pData of a Buffer.
 */
package com.ds.xedit.jni;

public class COutputFileStream extends IOutputStream {
  private transient long swigCPtr;

  protected COutputFileStream(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.COutputFileStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(COutputFileStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_COutputFileStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public COutputFileStream() {
    this(xeditJNI.new_COutputFileStream(), true);
  }

  public int close() {
    return xeditJNI.COutputFileStream_close(swigCPtr, this);
  }

  public int flush() {
    return xeditJNI.COutputFileStream_flush(swigCPtr, this);
  }

  public int open(String path) {
    return xeditJNI.COutputFileStream_open(swigCPtr, this, path);
  }

  public long seek(long llOffset) {
    return xeditJNI.COutputFileStream_seek(swigCPtr, this, llOffset);
  }

  /**
   * A null pData is sent as address 0, together with nDataSize.
   */
  public int write(SWIGTYPE_p_unsigned_char pData, int nDataSize) {
    return xeditJNI.COutputFileStream_write(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pData), nDataSize);
  }
}
