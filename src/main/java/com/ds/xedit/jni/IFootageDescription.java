/*
 * Read-only description of a footage item by id, media subtype, category, name, description and
 * file name, each fetched from native code through xeditJNI. Integer codes from native code are
 * turned into enums with swigToEnum.
 */
package com.ds.xedit.jni;

public class IFootageDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IFootageDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IFootageDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * After delete the address is 0, and any later getter passes that 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFootageDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public String getFootageId() {
    return xeditJNI.IFootageDescription_getFootageId(swigCPtr, this);
  }
  
  public EMediaSubType getType() {
    // The native int code is mapped to an EMediaSubType through swigToEnum, and getCategory does
    // the same for EFootageCategory.
    return EMediaSubType.swigToEnum(xeditJNI.IFootageDescription_getType(swigCPtr, this));
  }
  
  public EFootageCategory getCategory() {
    return EFootageCategory.swigToEnum(xeditJNI.IFootageDescription_getCategory(swigCPtr, this));
  }
  
  public String getName() {
    return xeditJNI.IFootageDescription_getName(swigCPtr, this);
  }
  
  public String getDescription() {
    return xeditJNI.IFootageDescription_getDescription(swigCPtr, this);
  }
  
  public String getFilename() {
    return xeditJNI.IFootageDescription_getFilename(swigCPtr, this);
  }
  
}
