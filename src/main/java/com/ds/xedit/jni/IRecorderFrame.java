/*
 * Wraps a native recorder frame and exposes its type together with a presentation timestamp that
 * can be read and written. Each call forwards the stored pointer to xeditJNI; delete frees the
 * native frame only while this wrapper owns it.
 */
package com.ds.xedit.jni;

public class IRecorderFrame {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IRecorderFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IRecorderFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IRecorderFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ERecorderFrameType getType() {
    // The native int is mapped back to an ERecorderFrameType by swigToEnum.
    return ERecorderFrameType.swigToEnum(xeditJNI.IRecorderFrame_getType(swigCPtr, this));
  }

  public long getPts() {
    return xeditJNI.IRecorderFrame_getPts(swigCPtr, this);
  }

  /**
   * Writes straight into the native frame, so getPts on the same object returns the new value.
   */
  public void setPts(long pts) {
    xeditJNI.IRecorderFrame_setPts(swigCPtr, this, pts);
  }

}
