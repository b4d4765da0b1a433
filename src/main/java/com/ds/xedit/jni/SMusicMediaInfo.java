/*
 * Wraps a native music media-info record that extends SMediaInfo and holds one SAudioMediaInfo. It
 * keeps its own address alongside the base class's upcast address, and both are released in a
 * fixed order.
 */
package com.ds.xedit.jni;

public class SMusicMediaInfo extends SMediaInfo {
  /**
   * Its own address for the subclass, separate from the private base-class field.
   */
  private transient long swigCPtr;

  protected SMusicMediaInfo(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted to the base type, and both share one ownership
    // flag.
    super(xeditJNI.SMusicMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SMusicMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees via the subclass destructor and clears the shared flag first. The following super.delete
   * then only zeroes the base address and never frees the memory a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_SMusicMediaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public SMusicMediaInfo() {
    this(xeditJNI.new_SMusicMediaInfo(), true);
  }

  public void setMediaInfo(SAudioMediaInfo value) {
    xeditJNI.SMusicMediaInfo_mediaInfo_set(swigCPtr, this, SAudioMediaInfo.getCPtr(value), value);
  }

  public SAudioMediaInfo getMediaInfo() {
    long cPtr = xeditJNI.SMusicMediaInfo_mediaInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SAudioMediaInfo(cPtr, false);
  }

}
