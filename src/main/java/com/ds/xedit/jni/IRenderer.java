/*
 * Base native renderer that Java code can subclass. render passes an IBuffer's native address and
 * the Java buffer to the native render and returns its int result. The public constructor
 * allocates and connects the native object, and the ownership flag decides who frees it.
 */
package com.ds.xedit.jni;

public class IRenderer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IRenderer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IRenderer_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IRenderer_change_ownership(this, swigCPtr, true);
  }

  public IRenderer() {
    this(xeditJNI.new_IRenderer(), true);
    xeditJNI.IRenderer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * A null buffer is sent as native address 0.
   */
  public int render(IBuffer pBuffer) {
    return xeditJNI.IRenderer_render(swigCPtr, this, IBuffer.getCPtr(pBuffer), pBuffer);
  }
}
