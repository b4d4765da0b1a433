/*
 * Wraps a native background setting made of a mode, a solid color, an image file, a background id,
 * a referenced media id and a blur radius. Besides the default constructor it offers a copy
 * constructor, assign, copyFrom and an isInitialValue query, all carried out on the native side.
 * Only owning instances free their record on delete or finalize.
 */
package com.ds.xedit.jni;

public class BackgroundFactor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BackgroundFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BackgroundFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_BackgroundFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BackgroundFactor() {
    this(xeditJNI.new_BackgroundFactor__SWIG_0(), true);
  }

  public BackgroundFactor(BackgroundFactor __swig_2) {
    // The copy is a new native record owned by this wrapper; a null source is passed as address
    // zero.
    this(xeditJNI.new_BackgroundFactor__SWIG_1(BackgroundFactor.getCPtr(__swig_2), __swig_2), true);
  }

  public BackgroundFactor assign(BackgroundFactor __swig_2) {
    // The returned wrapper is non-owning, so it never frees the native object it refers to, and it
    // is a separate Java object from this one.
    return new BackgroundFactor(xeditJNI.BackgroundFactor_assign(swigCPtr, this, BackgroundFactor.getCPtr(__swig_2), __swig_2), false);
  }

  public void copyFrom(BackgroundFactor src) {
    xeditJNI.BackgroundFactor_copyFrom(swigCPtr, this, BackgroundFactor.getCPtr(src), src);
  }

  public boolean isInitialValue() {
    return xeditJNI.BackgroundFactor_isInitialValue(swigCPtr, this);
  }

  public void setMode(EBackgroundMode value) {
    // Stored as the enum's swigValue integer and mapped back with swigToEnum in the getter.
    xeditJNI.BackgroundFactor_mode_set(swigCPtr, this, value.swigValue());
  }

  public EBackgroundMode getMode() {
    return EBackgroundMode.swigToEnum(xeditJNI.BackgroundFactor_mode_get(swigCPtr, this));
  }

  public void setNSolidColor(int value) {
    xeditJNI.BackgroundFactor_nSolidColor_set(swigCPtr, this, value);
  }

  public int getNSolidColor() {
    return xeditJNI.BackgroundFactor_nSolidColor_get(swigCPtr, this);
  }

  public void setImageFile(String value) {
    xeditJNI.BackgroundFactor_imageFile_set(swigCPtr, this, value);
  }

  public String getImageFile() {
    return xeditJNI.BackgroundFactor_imageFile_get(swigCPtr, this);
  }

  public void setBackgroundId(String value) {
    xeditJNI.BackgroundFactor_backgroundId_set(swigCPtr, this, value);
  }

  public String getBackgroundId() {
    return xeditJNI.BackgroundFactor_backgroundId_get(swigCPtr, this);
  }

  public void setRefMediaId(long value) {
    xeditJNI.BackgroundFactor_refMediaId_set(swigCPtr, this, value);
  }

  public long getRefMediaId() {
    return xeditJNI.BackgroundFactor_refMediaId_get(swigCPtr, this);
  }

  public void setNBlurRadius(int value) {
    xeditJNI.BackgroundFactor_nBlurRadius_set(swigCPtr, this, value);
  }

  public int getNBlurRadius() {
    return xeditJNI.BackgroundFactor_nBlurRadius_get(swigCPtr, this);
  }

}
