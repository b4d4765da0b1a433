/*
 * Video buffer that Java code can subclass. It extends IBuffer with a pixel format, a location, a
 * plane count, a line size, pointer and size for each plane, and a video rectangle. The
 * constructor allocates and connects the native object. delete frees the object through the
 * derived type before IBuffer zeroes its own pointer.
 */
package com.ds.xedit.jni;

public class IVideoBuffer extends IBuffer {
  private transient long swigCPtr;

  protected IVideoBuffer(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IVideoBuffer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVideoBuffer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IVideoBuffer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Clears ownership so the delete chain only zeroes pointers and does not free the native buffer.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IVideoBuffer_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IVideoBuffer_change_ownership(this, swigCPtr, true);
  }

  public IVideoBuffer() {
    this(xeditJNI.new_IVideoBuffer(), true);
    xeditJNI.IVideoBuffer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * swigToEnum turns the native int back into an EBufferLocation.
   */
  public EBufferLocation getLocation() {
    return EBufferLocation.swigToEnum(xeditJNI.IVideoBuffer_getLocation(swigCPtr, this));
  }

  public EPixFormat getPixelFormat() {
    return EPixFormat.swigToEnum(xeditJNI.IVideoBuffer_getPixelFormat(swigCPtr, this));
  }

  public int getPlaneCount() {
    return xeditJNI.IVideoBuffer_getPlaneCount(swigCPtr, this);
  }

  public int getPlaneLineSize(int nPlane) {
    return xeditJNI.IVideoBuffer_getPlaneLineSize(swigCPtr, this, nPlane);
  }

  /**
   * Borrowed pointer that never frees plane memory; a native address of 0 gives null.
   */
  public SWIGTYPE_p_unsigned_char getPlanePointer(int nPlane) {
    long cPtr = xeditJNI.IVideoBuffer_getPlanePointer(swigCPtr, this, nPlane);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public int getSize(int nPlane) {
    return xeditJNI.IVideoBuffer_getSize(swigCPtr, this, nPlane);
  }

  /**
   * Returns a new GSize that owns its native value and is freed by its own delete or finalize,
   * unlike Image.getSize, which borrows.
   */
  public GSize getVideoRect() {
    return new GSize(xeditJNI.IVideoBuffer_getVideoRect(swigCPtr, this), true);
  }
}
