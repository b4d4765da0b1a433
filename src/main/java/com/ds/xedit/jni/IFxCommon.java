/*
 * Adds keyframe access shared by the animation, filter and layer-effect wrappers, which extend it.
 * Keyframes are looked up by index alongside getKeyFrameCount, or by a long offset.
 */
package com.ds.xedit.jni;

public class IFxCommon extends IFx {
  private transient long swigCPtr;

  protected IFxCommon(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IFxCommon_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxCommon obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFxCommon(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getKeyFrameCount() {
    return xeditJNI.IFxCommon_getKeyFrameCount(swigCPtr, this);
  }

  /**
   * Returns null for handle 0; otherwise a CFxKeyFrame built with ownership false.
   */
  public CFxKeyFrame getKeyFrame(int index) {
    long cPtr = xeditJNI.IFxCommon_getKeyFrame(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CFxKeyFrame(cPtr, false);
  }

  /**
   * Looks the keyframe up by a long offset instead of by position; same null and non-owning rules
   * as getKeyFrame.
   */
  public CFxKeyFrame getKeyFrameByOffset(long offset) {
    long cPtr = xeditJNI.IFxCommon_getKeyFrameByOffset(swigCPtr, this, offset);
    return (cPtr == 0) ? null : new CFxKeyFrame(cPtr, false);
  }

}
