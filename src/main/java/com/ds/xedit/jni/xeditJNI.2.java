package com.ds.xedit.jni;

/**
 * Static entry points into the native library. Each instance operation takes the object's native
 * address as a long, followed by its Java proxy. Passing the proxy keeps the Java object reachable
 * until the call returns, so a finalizer cannot free the native memory while the call is still
 * using it. Every call throws UnsatisfiedLinkError until a library exporting these symbols has
 * been loaded.
 */
public class xeditJNI {

    /**
     * JNI binds each method to a native symbol built from the package, class and method name, with
     * every underscore escaped as "_1". For example, Border_fWidth_set binds to
     * Java_com_ds_xedit_jni_xeditJNI_Border_1fWidth_1set. Renaming a method, this class or its
     * package breaks the binding at call time, not at compile time. Changing a parameter type
     * breaks the argument layout the native function expects.
     */
    public final static native void Border_fWidth_set(long jarg1, Border jarg1_, float jarg2);

    public final static native float Border_fWidth_get(long jarg1, Border jarg1_);

    public final static native void Border_fEffectSoftness_set(long jarg1, Border jarg1_, float jarg2);

    public final static native float Border_fEffectSoftness_get(long jarg1, Border jarg1_);

    public final static native void Border_fInnerSoftness_set(long jarg1, Border jarg1_, float jarg2);

    public final static native float Border_fInnerSoftness_get(long jarg1, Border jarg1_);

    public final static native void Border_nColorInside_set(long jarg1, Border jarg1_, int jarg2);

    public final static native int Border_nColorInside_get(long jarg1, Border jarg1_);

    public final static native void Border_nColorOutside_set(long jarg1, Border jarg1_, int jarg2);

    public final static native int Border_nColorOutside_get(long jarg1, Border jarg1_);

    public final static native boolean Border_isInitialValue(long jarg1, Border jarg1_);

    public final static native void BackgroundFactor_mode_set(long jarg1, BackgroundFactor jarg1_, int jarg2);

    public final static native int BackgroundFactor_mode_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_nSolidColor_set(long jarg1, BackgroundFactor jarg1_, int jarg2);

    public final static native int BackgroundFactor_nSolidColor_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_nBlurRadius_set(long jarg1, BackgroundFactor jarg1_, int jarg2);

    public final static native int BackgroundFactor_nBlurRadius_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_backgroundId_set(long jarg1, BackgroundFactor jarg1_, String jarg2);

    public final static native String BackgroundFactor_backgroundId_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_refMediaId_set(long jarg1, BackgroundFactor jarg1_, long jarg2);

    public final static native long BackgroundFactor_refMediaId_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_imageFile_set(long jarg1, BackgroundFactor jarg1_, String jarg2);

    public final static native String BackgroundFactor_imageFile_get(long jarg1, BackgroundFactor jarg1_);

    public final static native long BackgroundFactor_assign(long jarg1, BackgroundFactor jarg1_, long jarg2, BackgroundFactor jarg2_);

