/*
 * Extends IClip with the full display width and height. It keeps its own address, while the base
 * is built from the one that IAVClip_SWIGUpcast returns. dynamic_cast narrows an IClip wrapper to
 * this type, or gives null.
 */
package com.ds.xedit.jni;

public class IAVClip extends IClip {
  private transient long swigCPtr;
  
  protected IAVClip(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAVClip_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IAVClip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears the inherited swigCMemOwn before super.delete(), so the base step sees no ownership.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAVClip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public int getFullDisplayWidth() {
    return xeditJNI.IAVClip_getFullDisplayWidth(swigCPtr, this);
  }
  
  public int getFullDisplayHeight() {
    return xeditJNI.IAVClip_getFullDisplayHeight(swigCPtr, this);
  }
  
  public static IAVClip dynamic_cast(IClip i) {
    long cPtr = xeditJNI.IAVClip_dynamic_cast(IClip.getCPtr(i), i);
    // The result is non-owning, so the IClip passed in keeps any ownership it had.
    return (cPtr == 0) ? null : new IAVClip(cPtr, false);
  }
}
