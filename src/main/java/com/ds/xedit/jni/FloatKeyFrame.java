/*
 * Wraps a native key frame that pairs a long frame offset with a float value, both read and
 * written through xeditJNI calls on the stored address.
 */
package com.ds.xedit.jni;

public class FloatKeyFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FloatKeyFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FloatKeyFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer thread and an explicit call cannot both pass the address check:
   * the second caller sees 0 and frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_FloatKeyFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FloatKeyFrame() {
    this(xeditJNI.new_FloatKeyFrame(), true);
  }

  public void setFrameOffset(long value) {
    xeditJNI.FloatKeyFrame_frameOffset_set(swigCPtr, this, value);
  }

  public long getFrameOffset() {
    return xeditJNI.FloatKeyFrame_frameOffset_get(swigCPtr, this);
  }

  public void setValue(float value) {
    xeditJNI.FloatKeyFrame_value_set(swigCPtr, this, value);
  }

  public float getValue() {
    return xeditJNI.FloatKeyFrame_value_get(swigCPtr, this);
  }
}
