/*
 * Image-clip wrapper over IClip that adds full display width and height. The static dynamic_cast
 * turns a generic IClip into this type when the native object matches.
 */
package com.ds.xedit.jni;

public class IImageClip extends IClip {
  private transient long swigCPtr;

  protected IImageClip(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IImageClip_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IImageClip obj) {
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
        xeditJNI.delete_IImageClip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getFullDisplayWidth() {
    return xeditJNI.IImageClip_getFullDisplayWidth(swigCPtr, this);
  }

  public int getFullDisplayHeight() {
    return xeditJNI.IImageClip_getFullDisplayHeight(swigCPtr, this);
  }

  /**
   * Returns null when the native cast yields 0, including for a null srcObj; the result is built
   * with ownership false.
   */
  public static IImageClip dynamic_cast(IClip srcObj) {
    long cPtr = xeditJNI.IImageClip_dynamic_cast(IClip.getCPtr(srcObj), srcObj);
    return (cPtr == 0) ? null : new IImageClip(cPtr, false);
  }

}
