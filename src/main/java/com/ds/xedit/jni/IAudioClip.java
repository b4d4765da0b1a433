/*
 * Audio specialisation of IClip whose only addition is dynamic_cast, which turns an IClip handle
 * into an IAudioClip handle, or null when the native cast yields 0.
 */
package com.ds.xedit.jni;

public class IAudioClip extends IClip {
  private transient long swigCPtr;

  protected IAudioClip(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAudioClip_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAudioClip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAudioClip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static IAudioClip dynamic_cast(IClip clip) {
    long cPtr = xeditJNI.IAudioClip_dynamic_cast(IClip.getCPtr(clip), clip);
    // Non-owning: the clip passed in keeps responsibility for the native object.
    return (cPtr == 0) ? null : new IAudioClip(cPtr, false);
  }
}
