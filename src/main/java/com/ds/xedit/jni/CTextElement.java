/*
 * Wraps a native text element behind a numeric handle and exposes its font, fill colour value,
 * text content and filter id through xeditJNI calls. The constructor gives CBaseElement an upcast
 * handle and keeps the raw handle here for its own calls. The swigCMemOwn ownership flag lives in
 * the superclass and is shared by both levels. delete() releases this level, then the base level.
 * clone and dynamic_cast return wrappers that do not own what they point to, or null when the
 * handle is 0.
 */
package com.ds.xedit.jni;

public class CTextElement extends CBaseElement {
  private transient long swigCPtr;

  /**
   * super() must run first, so the upcast handle is computed inline; the raw cPtr is kept
   * separately because the CTextElement_* calls expect it rather than the base one.
   */
  protected CTextElement(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.CTextElement_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CTextElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is set to false before super.delete() runs, so the base always sees the object as no
   * longer owned. A second call finds swigCPtr at 0 and only repeats super.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CTextElement(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CTextElement() {
    this(xeditJNI.new_CTextElement(), true);
  }

  public IElement clone() {
    long cPtr = xeditJNI.CTextElement_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IElement(cPtr, false);
  }

  public FontStyle getFont() {
    return new FontStyle(xeditJNI.CTextElement_getFont(swigCPtr, this), false);
  }

  public void setFont(FontStyle font) {
    xeditJNI.CTextElement_setFont(swigCPtr, this, FontStyle.getCPtr(font), font);
  }

  public int getFill() {
    return xeditJNI.CTextElement_getFill(swigCPtr, this);
  }

  public void setFill(int fill) {
    xeditJNI.CTextElement_setFill(swigCPtr, this, fill);
  }

  public String getContent() {
    return xeditJNI.CTextElement_getContent(swigCPtr, this);
  }

  public void setContent(String content) {
    xeditJNI.CTextElement_setContent(swigCPtr, this, content);
  }

  public String getFilterId() {
    return xeditJNI.CTextElement_getFilterId(swigCPtr, this);
  }

  public void setFilterId(String filterId) {
    xeditJNI.CTextElement_setFilterId(swigCPtr, this, filterId);
  }

  /**
   * A null e1 gives handle 0 through IElement.getCPtr; a 0 result means no match and yields null.
   */
  public static CTextElement dynamic_cast(IElement e1) {
    long cPtr = xeditJNI.CTextElement_dynamic_cast(IElement.getCPtr(e1), e1);
    return (cPtr == 0) ? null : new CTextElement(cPtr, false);
  }

}
