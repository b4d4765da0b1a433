/*
 * Java proxy for a native element that the parent IElement also wraps. The constructor converts
 * the address with CBaseElement_SWIGUpcast for the parent and keeps the original address for its
 * own calls. The id, position rectangle and rotate, scale and translate factors are read and
 * written through xeditJNI. delete() frees through this type's native delete when the proxy is the
 * owner, then calls super.delete(), which then finds ownership already cleared.
 */
package com.ds.xedit.jni;

public class CBaseElement extends IElement {
  private transient long swigCPtr;

  protected CBaseElement(long cPtr, boolean cMemoryOwn) {
    // The parent needs the address as seen through its own type, which may differ from cPtr, so
    // the upcast is done before the parent stores it.
    super(xeditJNI.CBaseElement_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CBaseElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn belongs to the parent. Clearing it here stops super.delete() from freeing the same
   * native object a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CBaseElement(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public EElementType getElementType() {
    return EElementType.swigToEnum(xeditJNI.CBaseElement_getElementType(swigCPtr, this));
  }

  public String getId() {
    return xeditJNI.CBaseElement_getId(swigCPtr, this);
  }

  /**
   * Unlike the factor getters below, this returns an owning Rect2, so the caller's proxy frees its
   * native rectangle when deleted.
   */
  public Rect2 getPosRect() {
    return new Rect2(xeditJNI.CBaseElement_getPosRect(swigCPtr, this), true);
  }

  /**
   * The wrapper is built with ownership false, so deleting it leaves the native factor alone.
   */
  public RotateFactor getRotateFactor() {
    return new RotateFactor(xeditJNI.CBaseElement_getRotateFactor(swigCPtr, this), false);
  }

  public ScaleFactor getScaleFactor() {
    return new ScaleFactor(xeditJNI.CBaseElement_getScaleFactor(swigCPtr, this), false);
  }

  public TranslateFactor getTranslateFactor() {
    return new TranslateFactor(xeditJNI.CBaseElement_getTranslateFactor(swigCPtr, this), false);
  }

  public void setId(String id) {
    xeditJNI.CBaseElement_setId(swigCPtr, this, id);
  }

  /**
   * Passes the native address together with the proxy; a null rect2 is sent as address 0.
   */
  public void setPosRect(Rect2 rect2) {
    xeditJNI.CBaseElement_setPosRect(swigCPtr, this, Rect2.getCPtr(rect2), rect2);
  }

  public void setRotateFactor(RotateFactor rotateFactor) {
    xeditJNI.CBaseElement_setRotateFactor(swigCPtr, this, RotateFactor.getCPtr(rotateFactor), rotateFactor);
  }

  public void setScaleFactor(ScaleFactor scaleFactor) {
    xeditJNI.CBaseElement_setScaleFactor(swigCPtr, this, ScaleFactor.getCPtr(scaleFactor), scaleFactor);
  }

  public void setTranslateFactor(TranslateFactor translateFactor) {
    xeditJNI.CBaseElement_setTranslateFactor(swigCPtr, this, TranslateFactor.getCPtr(translateFactor), translateFactor);
  }
}
