/*
 * Wraps a native layer of effects, each addressed either by index alongside getEffectCount or by a
 * long id. Effects can be created from an fx id with an offset on the track and a duration,
 * changed or removed by id, or taken out with popEffect and put back with the addEffect overload
 * that takes an effect. The layer also carries separate disabled and hidden flags with their own
 * toggles. Each IFxLayerEffect returned here is built with ownership false.
 */
package com.ds.xedit.jni;

public class IFxEffectLayer {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IFxEffectLayer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxEffectLayer obj) {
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
        xeditJNI.delete_IFxEffectLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getId() {
    return xeditJNI.IFxEffectLayer_getId(swigCPtr, this);
  }

  public int getEffectCount() {
    return xeditJNI.IFxEffectLayer_getEffectCount(swigCPtr, this);
  }

  public IFxLayerEffect getEffect(int index) {
    long cPtr = xeditJNI.IFxEffectLayer_getEffect(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IFxLayerEffect(cPtr, false);
  }

  public IFxLayerEffect getEffectById(long id) {
    long cPtr = xeditJNI.IFxEffectLayer_getEffectById(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IFxLayerEffect(cPtr, false);
  }

  /**
   * Creates an effect from fxId at offsetOnTrack for duration, returning null when the native call
   * yields handle 0.
   */
  public IFxLayerEffect addEffect(String fxId, long offsetOnTrack, long duration) {
    long cPtr = xeditJNI.IFxEffectLayer_addEffect__SWIG_0(swigCPtr, this, fxId, offsetOnTrack, duration);
    return (cPtr == 0) ? null : new IFxLayerEffect(cPtr, false);
  }

  /**
   * Returns the native int result; the effect is identified by id, not by index.
   */
  public int changeEffectProperties(long id, long offsetOnTrack, long duration) {
    return xeditJNI.IFxEffectLayer_changeEffectProperties(swigCPtr, this, id, offsetOnTrack, duration);
  }

  public int removeEffectById(long id) {
    return xeditJNI.IFxEffectLayer_removeEffectById(swigCPtr, this, id);
  }

  /**
   * Inserts an existing effect at a new offset, for example one returned by popEffect; the
   * effect's native handle is passed, and a null effect becomes handle 0.
   */
  public int addEffect(IFxLayerEffect effect, long offsetOnTrack) {
    return xeditJNI.IFxEffectLayer_addEffect__SWIG_1(swigCPtr, this, IFxLayerEffect.getCPtr(effect), effect, offsetOnTrack);
  }

  /**
   * Unlike removeEffectById this returns the effect, so it can be handed to the addEffect overload
   * that takes an IFxLayerEffect.
   */
  public IFxLayerEffect popEffect(long id) {
    long cPtr = xeditJNI.IFxEffectLayer_popEffect(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IFxLayerEffect(cPtr, false);
  }

  /**
   * Disabled and hidden are separate states, each read by its own getter and changed by its own
   * pair of methods.
   */
  public boolean isDisabled() {
    return xeditJNI.IFxEffectLayer_isDisabled(swigCPtr, this);
  }

  public void enable() {
    xeditJNI.IFxEffectLayer_enable(swigCPtr, this);
  }

  public void disable() {
    xeditJNI.IFxEffectLayer_disable(swigCPtr, this);
  }

  public boolean isHidden() {
    return xeditJNI.IFxEffectLayer_isHidden(swigCPtr, this);
  }

  public void hide() {
    xeditJNI.IFxEffectLayer_hide(swigCPtr, this);
  }

  public void unhide() {
    xeditJNI.IFxEffectLayer_unhide(swigCPtr, this);
  }

}
