/*
 * Describes a named style entry by id, name and description text and hands out its native style as
 * an ICGStyle. All calls go through xeditJNI with the stored address.
 */
package com.ds.xedit.jni;

public class ICGStyleDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ICGStyleDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICGStyleDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGStyleDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public String getCGStyleId() {
    return xeditJNI.ICGStyleDescription_getCGStyleId(swigCPtr, this);
  }
  
  public String getName() {
    return xeditJNI.ICGStyleDescription_getName(swigCPtr, this);
  }
  
  public String getDescription() {
    return xeditJNI.ICGStyleDescription_getDescription(swigCPtr, this);
  }
  
  public ICGStyle getStyle() {
    // The style comes back as a borrowed wrapper with ownership false, so deleting it leaves the
    // native style in place; a 0 address becomes null.
    long cPtr = xeditJNI.ICGStyleDescription_getStyle(swigCPtr, this);
    return (cPtr == 0) ? null : new ICGStyle(cPtr, false);
  }
  
}
