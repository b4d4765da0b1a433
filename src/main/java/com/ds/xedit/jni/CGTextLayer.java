/*
 * Wraps a native text layer and exposes its text, font, colours, stroke, background, layout,
 * alignment, drop shadow, style flags and enter, stay and exit animation settings as getter and
 * setter pairs. Every accessor reads or writes the native object directly through xeditJNI, so the
 * Java object holds nothing but the address and the ownership flag. Layers are built empty or as
 * owned copies of another layer; assign and copyFrom take another existing layer.
 */
package com.ds.xedit.jni;

public class CGTextLayer {
  /**
   * Native address of the layer, or 0 after delete; every accessor passes it on unchecked.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CGTextLayer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CGTextLayer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native layer only if this wrapper owns it, then zeroes the address so repeated calls
   * do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CGTextLayer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CGTextLayer() {
    this(xeditJNI.new_CGTextLayer__SWIG_0(), true);
  }
  
  /**
   * Creates and owns a separate native copy; a null value passes address 0.
   */
  public CGTextLayer(CGTextLayer value) {
    this(xeditJNI.new_CGTextLayer__SWIG_1(CGTextLayer.getCPtr(value), value), true);
  }
  
  /**
   * Returns a non-owning wrapper, so deleting it never frees the native layer.
   */
  public CGTextLayer assign(CGTextLayer value) {
    return new CGTextLayer(xeditJNI.CGTextLayer_assign(swigCPtr, this, CGTextLayer.getCPtr(value), value), false);
  }
  
  public void copyFrom(CGTextLayer value) {
    xeditJNI.CGTextLayer_copyFrom(swigCPtr, this, CGTextLayer.getCPtr(value), value);
  }
  
  /**
   * There is no Java-side cache, so a getter always reflects the latest native value, including
   * changes made through another wrapper of the same layer.
   */
  public void setText(String value) {
    xeditJNI.CGTextLayer_text_set(swigCPtr, this, value);
  }
  
  public String getText() {
    return xeditJNI.CGTextLayer_text_get(swigCPtr, this);
  }
  
  public void setFontFamily(String value) {
    xeditJNI.CGTextLayer_fontFamily_set(swigCPtr, this, value);
  }
  
  public String getFontFamily() {
    return xeditJNI.CGTextLayer_fontFamily_get(swigCPtr, this);
  }
  
  public void setFFontSize(float value) {
    xeditJNI.CGTextLayer_fFontSize_set(swigCPtr, this, value);
  }
  
  public float getFFontSize() {
    return xeditJNI.CGTextLayer_fFontSize_get(swigCPtr, this);
  }
  
  public void setCgStyleId(String value) {
    xeditJNI.CGTextLayer_cgStyleId_set(swigCPtr, this, value);
  }
  
  public String getCgStyleId() {
    return xeditJNI.CGTextLayer_cgStyleId_get(swigCPtr, this);
  }
  
  /**
   * Colours cross as plain int values with no conversion on the Java side.
   */
  public void setNFillColor(int value) {
    xeditJNI.CGTextLayer_nFillColor_set(swigCPtr, this, value);
  }
  
  public int getNFillColor() {
    return xeditJNI.CGTextLayer_nFillColor_get(swigCPtr, this);
  }
  
  public void setStrokeDisabled(boolean value) {
    xeditJNI.CGTextLayer_strokeDisabled_set(swigCPtr, this, value);
  }
  
  public boolean getStrokeDisabled() {
    return xeditJNI.CGTextLayer_strokeDisabled_get(swigCPtr, this);
  }
  
  public void setFStrokeWidth(float value) {
    xeditJNI.CGTextLayer_fStrokeWidth_set(swigCPtr, this, value);
  }
  
  public float getFStrokeWidth() {
    return xeditJNI.CGTextLayer_fStrokeWidth_get(swigCPtr, this);
  }
  
  public void setNStrokeColor(int value) {
    xeditJNI.CGTextLayer_nStrokeColor_set(swigCPtr, this, value);
  }
  
  public int getNStrokeColor() {
    return xeditJNI.CGTextLayer_nStrokeColor_get(swigCPtr, this);
  }
  
  public void setBgEnabled(boolean value) {
    xeditJNI.CGTextLayer_bgEnabled_set(swigCPtr, this, value);
  }
  
  public boolean getBgEnabled() {
    return xeditJNI.CGTextLayer_bgEnabled_get(swigCPtr, this);
  }
  
  public void setNBgFillColor(int value) {
    xeditJNI.CGTextLayer_nBgFillColor_set(swigCPtr, this, value);
  }
  
  public int getNBgFillColor() {
    return xeditJNI.CGTextLayer_nBgFillColor_get(swigCPtr, this);
  }
  
