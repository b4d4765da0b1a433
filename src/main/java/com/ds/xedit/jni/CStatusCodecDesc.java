/*
 * Java proxy for a native object that pairs a name with a table of status-code descriptions.
 * GetName returns the name, and GetErrorDesc asks native code about one code.
 */
package com.ds.xedit.jni;

public class CStatusCodecDesc {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CStatusCodecDesc(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStatusCodecDesc obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CStatusCodecDesc(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * descs and count go to native code together; count is not checked against descs on the Java
   * side.
   */
  public CStatusCodecDesc(String name, StatusCodeErrorDesc descs, int count) {
    this(xeditJNI.new_CStatusCodecDesc(name, StatusCodeErrorDesc.getCPtr(descs), descs, count), true);
  }

  /**
   * desc is a Java String, which is immutable, so it is passed in and cannot be filled in by this
   * call; only the boolean comes back.
   */
  public boolean GetErrorDesc(int code, String desc) {
    return xeditJNI.CStatusCodecDesc_GetErrorDesc(swigCPtr, this, code, desc);
  }

  public String GetName() {
    return xeditJNI.CStatusCodecDesc_GetName(swigCPtr, this);
  }
}
