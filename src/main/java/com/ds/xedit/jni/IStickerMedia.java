/*
 * Wraps a native sticker media object as a subclass of IMedia, adding the sticker id, a format
 * subtype and a sticker-specific info query. dynamic_cast narrows an IMedia, such as one from
 * IProject.getMedia, to this type, or returns null when the native cast fails.
 */
package com.ds.xedit.jni;

public class IStickerMedia extends IMedia {
  private transient long swigCPtr;

  protected IStickerMedia(long cPtr, boolean cMemoryOwn) {
    // The base wrapper gets the pointer from IStickerMedia_SWIGUpcast, while swigCPtr keeps the
    // original for the sticker-specific calls.
    super(xeditJNI.IStickerMedia_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IStickerMedia obj) {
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
        xeditJNI.delete_IStickerMedia(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String getStickerId() {
    return xeditJNI.IStickerMedia_getStickerId(swigCPtr, this);
  }

  /**
   * Returns nothing, so the result arrives through the native object behind info.
   */
  public void getMediaInfo(SStickerMediaInfo info) {
    xeditJNI.IStickerMedia_getMediaInfo(swigCPtr, this, SStickerMediaInfo.getCPtr(info), info);
  }

  public EMediaSubType getFormatType() {
    // The native int is turned into an EMediaSubType through swigToEnum.
    return EMediaSubType.swigToEnum(xeditJNI.IStickerMedia_getFormatType(swigCPtr, this));
  }

  public static IStickerMedia dynamic_cast(IMedia obj) {
    long cPtr = xeditJNI.IStickerMedia_dynamic_cast(IMedia.getCPtr(obj), obj);
    // The wrapper does not own the object, so the project keeps ownership of its media.
    return (cPtr == 0) ? null : new IStickerMedia(cPtr, false);
  }

}
