/*
 * Wraps a native scale record holding X and Y factors, a center point and one keyframe track per
 * axis; every accessor goes through the stored handle. An object made with the public constructor
 * owns its native memory. A ScaleFactor returned by TransformFactor.getScaleFactor does not, so
 * delete and finalize free memory only in the owned case.
 */
package com.ds.xedit.jni;

public class ScaleFactor {
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native object; delete clears it before freeing, so
   * the free happens at most once.
   */
  protected transient boolean swigCMemOwn;

  protected ScaleFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ScaleFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer-triggered call and an explicit call cannot both free. For example,
   * an owned handle is freed on the first call, and the second call sees 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ScaleFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ScaleFactor() {
    this(xeditJNI.new_ScaleFactor(), true);
  }

  /**
   * The answer comes entirely from the native object.
   */
  public boolean isInitialValue() {
    return xeditJNI.ScaleFactor_isInitialValue(swigCPtr, this);
  }

  public void setFX(float value) {
    xeditJNI.ScaleFactor_fX_set(swigCPtr, this, value);
  }

  public float getFX() {
    return xeditJNI.ScaleFactor_fX_get(swigCPtr, this);
  }

  public void setFY(float value) {
    xeditJNI.ScaleFactor_fY_set(swigCPtr, this, value);
  }

  public float getFY() {
    return xeditJNI.ScaleFactor_fY_get(swigCPtr, this);
  }

  public void setFCenterX(float value) {
    xeditJNI.ScaleFactor_fCenterX_set(swigCPtr, this, value);
  }

  public float getFCenterX() {
    return xeditJNI.ScaleFactor_fCenterX_get(swigCPtr, this);
  }

  public void setFCenterY(float value) {
    xeditJNI.ScaleFactor_fCenterY_set(swigCPtr, this, value);
  }

  public float getFCenterY() {
    return xeditJNI.ScaleFactor_fCenterY_get(swigCPtr, this);
  }

  public void setKeyFramesX(FloatKeyFrames value) {
    xeditJNI.ScaleFactor_keyFramesX_set(swigCPtr, this, FloatKeyFrames.getCPtr(value), value);
  }

  /**
   * Returns a non-owning view of the X keyframe track, or null when the native getter returns 0.
   * The same holds for the Y getter.
   */
  public FloatKeyFrames getKeyFramesX() {
    long cPtr = xeditJNI.ScaleFactor_keyFramesX_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatKeyFrames(cPtr, false);
  }

  public void setKeyFramesY(FloatKeyFrames value) {
    xeditJNI.ScaleFactor_keyFramesY_set(swigCPtr, this, FloatKeyFrames.getCPtr(value), value);
  }

  public FloatKeyFrames getKeyFramesY() {
    long cPtr = xeditJNI.ScaleFactor_keyFramesY_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatKeyFrames(cPtr, false);
  }

}
