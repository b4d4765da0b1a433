/*
 * Wraps a native sticker description with an id, a name, a description, a filename and a
 * composition mode, each read as a String through xeditJNI using the stored pointer. The native
 * object is released only while this wrapper owns it, and repeated delete calls are harmless
 * because the pointer is zeroed.
 */
package com.ds.xedit.jni;

public class IStickerDescription {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IStickerDescription(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IStickerDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Shared by explicit calls and finalize; since the method is synchronized, two threads cannot
   * free the same native object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IStickerDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getStickerId() {
    return xeditJNI.IStickerDescription_getStickerId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.IStickerDescription_getName(swigCPtr, this);
  }

  public String getDescription() {
    return xeditJNI.IStickerDescription_getDescription(swigCPtr, this);
  }

  public String getFilename() {
    return xeditJNI.IStickerDescription_getFilename(swigCPtr, this);
  }

  /**
   * Returned exactly as the native side provides it; this wrapper does not parse or check the
   * value.
   */
  public String getCompositionMode() {
    return xeditJNI.IStickerDescription_getCompositionMode(swigCPtr, this);
  }

}
