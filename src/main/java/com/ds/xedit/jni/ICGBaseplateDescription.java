/*
 * Read-only wrapper over a native CG baseplate description, returning its id, name, description
 * and file name through xeditJNI. delete frees the native object only if the wrapper owns it.
 * Because the pointer is zeroed, the call from finalize cannot free it a second time.
 */
package com.ds.xedit.jni;

public class ICGBaseplateDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ICGBaseplateDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICGBaseplateDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGBaseplateDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getCGBaseplateId() {
    return xeditJNI.ICGBaseplateDescription_getCGBaseplateId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.ICGBaseplateDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.ICGBaseplateDescription_getDescription(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.ICGBaseplateDescription_getFilename(swigCPtr, this);
  }

}
