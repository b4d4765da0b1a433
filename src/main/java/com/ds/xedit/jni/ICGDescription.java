/*
 * Read-only wrapper over a native CG description holding identity strings, enter and exit frame
 * counts, and a list of referenced resources read by index. Each getter calls xeditJNI every time,
 * so nothing is cached on the Java side.
 */
package com.ds.xedit.jni;

public class ICGDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICGDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICGDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getCGId() {
    return xeditJNI.ICGDescription_getCGId(swigCPtr, this);
  }

  public String getVersion() {
    return xeditJNI.ICGDescription_getVersion(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.ICGDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.ICGDescription_getDescription(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.ICGDescription_getFilename(swigCPtr, this);
  }

  public long getEnterFrames() {
    return xeditJNI.ICGDescription_getEnterFrames(swigCPtr, this);
  }

  public long getExitFrames() {
    return xeditJNI.ICGDescription_getExitFrames(swigCPtr, this);
  }

  /**
   * Count of resources that getRefResource reads by index.
   */
  public int getRefResourceCount() {
    return xeditJNI.ICGDescription_getRefResourceCount(swigCPtr, this);
  }

  public ICGRefResource getRefResource(int index) {
    long cPtr = xeditJNI.ICGDescription_getRefResource(swigCPtr, this, index);
    // Null for a zero native pointer; the wrapper is built with ownership false, so deleting it
    // does not free the resource.
    return (cPtr == 0) ? null : new ICGRefResource(cPtr, false);
  }

}
