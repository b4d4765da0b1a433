/*
 * Holds font settings (family, size, bold and italic flags) at the address in swigCPtr, and reads
 * and writes each one through a paired xeditJNI get and set call. The public constructors create
 * an owned instance that delete() or finalize() releases, while assign returns a non-owning view.
 */
package com.ds.xedit.jni;

public class FontStyle {
  private transient long swigCPtr;
  /**
   * Decides whether delete() frees the target or only clears the address.
   */
  protected transient boolean swigCMemOwn;
  
  protected FontStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FontStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * The address is zeroed whether or not it was owned, so any call made after delete() passes 0 to
   * xeditJNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_FontStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FontStyle() {
    this(xeditJNI.new_FontStyle__SWIG_0(), true);
  }
  
  /**
   * Builds an owned copy from other; getCPtr maps a null other to 0.
   */
  public FontStyle(FontStyle other) {
    this(xeditJNI.new_FontStyle__SWIG_1(FontStyle.getCPtr(other), other), true);
  }
  
  /**
   * Unlike the copy constructor, the result carries false for ownership, so deleting it frees
   * nothing.
   */
  public FontStyle assign(FontStyle other) {
    return new FontStyle(xeditJNI.FontStyle_assign(swigCPtr, this, FontStyle.getCPtr(other), other), false);
  }
  
  public void copyFrom(FontStyle other) {
    xeditJNI.FontStyle_copyFrom(swigCPtr, this, FontStyle.getCPtr(other), other);
  }
  
  public void setStrFontFamily(String value) {
    xeditJNI.FontStyle_strFontFamily_set(swigCPtr, this, value);
  }
  
  public String getStrFontFamily() {
    return xeditJNI.FontStyle_strFontFamily_get(swigCPtr, this);
  }
  
  public void setFFontSize(float value) {
    xeditJNI.FontStyle_fFontSize_set(swigCPtr, this, value);
  }
  
  public float getFFontSize() {
    return xeditJNI.FontStyle_fFontSize_get(swigCPtr, this);
  }
  
  public void setBIsBold(boolean value) {
    xeditJNI.FontStyle_bIsBold_set(swigCPtr, this, value);
  }
  
  public boolean getBIsBold() {
    return xeditJNI.FontStyle_bIsBold_get(swigCPtr, this);
  }
  
  public void setBIsItalic(boolean value) {
    xeditJNI.FontStyle_bIsItalic_set(swigCPtr, this, value);
  }
  
  public boolean getBIsItalic() {
    return xeditJNI.FontStyle_bIsItalic_get(swigCPtr, this);
  }
}
