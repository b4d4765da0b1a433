/*
 * Opaque holder for a native pointer-to-pointer address: the value is stored unchanged, and
 * getCPtr returns it, or 0 when the holder is null.
 */
package com.ds.xedit.jni;

public class SWIGTYPE_p_p_xedit__CFxKeyFrame {
  private transient long swigCPtr;

  protected SWIGTYPE_p_p_xedit__CFxKeyFrame(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_xedit__CFxKeyFrame() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_xedit__CFxKeyFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
