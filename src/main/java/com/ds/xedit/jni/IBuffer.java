/*
 * Director-enabled native buffer base whose one query, getType, maps a native int to an
 * XEditMediaType. The constructor connects the new native object back to this Java instance.
 */
package com.ds.xedit.jni;

public class IBuffer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IBuffer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBuffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Both ownership calls update the Java flag and tell the native side, so delete and the native
   * object agree on which side frees it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IBuffer_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IBuffer_change_ownership(this, swigCPtr, true);
  }

  public IBuffer() {
    this(xeditJNI.new_IBuffer(), true);
    xeditJNI.IBuffer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public XEditMediaType getType() {
    return XEditMediaType.swigToEnum(xeditJNI.IBuffer_getType(swigCPtr, this));
  }
}
