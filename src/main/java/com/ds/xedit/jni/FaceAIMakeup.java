/*
 * Java handle for a native face-makeup settings object. Intensities, colors, enable flags, mosaic
 * options and eye-pouch reference data are all stored natively and read or written through
 * xeditJNI with the stored address. Instances made by the public constructors own a native object
 * and free it once through delete(). Copy construction, copyFrom and assign move settings between
 * native objects, and assign returns a non-owning wrapper.
 */
package com.ds.xedit.jni;

public class FaceAIMakeup {
  private transient long swigCPtr;
  /**
   * Decides whether delete() frees the native object. Both public constructors pass true, while
   * assign's result and the protected constructor may pass false.
   */
  protected transient boolean swigCMemOwn;

  protected FaceAIMakeup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FaceAIMakeup obj) {
    // Returns 0 for null, so passing null to the copy constructor, assign or copyFrom sends a zero
    // address to native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a delete racing with finalize or with another delete frees the native
   * object at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call, so a re-entrant or later delete cannot reach
        // the free a second time.
        swigCMemOwn = false;
        xeditJNI.delete_FaceAIMakeup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FaceAIMakeup() {
    this(xeditJNI.new_FaceAIMakeup__SWIG_0(), true);
  }

  public FaceAIMakeup(FaceAIMakeup faceAIMakeup) {
    // Allocates a new native object from the given one and owns it, so deleting either wrapper
    // frees only its own native object.
    this(xeditJNI.new_FaceAIMakeup__SWIG_1(FaceAIMakeup.getCPtr(faceAIMakeup), faceAIMakeup), true);
  }

  public FaceAIMakeup assign(FaceAIMakeup other) {
    // Wraps the address returned by the native assignment without ownership, so deleting the
    // result only zeroes its own address and frees nothing.
    return new FaceAIMakeup(xeditJNI.FaceAIMakeup_assign(swigCPtr, this, FaceAIMakeup.getCPtr(other), other), false);
  }

  public void setBigEyeIntensity(float value) {
    xeditJNI.FaceAIMakeup_bigEyeIntensity_set(swigCPtr, this, value);
  }

  public float getBigEyeIntensity() {
    return xeditJNI.FaceAIMakeup_bigEyeIntensity_get(swigCPtr, this);
  }

  public void copyFrom(FaceAIMakeup other) {
    // Changes this object's native state in place and returns nothing, unlike assign, which also
    // hands back a wrapper.
    xeditJNI.FaceAIMakeup_copyFrom(swigCPtr, this, FaceAIMakeup.getCPtr(other), other);
  }

  public void setDeEyePouchIntensity(float value) {
    xeditJNI.FaceAIMakeup_deEyePouchIntensity_set(swigCPtr, this, value);
  }

  public float getDeEyePouchIntensity() {
    return xeditJNI.FaceAIMakeup_deEyePouchIntensity_get(swigCPtr, this);
  }

  public void setEyePouchProfileColor(int value) {
    xeditJNI.FaceAIMakeup_eyePouchProfileColor_set(swigCPtr, this, value);
  }

  public int getEyePouchProfileColor() {
    return xeditJNI.FaceAIMakeup_eyePouchProfileColor_get(swigCPtr, this);
  }

  public void setEyePouchProfileEnabled(boolean value) {
    xeditJNI.FaceAIMakeup_eyePouchProfileEnabled_set(swigCPtr, this, value);
  }

  public boolean getEyePouchProfileEnabled() {
    return xeditJNI.FaceAIMakeup_eyePouchProfileEnabled_get(swigCPtr, this);
  }

  public void setFaceId(String value) {
    // The face id string is sent as given, with no check on the Java side.
    xeditJNI.FaceAIMakeup_faceId_set(swigCPtr, this, value);
  }

  public String getFaceId() {
    return xeditJNI.FaceAIMakeup_faceId_get(swigCPtr, this);
  }

  public void setFaceLandmarksColor(int value) {
    xeditJNI.FaceAIMakeup_faceLandmarksColor_set(swigCPtr, this, value);
  }

  public int getFaceLandmarksColor() {
    return xeditJNI.FaceAIMakeup_faceLandmarksColor_get(swigCPtr, this);
  }

  public void setFaceLandmarksEnabled(boolean value) {
    xeditJNI.FaceAIMakeup_faceLandmarksEnabled_set(swigCPtr, this, value);
  }

  public boolean getFaceLandmarksEnabled() {
    return xeditJNI.FaceAIMakeup_faceLandmarksEnabled_get(swigCPtr, this);
  }

  public void setFaceMosaicEnabled(boolean value) {
    xeditJNI.FaceAIMakeup_faceMosaicEnabled_set(swigCPtr, this, value);
  }

  public boolean getFaceMosaicEnabled() {
    return xeditJNI.FaceAIMakeup_faceMosaicEnabled_get(swigCPtr, this);
  }

  public void setFaceMosaicIntensity(float value) {
    xeditJNI.FaceAIMakeup_faceMosaicIntensity_set(swigCPtr, this, value);
  }

  public float getFaceMosaicIntensity() {
    return xeditJNI.FaceAIMakeup_faceMosaicIntensity_get(swigCPtr, this);
  }

  public void setFaceMosaicShape(String value) {
    xeditJNI.FaceAIMakeup_faceMosaicShape_set(swigCPtr, this, value);
  }

  public String getFaceMosaicShape() {
    return xeditJNI.FaceAIMakeup_faceMosaicShape_get(swigCPtr, this);
  }

  public void setFaceMosaicType(String value) {
    xeditJNI.FaceAIMakeup_faceMosaicType_set(swigCPtr, this, value);
  }

  public String getFaceMosaicType() {
    return xeditJNI.FaceAIMakeup_faceMosaicType_get(swigCPtr, this);
  }

  public void setRefEyePouchArea(String value) {
    xeditJNI.FaceAIMakeup_refEyePouchArea_set(swigCPtr, this, value);
  }

  public String getRefEyePouchArea() {
    return xeditJNI.FaceAIMakeup_refEyePouchArea_get(swigCPtr, this);
  }

  public void setRefEyePouchFrameIndex(long value) {
    xeditJNI.FaceAIMakeup_refEyePouchFrameIndex_set(swigCPtr, this, value);
  }

  public long getRefEyePouchFrameIndex() {
    return xeditJNI.FaceAIMakeup_refEyePouchFrameIndex_get(swigCPtr, this);
  }

  public void setSkinBlurIntensity(float value) {
    xeditJNI.FaceAIMakeup_skinBlurIntensity_set(swigCPtr, this, value);
  }

  public float getSkinBlurIntensity() {
    return xeditJNI.FaceAIMakeup_skinBlurIntensity_get(swigCPtr, this);
  }

  public void setSkinBrightIntensity(float value) {
    xeditJNI.FaceAIMakeup_skinBrightIntensity_set(swigCPtr, this, value);
  }

  public float getSkinBrightIntensity() {
    return xeditJNI.FaceAIMakeup_skinBrightIntensity_get(swigCPtr, this);
  }

  public void setSkinDetectState(boolean value) {
    xeditJNI.FaceAIMakeup_skinDetectState_set(swigCPtr, this, value);
  }

  public boolean getSkinDetectState() {
    return xeditJNI.FaceAIMakeup_skinDetectState_get(swigCPtr, this);
  }

  public void setThinFaceIntensity(float value) {
    xeditJNI.FaceAIMakeup_thinFaceIntensity_set(swigCPtr, this, value);
  }

  public float getThinFaceIntensity() {
    return xeditJNI.FaceAIMakeup_thinFaceIntensity_get(swigCPtr, this);
  }
}
