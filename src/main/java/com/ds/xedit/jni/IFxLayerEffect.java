/*
 * Wraps one effect inside an effect layer, adding its offset on the track and its duration, the
 * two values IFxEffectLayer takes when adding or changing an effect. Keyframe access comes from
 * IFxCommon.
 */
package com.ds.xedit.jni;

public class IFxLayerEffect extends IFxCommon {
  private transient long swigCPtr;

  protected IFxLayerEffect(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IFxLayerEffect_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxLayerEffect obj) {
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
        xeditJNI.delete_IFxLayerEffect(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public long getOffsetOnTrack() {
    return xeditJNI.IFxLayerEffect_getOffsetOnTrack(swigCPtr, this);
  }

  public long getDuration() {
    return xeditJNI.IFxLayerEffect_getDuration(swigCPtr, this);
  }

}
