/*
 * Opaque holder for a native pointer-to-pointer address: it keeps the value as given, and getCPtr
 * returns it, or 0 for a null holder.
 */
package com.ds.xedit.jni;

public class SWIGTYPE_p_p_libav__ILogReceiver {
  private transient long swigCPtr;

  protected SWIGTYPE_p_p_libav__ILogReceiver(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_libav__ILogReceiver() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_libav__ILogReceiver obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
