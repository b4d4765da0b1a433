/*
 * Animation-effect wrapper layered on IFxCommon, adding only a duration query. Its constructor and
 * delete follow the chain pattern, releasing its own handle first and then delegating through
 * IFxCommon up to IFx.
 */
package com.ds.xedit.jni;

public class IFxAnimation extends IFxCommon {
  private transient long swigCPtr;

  protected IFxAnimation(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IFxAnimation_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IFxAnimation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Clearing the flag here means the parent delete calls that follow see false and only zero
      // their handles.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IFxAnimation(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public long getDuration() {
    return xeditJNI.IFxAnimation_getDuration(swigCPtr, this);
  }

}
