/*
 * Wraps a native record holding a short and a long description string, reached through xeditJNI
 * calls on the pointer in swigCPtr; delete releases it through xeditJNI.delete_Description only
 * when this wrapper owns it, and the public constructor does.
 */
package com.ds.xedit.jni;

public class Description {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Description(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Description obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Acts at most once per owned record, since the flag is cleared first and the pointer zeroed
   * after.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Description(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Description() {
    this(xeditJNI.new_Description(), true);
  }

  public void setLongDesc(String value) {
    xeditJNI.Description_longDesc_set(swigCPtr, this, value);
  }

  public String getLongDesc() {
    return xeditJNI.Description_longDesc_get(swigCPtr, this);
  }

  public void setShortDesc(String value) {
    xeditJNI.Description_shortDesc_set(swigCPtr, this, value);
  }

  public String getShortDesc() {
    return xeditJNI.Description_shortDesc_get(swigCPtr, this);
  }
}
