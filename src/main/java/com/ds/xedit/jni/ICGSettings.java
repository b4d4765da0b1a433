/*
 * Wraps native settings that hold an ordered list of text layers plus a transform factor, an
 * opacity and an auto-generation flag, and each method forwards to xeditJNI with the stored native
 * address. Objects passed in are sent as their own native addresses, and null is sent as 0.
 */
package com.ds.xedit.jni;

public class ICGSettings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ICGSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICGSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void copyTo(ICGSettings cgSettingsToCopy) {
    // Hands both native addresses to the native copy routine; a null argument is passed as address
    // 0.
    xeditJNI.ICGSettings_copyTo(swigCPtr, this, ICGSettings.getCPtr(cgSettingsToCopy), cgSettingsToCopy);
  }
  
  public int getCGTextLayerCount() {
    return xeditJNI.ICGSettings_getCGTextLayerCount(swigCPtr, this);
  }
  
  public CGTextLayer getCGTextLayer(int index) {
    // Layers come back as borrowed wrappers created with ownership false, so deleting one never
    // frees the layer these settings hold; a native 0 result becomes null.
    long cPtr = xeditJNI.ICGSettings_getCGTextLayer(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CGTextLayer(cPtr, false);
  }
  
  public void setCGTextLayer(int index, CGTextLayer textLayer) {
    xeditJNI.ICGSettings_setCGTextLayer(swigCPtr, this, index, CGTextLayer.getCPtr(textLayer), textLayer);
  }
  
  public void addCGTextLayer(CGTextLayer textLayerToAdd) {
    xeditJNI.ICGSettings_addCGTextLayer(swigCPtr, this, CGTextLayer.getCPtr(textLayerToAdd), textLayerToAdd);
  }
  
  public TransformFactor getTransformFactor() {
    // The new wrapper is marked as owner of the native value it receives, so calling delete on it
    // or letting it be finalized releases that native object.
    return new TransformFactor(xeditJNI.ICGSettings_getTransformFactor(swigCPtr, this), true);
  }
  
  public void setTransformFactor(TransformFactor transformFactor) {
    xeditJNI.ICGSettings_setTransformFactor(swigCPtr, this, TransformFactor.getCPtr(transformFactor), transformFactor);
  }
  
  public boolean getAutoGeneration() {
    return xeditJNI.ICGSettings_getAutoGeneration(swigCPtr, this);
  }
  
  public void setAutoGeneration(boolean autoGeneration) {
    xeditJNI.ICGSettings_setAutoGeneration(swigCPtr, this, autoGeneration);
  }
  
  public Opacity getOpacity() {
    return new Opacity(xeditJNI.ICGSettings_getOpacity(swigCPtr, this), true);
  }
  
  public void setOpacity(Opacity opacity) {
    xeditJNI.ICGSettings_setOpacity(swigCPtr, this, Opacity.getCPtr(opacity), opacity);
  }
  
}
