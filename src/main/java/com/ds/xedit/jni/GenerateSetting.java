/*
 * Native settings record for a generation run: an EncodeParam block, a start frame, a duration,
 * and a destination directory and file name, each reached through xeditJNI accessors.
 * IGenerateObserver callbacks receive an instance of this type.
 */
package com.ds.xedit.jni;

public class GenerateSetting {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected GenerateSetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GenerateSetting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_GenerateSetting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GenerateSetting() {
    this(xeditJNI.new_GenerateSetting(), true);
  }

  public void setEncodeParam(EncodeParam value) {
    // Hands the native setter the address of value; a null argument is sent as address 0.
    xeditJNI.GenerateSetting_encodeParam_set(swigCPtr, this, EncodeParam.getCPtr(value), value);
  }

  /**
   * The returned EncodeParam is a non-owning view into this record's member and is only valid
   * while this record is alive; it is null when the native getter yields 0.
   */
  public EncodeParam getEncodeParam() {
    long cPtr = xeditJNI.GenerateSetting_encodeParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EncodeParam(cPtr, false);
  }

  public void setNDuration(long value) {
    xeditJNI.GenerateSetting_nDuration_set(swigCPtr, this, value);
  }

  public long getNDuration() {
    return xeditJNI.GenerateSetting_nDuration_get(swigCPtr, this);
  }

  public void setNStartFrame(long value) {
    xeditJNI.GenerateSetting_nStartFrame_set(swigCPtr, this, value);
  }

  public long getNStartFrame() {
    return xeditJNI.GenerateSetting_nStartFrame_get(swigCPtr, this);
  }

  public void setStrDestDir(String value) {
    xeditJNI.GenerateSetting_strDestDir_set(swigCPtr, this, value);
  }

  public String getStrDestDir() {
    return xeditJNI.GenerateSetting_strDestDir_get(swigCPtr, this);
  }

  public void setStrDestName(String value) {
    xeditJNI.GenerateSetting_strDestName_set(swigCPtr, this, value);
  }

  public String getStrDestName() {
    return xeditJNI.GenerateSetting_strDestName_get(swigCPtr, this);
  }
}
