/*
 * Readable stream that extends IStream with reading into a native byte buffer, seeking by offset
 * and whence, and a test for end of file.
 */
package com.ds.xedit.jni;

public class InputStream extends IStream {
  private transient long swigCPtr;

  protected InputStream(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.InputStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(InputStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the derived object once and clears ownership before IStream's delete runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_InputStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean EOFReached() {
    return xeditJNI.InputStream_EOFReached(swigCPtr, this);
  }

  public int Read(SWIGTYPE_p_unsigned_char pData, int nDataSize) {
    return xeditJNI.InputStream_Read(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pData), nDataSize);
  }

  /**
   * offset and whence are forwarded as they are, and the int result is returned unchanged.
   */
  public int Seek(long offset, int whence) {
    return xeditJNI.InputStream_Seek(swigCPtr, this, offset, whence);
  }
}
