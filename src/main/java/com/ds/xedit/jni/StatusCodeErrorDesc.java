/*
 * Wraps a native record pairing an int code with an error string (cError), each read and written
 * through xeditJNI calls. An owning instance from the public constructor is freed once by delete()
 * or finalize(), after which its address is 0.
 */
package com.ds.xedit.jni;

public class StatusCodeErrorDesc {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StatusCodeErrorDesc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StatusCodeErrorDesc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native delete, so the finalizer running later does not free the
   * record a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_StatusCodeErrorDesc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StatusCodeErrorDesc() {
    this(xeditJNI.new_StatusCodeErrorDesc(), true);
  }

  public void setCError(String value) {
    // Passes the Java String to the native setter as given, including null.
    xeditJNI.StatusCodeErrorDesc_cError_set(swigCPtr, this, value);
  }

  public String getCError() {
    return xeditJNI.StatusCodeErrorDesc_cError_get(swigCPtr, this);
  }

  public void setCode(int value) {
    xeditJNI.StatusCodeErrorDesc_code_set(swigCPtr, this, value);
  }

  public int getCode() {
    return xeditJNI.StatusCodeErrorDesc_code_get(swigCPtr, this);
  }
}
