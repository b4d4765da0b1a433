/*
 * Java proxy for a native byte buffer. Its data pointer, length and size live in native memory and
 * are reached through xeditJNI. Both public constructors allocate the native buffer and own it,
 * and delete() or finalize() frees it. getPData returns a pointer wrapper that owns nothing, or
 * null when the pointer is 0.
 */
package com.ds.xedit.jni;

public class Buffer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Buffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Buffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Buffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Buffer() {
    this(xeditJNI.new_Buffer__SWIG_0(), true);
  }

  public Buffer(int size) {
    this(xeditJNI.new_Buffer__SWIG_1(size), true);
  }

  /**
   * Re-initialises the existing native buffer with size; the proxy and its ownership stay the
   * same.
   */
  public void Init(int size) {
    xeditJNI.Buffer_Init(swigCPtr, this, size);
  }

  public void setPData(SWIGTYPE_p_unsigned_char value) {
    xeditJNI.Buffer_pData_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  /**
   * Wraps the raw pointer without taking ownership, so dropping or deleting the wrapper frees
   * nothing.
   */
  public SWIGTYPE_p_unsigned_char getPData() {
    long cPtr = xeditJNI.Buffer_pData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setUi32Len(int value) {
    xeditJNI.Buffer_ui32Len_set(swigCPtr, this, value);
  }

  public int getUi32Len() {
    return xeditJNI.Buffer_ui32Len_get(swigCPtr, this);
  }

  public void setUi32Size(int value) {
    xeditJNI.Buffer_ui32Size_set(swigCPtr, this, value);
  }

  public int getUi32Size() {
    return xeditJNI.Buffer_ui32Size_get(swigCPtr, this);
  }
}
