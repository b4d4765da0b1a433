/*
 * Video renderer that extends IRenderer with init, which sends the width, the height and the pixel
 * format's int value to the native object. Java code can subclass it, and the constructor
 * allocates and connects the native object.
 */
package com.ds.xedit.jni;

public class IVideoRenderer extends IRenderer {
  private transient long swigCPtr;

  protected IVideoRenderer(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IVideoRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVideoRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The derived delete runs first and clears ownership, so IRenderer's delete only zeroes its
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IVideoRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IVideoRenderer_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IVideoRenderer_change_ownership(this, swigCPtr, true);
  }

  public IVideoRenderer() {
    this(xeditJNI.new_IVideoRenderer(), true);
    xeditJNI.IVideoRenderer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * eFormat must not be null, because its swigValue is read; the int result is returned unchanged.
   */
  public int init(int nWidth, int nHeight, EPixFormat eFormat) {
    return xeditJNI.IVideoRenderer_init(swigCPtr, this, nWidth, nHeight, eFormat.swigValue());
  }
}
