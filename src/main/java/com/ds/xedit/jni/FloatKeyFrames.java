/*
 * Wraps a key-frame collection held at the address in swigCPtr, and forwards every operation to
 * xeditJNI together with that address and this object. Instances made by the public constructors
 * own their target and release it in delete(), which finalize() also calls. Wrappers returned by
 * assign, getKeyFrame and getKeyFrameByOffset are marked non-owning, so they depend on the
 * collection they came from staying alive.
 */
package com.ds.xedit.jni;

public class FloatKeyFrames {
  private transient long swigCPtr;
  /**
   * When true, delete() releases the target through xeditJNI; when false, delete() only forgets
   * the address.
   */
  protected transient boolean swigCMemOwn;
  
  protected FloatKeyFrames(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Gives 0 for a null wrapper, so callers can pass null straight through to xeditJNI.
   */
  protected static long getCPtr(FloatKeyFrames obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * A second call finds swigCPtr at 0 and does nothing; synchronized keeps an explicit call and
   * finalize() from running this at the same time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_FloatKeyFrames(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FloatKeyFrames() {
    this(xeditJNI.new_FloatKeyFrames__SWIG_0(), true);
  }
  
  public FloatKeyFrames(FloatKeyFrames other) {
    this(xeditJNI.new_FloatKeyFrames__SWIG_1(FloatKeyFrames.getCPtr(other), other), true);
  }
  
  /**
   * The returned wrapper is built with false, so deleting it frees nothing.
   */
  public FloatKeyFrames assign(FloatKeyFrames other) {
    return new FloatKeyFrames(xeditJNI.FloatKeyFrames_assign(swigCPtr, this, FloatKeyFrames.getCPtr(other), other), false);
  }
  
  public void copyFrom(FloatKeyFrames other) {
    xeditJNI.FloatKeyFrames_copyFrom(swigCPtr, this, FloatKeyFrames.getCPtr(other), other);
  }
  
  public int getKeyFrameCount() {
    return xeditJNI.FloatKeyFrames_getKeyFrameCount(swigCPtr, this);
  }
  
  public FloatKeyFrame getKeyFrame(int nKeyFrameIndex) {
    long cPtr = xeditJNI.FloatKeyFrames_getKeyFrame(swigCPtr, this, nKeyFrameIndex);
    // A 0 from xeditJNI becomes null; any other address is wrapped without ownership.
    return (cPtr == 0) ? null : new FloatKeyFrame(cPtr, false);
  }
  
  public FloatKeyFrame getKeyFrameByOffset(long lOffset) {
    long cPtr = xeditJNI.FloatKeyFrames_getKeyFrameByOffset(swigCPtr, this, lOffset);
    return (cPtr == 0) ? null : new FloatKeyFrame(cPtr, false);
  }
  
  public void addKeyFrame(FloatKeyFrame floatKeyFrame) {
    xeditJNI.FloatKeyFrames_addKeyFrame(swigCPtr, this, FloatKeyFrame.getCPtr(floatKeyFrame), floatKeyFrame);
  }
  
  public void removeKeyFrame(int nKeyFrameIndex) {
    xeditJNI.FloatKeyFrames_removeKeyFrame(swigCPtr, this, nKeyFrameIndex);
  }
  
  public void removeKeyFrameByOffset(long lOffset) {
    xeditJNI.FloatKeyFrames_removeKeyFrameByOffset(swigCPtr, this, lOffset);
  }
  
  public void clear() {
    xeditJNI.FloatKeyFrames_clear(swigCPtr, this);
  }
}
