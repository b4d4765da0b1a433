/*
 * Wraps a native project-settings record through JNI, with no values cached in Java: each getter
 * and setter passes this object's native address to a matching xeditJNI call, and the field lives
 * on the native side. Enum fields cross as their integer swigValue and come back through
 * swigToEnum, while Rational fields and indexed Storage entries come back as non-owning wrappers.
 * Objects built with the public constructor own their native memory and release it in delete(),
 * which finalize() also calls. After delete() the address is 0, so any later accessor call hands 0
 * to the native layer.
 */
package com.ds.xedit.jni;

public class ProjectSetting {
  /**
   * Native address of the record, or 0 once delete() has run; transient keeps the raw address out
   * of Java serialization.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native record; it is cleared before the native
   * delete so a second delete() or the finalizer cannot free it again.
   */
  protected transient boolean swigCMemOwn;

  protected ProjectSetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null ProjectSetting to address 0, so callers can pass null through to native code
   * without a NullPointerException here.
   */
  protected static long getCPtr(ProjectSetting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases native memory for wrappers nobody deleted explicitly; running after delete() does
   * nothing more because the address is already 0.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so the finalizer thread and a caller cannot both pass the ownership check and
   * free the same address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ProjectSetting(swigCPtr);
      }
      // Zeroed for non-owning wrappers too, so later calls pass 0 rather than an address this
      // object no longer stands for.
      swigCPtr = 0;
    }
  }

  public ProjectSetting() {
    // Allocates a fresh native record and marks it owned (true), so delete() or finalization frees
    // it.
    this(xeditJNI.new_ProjectSetting(), true);
  }

  public void setEFieldOrder(EAVFieldOrder value) {
    // A null value throws NullPointerException at swigValue(), before any native call is made.
    xeditJNI.ProjectSetting_eFieldOrder_set(swigCPtr, this, value.swigValue());
  }

  public EAVFieldOrder getEFieldOrder() {
    return EAVFieldOrder.swigToEnum(xeditJNI.ProjectSetting_eFieldOrder_get(swigCPtr, this));
  }

  public void setEPixFormat(EPixFormat value) {
    xeditJNI.ProjectSetting_ePixFormat_set(swigCPtr, this, value.swigValue());
  }

  public EPixFormat getEPixFormat() {
    return EPixFormat.swigToEnum(xeditJNI.ProjectSetting_ePixFormat_get(swigCPtr, this));
  }

  public void setESampleFormat(ESampleFormat value) {
    xeditJNI.ProjectSetting_eSampleFormat_set(swigCPtr, this, value.swigValue());
  }

  public ESampleFormat getESampleFormat() {
    return ESampleFormat.swigToEnum(xeditJNI.ProjectSetting_eSampleFormat_get(swigCPtr, this));
  }

  /**
   * index goes to native code unchecked, and a 0 result becomes null; the Storage is created with
   * cMemoryOwn false, so deleting it only clears its own address.
   */
  public Storage getStorage(long index) {
    long cPtr = xeditJNI.ProjectSetting_getStorage(swigCPtr, this, index);
    return (cPtr == 0) ? null : new Storage(cPtr, false);
  }

  public void setNBitsPerSample(int value) {
    xeditJNI.ProjectSetting_nBitsPerSample_set(swigCPtr, this, value);
  }

  public int getNBitsPerSample() {
    return xeditJNI.ProjectSetting_nBitsPerSample_get(swigCPtr, this);
  }

  public void setNChannelCount(int value) {
    xeditJNI.ProjectSetting_nChannelCount_set(swigCPtr, this, value);
  }

  public int getNChannelCount() {
    return xeditJNI.ProjectSetting_nChannelCount_get(swigCPtr, this);
  }

  public void setNChannelLayout(int value) {
    xeditJNI.ProjectSetting_nChannelLayout_set(swigCPtr, this, value);
  }

  public int getNChannelLayout() {
    return xeditJNI.ProjectSetting_nChannelLayout_get(swigCPtr, this);
  }

  public void setNGenerateHeight(int value) {
    xeditJNI.ProjectSetting_nGenerateHeight_set(swigCPtr, this, value);
  }

  public int getNGenerateHeight() {
    return xeditJNI.ProjectSetting_nGenerateHeight_get(swigCPtr, this);
  }

  public void setNGenerateWidth(int value) {
    xeditJNI.ProjectSetting_nGenerateWidth_set(swigCPtr, this, value);
  }

  public int getNGenerateWidth() {
    return xeditJNI.ProjectSetting_nGenerateWidth_get(swigCPtr, this);
  }

  public void setNHeight(int value) {
    xeditJNI.ProjectSetting_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.ProjectSetting_nHeight_get(swigCPtr, this);
  }

  public void setNPlayHeight(int value) {
    xeditJNI.ProjectSetting_nPlayHeight_set(swigCPtr, this, value);
  }

  public int getNPlayHeight() {
    return xeditJNI.ProjectSetting_nPlayHeight_get(swigCPtr, this);
  }

  public void setNPlayWidth(int value) {
    xeditJNI.ProjectSetting_nPlayWidth_set(swigCPtr, this, value);
  }

  public int getNPlayWidth() {
    return xeditJNI.ProjectSetting_nPlayWidth_get(swigCPtr, this);
  }

  public void setNSampleRate(int value) {
    xeditJNI.ProjectSetting_nSampleRate_set(swigCPtr, this, value);
  }

  public int getNSampleRate() {
    return xeditJNI.ProjectSetting_nSampleRate_get(swigCPtr, this);
  }

  public void setNStorageCount(int value) {
    xeditJNI.ProjectSetting_nStorageCount_set(swigCPtr, this, value);
  }

  public int getNStorageCount() {
    return xeditJNI.ProjectSetting_nStorageCount_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    xeditJNI.ProjectSetting_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.ProjectSetting_nWidth_get(swigCPtr, this);
  }

  public void setRAspectRatio(Rational value) {
    // Passes both the address and the Rational itself, which keeps it reachable during the call; a
    // null value arrives as address 0 through Rational.getCPtr.
    xeditJNI.ProjectSetting_rAspectRatio_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRAspectRatio() {
    long cPtr = xeditJNI.ProjectSetting_rAspectRatio_get(swigCPtr, this);
    // Wrapped without ownership, so deleting the returned Rational never frees the native field;
    // null when the native call returns 0.
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }

  public void setRFrameRate(Rational value) {
    xeditJNI.ProjectSetting_rFrameRate_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRFrameRate() {
    long cPtr = xeditJNI.ProjectSetting_rFrameRate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }
}