  public void setFLineHeight(float value) {
    xeditJNI.CGTextLayer_fLineHeight_set(swigCPtr, this, value);
  }
  
  public float getFLineHeight() {
    return xeditJNI.CGTextLayer_fLineHeight_get(swigCPtr, this);
  }
  
  public void setVerticalLayout(boolean value) {
    xeditJNI.CGTextLayer_verticalLayout_set(swigCPtr, this, value);
  }
  
  public boolean getVerticalLayout() {
    return xeditJNI.CGTextLayer_verticalLayout_get(swigCPtr, this);
  }
  
  public void setFKerning(float value) {
    xeditJNI.CGTextLayer_fKerning_set(swigCPtr, this, value);
  }
  
  public float getFKerning() {
    return xeditJNI.CGTextLayer_fKerning_get(swigCPtr, this);
  }
  
  /**
   * Passes the shadow by address; a null shadow passes 0.
   */
  public void setDropShadow(DropShadow value) {
    xeditJNI.CGTextLayer_dropShadow_set(swigCPtr, this, DropShadow.getCPtr(value), value);
  }
  
  /**
   * Non-owning view of the layer's shadow, or null for a native 0; it keeps no reference to this
   * layer.
   */
  public DropShadow getDropShadow() {
    long cPtr = xeditJNI.CGTextLayer_dropShadow_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DropShadow(cPtr, false);
  }
  
  /**
   * swigValue() converts the enum to its integer, so a null value throws NullPointerException
   * before any native call.
   */
  public void setHorizontalTextAlign(EHorizontalTextAlign value) {
    xeditJNI.CGTextLayer_horizontalTextAlign_set(swigCPtr, this, value.swigValue());
  }
  
  /**
   * Maps the stored integer back to the enum through swigToEnum.
   */
  public EHorizontalTextAlign getHorizontalTextAlign() {
    return EHorizontalTextAlign.swigToEnum(xeditJNI.CGTextLayer_horizontalTextAlign_get(swigCPtr, this));
  }
  
  public void setVerticalTextAlign(EVerticalTextAlign value) {
    xeditJNI.CGTextLayer_verticalTextAlign_set(swigCPtr, this, value.swigValue());
  }
  
  public EVerticalTextAlign getVerticalTextAlign() {
    return EVerticalTextAlign.swigToEnum(xeditJNI.CGTextLayer_verticalTextAlign_get(swigCPtr, this));
  }
  
  public void setBold(boolean value) {
    xeditJNI.CGTextLayer_bold_set(swigCPtr, this, value);
  }
  
  public boolean getBold() {
    return xeditJNI.CGTextLayer_bold_get(swigCPtr, this);
  }
  
  public void setItalic(boolean value) {
    xeditJNI.CGTextLayer_italic_set(swigCPtr, this, value);
  }
  
  public boolean getItalic() {
    return xeditJNI.CGTextLayer_italic_get(swigCPtr, this);
  }
  
  /**
   * Animator ids are plain strings that this class passes through unchecked.
   */
  public void setEnterCGAnimatorId(String value) {
    xeditJNI.CGTextLayer_enterCGAnimatorId_set(swigCPtr, this, value);
  }
  
  public String getEnterCGAnimatorId() {
    return xeditJNI.CGTextLayer_enterCGAnimatorId_get(swigCPtr, this);
  }
  
  /**
   * Enter and exit durations are passed as long with no range check here.
   */
  public void setNEnterDuration(long value) {
    xeditJNI.CGTextLayer_nEnterDuration_set(swigCPtr, this, value);
  }
  
  public long getNEnterDuration() {
    return xeditJNI.CGTextLayer_nEnterDuration_get(swigCPtr, this);
  }
  
  public void setStayCGAnimatorId(String value) {
    xeditJNI.CGTextLayer_stayCGAnimatorId_set(swigCPtr, this, value);
  }
  
  public String getStayCGAnimatorId() {
    return xeditJNI.CGTextLayer_stayCGAnimatorId_get(swigCPtr, this);
  }
  
  public void setExitCGAnimatorId(String value) {
    xeditJNI.CGTextLayer_exitCGAnimatorId_set(swigCPtr, this, value);
  }
  
  public String getExitCGAnimatorId() {
    return xeditJNI.CGTextLayer_exitCGAnimatorId_get(swigCPtr, this);
  }
  
  public void setNExitDuration(long value) {
    xeditJNI.CGTextLayer_nExitDuration_set(swigCPtr, this, value);
  }
  
  public long getNExitDuration() {
    return xeditJNI.CGTextLayer_nExitDuration_get(swigCPtr, this);
  }
  
}
