/*
 * Read-only wrapper over a native background description, returning its id, name, description and
 * file name as strings fetched anew on each call. delete frees the native object only if this
 * wrapper was created as its owner, and finalize calls delete as a fallback.
 */
package com.ds.xedit.jni;

public class IBackgroundDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IBackgroundDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBackgroundDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer makes later calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IBackgroundDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getBackgroundId() {
    return xeditJNI.IBackgroundDescription_getBackgroundId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.IBackgroundDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.IBackgroundDescription_getDescription(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.IBackgroundDescription_getFilename(swigCPtr, this);
  }

}
