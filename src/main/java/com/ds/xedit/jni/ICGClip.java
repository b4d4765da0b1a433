/*
 * Adds to IClip a typed view of a native CG clip. dynamic_cast turns an IClip into an ICGClip, or
 * into null when the native cast fails. When owned, delete frees the object through this type's
 * native delete before IClip cleans up its own pointer.
 */
package com.ds.xedit.jni;

public class ICGClip extends IClip {
  private transient long swigCPtr;

  protected ICGClip(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.ICGClip_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICGClip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICGClip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static ICGClip dynamic_cast(IClip obj) {
    long cPtr = xeditJNI.ICGClip_dynamic_cast(IClip.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new ICGClip(cPtr, false);
  }

}
