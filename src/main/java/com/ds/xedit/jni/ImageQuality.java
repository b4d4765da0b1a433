/*
 * Carries nine integer image-adjustment values, such as luminance and contrast, plus HSL mappings,
 * in a native struct. Each setter writes straight to the native field and each getter reads it
 * back, so there is no Java-side copy to keep in sync. The public constructor allocates an owned
 * struct that delete or finalize frees.
 */
package com.ds.xedit.jni;

/**
 * 图像质量信息
 *
 */
public class ImageQuality {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ImageQuality(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ImageQuality obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ImageQuality(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Allocates a new native struct and marks it owned, unlike wrappers built elsewhere from
   * pointers with ownership set to false.
   */
  public ImageQuality() {
    this(xeditJNI.new_ImageQuality(), true);
  }

  /**
   * The answer is computed in native code, and this wrapper stores no value of its own to compare
   * against.
   */
  public boolean isInitialValue() {
    return xeditJNI.ImageQuality_isInitialValue(swigCPtr, this);
  }

  /**
   * No range check happens in Java, and the int goes to the native field unchanged; the same holds
   * for every integer setter here.
   */
  public void setNLuminance(int value) {
    xeditJNI.ImageQuality_nLuminance_set(swigCPtr, this, value);
  }

  public int getNLuminance() {
    return xeditJNI.ImageQuality_nLuminance_get(swigCPtr, this);
  }

  public void setNContrast(int value) {
    xeditJNI.ImageQuality_nContrast_set(swigCPtr, this, value);
  }

  public int getNContrast() {
    return xeditJNI.ImageQuality_nContrast_get(swigCPtr, this);
  }

  public void setNExposure(int value) {
    xeditJNI.ImageQuality_nExposure_set(swigCPtr, this, value);
  }

  public int getNExposure() {
    return xeditJNI.ImageQuality_nExposure_get(swigCPtr, this);
  }

  public void setNSaturation(int value) {
    xeditJNI.ImageQuality_nSaturation_set(swigCPtr, this, value);
  }

  public int getNSaturation() {
    return xeditJNI.ImageQuality_nSaturation_get(swigCPtr, this);
  }

  public void setNTemperature(int value) {
    xeditJNI.ImageQuality_nTemperature_set(swigCPtr, this, value);
  }

  public int getNTemperature() {
    return xeditJNI.ImageQuality_nTemperature_get(swigCPtr, this);
  }

  public void setNTone(int value) {
    xeditJNI.ImageQuality_nTone_set(swigCPtr, this, value);
  }

  public int getNTone() {
    return xeditJNI.ImageQuality_nTone_get(swigCPtr, this);
  }

  public void setNShadow(int value) {
    xeditJNI.ImageQuality_nShadow_set(swigCPtr, this, value);
  }

  public int getNShadow() {
    return xeditJNI.ImageQuality_nShadow_get(swigCPtr, this);
  }

  public void setNSharpness(int value) {
    xeditJNI.ImageQuality_nSharpness_set(swigCPtr, this, value);
  }

  public int getNSharpness() {
    return xeditJNI.ImageQuality_nSharpness_get(swigCPtr, this);
  }

  public void setNHueOffset(int value) {
    xeditJNI.ImageQuality_nHueOffset_set(swigCPtr, this, value);
  }

  public int getNHueOffset() {
    return xeditJNI.ImageQuality_nHueOffset_get(swigCPtr, this);
  }

  /**
   * The mappings object is passed by its pointer, which is zero when mappings is null.
   */
  public void setHslMappings(HslMappings mappings) {
    xeditJNI.ImageQuality_hslMappings_set(swigCPtr, this, HslMappings.getCPtr(mappings), mappings);
  }

  /**
   * Returns a non-owning view of the embedded mappings, or null for a zero pointer, so deleting it
   * frees nothing.
   */
  public HslMappings getHslMappings() {
    long cPtr = xeditJNI.ImageQuality_hslMappings_get(swigCPtr, this);
    return (cPtr == 0) ? null : new HslMappings(cPtr, false);
  }

}
