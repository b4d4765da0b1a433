/*
 * Wraps a native resource reference held as a long address and reports its type and id by
 * forwarding each call to xeditJNI with that address.
 */
package com.ds.xedit.jni;

public class ICGRefResource {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ICGRefResource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICGRefResource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native object only when this wrapper owns it, then zeroes the address so repeat
   * calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGRefResource(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public ECGRefResourceType getType() {
    return ECGRefResourceType.swigToEnum(xeditJNI.ICGRefResource_getType(swigCPtr, this));
  }
  
  public String getId() {
    return xeditJNI.ICGRefResource_getId(swigCPtr, this);
  }
  
}
