/*
 * Read-only wrapper over a native effect description: each method is a getter that forwards to
 * xeditJNI and returns either a string or an enum mapped from a native int. Its lifetime uses the
 * same owned-handle delete as the other wrappers, and it extends no other wrapper.
 */
package com.ds.xedit.jni;

public class IFxDescription {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IFxDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when owned; the flag is cleared before the call and the handle
   * zeroed after it, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFxDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getFxId() {
    return xeditJNI.IFxDescription_getFxId(swigCPtr, this);
  }

  public String getVersion() {
    return xeditJNI.IFxDescription_getVersion(swigCPtr, this);
  }

  /**
   * Native int values are mapped to constants through swigToEnum.
   */
  public EFxFormat getFormat() {
    return EFxFormat.swigToEnum(xeditJNI.IFxDescription_getFormat(swigCPtr, this));
  }

  public EFxType getType() {
    return EFxType.swigToEnum(xeditJNI.IFxDescription_getType(swigCPtr, this));
  }

  public String getName() {
    return xeditJNI.IFxDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.IFxDescription_getDescription(swigCPtr, this);
  }

  public String getCategory() {
    return xeditJNI.IFxDescription_getCategory(swigCPtr, this);
  }

}
