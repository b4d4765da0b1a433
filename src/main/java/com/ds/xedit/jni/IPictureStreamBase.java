/*
 * Adds item operations over IPicture objects to IStream, forwarding each call to the native
 * object. The class keeps its own derived address next to the upcast one held by IStream.
 */
package com.ds.xedit.jni;

public class IPictureStreamBase extends IStream {
  /**
   * Address of the derived native object, kept apart from the upcast address held by IStream.
   */
  private transient long swigCPtr;

  protected IPictureStreamBase(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IPictureStreamBase_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPictureStreamBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The derived object is freed once, and ownership is cleared before IStream's delete, which then
   * only zeroes its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IPictureStreamBase(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void Extend(int size) {
    xeditJNI.IPictureStreamBase_Extend(swigCPtr, this, size);
  }

  public int GetItem(IPicture pobj) {
    return xeditJNI.IPictureStreamBase_GetItem(swigCPtr, this, pobj);
  }

  public int GetItemCount() {
    return xeditJNI.IPictureStreamBase_GetItemCount(swigCPtr, this);
  }

  public void PopItem() {
    xeditJNI.IPictureStreamBase_PopItem(swigCPtr, this);
  }

  public void Reset() {
    xeditJNI.IPictureStreamBase_Reset(swigCPtr, this);
  }
}
