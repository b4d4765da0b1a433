/*
 * Exposes AddRef and Release on a native RC object; these calls are separate from delete(), which
 * frees the native object only when this wrapper owns it.
 */
package com.ds.xedit.jni;

public class RC {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RC(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RC obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_RC(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RC() {
    this(xeditJNI.new_RC(), true);
  }

  public void AddRef() {
    xeditJNI.RC_AddRef(swigCPtr, this);
  }

  public int Release() {
    // Returns the native int result unchanged, and the wrapper keeps its address whatever that
    // result is.
    return xeditJNI.RC_Release(swigCPtr, this);
  }
}
