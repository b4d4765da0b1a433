/*
 * Adds item operations to IPacketStream; GetItem hands a caller's IPacket to the native side, and
 * the other calls forward with only the item count or size as data. The class keeps its own native
 * address next to the upcast one held by IPacketStream.
 */
package com.ds.xedit.jni;

public class IPacketStreamBase extends IPacketStream {
  /**
   * Address of the derived native object; the base class keeps the upcast address separately, and
   * the two may differ.
   */
  private transient long swigCPtr;

  protected IPacketStreamBase(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IPacketStreamBase_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPacketStreamBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The derived object is freed first and ownership is cleared, so the base delete that follows
   * only zeroes its own pointer and does not free the object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IPacketStreamBase(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void Extend(int size) {
    xeditJNI.IPacketStreamBase_Extend(swigCPtr, this, size);
  }

  public int GetItem(IPacket pobj) {
    return xeditJNI.IPacketStreamBase_GetItem(swigCPtr, this, pobj);
  }

  public int GetItemCount() {
    return xeditJNI.IPacketStreamBase_GetItemCount(swigCPtr, this);
  }

  public void PopItem() {
    xeditJNI.IPacketStreamBase_PopItem(swigCPtr, this);
  }

  public void Reset() {
    xeditJNI.IPacketStreamBase_Reset(swigCPtr, this);
  }
}
