/*
 * Java proxy for a native image element whose only property of its own is an href string; position
 * and transform accessors come from CBaseElement. The public constructor creates the native
 * element and owns it. clone and dynamic_cast return proxies that do not own their object, or null
 * when native code returns 0.
 */
package com.ds.xedit.jni;

public class CImageElement extends CBaseElement {
  private transient long swigCPtr;

  protected CImageElement(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.CImageElement_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CImageElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CImageElement(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CImageElement() {
    this(xeditJNI.new_CImageElement(), true);
  }

  /**
   * The IElement wrapper around the native copy is built with ownership false.
   */
  public IElement clone() {
    long cPtr = xeditJNI.CImageElement_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IElement(cPtr, false);
  }

  /**
   * Lets code holding a generic IElement reach getHref; a null element is sent as address 0.
   */
  public static CImageElement dynamic_cast(IElement element) {
    long cPtr = xeditJNI.CImageElement_dynamic_cast(IElement.getCPtr(element), element);
    return (cPtr == 0) ? null : new CImageElement(cPtr, false);
  }

  public String getHref() {
    return xeditJNI.CImageElement_getHref(swigCPtr, this);
  }

  public void setHref(String href) {
    xeditJNI.CImageElement_setHref(swigCPtr, this, href);
  }
}
