/*
 * Video frame handle that extends IFrame with a picture type and flags for interlaced, telecined
 * and top-field-first frames, each read and written through the native frame.
 */
package com.ds.xedit.jni;

public class IVFrame extends IFrame {
  /**
   * Address of the derived object; IFrame keeps the upcast address, and delete zeroes both.
   */
  private transient long swigCPtr;

  protected IVFrame(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IVFrame_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the frame through the derived type first and clears the shared ownership flag, so
   * IFrame's delete only zeroes its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IVFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int GetPictureType() {
    return xeditJNI.IVFrame_GetPictureType(swigCPtr, this);
  }

  public boolean Interlaced() {
    return xeditJNI.IVFrame_Interlaced(swigCPtr, this);
  }

  public void SetInterlaced(boolean interlaced) {
    xeditJNI.IVFrame_SetInterlaced(swigCPtr, this, interlaced);
  }

  public void SetPictureType(int pictureType) {
    xeditJNI.IVFrame_SetPictureType(swigCPtr, this, pictureType);
  }

  public void SetTelecined(boolean telecined) {
    xeditJNI.IVFrame_SetTelecined(swigCPtr, this, telecined);
  }

  public void SetTopFieldFirst(boolean topFieldFirst) {
    xeditJNI.IVFrame_SetTopFieldFirst(swigCPtr, this, topFieldFirst);
  }

  public boolean Telecined() {
    return xeditJNI.IVFrame_Telecined(swigCPtr, this);
  }

  public boolean TopFieldFirst() {
    return xeditJNI.IVFrame_TopFieldFirst(swigCPtr, this);
  }
}
