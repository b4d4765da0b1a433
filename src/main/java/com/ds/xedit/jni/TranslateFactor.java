/*
 * Wraps a native translation record with X and Y offsets and one keyframe track per axis, each
 * read and written through the stored handle. The public constructor yields an owning wrapper.
 * TransformFactor.getTranslateFactor yields a non-owning one, whose delete only zeroes the handle.
 */
package com.ds.xedit.jni;

public class TranslateFactor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TranslateFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TranslateFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so only one caller can free. For example, an owned handle is freed once, and the
   * next call finds 0 and skips the free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_TranslateFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TranslateFactor() {
    this(xeditJNI.new_TranslateFactor(), true);
  }

  public boolean isInitialValue() {
    return xeditJNI.TranslateFactor_isInitialValue(swigCPtr, this);
  }

  public void setFX(float value) {
    xeditJNI.TranslateFactor_fX_set(swigCPtr, this, value);
  }

  public float getFX() {
    return xeditJNI.TranslateFactor_fX_get(swigCPtr, this);
  }

  public void setFY(float value) {
    xeditJNI.TranslateFactor_fY_set(swigCPtr, this, value);
  }

  public float getFY() {
    return xeditJNI.TranslateFactor_fY_get(swigCPtr, this);
  }

  public void setKeyFramesX(FloatKeyFrames value) {
    xeditJNI.TranslateFactor_keyFramesX_set(swigCPtr, this, FloatKeyFrames.getCPtr(value), value);
  }

  /**
   * Returns a non-owning keyframe wrapper, or null for a 0 native result.
   */
  public FloatKeyFrames getKeyFramesX() {
    long cPtr = xeditJNI.TranslateFactor_keyFramesX_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatKeyFrames(cPtr, false);
  }

  public void setKeyFramesY(FloatKeyFrames value) {
    xeditJNI.TranslateFactor_keyFramesY_set(swigCPtr, this, FloatKeyFrames.getCPtr(value), value);
  }

  /**
   * Like the X getter, the returned Y keyframe wrapper never frees native memory on delete.
   */
  public FloatKeyFrames getKeyFramesY() {
    long cPtr = xeditJNI.TranslateFactor_keyFramesY_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatKeyFrames(cPtr, false);
  }

}
