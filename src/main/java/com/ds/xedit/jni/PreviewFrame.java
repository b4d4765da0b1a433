/*
 * Wraps a native preview frame that holds a path string and a rational time offset, with the same
 * address and ownership handling as the other wrappers.
 */
package com.ds.xedit.jni;

public class PreviewFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PreviewFrame(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PreviewFrame obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        xeditJNI.delete_PreviewFrame(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  public PreviewFrame()
  {
    this(xeditJNI.new_PreviewFrame__SWIG_0(), true);
  }

  public PreviewFrame(PreviewFrame other)
  {
    // Builds a new native frame from the other frame's address, and this wrapper owns it.
    this(xeditJNI.new_PreviewFrame__SWIG_1(getCPtr(other), other), true);
  }

  public PreviewFrame assign(PreviewFrame other)
  {
    // Returns a non-owning wrapper over the address that the native assignment returns, so
    // deleting it never frees native memory.
    return new PreviewFrame(xeditJNI.PreviewFrame_assign(this.swigCPtr, this, getCPtr(other), other), false);
  }

  public void setPath(String value)
  {
    xeditJNI.PreviewFrame_path_set(swigCPtr, this, value);
  }

  public String getPath()
  {
    return xeditJNI.PreviewFrame_path_get(swigCPtr, this);
  }

  public void setRTimeOffset(Rational value)
  {
    xeditJNI.PreviewFrame_rTimeOffset_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRTimeOffset()
  {
    long cPtr = xeditJNI.PreviewFrame_rTimeOffset_get(swigCPtr, this);
    // The offset wrapper does not own its memory, and a zero address gives null.
    return cPtr == 0L ? null : new Rational(cPtr, false);
  }
}
