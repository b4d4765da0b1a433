/*
 * Director-enabled observer for generation runs: a Java subclass can override onFinish and
 * onUpdateProcess, and director_connect lets native code reach those overrides. Both callbacks
 * receive a GenerateSetting; onFinish adds an int result and onUpdateProcess adds a Rational
 * progress value.
 */
package com.ds.xedit.jni;

public class IGenerateObserver {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IGenerateObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGenerateObserver obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IGenerateObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IGenerateObserver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IGenerateObserver_change_ownership(this, swigCPtr, true);
  }

  public IGenerateObserver() {
    this(xeditJNI.new_IGenerateObserver(), true);
    // Runs after this() so that swigCPtr and swigCMemOwn are set before the native object is
    // linked to this instance.
    xeditJNI.IGenerateObserver_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void onFinish(GenerateSetting pSetting, int hResult) {
    xeditJNI.IGenerateObserver_onFinish(swigCPtr, this, GenerateSetting.getCPtr(pSetting), pSetting, hResult);
  }

  public void onUpdateProcess(GenerateSetting pSetting, Rational process) {
    xeditJNI.IGenerateObserver_onUpdateProcess(swigCPtr, this, GenerateSetting.getCPtr(pSetting), pSetting, Rational.getCPtr(process), process);
  }
}
