/*
 * IPreview subtype with no methods of its own; it only keeps the derived native address for its
 * destructor while the base holds the upcast one.
 */
package com.ds.xedit.jni;

public class IImagePreview extends IPreview {
  private transient long swigCPtr;

  protected IImagePreview(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IImagePreview_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IImagePreview obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IImagePreview(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
}
