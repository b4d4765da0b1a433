/*
 * Stores an opacity value together with float key frames in a native struct. The public
 * constructor allocates an owned struct, and IWatermark.getOpacity also returns owned wrappers.
 */
package com.ds.xedit.jni;

/**
 * 不透明度参数信息
 *
 */
public class Opacity {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Opacity(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Opacity obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Opacity(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Opacity() {
    this(xeditJNI.new_Opacity(), true);
  }

  public void setFOpacity(float value) {
    xeditJNI.Opacity_fOpacity_set(swigCPtr, this, value);
  }

  public float getFOpacity() {
    return xeditJNI.Opacity_fOpacity_get(swigCPtr, this);
  }

  /**
   * A null value is sent as a zero pointer by getCPtr.
   */
  public void setKeyFrames(FloatKeyFrames value) {
    xeditJNI.Opacity_keyFrames_set(swigCPtr, this, FloatKeyFrames.getCPtr(value), value);
  }

  /**
   * Returns a non-owning FloatKeyFrames view, or null for a zero pointer, and deleting it frees
   * nothing.
   */
  public FloatKeyFrames getKeyFrames() {
    long cPtr = xeditJNI.Opacity_keyFrames_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FloatKeyFrames(cPtr, false);
  }

}
