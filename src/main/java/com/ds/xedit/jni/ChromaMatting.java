/*
 * Wraps a native chroma-key settings object holding hue, saturation, saturation threshold,
 * aperture, aperture threshold, shrink and softness as floats. Each field has a setter and getter
 * that pass this wrapper's handle to xeditJNI. The public constructor creates an owned native
 * object, and delete() releases it once. isInitialValue asks the native side whether the settings
 * still match their starting state, a test done wholly outside Java. Every accessor uses swigCPtr,
 * so none may be called after delete() has zeroed it.
 */
package com.ds.xedit.jni;

public class ChromaMatting {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ChromaMatting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ChromaMatting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native release, so a later call or the finalizer cannot
   * release twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ChromaMatting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ChromaMatting() {
    this(xeditJNI.new_ChromaMatting(), true);
  }

  /**
   * No Java field is compared; the answer comes entirely from ChromaMatting_isInitialValue.
   */
  public boolean isInitialValue() {
    return xeditJNI.ChromaMatting_isInitialValue(swigCPtr, this);
  }

  /**
   * Values are passed through unchanged; no range is checked on the Java side.
   */
  public void setFHue(float value) {
    xeditJNI.ChromaMatting_fHue_set(swigCPtr, this, value);
  }

  public float getFHue() {
    return xeditJNI.ChromaMatting_fHue_get(swigCPtr, this);
  }

  public void setFSaturation(float value) {
    xeditJNI.ChromaMatting_fSaturation_set(swigCPtr, this, value);
  }

  public float getFSaturation() {
    return xeditJNI.ChromaMatting_fSaturation_get(swigCPtr, this);
  }

  public void setFSaturationThreshold(float value) {
    xeditJNI.ChromaMatting_fSaturationThreshold_set(swigCPtr, this, value);
  }

  public float getFSaturationThreshold() {
    return xeditJNI.ChromaMatting_fSaturationThreshold_get(swigCPtr, this);
  }

  public void setFAperture(float value) {
    xeditJNI.ChromaMatting_fAperture_set(swigCPtr, this, value);
  }

  public float getFAperture() {
    return xeditJNI.ChromaMatting_fAperture_get(swigCPtr, this);
  }

  public void setFApertureThreshold(float value) {
    xeditJNI.ChromaMatting_fApertureThreshold_set(swigCPtr, this, value);
  }

  public float getFApertureThreshold() {
    return xeditJNI.ChromaMatting_fApertureThreshold_get(swigCPtr, this);
  }

  public void setFShrink(float value) {
    xeditJNI.ChromaMatting_fShrink_set(swigCPtr, this, value);
  }

  public float getFShrink() {
    return xeditJNI.ChromaMatting_fShrink_get(swigCPtr, this);
  }

  public void setFSoftness(float value) {
    xeditJNI.ChromaMatting_fSoftness_set(swigCPtr, this, value);
  }

  public float getFSoftness() {
    return xeditJNI.ChromaMatting_fSoftness_get(swigCPtr, this);
  }

}
