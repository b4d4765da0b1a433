/*
 * Wraps a native sticker clip as a subclass of IClip, and dynamic_cast narrows an IClip to this
 * type or returns null. delete frees this level's native object while the wrapper owns it, then
 * runs the base delete.
 */
package com.ds.xedit.jni;

public class IStickerClip extends IClip {
  private transient long swigCPtr;

  protected IStickerClip(long cPtr, boolean cMemoryOwn) {
    // The base keeps the upcast pointer and this class keeps the original one.
    super(xeditJNI.IStickerClip_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IStickerClip obj) {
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
        xeditJNI.delete_IStickerClip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public static IStickerClip dynamic_cast(IClip obj) {
    long cPtr = xeditJNI.IStickerClip_dynamic_cast(IClip.getCPtr(obj), obj);
    // Produces a non-owning wrapper, so deleting it does not free the clip.
    return (cPtr == 0) ? null : new IStickerClip(cPtr, false);
  }

}
