/*
 * Director-enabled base for native elements that carry an id, a type, a position rectangle, and
 * rotate, scale and translate factors. The getters differ in ownership. getPosRect wraps an owned
 * copy that this wrapper frees. The three factor getters wrap non-owning views into the element.
 * clone returns a non-owning wrapper.
 */
package com.ds.xedit.jni;

public class IElement {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IElement(swigCPtr);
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
    xeditJNI.IElement_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IElement_change_ownership(this, swigCPtr, true);
  }

  public IElement() {
    this(xeditJNI.new_IElement(), true);
    xeditJNI.IElement_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public IElement clone() {
    // Null when the native clone yields 0.
    long cPtr = xeditJNI.IElement_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IElement(cPtr, false);
  }

  public EElementType getElementType() {
    return EElementType.swigToEnum(xeditJNI.IElement_getElementType(swigCPtr, this));
  }

  public String getId() {
    return xeditJNI.IElement_getId(swigCPtr, this);
  }

  public Rect2 getPosRect() {
    // Owned result: deleting it, or letting it be collected, frees the copy without touching the
    // element.
    return new Rect2(xeditJNI.IElement_getPosRect(swigCPtr, this), true);
  }

  public RotateFactor getRotateFactor() {
    // The factor wrapper reads the element's own memory, so it must not be used after the element
    // is deleted; unlike clone, this getter makes no 0 check.
    return new RotateFactor(xeditJNI.IElement_getRotateFactor(swigCPtr, this), false);
  }

  public ScaleFactor getScaleFactor() {
    return new ScaleFactor(xeditJNI.IElement_getScaleFactor(swigCPtr, this), false);
  }

  public TranslateFactor getTranslateFactor() {
    return new TranslateFactor(xeditJNI.IElement_getTranslateFactor(swigCPtr, this), false);
  }

  public void setId(String id) {
    xeditJNI.IElement_setId(swigCPtr, this, id);
  }

  public void setPosRect(Rect2 rect2) {
    // Passes the rectangle's address; a null rect2 is sent as address 0.
    xeditJNI.IElement_setPosRect(swigCPtr, this, Rect2.getCPtr(rect2), rect2);
  }

  public void setRotateFactor(RotateFactor rotateFactor) {
    xeditJNI.IElement_setRotateFactor(swigCPtr, this, RotateFactor.getCPtr(rotateFactor), rotateFactor);
  }

  public void setScaleFactor(ScaleFactor scaleFactor) {
    xeditJNI.IElement_setScaleFactor(swigCPtr, this, ScaleFactor.getCPtr(scaleFactor), scaleFactor);
  }

  public void setTranslateFactor(TranslateFactor translateFactor) {
    xeditJNI.IElement_setTranslateFactor(swigCPtr, this, TranslateFactor.getCPtr(translateFactor), translateFactor);
  }
}
