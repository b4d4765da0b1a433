/*
 * Wraps a native clipper and its parameter blocks in Java classes that hold only a raw native
 * address and an ownership flag. Every method forwards to a static call in xeditJNI, passing that
 * address together with this. Init, ReSet and each Operation or Set call on the clipper return a
 * newly owned SUIParms. Its display and operation-margin parts are reached through non-owning
 * wrappers. Owned native memory is released at most once, either by an explicit delete or from
 * finalize.
 */
package com.ds.xedit.jni;

public class CClipper {
  /**
   * Native address of the wrapped object, or 0 once released; transient keeps it out of Java
   * serialization.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native object; it is cleared
   * before the native delete so that delete runs at most once.
   */
  protected transient boolean swigCMemOwn;
  
  /**
   * Adopts an existing native address without copying; cMemoryOwn decides whether delete will
   * later free it.
   */
  protected CClipper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Unwraps a wrapper for native calls, mapping a null wrapper to address 0.
   */
  protected static long getCPtr(CClipper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Releases owned native memory when the object is collected without delete having been called;
   * after an explicit delete the address is 0 and this does nothing.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that a delete and a finalize on two threads cannot both see a nonzero address.
   * The address is zeroed even for non-owning wrappers, so any later call passes 0 to the native
   * side.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CClipper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Result block returned by the clipper operations; it pairs display parameters with
   * operation-margin parameters.
   */
  public static class SUIParms {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected SUIParms(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(SUIParms obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          xeditJNI.delete_CClipper_SUIParms(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    /**
     * Passing the wrapper alongside its address gives the native side a live reference, so the
     * collector cannot finalize and free value during the call; a null value passes address 0.
     */
    public void setStDisplayParms(CClipper.SUIDisplayParms value) {
      xeditJNI.CClipper_SUIParms_stDisplayParms_set(swigCPtr, this, CClipper.SUIDisplayParms.getCPtr(value), value);
    }
    
    /**
     * The returned view is created with ownership false, so deleting or collecting it never frees
     * native memory. It keeps only the raw address, with no reference back to this SUIParms, and a
     * native 0 becomes null.
     */
    public CClipper.SUIDisplayParms getStDisplayParms() {
      long cPtr = xeditJNI.CClipper_SUIParms_stDisplayParms_get(swigCPtr, this);
      return (cPtr == 0) ? null : new CClipper.SUIDisplayParms(cPtr, false);
    }
    
    public void setStOperParms(CClipper.SUIOperationMarginParms value) {
      xeditJNI.CClipper_SUIParms_stOperParms_set(swigCPtr, this, CClipper.SUIOperationMarginParms.getCPtr(value), value);
    }
    
    public CClipper.SUIOperationMarginParms getStOperParms() {
      long cPtr = xeditJNI.CClipper_SUIParms_stOperParms_get(swigCPtr, this);
      return (cPtr == 0) ? null : new CClipper.SUIOperationMarginParms(cPtr, false);
    }
    
    /**
     * Allocates a fresh native block that this wrapper owns.
     */
    public SUIParms() {
      this(xeditJNI.new_CClipper_SUIParms(), true);
    }
    
  }
  
  /**
   * Native-backed margin limits, read and written field by field through the accessors below.
   */
  public static class SUIOperationMarginParms {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected SUIOperationMarginParms(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(SUIOperationMarginParms obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          xeditJNI.delete_CClipper_SUIOperationMarginParms(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    /**
     * Float fields cross the boundary by value, unlike the rectangle fields, whose getters return
     * non-owning views.
     */
    public void setMinScaleFactor(float value) {
      xeditJNI.CClipper_SUIOperationMarginParms_MinScaleFactor_set(swigCPtr, this, value);
    }
    
    public float getMinScaleFactor() {
      return xeditJNI.CClipper_SUIOperationMarginParms_MinScaleFactor_get(swigCPtr, this);
    }
    
    public void setMaxRefRectangleWithSolidWHRatio(SFxRectF value) {
      xeditJNI.CClipper_SUIOperationMarginParms_MaxRefRectangleWithSolidWHRatio_set(swigCPtr, this, SFxRectF.getCPtr(value), value);
    }
    
    public SFxRectF getMaxRefRectangleWithSolidWHRatio() {
      long cPtr = xeditJNI.CClipper_SUIOperationMarginParms_MaxRefRectangleWithSolidWHRatio_get(swigCPtr, this);
      return (cPtr == 0) ? null : new SFxRectF(cPtr, false);
    }
    
    public void setMaxRefRectangle(SFxRectF value) {
      xeditJNI.CClipper_SUIOperationMarginParms_MaxRefRectangle_set(swigCPtr, this, SFxRectF.getCPtr(value), value);
    }
    
    public SFxRectF getMaxRefRectangle() {
      long cPtr = xeditJNI.CClipper_SUIOperationMarginParms_MaxRefRectangle_get(swigCPtr, this);
      return (cPtr == 0) ? null : new SFxRectF(cPtr, false);
    }
    
    public void setValidShiftArea(SFxRectangleF value) {
      xeditJNI.CClipper_SUIOperationMarginParms_ValidShiftArea_set(swigCPtr, this, SFxRectangleF.getCPtr(value), value);
    }
    
    public SFxRectangleF getValidShiftArea() {
      long cPtr = xeditJNI.CClipper_SUIOperationMarginParms_ValidShiftArea_get(swigCPtr, this);
      return (cPtr == 0) ? null : new SFxRectangleF(cPtr, false);
    }
    
    /**
     * Unlike the field getters, this returns an owning SFxRectF that its own delete or finalize
     * frees; the result is not checked for 0.
     */
    public SFxRectF GetMaxRefRectArea(boolean IsPreview) {
      return new SFxRectF(xeditJNI.CClipper_SUIOperationMarginParms_GetMaxRefRectArea__SWIG_0(swigCPtr, this, IsPreview), true);
    }
    
    /**
     * Calls a separate native entry point that takes no preview flag.
     */
    public SFxRectF GetMaxRefRectArea() {
      return new SFxRectF(xeditJNI.CClipper_SUIOperationMarginParms_GetMaxRefRectArea__SWIG_1(swigCPtr, this), true);
    }
    
    public SUIOperationMarginParms() {
      this(xeditJNI.new_CClipper_SUIOperationMarginParms(), true);
    }
    
  }
  
  /**
   * Display transform made of scale, rotation, translation and a reference rectangle, built either
   * with defaults or from the five-argument constructor.
   */
  public static class SUIDisplayParms {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected SUIDisplayParms(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(SUIDisplayParms obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    protected void finalize() {
      delete();
    }
    
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          xeditJNI.delete_CClipper_SUIDisplayParms(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    public SUIDisplayParms() {
      this(xeditJNI.new_CClipper_SUIDisplayParms__SWIG_0(), true);
    }
    
    /**
     * Passes _ReferenceRect by address, so a null rectangle passes 0; the new native object is
     * owned by this wrapper.
     */
    public SUIDisplayParms(float _Scale, float _Rotation, float _TranslationX, float _TranslationY, SFxRectF _ReferenceRect) {
      this(xeditJNI.new_CClipper_SUIDisplayParms__SWIG_1(_Scale, _Rotation, _TranslationX, _TranslationY, SFxRectF.getCPtr(_ReferenceRect), _ReferenceRect), true);
    }
    
    public void setScale(float value) {
      xeditJNI.CClipper_SUIDisplayParms_Scale_set(swigCPtr, this, value);
    }
    
    public float getScale() {
      return xeditJNI.CClipper_SUIDisplayParms_Scale_get(swigCPtr, this);
    }
    
    public void setRotation(float value) {
      xeditJNI.CClipper_SUIDisplayParms_Rotation_set(swigCPtr, this, value);
    }
    
    public float getRotation() {
      return xeditJNI.CClipper_SUIDisplayParms_Rotation_get(swigCPtr, this);
    }
    
    public void setTranslationX(float value) {
      xeditJNI.CClipper_SUIDisplayParms_TranslationX_set(swigCPtr, this, value);
    }
    
    public float getTranslationX() {
      return xeditJNI.CClipper_SUIDisplayParms_TranslationX_get(swigCPtr, this);
    }
    
    public void setTranslationY(float value) {
      xeditJNI.CClipper_SUIDisplayParms_TranslationY_set(swigCPtr, this, value);
    }
    
    public float getTranslationY() {
      return xeditJNI.CClipper_SUIDisplayParms_TranslationY_get(swigCPtr, this);
    }
    
    public void setReferenceRect(SFxRectF value) {
      xeditJNI.CClipper_SUIDisplayParms_ReferenceRect_set(swigCPtr, this, SFxRectF.getCPtr(value), value);
    }
    
    public SFxRectF getReferenceRect() {
      long cPtr = xeditJNI.CClipper_SUIDisplayParms_ReferenceRect_get(swigCPtr, this);
      return (cPtr == 0) ? null : new SFxRectF(cPtr, false);
    }
    
  }
  
  /**
   * Owns its native clipper. Call delete when done rather than relying on finalize, which the JVM
   * may run late or never.
   */
  public CClipper() {
    this(xeditJNI.new_CClipper(), true);
  }
  
  /**
   * Returns a SUIParms whose wrapper owns and frees it independently of this clipper; a 0 result
   * gives a wrapper whose delete does nothing.
   */
  public CClipper.SUIParms Init(int MaxDisplayWidth, int MaxDisplayHeight, int Left, int Top) {
    return new CClipper.SUIParms(xeditJNI.CClipper_Init(swigCPtr, this, MaxDisplayWidth, MaxDisplayHeight, Left, Top), true);
  }
  
  public CClipper.SUIParms ReSet() {
    return new CClipper.SUIParms(xeditJNI.CClipper_ReSet(swigCPtr, this), true);
  }
  
  /**
   * Like every operation here, this allocates a new owned SUIParms on each call, so each result
   * should be deleted when no longer needed.
   */
  public CClipper.SUIParms OperationVideoRotation(float CurrentAngle_InputRotation) {
    return new CClipper.SUIParms(xeditJNI.CClipper_OperationVideoRotation(swigCPtr, this, CurrentAngle_InputRotation), true);
  }
  
  public CClipper.SUIParms OperationVideoScale(float ScaleFactorStep) {
    return new CClipper.SUIParms(xeditJNI.CClipper_OperationVideoScale(swigCPtr, this, ScaleFactorStep), true);
  }
  
  public CClipper.SUIParms OperationVideoShift(float ShiftVectorX, float ShiftVectorY) {
    return new CClipper.SUIParms(xeditJNI.CClipper_OperationVideoShift(swigCPtr, this, ShiftVectorX, ShiftVectorY), true);
  }
  
  /**
   * Passes the rectangle by address; null passes 0.
   */
  public CClipper.SUIParms OperationReferenceRectangle(SFxRectF NewReferenceRectangle) {
    return new CClipper.SUIParms(xeditJNI.CClipper_OperationReferenceRectangle(swigCPtr, this, SFxRectF.getCPtr(NewReferenceRectangle), NewReferenceRectangle), true);
  }
  
  public CClipper.SUIParms SetReferenceRectangleWidthHeightRatio(float WidthHeightRatio) {
    return new CClipper.SUIParms(xeditJNI.CClipper_SetReferenceRectangleWidthHeightRatio(swigCPtr, this, WidthHeightRatio), true);
  }
  
  /**
   * Passes all eight float pointers by raw address; a null wrapper passes 0 for that coordinate.
   */
  public void GetSelectedQuadrangle(SWIGTYPE_p_float SelectX0, SWIGTYPE_p_float SelectY0, SWIGTYPE_p_float SelectX1, SWIGTYPE_p_float SelectY1, SWIGTYPE_p_float SelectX2, SWIGTYPE_p_float SelectY2, SWIGTYPE_p_float SelectX3, SWIGTYPE_p_float SelectY3) {
    xeditJNI.CClipper_GetSelectedQuadrangle(swigCPtr, this, SWIGTYPE_p_float.getCPtr(SelectX0), SWIGTYPE_p_float.getCPtr(SelectY0), SWIGTYPE_p_float.getCPtr(SelectX1), SWIGTYPE_p_float.getCPtr(SelectY1), SWIGTYPE_p_float.getCPtr(SelectX2), SWIGTYPE_p_float.getCPtr(SelectY2), SWIGTYPE_p_float.getCPtr(SelectX3), SWIGTYPE_p_float.getCPtr(SelectY3));
  }
  
}
