/*
 * Java handle for a native engine-settings struct. Directories, device category, preview frame
 * size, rollback media paths and the GPU-decode flag are each read and written through xeditJNI
 * using the stored native address. The public constructor allocates and owns the native struct,
 * which delete() or finalize releases once. The protected constructor wraps an existing address
 * with whatever ownership it is given.
 */
package com.ds.xedit.jni;

public class EngineSetting {
  private transient long swigCPtr;
  /**
   * When true, delete() frees the native struct; it is false for wrappers that only view memory
   * owned elsewhere.
   */
  protected transient boolean swigCMemOwn;

  protected EngineSetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EngineSetting obj) {
    // Yields 0 for a null wrapper, so native code receives a zero address rather than the caller
    // getting a Java exception.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Skips everything once the address is 0, so repeat calls and the later finalize do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_EngineSetting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EngineSetting() {
    this(xeditJNI.new_EngineSetting(), true);
  }

  public void setCacheDir(String value) {
    xeditJNI.EngineSetting_cacheDir_set(swigCPtr, this, value);
  }

  public String getCacheDir() {
    return xeditJNI.EngineSetting_cacheDir_get(swigCPtr, this);
  }

  public void setDeviceCategory(String value) {
    xeditJNI.EngineSetting_deviceCategory_set(swigCPtr, this, value);
  }

  public String getDeviceCategory() {
    return xeditJNI.EngineSetting_deviceCategory_get(swigCPtr, this);
  }

  public void setFontDir(String value) {
    xeditJNI.EngineSetting_fontDir_set(swigCPtr, this, value);
  }

  public String getFontDir() {
    return xeditJNI.EngineSetting_fontDir_get(swigCPtr, this);
  }

  public void setLogDir(String value) {
    xeditJNI.EngineSetting_logDir_set(swigCPtr, this, value);
  }

  public String getLogDir() {
    return xeditJNI.EngineSetting_logDir_get(swigCPtr, this);
  }

  public void setPreviewFrameSize(GSize value) {
    // Passes both the address and the Java object; a null value becomes address 0 through getCPtr.
    xeditJNI.EngineSetting_previewFrameSize_set(swigCPtr, this, GSize.getCPtr(value), value);
  }

  public GSize getPreviewFrameSize() {
    long cPtr = xeditJNI.EngineSetting_previewFrameSize_get(swigCPtr, this);
    // The GSize wrapper is built with ownership false, so deleting it never frees the native
    // memory it points to.
    return (cPtr == 0) ? null : new GSize(cPtr, false);
  }

  public void setRollbackBackgroundMediaPath(String value) {
    xeditJNI.EngineSetting_rollbackBackgroundMediaPath_set(swigCPtr, this, value);
  }

  public String getRollbackBackgroundMediaPath() {
    return xeditJNI.EngineSetting_rollbackBackgroundMediaPath_get(swigCPtr, this);
  }

  public void setRollbackCGMediaPath(String value) {
    xeditJNI.EngineSetting_rollbackCGMediaPath_set(swigCPtr, this, value);
  }

  public String getRollbackCGMediaPath() {
    return xeditJNI.EngineSetting_rollbackCGMediaPath_get(swigCPtr, this);
  }

  public void setRollbackMediaPath(String value) {
    xeditJNI.EngineSetting_rollbackMediaPath_set(swigCPtr, this, value);
  }

  public String getRollbackMediaPath() {
    return xeditJNI.EngineSetting_rollbackMediaPath_get(swigCPtr, this);
  }

  public void setRollbackStickerMediaPath(String value) {
    xeditJNI.EngineSetting_rollbackStickerMediaPath_set(swigCPtr, this, value);
  }

  public String getRollbackStickerMediaPath() {
    return xeditJNI.EngineSetting_rollbackStickerMediaPath_get(swigCPtr, this);
  }

  public void setUseGpuToDecode(boolean value) {
    xeditJNI.EngineSetting_useGpuToDecode_set(swigCPtr, this, value);
  }

  public boolean getUseGpuToDecode() {
    return xeditJNI.EngineSetting_useGpuToDecode_get(swigCPtr, this);
  }
}
