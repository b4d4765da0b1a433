/*
 * Wraps a native float rectangle given by its left, top, right and bottom edges; each getter and
 * setter reads or writes one field through the native address.
 */
package com.ds.xedit.jni;

public class RectF {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RectF(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RectF obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Frees the native rectangle only when this wrapper owns it, then zeroes the address so a later
   * call from finalize does nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        xeditJNI.delete_RectF(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  public void setFLeft(float value)
  {
    xeditJNI.RectF_fLeft_set(swigCPtr, this, value);
  }

  public float getFLeft()
  {
    return xeditJNI.RectF_fLeft_get(swigCPtr, this);
  }

  public void setFTop(float value)
  {
    xeditJNI.RectF_fTop_set(swigCPtr, this, value);
  }

  public float getFTop()
  {
    return xeditJNI.RectF_fTop_get(swigCPtr, this);
  }

  public void setFRight(float value)
  {
    xeditJNI.RectF_fRight_set(swigCPtr, this, value);
  }

  public float getFRight()
  {
    return xeditJNI.RectF_fRight_get(swigCPtr, this);
  }

  public void setFBottom(float value)
  {
    xeditJNI.RectF_fBottom_set(swigCPtr, this, value);
  }

  public float getFBottom()
  {
    return xeditJNI.RectF_fBottom_get(swigCPtr, this);
  }

  public RectF()
  {
    // Allocates a new native rectangle and takes ownership of it.
    this(xeditJNI.new_RectF(), true);
  }
}
