/*
 * Read-only description of a font by id, name, description and a list of file names, with each
 * value fetched from native code through xeditJNI on every call.
 */
package com.ds.xedit.jni;

public class IFontDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IFontDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IFontDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFontDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public String getFontId() {
    return xeditJNI.IFontDescription_getFontId(swigCPtr, this);
  }
  
  public String getName() {
    return xeditJNI.IFontDescription_getName(swigCPtr, this);
  }
  
  public String getDescription() {
    return xeditJNI.IFontDescription_getDescription(swigCPtr, this);
  }
  
  public int getFilenameCount() {
    return xeditJNI.IFontDescription_getFilenameCount(swigCPtr, this);
  }
  
  public String getFilename(int index) {
    // Pairs with getFilenameCount for iteration, and the string comes straight from the native
    // call with no Java-side index check.
    return xeditJNI.IFontDescription_getFilename(swigCPtr, this, index);
  }
  
}
