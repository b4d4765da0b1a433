/*
 * Describes an effect by a GUID string, a key-frame alignment, a key-frame count and a key-frame
 * pointer, each reached through xeditJNI get and set calls on the address in swigCPtr. Enum fields
 * cross as ints: setters send swigValue() and getters map the int back with swigToEnum. Only the
 * no-argument constructor creates an owned instance, and copyTo writes into a destination that the
 * caller supplies.
 */
package com.ds.xedit.jni;

public class FxDescriptionEffect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected FxDescriptionEffect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FxDescriptionEffect obj) {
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
        xeditJNI.delete_FxDescriptionEffect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FxDescriptionEffect() {
    this(xeditJNI.new_FxDescriptionEffect(), true);
  }
  
  /**
   * Copies into dest rather than returning a new object, so dest must already exist; a null dest
   * reaches xeditJNI as address 0.
   */
  public void copyTo(FxDescriptionEffect dest) {
    xeditJNI.FxDescriptionEffect_copyTo(swigCPtr, this, FxDescriptionEffect.getCPtr(dest), dest);
  }
  
  public void setStrGuid(String value) {
    xeditJNI.FxDescriptionEffect_strGuid_set(swigCPtr, this, value);
  }
  
  public String getStrGuid() {
    return xeditJNI.FxDescriptionEffect_strGuid_get(swigCPtr, this);
  }
  
  /**
   * value.swigValue() is read here, so a null value throws NullPointerException before xeditJNI is
   * called.
   */
  public void setKeyFramesAlignment(EFxDescriptionKeyFramesAlignment value) {
    xeditJNI.FxDescriptionEffect_keyFramesAlignment_set(swigCPtr, this, value.swigValue());
  }
  
  public EFxDescriptionKeyFramesAlignment getKeyFramesAlignment() {
    return EFxDescriptionKeyFramesAlignment.swigToEnum(xeditJNI.FxDescriptionEffect_keyFramesAlignment_get(swigCPtr, this));
  }
  
  public void setNKeyFrameCount(int value) {
    xeditJNI.FxDescriptionEffect_nKeyFrameCount_set(swigCPtr, this, value);
  }
  
  public int getNKeyFrameCount() {
    return xeditJNI.FxDescriptionEffect_nKeyFrameCount_get(swigCPtr, this);
  }
  
  public void setKeyFrames(SWIGTYPE_p_p_xedit__CFxKeyFrame value) {
    xeditJNI.FxDescriptionEffect_keyFrames_set(swigCPtr, this, SWIGTYPE_p_p_xedit__CFxKeyFrame.getCPtr(value));
  }
  
  /**
   * A 0 address gives null; any other address is wrapped without ownership.
   */
  public SWIGTYPE_p_p_xedit__CFxKeyFrame getKeyFrames() {
    long cPtr = xeditJNI.FxDescriptionEffect_keyFrames_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_xedit__CFxKeyFrame(cPtr, false);
  }
}
