/*
 * IFrameStream subtype that adds Extend, GetItem, GetItemCount, PopItem and Reset. Each forwards
 * to native code using the derived address, while the base keeps the upcast one for the inherited
 * queries.
 */
package com.ds.xedit.jni;

public class IFrameStreamBase extends IFrameStream {
  private transient long swigCPtr;

  protected IFrameStreamBase(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IFrameStreamBase_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFrameStreamBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFrameStreamBase(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void Extend(int size) {
    xeditJNI.IFrameStreamBase_Extend(swigCPtr, this, size);
  }

  public int GetItem(IFrame pobj) {
    // Unlike the other calls in this package, the frame wrapper itself is passed instead of its
    // address, so the native side receives the Java object.
    return xeditJNI.IFrameStreamBase_GetItem(swigCPtr, this, pobj);
  }

  public int GetItemCount() {
    return xeditJNI.IFrameStreamBase_GetItemCount(swigCPtr, this);
  }

  public void PopItem() {
    xeditJNI.IFrameStreamBase_PopItem(swigCPtr, this);
  }

  public void Reset() {
    xeditJNI.IFrameStreamBase_Reset(swigCPtr, this);
  }
}