    public final static native boolean BackgroundFactor_isInitialValue(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_copyFrom(long jarg1, BackgroundFactor jarg1_, long jarg2, BackgroundFactor jarg2_);

    public final static native void AudioCodecParam_eSampleFmt_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native void AudioCodecParam_nChannels_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native int AudioCodecParam_nChannels_get(long jarg1, AudioCodecParam jarg1_);

    public final static native void AudioCodecParam_nSampleRate_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native int AudioCodecParam_nSampleRate_get(long jarg1, AudioCodecParam jarg1_);

    public final static native void AudioCodecParam_nBitsPerSample_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native int AudioCodecParam_nBitsPerSample_get(long jarg1, AudioCodecParam jarg1_);

    public final static native void AudioCodecParam_reserved_set(long jarg1, AudioCodecParam jarg1_, short jarg2[]);

    public final static native short[] AudioCodecParam_reserved_get(long jarg1, AudioCodecParam jarg1_);

    /**
     * Converts a derived native address to its base-class address. The two can differ under C++
     * multiple inheritance, so a derived address must pass through this before it is used where
     * the base type is expected.
     */
    public final static native long CThread_SWIGUpcast(long jarg1);

    public final static native int CThread_TSuspend(long jarg1, CThread jarg1_);

    public final static native int CThread_TResume(long jarg1, CThread jarg1_);

    public final static native int CThread_TStart(long jarg1, CThread jarg1_);

    public final static native int CThread_TStop(long jarg1, CThread jarg1_);

    public final static native int CThread_GetThreadStatus(long jarg1, CThread jarg1_);

    /**
     * A Java String is immutable, so no text written by the native side can come back through
     * jarg3. Only the boolean result reaches the caller.
     */
    public final static native boolean CStatusCodecDesc_GetErrorDesc(long jarg1, CStatusCodecDesc jarg1_, int jarg2, String jarg3);

    public final static native String CStatusCodecDesc_GetName(long jarg1, CStatusCodecDesc jarg1_);

    public final static native String CStringHelper_W2C(long jarg1, CStringHelper jarg1_, long jarg2);

    /**
     * C2W and T2W return a native address rather than a String, and that long is the input W2C and
     * W2T take. Any other long passed there reaches native code unchecked.
     */
    public final static native long CStringHelper_C2W(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native String CStringHelper_T2C(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native long CStringHelper_T2W(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native String CStringHelper_C2T(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native String CStringHelper_W2T(long jarg1, CStringHelper jarg1_, long jarg2);

    public final static native int CVariant_getType(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setInteger(long jarg1, CVariant jarg1_, int jarg2);

    public final static native int CVariant_getInteger(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setDouble(long jarg1, CVariant jarg1_, double jarg2);

    public final static native double CVariant_getDouble(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setString(long jarg1, CVariant jarg1_, String jarg2);

    public final static native String CVariant_getString(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setBool(long jarg1, CVariant jarg1_, boolean jarg2);

    public final static native boolean CVariant_getBool(long jarg1, CVariant jarg1_);

    public final static native String CVariant_toString(long jarg1, CVariant jarg1_);

    public final static native long CVariant_assign(long jarg1, CVariant jarg1_, long jarg2, CVariant jarg2_);

    public final static native void CFxParam_setKey(long jarg1, CFxParam jarg1_, String jarg2);

    public final static native String CFxParam_getKey(long jarg1, CFxParam jarg1_);

    public final static native void CFxParam_setValue(long jarg1, CFxParam jarg1_, long jarg2, CVariant jarg2_);

    public final static native long CFxParam_getValue(long jarg1, CFxParam jarg1_);

    public final static native void CFxParam_copyTo(long jarg1, CFxParam jarg1_, long jarg2, CFxParam jarg2_);

    public final static native boolean CFxParam_empty(long jarg1, CFxParam jarg1_);

    public final static native void CFxKeyFrame_setOffset(long jarg1, CFxKeyFrame jarg1_, long jarg2);

    public final static native long CFxKeyFrame_getOffset(long jarg1, CFxKeyFrame jarg1_);

    public final static native void CFxKeyFrame_addParam(long jarg1, CFxKeyFrame jarg1_, long jarg2, CFxParam jarg2_);

    public final static native void CFxKeyFrame_updateParam(long jarg1, CFxKeyFrame jarg1_, String jarg2, long jarg3, CVariant jarg3_);

    public final static native long CFxKeyFrame_getParam(long jarg1, CFxKeyFrame jarg1_, int jarg2);

    public final static native long CFxKeyFrame_getParamByKey(long jarg1, CFxKeyFrame jarg1_, String jarg2);

    public final static native int CFxKeyFrame_getParamCount(long jarg1, CFxKeyFrame jarg1_);

    public final static native long CFxKeyFrame_assign(long jarg1, CFxKeyFrame jarg1_, long jarg2, CFxKeyFrame jarg2_);

    public final static native void CFxKeyFrame_copyTo(long jarg1, CFxKeyFrame jarg1_, long jarg2, CFxKeyFrame jarg2_);

    public final static native long COutputFileStream_SWIGUpcast(long jarg1);

    public final static native int COutputFileStream_open(long jarg1, COutputFileStream jarg1_, String jarg2);

    public final static native int COutputFileStream_close(long jarg1, COutputFileStream jarg1_);

    public final static native long COutputFileStream_seek(long jarg1, COutputFileStream jarg1_, long jarg2);

    public final static native int COutputFileStream_flush(long jarg1, COutputFileStream jarg1_);

    /**
     * jarg2 is a raw native address, not a Java array, so the JVM cannot bounds-check the memory
     * this write reads from.
     */
    public final static native int COutputFileStream_write(long jarg1, COutputFileStream jarg1_, long jarg2, int jarg3);

    public final static native long CInputStream_SWIGUpcast(long jarg1);

    public final static native int CInputStream_open(long jarg1, CInputStream jarg1_, String jarg2);

    public final static native int CInputStream_close(long jarg1, CInputStream jarg1_);

    public final static native long CInputStream_available(long jarg1, CInputStream jarg1_);

    public final static native long CInputStream_seek(long jarg1, CInputStream jarg1_, long jarg2);

    public final static native long CInputStream_skip(long jarg1, CInputStream jarg1_, long jarg2);

    /**
     * jarg2 is a raw native address, not a Java array, so the JVM cannot bounds-check where this
     * read stores data.
     */
    public final static native int CInputStream_read(long jarg1, CInputStream jarg1_, long jarg2, int jarg3);

    /**
     * pData is held as a bare address with nothing on the Java side tying it to an object's
     * lifetime. The memory must outlive every later use through Buffer_pData_get.
     */
    public final static native void Buffer_pData_set(long jarg1, Buffer jarg1_, long jarg2);

    public final static native long Buffer_pData_get(long jarg1, Buffer jarg1_);

    public final static native void Buffer_ui32Len_set(long jarg1, Buffer jarg1_, int jarg2);

    public final static native int Buffer_ui32Len_get(long jarg1, Buffer jarg1_);

    public final static native void Buffer_ui32Size_set(long jarg1, Buffer jarg1_, int jarg2);

    public final static native int Buffer_ui32Size_get(long jarg1, Buffer jarg1_);

    public final static native void Buffer_Init(long jarg1, Buffer jarg1_, int jarg2);

    public final static native void CharPaintAlphaStop_fPosition_set(long jarg1, CharPaintAlphaStop jarg1_, float jarg2);

    public final static native float CharPaintAlphaStop_fPosition_get(long jarg1, CharPaintAlphaStop jarg1_);

    public final static native void CharPaintAlphaStop_nValue_set(long jarg1, CharPaintAlphaStop jarg1_, int jarg2);

    public final static native int CharPaintAlphaStop_nValue_get(long jarg1, CharPaintAlphaStop jarg1_);

    public final static native void CharPaintGradient_fStartPointX_set(long jarg1, CharPaintGradient jarg1_, float jarg2);

    public final static native float CharPaintGradient_fStartPointX_get(long jarg1, CharPaintGradient jarg1_);

    public final static native void CharPaintGradient_fStartPointY_set(long jarg1, CharPaintGradient jarg1_, float jarg2);

    public final static native float CharPaintGradient_fStartPointY_get(long jarg1, CharPaintGradient jarg1_);

    public final static native long CharPaintGradient_assign(long jarg1, CharPaintGradient jarg1_, long jarg2, CharPaintGradient jarg2_);

    public final static native void CharPaintGradient_copyFrom(long jarg1, CharPaintGradient jarg1_, long jarg2, CharPaintGradient jarg2_);

    public final static native void BPMS_bpm1_set(long jarg1, BPMS jarg1_, double jarg2);

    public final static native double BPMS_bpm1_get(long jarg1, BPMS jarg1_);

    public final static native void BPMS_weight1_set(long jarg1, BPMS jarg1_, double jarg2);

    public final static native double BPMS_weight1_get(long jarg1, BPMS jarg1_);

    public final static native void BPMS_bpm2_set(long jarg1, BPMS jarg1_, double jarg2);

    public final static native double BPMS_bpm2_get(long jarg1, BPMS jarg1_);

    public final static native void CBaseElement_setId(long jarg1, CBaseElement jarg1_, String jarg2);

    public final static native String CBaseElement_getId(long jarg1, CBaseElement jarg1_);

    /**
     * Object-valued getters return a native address, where 0 stands for a null pointer. Check for
     * 0 before wrapping the result in a proxy.
     */
    public final static native long CBaseElement_getScaleFactor(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getRotateFactor(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getTranslateFactor(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getPosRect(long jarg1, CBaseElement jarg1_);

    /**
     * Object arguments also arrive as an address plus proxy pair, so the Rect2 proxy stays
     * reachable alongside the element for the whole call.
     */
    public final static native void CBaseElement_setPosRect(long jarg1, CBaseElement jarg1_, long jarg2, Rect2 jarg2_);

    public final static native void CBaseElement_setScaleFactor(long jarg1, CBaseElement jarg1_, long jarg2, ScaleFactor jarg2_);

    public final static native void CBaseElement_setTranslateFactor(long jarg1, CBaseElement jarg1_, long jarg2, TranslateFactor jarg2_);

    public final static native void CBaseElement_setRotateFactor(long jarg1, CBaseElement jarg1_, long jarg2, RotateFactor jarg2_);

    public final static native long CBaseElement_SWIGUpcast(long jarg1);

    public final static native int CBaseElement_getElementType(long jarg1, CBaseElement jarg1_);

    public final static native void CTextElement_setContent(long jarg1, CTextElement jarg1_, String jarg2);

    public final static native String CTextElement_getContent(long jarg1, CTextElement jarg1_);

    public final static native void CTextElement_setFont(long jarg1, CTextElement jarg1_, long jarg2, FontStyle jarg2_);

    public final static native long CTextElement_getFont(long jarg1, CTextElement jarg1_);

    public final static native void CTextElement_setFill(long jarg1, CTextElement jarg1_, int jarg2);

    public final static native int CTextElement_getFill(long jarg1, CTextElement jarg1_);

    public final static native void CTextElement_setFilterId(long jarg1, CTextElement jarg1_, String jarg2);

    public final static native String CTextElement_getFilterId(long jarg1, CTextElement jarg1_);

    public final static native long CTextElement_clone(long jarg1, CTextElement jarg1_);

    public final static native long CTextElement_SWIGUpcast(long jarg1);

    /**
     * Returns the IElement's address as a CTextElement, or 0 when the native object is not one, as
     * C++ dynamic_cast does for pointers. A 0 result must not be wrapped and used as a live
     * object.
     */
    public final static native long CTextElement_dynamic_cast(long jarg1, IElement jarg1_);

    public final static native void CImageElement_setHref(long jarg1, CImageElement jarg1_, String jarg2);

    public final static native String CImageElement_getHref(long jarg1, CImageElement jarg1_);

    public final static native long CImageElement_clone(long jarg1, CImageElement jarg1_);

    public final static native long CImageElement_SWIGUpcast(long jarg1);

    /**
     * Same rule as the CTextElement cast. A 0 result means the element is not a CImageElement.
     */
    public final static native long CImageElement_dynamic_cast(long jarg1, IElement jarg1_);

    public final static native void CGTextLayer_cgStyleId_set(long jarg1, CGTextLayer jarg1_, String jarg2);

    public final static native String CGTextLayer_cgStyleId_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_fontFamily_set(long jarg1, CGTextLayer jarg1_, String jarg2);

    public final static native String CGTextLayer_fontFamily_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_horizontalTextAlign_set(long jarg1, CGTextLayer jarg1_, int jarg2);

    public final static native int CGTextLayer_horizontalTextAlign_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_verticalTextAlign_set(long jarg1, CGTextLayer jarg1_, int jarg2);

    public final static native int CGTextLayer_verticalTextAlign_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_italic_set(long jarg1, CGTextLayer jarg1_, boolean jarg2);

    public final static native boolean CGTextLayer_italic_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_bold_set(long jarg1, CGTextLayer jarg1_, boolean jarg2);

    public final static native boolean CGTextLayer_bold_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_text_set(long jarg1, CGTextLayer jarg1_, String jarg2);

    public final static native String CGTextLayer_text_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_nFillColor_set(long jarg1, CGTextLayer jarg1_, int jarg2);

    public final static native int CGTextLayer_nFillColor_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_nStrokeColor_set(long jarg1, CGTextLayer jarg1_, int jarg2);

    public final static native int CGTextLayer_nStrokeColor_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_nBgFillColor_set(long jarg1, CGTextLayer jarg1_, int jarg2);

    public final static native int CGTextLayer_nBgFillColor_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_fFontSize_set(long jarg1, CGTextLayer jarg1_, float jarg2);

    public final static native float CGTextLayer_fFontSize_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_fStrokeWidth_set(long jarg1, CGTextLayer jarg1_, float jarg2);

    public final static native float CGTextLayer_fStrokeWidth_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_fKerning_set(long jarg1, CGTextLayer jarg1_, float jarg2);

    public final static native float CGTextLayer_fKerning_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_fLineHeight_set(long jarg1, CGTextLayer jarg1_, float jarg2);

    public final static native float CGTextLayer_fLineHeight_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_bgEnabled_set(long jarg1, CGTextLayer jarg1_, boolean jarg2);

    public final static native boolean CGTextLayer_bgEnabled_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_strokeDisabled_set(long jarg1, CGTextLayer jarg1_, boolean jarg2);

    public final static native boolean CGTextLayer_strokeDisabled_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_verticalLayout_set(long jarg1, CGTextLayer jarg1_, boolean jarg2);

    public final static native boolean CGTextLayer_verticalLayout_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_dropShadow_set(long jarg1, CGTextLayer jarg1_, long jarg2, DropShadow jarg2_);

    public final static native long CGTextLayer_dropShadow_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_enterCGAnimatorId_set(long jarg1, CGTextLayer jarg1_, String jarg2);

    public final static native String CGTextLayer_enterCGAnimatorId_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_stayCGAnimatorId_set(long jarg1, CGTextLayer jarg1_, String jarg2);

    public final static native String CGTextLayer_stayCGAnimatorId_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_exitCGAnimatorId_set(long jarg1, CGTextLayer jarg1_, String jarg2);

    public final static native String CGTextLayer_exitCGAnimatorId_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_nEnterDuration_set(long jarg1, CGTextLayer jarg1_, long jarg2);

    public final static native long CGTextLayer_nEnterDuration_get(long jarg1, CGTextLayer jarg1_);

    public final static native void CGTextLayer_nExitDuration_set(long jarg1, CGTextLayer jarg1_, long jarg2);

    public final static native long CGTextLayer_nExitDuration_get(long jarg1, CGTextLayer jarg1_);

    public final static native long CGTextLayer_assign(long jarg1, CGTextLayer jarg1_, long jarg2, CGTextLayer jarg2_);

    public final static native void CGTextLayer_copyFrom(long jarg1, CGTextLayer jarg1_, long jarg2, CGTextLayer jarg2_);

    public final static native long CClipper_SUIDisplayParms_ReferenceRect_get(long jarg1, CClipper.SUIDisplayParms jarg1_);

    public final static native void CClipper_SUIDisplayParms_ReferenceRect_set(long jarg1, CClipper.SUIDisplayParms jarg1_, long jarg2, SFxRectF jarg2_);

    public final static native float CClipper_SUIDisplayParms_Scale_get(long jarg1, CClipper.SUIDisplayParms jarg1_);

    public final static native void CClipper_SUIDisplayParms_Scale_set(long jarg1, CClipper.SUIDisplayParms jarg1_, float jarg2);

    public final static native float CClipper_SUIDisplayParms_TranslationX_get(long jarg1, CClipper.SUIDisplayParms jarg1_);

    public final static native void CClipper_SUIDisplayParms_TranslationX_set(long jarg1, CClipper.SUIDisplayParms jarg1_, float jarg2);

    public final static native float CClipper_SUIDisplayParms_TranslationY_get(long jarg1, CClipper.SUIDisplayParms jarg1_);

    public final static native void CClipper_SUIDisplayParms_TranslationY_set(long jarg1, CClipper.SUIDisplayParms jarg1_, float jarg2);

    public final static native float CClipper_SUIDisplayParms_Rotation_get(long jarg1, CClipper.SUIDisplayParms jarg1_);

    public final static native void CClipper_SUIDisplayParms_Rotation_set(long jarg1, CClipper.SUIDisplayParms jarg1_, float jarg2);

    public final static native void CClipper_SUIParms_stDisplayParms_set(long jarg1, CClipper.SUIParms jarg1_, long jarg2, CClipper.SUIDisplayParms jarg2_);

    public final static native long CClipper_SUIParms_stDisplayParms_get(long jarg1, CClipper.SUIParms jarg1_);

    public final static native void CClipper_SUIParms_stOperParms_set(long jarg1, CClipper.SUIParms jarg1_, long jarg2, CClipper.SUIOperationMarginParms jarg2_);

    public final static native long CClipper_SUIParms_stOperParms_get(long jarg1, CClipper.SUIParms jarg1_);

    public final static native void CClipper_SUIOperationMarginParms_MaxRefRectangle_set(long jarg1, CClipper.SUIOperationMarginParms jarg1_, long jarg2, SFxRectF jarg2_);

    public final static native long CClipper_SUIOperationMarginParms_MaxRefRectangle_get(long jarg1, CClipper.SUIOperationMarginParms jarg1_);

    public final static native void CClipper_SUIOperationMarginParms_ValidShiftArea_set(long jarg1, CClipper.SUIOperationMarginParms jarg1_, long jarg2, SFxRectangleF jarg2_);

    public final static native long CClipper_SUIOperationMarginParms_ValidShiftArea_get(long jarg1, CClipper.SUIOperationMarginParms jarg1_);

    public final static native void CClipper_SUIOperationMarginParms_MinScaleFactor_set(long jarg1, CClipper.SUIOperationMarginParms jarg1_, float jarg2);

    public final static native float CClipper_SUIOperationMarginParms_MinScaleFactor_get(long jarg1, CClipper.SUIOperationMarginParms jarg1_);

    public final static native void CClipper_SUIOperationMarginParms_MaxRefRectangleWithSolidWHRatio_set(long jarg1, CClipper.SUIOperationMarginParms jarg1_, long jarg2, SFxRectF jarg2_);

    public final static native long CClipper_SUIOperationMarginParms_MaxRefRectangleWithSolidWHRatio_get(long jarg1, CClipper.SUIOperationMarginParms jarg1_);

    /**
     * The __SWIG_0 and __SWIG_1 suffixes keep two native overloads apart, one of them taking the
     * extra boolean. Each suffix is part of its native symbol, so dropping or swapping one rebinds
     * the call.
     */
    public final static native long CClipper_SUIOperationMarginParms_GetMaxRefRectArea__SWIG_0(long jarg1, CClipper.SUIOperationMarginParms jarg1_, boolean jarg2);

    public final static native long CClipper_SUIOperationMarginParms_GetMaxRefRectArea__SWIG_1(long jarg1, CClipper.SUIOperationMarginParms jarg1_);

    public final static native long CClipper_Init(long jarg1, CClipper jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);

    public final static native void CClipper_GetSelectedQuadrangle(long jarg1, CClipper jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8, long jarg9);

    public final static native long CClipper_OperationVideoScale(long jarg1, CClipper jarg1_, float jarg2);

    public final static native long CClipper_OperationVideoRotation(long jarg1, CClipper jarg1_, float jarg2);

    public final static native long CClipper_OperationVideoShift(long jarg1, CClipper jarg1_, float jarg2, float jarg3);

    public final static native long CClipper_SetReferenceRectangleWidthHeightRatio(long jarg1, CClipper jarg1_, float jarg2);

    public final static native long CClipper_OperationReferenceRectangle(long jarg1, CClipper jarg1_, long jarg2, SFxRectF jarg2_);

    public final static native long CClipper_ReSet(long jarg1, CClipper jarg1_);

    public final static native long CDropShadowFilter_SWIGUpcast(long jarg1);

    public final static native long CDropShadowFilter_clone(long jarg1, CDropShadowFilter jarg1_);

    /**
     * Same rule for IFilter: a 0 result means the filter is not a CDropShadowFilter.
     */
    public final static native long CDropShadowFilter_dynamic_cast(long jarg1, IFilter jarg1_);

    public final static native void CDropShadowFilter_setDx(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getDx(long jarg1, CDropShadowFilter jarg1_);

    public final static native void CDropShadowFilter_setDy(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getDy(long jarg1, CDropShadowFilter jarg1_);

    public final static native void CDropShadowFilter_setStdDeviation(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getStdDeviation(long jarg1, CDropShadowFilter jarg1_);

    public final static native void CDropShadowFilter_setFloodColor(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getFloodColor(long jarg1, CDropShadowFilter jarg1_);

    public final static native int CBaseFilter_getFilterType(long jarg1, CBaseFilter jarg1_);

    public final static native void CBaseFilter_setId(long jarg1, CBaseFilter jarg1_, String jarg2);

    public final static native String CBaseFilter_getId(long jarg1, CBaseFilter jarg1_);

    public final static native long CBaseFilter_SWIGUpcast(long jarg1);
}
