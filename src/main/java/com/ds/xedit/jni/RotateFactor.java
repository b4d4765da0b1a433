/*
 * Wraps a native rotation setting made of an angle, a center point and a set of float key frames.
 * It also exposes an isInitialValue query that is evaluated on the native side.
 */
package com.ds.xedit.jni;

public class RotateFactor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RotateFactor(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RotateFactor obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Clearing the ownership flag before the native free stops a second delete, or the later
   * finalize, from freeing twice.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        xeditJNI.delete_RotateFactor(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  public RotateFactor()
  {
    this(xeditJNI.new_RotateFactor(), true);
  }

  public boolean isInitialValue()
  {
    return xeditJNI.RotateFactor_isInitialValue(swigCPtr, this);
  }

  public void setFAngle(float value)
  {
    xeditJNI.RotateFactor_fAngle_set(swigCPtr, this, value);
  }

  public float getFAngle()
  {
    return xeditJNI.RotateFactor_fAngle_get(swigCPtr, this);
  }

  public void setFCenterX(float value)
  {
    xeditJNI.RotateFactor_fCenterX_set(swigCPtr, this, value);
  }

  public float getFCenterX()
  {
    return xeditJNI.RotateFactor_fCenterX_get(swigCPtr, this);
  }

  public void setFCenterY(float value)
  {
    xeditJNI.RotateFactor_fCenterY_set(swigCPtr, this, value);
  }

  public float getFCenterY()
  {
    return xeditJNI.RotateFactor_fCenterY_get(swigCPtr, this);
  }

  public void setKeyFrames(FloatKeyFrames value)
  {
    // A null key-frame wrapper is passed as address 0.
    xeditJNI.RotateFactor_keyFrames_set(swigCPtr, this, FloatKeyFrames.getCPtr(value), value);
  }

  public FloatKeyFrames getKeyFrames()
  {
    // The returned key-frame wrapper does not own its memory, so its delete only clears its own
    // address; a zero address gives null.
    long cPtr = xeditJNI.RotateFactor_keyFrames_get(swigCPtr, this);
    return cPtr == 0L ? null : new FloatKeyFrames(cPtr, false);
  }
}
