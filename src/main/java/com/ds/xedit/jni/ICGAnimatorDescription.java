/*
 * Read-only wrapper over a native CG animator description, giving its id, name, description,
 * category and file name as strings read from native code on each call. Ownership is fixed at
 * construction: delete frees the native object only when owned, and it clears the pointer so
 * repeated calls do nothing.
 */
package com.ds.xedit.jni;

public class ICGAnimatorDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICGAnimatorDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICGAnimatorDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGAnimatorDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getCGAnimatorId() {
    return xeditJNI.ICGAnimatorDescription_getCGAnimatorId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.ICGAnimatorDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.ICGAnimatorDescription_getDescription(swigCPtr, this);
  }

  public String getCategory() {
    return xeditJNI.ICGAnimatorDescription_getCategory(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.ICGAnimatorDescription_getFilename(swigCPtr, this);
  }

}
