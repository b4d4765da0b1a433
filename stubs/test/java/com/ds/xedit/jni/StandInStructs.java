/*
 * Each native here reads or writes a field map kept under a handle, in place of native memory. A
 * handle missing from the table never reaches a native pointer, so reading through it gives zero,
 * false or null, and the generated getters would dereference that pointer instead.
 */
package com.ds.xedit.jni;

import java.math.BigInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's plain structs behind xeditJNI (settings, factors, media infos,
 * rectangles, codec parameters...), for ShadowXeditJNI under the host: each struct is one map of
 * field values per handle (StandInModel.Struct), so new_X, delete_X, X_f_get and X_f_set, the
 * copy constructors, assignments and upcasts all go through the few helpers below. A director's
 * native side (new_IX, IX_director_connect) is the handle of its Java object, so the stand-in can
 * call it back; template descriptions read their fields through StandInTemplates. One line per
 * native, for the natives behind the proxy methods the app calls; those ShadowXeditJNI answers
 * itself are left out.
 */
@Implements(xeditJNI.class)
class StandInStructs {

    /**
     * The fallback struct is never put in the table, so a write through an unknown handle is lost
     * and a later read of the same handle gives zero, false or null again.
     */
    static StandInModel.Struct st(long h) {
        StandInModel.Struct s = StandInModel.struct(h);
        return s == null ? new StandInModel.Struct("?") : s;
    }

    static long create(String type) {
        return StandInModel.newStruct(StandInStructDefaults.of(type));
    }

    /**
     * When the source handle is not in the table, this gives an empty struct of the type, without
     * the non-zero defaults that create applies. The SWIG copy constructor takes a const reference
     * and throws NullPointerException for a null one.
     */
    static long copy(long h, String type) {
        return StandInModel.newStruct(StandInModel.copyOf(h, type));
    }

    /**
     * Only a Struct not marked held leaves the table here. A struct reached through an
     * embedded-struct getter stays after its delete. So does a handle whose entry connect replaced
     * with a Java director, because that entry is no longer a Struct. The native delete frees the
     * object in both cases.
     */
    static void drop(long h) {
        Object o = StandInModel.TABLE.get(h);
        if (o instanceof StandInModel.Struct && !((StandInModel.Struct) o).held) {
            StandInModel.remove(h);
        }
    }

    /**
     * The two flags of the director connects are ignored here; in SWIG they say whether the proxy
     * owns the native object and whether the global reference is weak. The table keeps a strong
     * reference to the Java object and replaces whatever new_IX stored under the handle.
     */
    static void connect(Object director, long h) {
        StandInModel.TABLE.put(h, director);
    }

    static void assignAll(long dst, long src) {
        st(dst).copyFrom(StandInModel.struct(src));
    }

    /** Whether the struct still holds what its constructor gave it (no field or key frame changed). */
    static boolean initial(long h, String type) {
        return st(h).sameAs(StandInStructDefaults.of(type));
    }

    static long sub(long h, String f, String type) {
        return StandInModel.handleOf(st(h).sub(f, type));
    }

    static void assign(long h, String f, String type, long v) {
        st(h).sub(f, type).copyFrom(StandInModel.struct(v));
    }

    static void put(long h, String f, Object v) {
        st(h).set(f, v);
    }

    static Object o(long h, String f) {
        return st(h).v.get(f);
    }

    static int i(long h, String f) {
        return st(h).i(f);
    }

    static long l(long h, String f) {
        return st(h).l(f);
    }

    static float f(long h, String f) {
        return st(h).f(f);
    }

    static double d(long h, String f) {
        return st(h).d(f);
    }

    static short sh(long h, String f) {
        return st(h).num(f).shortValue();
    }

    static boolean b(long h, String f) {
        return st(h).b(f);
    }

    static String str(long h, String f) {
        return st(h).str(f);
    }

    // AVMediaInfo
    @Implementation protected static String AVMediaInfo_path_get(long a0, AVMediaInfo a1) { return str(a0, "path"); }
    @Implementation protected static void AVMediaInfo_eMuxerType_set(long a0, AVMediaInfo a1, int a2) { put(a0, "eMuxerType", a2); }
    @Implementation protected static void delete_AVMediaInfo(long a0) { drop(a0); }

    // AdjustmentFactor
    @Implementation protected static long AdjustmentFactor_border_get(long a0, AdjustmentFactor a1) { return sub(a0, "border", "Border"); }
    @Implementation protected static long AdjustmentFactor_clippingFactor_get(long a0, AdjustmentFactor a1) { return sub(a0, "clippingFactor", "ClippingFactor"); }
    @Implementation protected static long AdjustmentFactor_imageQuality_get(long a0, AdjustmentFactor a1) { return sub(a0, "imageQuality", "ImageQuality"); }
    @Implementation protected static long AdjustmentFactor_mosaicFactor_get(long a0, AdjustmentFactor a1) { return sub(a0, "mosaicFactor", "MosaicFactor"); }
    @Implementation protected static long AdjustmentFactor_speedRamping_get(long a0, AdjustmentFactor a1) { return sub(a0, "speedRamping", "SpeedRamping"); }
    @Implementation protected static long AdjustmentFactor_transformFactor_get(long a0, AdjustmentFactor a1) { return sub(a0, "transformFactor", "TransformFactor"); }
    @Implementation protected static void AdjustmentFactor_clippingFactor_set(long a0, AdjustmentFactor a1, long a2, ClippingFactor a3) { assign(a0, "clippingFactor", "ClippingFactor", a2); }
    @Implementation protected static void AdjustmentFactor_transformFactor_set(long a0, AdjustmentFactor a1, long a2, TransformFactor a3) { assign(a0, "transformFactor", "TransformFactor", a2); }
    @Implementation protected static void delete_AdjustmentFactor(long a0) { drop(a0); }

    // AudioCodecParam
    @Implementation protected static long AudioCodecParam_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long new_AudioCodecParam() { return create("AudioCodecParam"); }
    @Implementation protected static void AudioCodecParam_eSampleFmt_set(long a0, AudioCodecParam a1, int a2) { put(a0, "eSampleFmt", a2); }
    @Implementation protected static void AudioCodecParam_nBitsPerSample_set(long a0, AudioCodecParam a1, int a2) { put(a0, "nBitsPerSample", a2); }
    @Implementation protected static void AudioCodecParam_nChannels_set(long a0, AudioCodecParam a1, int a2) { put(a0, "nChannels", a2); }
    @Implementation protected static void AudioCodecParam_nSampleRate_set(long a0, AudioCodecParam a1, int a2) { put(a0, "nSampleRate", a2); }
    @Implementation protected static void delete_AudioCodecParam(long a0) { drop(a0); }

    // BPMS
    @Implementation protected static void delete_BPMS(long a0) { drop(a0); }

    // BackgroundFactor
    @Implementation protected static String BackgroundFactor_backgroundId_get(long a0, BackgroundFactor a1) { return str(a0, "backgroundId"); }
    @Implementation protected static String BackgroundFactor_imageFile_get(long a0, BackgroundFactor a1) { return str(a0, "imageFile"); }
    @Implementation protected static boolean BackgroundFactor_isInitialValue(long a0, BackgroundFactor a1) { return initial(a0, "BackgroundFactor"); }
    @Implementation protected static int BackgroundFactor_mode_get(long a0, BackgroundFactor a1) { return i(a0, "mode"); }
    @Implementation protected static int BackgroundFactor_nBlurRadius_get(long a0, BackgroundFactor a1) { return i(a0, "nBlurRadius"); }
    @Implementation protected static int BackgroundFactor_nSolidColor_get(long a0, BackgroundFactor a1) { return i(a0, "nSolidColor"); }
    @Implementation protected static long BackgroundFactor_refMediaId_get(long a0, BackgroundFactor a1) { return l(a0, "refMediaId"); }
    @Implementation protected static void BackgroundFactor_backgroundId_set(long a0, BackgroundFactor a1, String a2) { put(a0, "backgroundId", a2); }
    @Implementation protected static void BackgroundFactor_copyFrom(long a0, BackgroundFactor a1, long a2, BackgroundFactor a3) { assignAll(a0, a2); }
    @Implementation protected static void BackgroundFactor_imageFile_set(long a0, BackgroundFactor a1, String a2) { put(a0, "imageFile", a2); }
    @Implementation protected static void BackgroundFactor_mode_set(long a0, BackgroundFactor a1, int a2) { put(a0, "mode", a2); }
    @Implementation protected static void BackgroundFactor_nBlurRadius_set(long a0, BackgroundFactor a1, int a2) { put(a0, "nBlurRadius", a2); }
    @Implementation protected static void BackgroundFactor_nSolidColor_set(long a0, BackgroundFactor a1, int a2) { put(a0, "nSolidColor", a2); }
    @Implementation protected static void BackgroundFactor_refMediaId_set(long a0, BackgroundFactor a1, long a2) { put(a0, "refMediaId", a2); }
    @Implementation protected static void delete_BackgroundFactor(long a0) { drop(a0); }

    // Border
    @Implementation protected static boolean Border_isInitialValue(long a0, Border a1) { return initial(a0, "Border"); }
    @Implementation protected static float Border_fEffectSoftness_get(long a0, Border a1) { return f(a0, "fEffectSoftness"); }
    @Implementation protected static float Border_fInnerSoftness_get(long a0, Border a1) { return f(a0, "fInnerSoftness"); }
    @Implementation protected static float Border_fWidth_get(long a0, Border a1) { return f(a0, "fWidth"); }
    @Implementation protected static int Border_nColorInside_get(long a0, Border a1) { return i(a0, "nColorInside"); }
    @Implementation protected static int Border_nColorOutside_get(long a0, Border a1) { return i(a0, "nColorOutside"); }
    @Implementation protected static long new_Border() { return create("Border"); }
    @Implementation protected static void Border_fEffectSoftness_set(long a0, Border a1, float a2) { put(a0, "fEffectSoftness", a2); }
    @Implementation protected static void Border_fInnerSoftness_set(long a0, Border a1, float a2) { put(a0, "fInnerSoftness", a2); }
    @Implementation protected static void Border_fWidth_set(long a0, Border a1, float a2) { put(a0, "fWidth", a2); }
    @Implementation protected static void Border_nColorInside_set(long a0, Border a1, int a2) { put(a0, "nColorInside", a2); }
    @Implementation protected static void Border_nColorOutside_set(long a0, Border a1, int a2) { put(a0, "nColorOutside", a2); }
    @Implementation protected static void delete_Border(long a0) { drop(a0); }

    // Buffer
    @Implementation protected static void delete_Buffer(long a0) { drop(a0); }

    // CAutoInitProxy
    @Implementation protected static void delete_CAutoInitProxy(long a0) { drop(a0); }

    // CAutoInitStatusCodecDescProxy
    @Implementation protected static void delete_CAutoInitStatusCodecDescProxy(long a0) { drop(a0); }

    // CAutoLock
    @Implementation protected static void delete_CAutoLock(long a0) { drop(a0); }

    // CBaseElement
    @Implementation protected static String CBaseElement_getId(long a0, CBaseElement a1) { return str(a0, "Id"); }
    /**
     * The handle comes back unchanged, so the base and derived proxies share one table entry. The
     * generated upcast converts the pointer to the base type, and under multiple inheritance that
     * conversion can change its value.
     */
    @Implementation protected static long CBaseElement_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long CBaseElement_getRotateFactor(long a0, CBaseElement a1) { return sub(a0, "RotateFactor", "RotateFactor"); }
    @Implementation protected static long CBaseElement_getScaleFactor(long a0, CBaseElement a1) { return sub(a0, "ScaleFactor", "ScaleFactor"); }
    @Implementation protected static long CBaseElement_getTranslateFactor(long a0, CBaseElement a1) { return sub(a0, "TranslateFactor", "TranslateFactor"); }
    @Implementation protected static void CBaseElement_setRotateFactor(long a0, CBaseElement a1, long a2, RotateFactor a3) { assign(a0, "RotateFactor", "RotateFactor", a2); }
    @Implementation protected static void CBaseElement_setScaleFactor(long a0, CBaseElement a1, long a2, ScaleFactor a3) { assign(a0, "ScaleFactor", "ScaleFactor", a2); }
    @Implementation protected static void CBaseElement_setTranslateFactor(long a0, CBaseElement a1, long a2, TranslateFactor a3) { assign(a0, "TranslateFactor", "TranslateFactor", a2); }
    @Implementation protected static void delete_CBaseElement(long a0) { drop(a0); }

    // CBaseFilter
    @Implementation protected static String CBaseFilter_getId(long a0, CBaseFilter a1) { return str(a0, "Id"); }
    @Implementation protected static long CBaseFilter_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_CBaseFilter(long a0) { drop(a0); }

    // CClipper
    @Implementation protected static float CClipper_SUIDisplayParms_Rotation_get(long a0, CClipper.SUIDisplayParms a1) { return f(a0, "Rotation"); }
    @Implementation protected static float CClipper_SUIDisplayParms_TranslationX_get(long a0, CClipper.SUIDisplayParms a1) { return f(a0, "TranslationX"); }
    @Implementation protected static float CClipper_SUIDisplayParms_TranslationY_get(long a0, CClipper.SUIDisplayParms a1) { return f(a0, "TranslationY"); }
    @Implementation protected static void CClipper_SUIDisplayParms_Rotation_set(long a0, CClipper.SUIDisplayParms a1, float a2) { put(a0, "Rotation", a2); }
    @Implementation protected static void CClipper_SUIDisplayParms_Scale_set(long a0, CClipper.SUIDisplayParms a1, float a2) { put(a0, "Scale", a2); }
    @Implementation protected static void CClipper_SUIDisplayParms_TranslationX_set(long a0, CClipper.SUIDisplayParms a1, float a2) { put(a0, "TranslationX", a2); }
    @Implementation protected static void CClipper_SUIDisplayParms_TranslationY_set(long a0, CClipper.SUIDisplayParms a1, float a2) { put(a0, "TranslationY", a2); }
    @Implementation protected static void delete_CClipper(long a0) { drop(a0); }

    // CClipper_SUIDisplayParms
    @Implementation protected static void delete_CClipper_SUIDisplayParms(long a0) { drop(a0); }

    // CClipper_SUIOperationMarginParms
    @Implementation protected static void delete_CClipper_SUIOperationMarginParms(long a0) { drop(a0); }

    // CClipper_SUIParms
    @Implementation protected static void delete_CClipper_SUIParms(long a0) { drop(a0); }

    // CDropShadowFilter
    @Implementation protected static long CDropShadowFilter_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_CDropShadowFilter(long a0) { drop(a0); }

    // CFxKeyFrame
    @Implementation protected static void delete_CFxKeyFrame(long a0) { drop(a0); }

    // CFxParam
    @Implementation protected static void delete_CFxParam(long a0) { drop(a0); }

    // CGTextLayer
    @Implementation protected static String CGTextLayer_cgStyleId_get(long a0, CGTextLayer a1) { return str(a0, "cgStyleId"); }
    @Implementation protected static String CGTextLayer_enterCGAnimatorId_get(long a0, CGTextLayer a1) { return str(a0, "enterCGAnimatorId"); }
    @Implementation protected static String CGTextLayer_exitCGAnimatorId_get(long a0, CGTextLayer a1) { return str(a0, "exitCGAnimatorId"); }
    @Implementation protected static String CGTextLayer_fontFamily_get(long a0, CGTextLayer a1) { return str(a0, "fontFamily"); }
    @Implementation protected static String CGTextLayer_stayCGAnimatorId_get(long a0, CGTextLayer a1) { return str(a0, "stayCGAnimatorId"); }
    @Implementation protected static String CGTextLayer_text_get(long a0, CGTextLayer a1) { return str(a0, "text"); }
    @Implementation protected static boolean CGTextLayer_bgEnabled_get(long a0, CGTextLayer a1) { return b(a0, "bgEnabled"); }
    @Implementation protected static boolean CGTextLayer_strokeDisabled_get(long a0, CGTextLayer a1) { return b(a0, "strokeDisabled"); }
    @Implementation protected static boolean CGTextLayer_verticalLayout_get(long a0, CGTextLayer a1) { return b(a0, "verticalLayout"); }
    @Implementation protected static float CGTextLayer_fKerning_get(long a0, CGTextLayer a1) { return f(a0, "fKerning"); }
    @Implementation protected static float CGTextLayer_fLineHeight_get(long a0, CGTextLayer a1) { return f(a0, "fLineHeight"); }
    @Implementation protected static float CGTextLayer_fStrokeWidth_get(long a0, CGTextLayer a1) { return f(a0, "fStrokeWidth"); }
    @Implementation protected static int CGTextLayer_horizontalTextAlign_get(long a0, CGTextLayer a1) { return i(a0, "horizontalTextAlign"); }
    @Implementation protected static int CGTextLayer_nBgFillColor_get(long a0, CGTextLayer a1) { return i(a0, "nBgFillColor"); }
    @Implementation protected static int CGTextLayer_nFillColor_get(long a0, CGTextLayer a1) { return i(a0, "nFillColor"); }
    @Implementation protected static int CGTextLayer_nStrokeColor_get(long a0, CGTextLayer a1) { return i(a0, "nStrokeColor"); }
    @Implementation protected static long CGTextLayer_dropShadow_get(long a0, CGTextLayer a1) { return sub(a0, "dropShadow", "DropShadow"); }
    @Implementation protected static long CGTextLayer_nEnterDuration_get(long a0, CGTextLayer a1) { return l(a0, "nEnterDuration"); }
    @Implementation protected static long CGTextLayer_nExitDuration_get(long a0, CGTextLayer a1) { return l(a0, "nExitDuration"); }
    @Implementation protected static long new_CGTextLayer__SWIG_0() { return create("CGTextLayer"); }
    @Implementation protected static long new_CGTextLayer__SWIG_1(long a0, CGTextLayer a1) { return copy(a0, "CGTextLayer"); }
    @Implementation protected static void CGTextLayer_bgEnabled_set(long a0, CGTextLayer a1, boolean a2) { put(a0, "bgEnabled", a2); }
    @Implementation protected static void CGTextLayer_cgStyleId_set(long a0, CGTextLayer a1, String a2) { put(a0, "cgStyleId", a2); }
    @Implementation protected static void CGTextLayer_copyFrom(long a0, CGTextLayer a1, long a2, CGTextLayer a3) { assignAll(a0, a2); }
    @Implementation protected static void CGTextLayer_dropShadow_set(long a0, CGTextLayer a1, long a2, DropShadow a3) { assign(a0, "dropShadow", "DropShadow", a2); }
    @Implementation protected static void CGTextLayer_enterCGAnimatorId_set(long a0, CGTextLayer a1, String a2) { put(a0, "enterCGAnimatorId", a2); }
    @Implementation protected static void CGTextLayer_exitCGAnimatorId_set(long a0, CGTextLayer a1, String a2) { put(a0, "exitCGAnimatorId", a2); }
    @Implementation protected static void CGTextLayer_fKerning_set(long a0, CGTextLayer a1, float a2) { put(a0, "fKerning", a2); }
    @Implementation protected static void CGTextLayer_fLineHeight_set(long a0, CGTextLayer a1, float a2) { put(a0, "fLineHeight", a2); }
    @Implementation protected static void CGTextLayer_fStrokeWidth_set(long a0, CGTextLayer a1, float a2) { put(a0, "fStrokeWidth", a2); }
    @Implementation protected static void CGTextLayer_fontFamily_set(long a0, CGTextLayer a1, String a2) { put(a0, "fontFamily", a2); }
    @Implementation protected static void CGTextLayer_horizontalTextAlign_set(long a0, CGTextLayer a1, int a2) { put(a0, "horizontalTextAlign", a2); }
    @Implementation protected static void CGTextLayer_nBgFillColor_set(long a0, CGTextLayer a1, int a2) { put(a0, "nBgFillColor", a2); }
    @Implementation protected static void CGTextLayer_nEnterDuration_set(long a0, CGTextLayer a1, long a2) { put(a0, "nEnterDuration", a2); }
    @Implementation protected static void CGTextLayer_nExitDuration_set(long a0, CGTextLayer a1, long a2) { put(a0, "nExitDuration", a2); }
    @Implementation protected static void CGTextLayer_nFillColor_set(long a0, CGTextLayer a1, int a2) { put(a0, "nFillColor", a2); }
    @Implementation protected static void CGTextLayer_nStrokeColor_set(long a0, CGTextLayer a1, int a2) { put(a0, "nStrokeColor", a2); }
    @Implementation protected static void CGTextLayer_stayCGAnimatorId_set(long a0, CGTextLayer a1, String a2) { put(a0, "stayCGAnimatorId", a2); }
    @Implementation protected static void CGTextLayer_text_set(long a0, CGTextLayer a1, String a2) { put(a0, "text", a2); }
    @Implementation protected static void CGTextLayer_verticalLayout_set(long a0, CGTextLayer a1, boolean a2) { put(a0, "verticalLayout", a2); }
    @Implementation protected static void delete_CGTextLayer(long a0) { drop(a0); }

    // CImageElement
    @Implementation protected static long CImageElement_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_CImageElement(long a0) { drop(a0); }

    // CInputStream
    @Implementation protected static long CInputStream_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long new_CInputStream() { return create("CInputStream"); }
    @Implementation protected static void delete_CInputStream(long a0) { drop(a0); }

    // COutputFileStream
    @Implementation protected static long COutputFileStream_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long new_COutputFileStream() { return create("COutputFileStream"); }
    @Implementation protected static void delete_COutputFileStream(long a0) { drop(a0); }

    // CStatusCodecDesc
    @Implementation protected static void delete_CStatusCodecDesc(long a0) { drop(a0); }

    // CStringHelper
    @Implementation protected static void delete_CStringHelper(long a0) { drop(a0); }

    // CTextElement
    @Implementation protected static String CTextElement_getContent(long a0, CTextElement a1) { return str(a0, "Content"); }
    @Implementation protected static long CTextElement_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_CTextElement(long a0) { drop(a0); }

    // CThread
    @Implementation protected static long CThread_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_CThread(long a0) { drop(a0); }

    // CVariant
    @Implementation protected static void delete_CVariant(long a0) { drop(a0); }

    // CharPaint
    @Implementation protected static int CharPaint_type_get(long a0, CharPaint a1) { return i(a0, "type"); }
    @Implementation protected static void CharPaint_type_set(long a0, CharPaint a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_CharPaint(long a0) { drop(a0); }

    // CharPaintAlphaStop
    @Implementation protected static void delete_CharPaintAlphaStop(long a0) { drop(a0); }

    // CharPaintGradient
    @Implementation protected static int CharPaintGradient_type_get(long a0, CharPaintGradient a1) { return i(a0, "type"); }
    @Implementation protected static void CharPaintGradient_copyFrom(long a0, CharPaintGradient a1, long a2, CharPaintGradient a3) { assignAll(a0, a2); }
    @Implementation protected static void CharPaintGradient_type_set(long a0, CharPaintGradient a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_CharPaintGradient(long a0) { drop(a0); }

    // CharPaintRgbStop
    @Implementation protected static void delete_CharPaintRgbStop(long a0) { drop(a0); }

    // ChromaMatting
    @Implementation protected static boolean ChromaMatting_isInitialValue(long a0, ChromaMatting a1) { return initial(a0, "ChromaMatting"); }
    @Implementation protected static float ChromaMatting_fHue_get(long a0, ChromaMatting a1) { return f(a0, "fHue"); }
    @Implementation protected static float ChromaMatting_fSaturation_get(long a0, ChromaMatting a1) { return f(a0, "fSaturation"); }
    @Implementation protected static void ChromaMatting_fHue_set(long a0, ChromaMatting a1, float a2) { put(a0, "fHue", a2); }
    @Implementation protected static void ChromaMatting_fSaturation_set(long a0, ChromaMatting a1, float a2) { put(a0, "fSaturation", a2); }
    @Implementation protected static void delete_ChromaMatting(long a0) { drop(a0); }

    // ClippingFactor
    @Implementation protected static boolean ClippingFactor_enabled_get(long a0, ClippingFactor a1) { return b(a0, "enabled"); }
    @Implementation protected static boolean ClippingFactor_isInitialValue(long a0, ClippingFactor a1) { return initial(a0, "ClippingFactor"); }
    @Implementation protected static long ClippingFactor_aspectRatio_get(long a0, ClippingFactor a1) { return sub(a0, "aspectRatio", "Rational"); }
    @Implementation protected static long ClippingFactor_rect_get(long a0, ClippingFactor a1) { return sub(a0, "rect", "Rect"); }
    @Implementation protected static long ClippingFactor_transformFactor_get(long a0, ClippingFactor a1) { return sub(a0, "transformFactor", "TransformFactor"); }
    @Implementation protected static long new_ClippingFactor() { return create("ClippingFactor"); }
    @Implementation protected static void ClippingFactor_aspectRatio_set(long a0, ClippingFactor a1, long a2, Rational a3) { assign(a0, "aspectRatio", "Rational", a2); }
    @Implementation protected static void ClippingFactor_enabled_set(long a0, ClippingFactor a1, boolean a2) { put(a0, "enabled", a2); }
    @Implementation protected static void ClippingFactor_rect_set(long a0, ClippingFactor a1, long a2, Rect a3) { assign(a0, "rect", "Rect", a2); }
    @Implementation protected static void ClippingFactor_transformFactor_set(long a0, ClippingFactor a1, long a2, TransformFactor a3) { assign(a0, "transformFactor", "TransformFactor", a2); }
    @Implementation protected static void delete_ClippingFactor(long a0) { drop(a0); }

    // CodecParam
    @Implementation protected static void CodecParam_bUseGpu_set(long a0, CodecParam a1, boolean a2) { put(a0, "bUseGpu", a2); }
    @Implementation protected static void CodecParam_eBitrateMode_set(long a0, CodecParam a1, int a2) { put(a0, "eBitrateMode", a2); }
    @Implementation protected static void CodecParam_eCodecID_set(long a0, CodecParam a1, int a2) { put(a0, "eCodecID", a2); }
    @Implementation protected static void CodecParam_eCodecLevel_set(long a0, CodecParam a1, int a2) { put(a0, "eCodecLevel", a2); }
    @Implementation protected static void CodecParam_eCodecProfile_set(long a0, CodecParam a1, int a2) { put(a0, "eCodecProfile", a2); }
    @Implementation protected static void CodecParam_nBitrate_set(long a0, CodecParam a1, int a2) { put(a0, "nBitrate", a2); }
    @Implementation protected static void delete_CodecParam(long a0) { drop(a0); }

    // CodecParameters
    @Implementation protected static int CodecParameters_eFieldOrder_get(long a0, CodecParameters a1) { return i(a0, "eFieldOrder"); }
    @Implementation protected static int CodecParameters_nHeight_get(long a0, CodecParameters a1) { return i(a0, "nHeight"); }
    @Implementation protected static int CodecParameters_nWidth_get(long a0, CodecParameters a1) { return i(a0, "nWidth"); }
    @Implementation protected static void CodecParameters_eBitrateMode_set(long a0, CodecParameters a1, int a2) { put(a0, "eBitrateMode", a2); }
    @Implementation protected static void CodecParameters_eCodecID_set(long a0, CodecParameters a1, int a2) { put(a0, "eCodecID", a2); }
    @Implementation protected static void CodecParameters_ePixFormat_set(long a0, CodecParameters a1, int a2) { put(a0, "ePixFormat", a2); }
    @Implementation protected static void CodecParameters_nBitrate_set(long a0, CodecParameters a1, int a2) { put(a0, "nBitrate", a2); }
    @Implementation protected static void CodecParameters_nChannels_set(long a0, CodecParameters a1, int a2) { put(a0, "nChannels", a2); }
    @Implementation protected static void CodecParameters_nHeight_set(long a0, CodecParameters a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void CodecParameters_nSampleRate_set(long a0, CodecParameters a1, int a2) { put(a0, "nSampleRate", a2); }
    @Implementation protected static void CodecParameters_nWidth_set(long a0, CodecParameters a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_CodecParameters(long a0) { drop(a0); }

    // DateTime
    @Implementation protected static void delete_DateTime(long a0) { drop(a0); }

    // Description
    @Implementation protected static void delete_Description(long a0) { drop(a0); }

    // DropShadow
    @Implementation protected static boolean DropShadow_isDisabled_get(long a0, DropShadow a1) { return b(a0, "isDisabled"); }
    @Implementation protected static float DropShadow_fAngle_get(long a0, DropShadow a1) { return f(a0, "fAngle"); }
    @Implementation protected static float DropShadow_fDistance_get(long a0, DropShadow a1) { return f(a0, "fDistance"); }
    @Implementation protected static float DropShadow_fSize_get(long a0, DropShadow a1) { return f(a0, "fSize"); }
    @Implementation protected static int DropShadow_nColor_get(long a0, DropShadow a1) { return i(a0, "nColor"); }
    @Implementation protected static long new_DropShadow() { return create("DropShadow"); }
    @Implementation protected static void DropShadow_fAngle_set(long a0, DropShadow a1, float a2) { put(a0, "fAngle", a2); }
    @Implementation protected static void DropShadow_fDistance_set(long a0, DropShadow a1, float a2) { put(a0, "fDistance", a2); }
    @Implementation protected static void DropShadow_fSize_set(long a0, DropShadow a1, float a2) { put(a0, "fSize", a2); }
    @Implementation protected static void DropShadow_nColor_set(long a0, DropShadow a1, int a2) { put(a0, "nColor", a2); }
    @Implementation protected static void delete_DropShadow(long a0) { drop(a0); }

    // EncodeParam
    @Implementation protected static long new_EncodeParam() { return create("EncodeParam"); }
    @Implementation protected static void EncodeParam_audioParam_set(long a0, EncodeParam a1, long a2, AudioCodecParam a3) { assign(a0, "audioParam", "AudioCodecParam", a2); }
    @Implementation protected static void EncodeParam_eMuxerType_set(long a0, EncodeParam a1, int a2) { put(a0, "eMuxerType", a2); }
    @Implementation protected static void EncodeParam_videoParam_set(long a0, EncodeParam a1, long a2, VideoCodecParam a3) { assign(a0, "videoParam", "VideoCodecParam", a2); }
    @Implementation protected static void delete_EncodeParam(long a0) { drop(a0); }

    // EngineSetting
    @Implementation protected static String EngineSetting_cacheDir_get(long a0, EngineSetting a1) { return str(a0, "cacheDir"); }
    @Implementation protected static String EngineSetting_logDir_get(long a0, EngineSetting a1) { return str(a0, "logDir"); }
    @Implementation protected static boolean EngineSetting_useGpuToDecode_get(long a0, EngineSetting a1) { return b(a0, "useGpuToDecode"); }
    @Implementation protected static long new_EngineSetting() { return create("EngineSetting"); }
    @Implementation protected static void EngineSetting_cacheDir_set(long a0, EngineSetting a1, String a2) { put(a0, "cacheDir", a2); }
    @Implementation protected static void EngineSetting_deviceCategory_set(long a0, EngineSetting a1, String a2) { put(a0, "deviceCategory", a2); }
    @Implementation protected static void EngineSetting_fontDir_set(long a0, EngineSetting a1, String a2) { put(a0, "fontDir", a2); }
    @Implementation protected static void EngineSetting_logDir_set(long a0, EngineSetting a1, String a2) { put(a0, "logDir", a2); }
    @Implementation protected static void EngineSetting_previewFrameSize_set(long a0, EngineSetting a1, long a2, GSize a3) { assign(a0, "previewFrameSize", "GSize", a2); }
    @Implementation protected static void EngineSetting_rollbackBackgroundMediaPath_set(long a0, EngineSetting a1, String a2) { put(a0, "rollbackBackgroundMediaPath", a2); }
    @Implementation protected static void EngineSetting_rollbackCGMediaPath_set(long a0, EngineSetting a1, String a2) { put(a0, "rollbackCGMediaPath", a2); }
    @Implementation protected static void EngineSetting_rollbackMediaPath_set(long a0, EngineSetting a1, String a2) { put(a0, "rollbackMediaPath", a2); }
    @Implementation protected static void EngineSetting_rollbackStickerMediaPath_set(long a0, EngineSetting a1, String a2) { put(a0, "rollbackStickerMediaPath", a2); }
    @Implementation protected static void EngineSetting_useGpuToDecode_set(long a0, EngineSetting a1, boolean a2) { put(a0, "useGpuToDecode", a2); }
    @Implementation protected static void delete_EngineSetting(long a0) { drop(a0); }

    // FaceAIMakeup
    @Implementation protected static void FaceAIMakeup_copyFrom(long a0, FaceAIMakeup a1, long a2, FaceAIMakeup a3) { assignAll(a0, a2); }
    @Implementation protected static void delete_FaceAIMakeup(long a0) { drop(a0); }

    // FaceAIMakeups
    @Implementation protected static int FaceAIMakeups_count_get(long a0, FaceAIMakeups a1) { return i(a0, "count"); }
    @Implementation protected static void FaceAIMakeups_copyFrom(long a0, FaceAIMakeups a1, long a2, FaceAIMakeups a3) { assignAll(a0, a2); }
    @Implementation protected static void delete_FaceAIMakeups(long a0) { drop(a0); }

    // FillCharPaint
    @Implementation protected static int FillCharPaint_nColor_get(long a0, FillCharPaint a1) { return i(a0, "nColor"); }
    @Implementation protected static long FillCharPaint_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void FillCharPaint_nColor_set(long a0, FillCharPaint a1, int a2) { put(a0, "nColor", a2); }
    @Implementation protected static void delete_FillCharPaint(long a0) { drop(a0); }

    // FloatKeyFrame
    @Implementation protected static float FloatKeyFrame_value_get(long a0, FloatKeyFrame a1) { return f(a0, "value"); }
    @Implementation protected static long FloatKeyFrame_frameOffset_get(long a0, FloatKeyFrame a1) { return l(a0, "frameOffset"); }
    @Implementation protected static long new_FloatKeyFrame() { return create("FloatKeyFrame"); }
    @Implementation protected static void FloatKeyFrame_frameOffset_set(long a0, FloatKeyFrame a1, long a2) { put(a0, "frameOffset", a2); }
    @Implementation protected static void FloatKeyFrame_value_set(long a0, FloatKeyFrame a1, float a2) { put(a0, "value", a2); }
    @Implementation protected static void delete_FloatKeyFrame(long a0) { drop(a0); }

    // FloatKeyFrames
    @Implementation protected static long new_FloatKeyFrames__SWIG_0() { return create("FloatKeyFrames"); }
    @Implementation protected static long new_FloatKeyFrames__SWIG_1(long a0, FloatKeyFrames a1) { return copy(a0, "FloatKeyFrames"); }
    @Implementation protected static void FloatKeyFrames_copyFrom(long a0, FloatKeyFrames a1, long a2, FloatKeyFrames a3) { assignAll(a0, a2); }
    @Implementation protected static void delete_FloatKeyFrames(long a0) { drop(a0); }

    // FontStyle
    @Implementation protected static void FontStyle_copyFrom(long a0, FontStyle a1, long a2, FontStyle a3) { assignAll(a0, a2); }
    @Implementation protected static void delete_FontStyle(long a0) { drop(a0); }

    // FxDescriptionEffect
    @Implementation protected static long FxDescriptionEffect_keyFrames_get(long a0, FxDescriptionEffect a1) { return l(a0, "keyFrames"); }
    @Implementation protected static void FxDescriptionEffect_copyTo(long a0, FxDescriptionEffect a1, long a2, FxDescriptionEffect a3) { assignAll(a2, a0); }
    @Implementation protected static void FxDescriptionEffect_keyFrames_set(long a0, FxDescriptionEffect a1, long a2) { put(a0, "keyFrames", a2); }
    @Implementation protected static void delete_FxDescriptionEffect(long a0) { drop(a0); }

    // FxDescriptionParam
    @Implementation protected static int FxDescriptionParam_type_get(long a0, FxDescriptionParam a1) { return i(a0, "type"); }
    @Implementation protected static long FxDescriptionParam_max_get(long a0, FxDescriptionParam a1) { return sub(a0, "max", "CVariant"); }
    @Implementation protected static void FxDescriptionParam_copyTo(long a0, FxDescriptionParam a1, long a2, FxDescriptionParam a3) { assignAll(a2, a0); }
    @Implementation protected static void FxDescriptionParam_max_set(long a0, FxDescriptionParam a1, long a2, CVariant a3) { assign(a0, "max", "CVariant", a2); }
    @Implementation protected static void FxDescriptionParam_min_set(long a0, FxDescriptionParam a1, long a2, CVariant a3) { assign(a0, "min", "CVariant", a2); }
    @Implementation protected static void FxDescriptionParam_type_set(long a0, FxDescriptionParam a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_FxDescriptionParam(long a0) { drop(a0); }

    // FxDescriptionParamOption
    @Implementation protected static long FxDescriptionParamOption_value_get(long a0, FxDescriptionParamOption a1) { return sub(a0, "value", "CVariant"); }
    @Implementation protected static void FxDescriptionParamOption_copyTo(long a0, FxDescriptionParamOption a1, long a2, FxDescriptionParamOption a3) { assignAll(a2, a0); }
    @Implementation protected static void FxDescriptionParamOption_value_set(long a0, FxDescriptionParamOption a1, long a2, CVariant a3) { assign(a0, "value", "CVariant", a2); }
    @Implementation protected static void delete_FxDescriptionParamOption(long a0) { drop(a0); }

    // GFillCharPaint
    @Implementation protected static long GFillCharPaint_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_GFillCharPaint(long a0) { drop(a0); }

    // GSize
    @Implementation protected static int GSize_nHeight_get(long a0, GSize a1) { return i(a0, "nHeight"); }
    @Implementation protected static int GSize_nWidth_get(long a0, GSize a1) { return i(a0, "nWidth"); }
    @Implementation protected static long new_GSize__SWIG_0() { return create("GSize"); }
    @Implementation protected static void GSize_nHeight_set(long a0, GSize a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void GSize_nWidth_set(long a0, GSize a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_GSize(long a0) { drop(a0); }

    // GStrokeCharPaint
    @Implementation protected static long GStrokeCharPaint_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_GStrokeCharPaint(long a0) { drop(a0); }

    // GenerateSetting
    @Implementation protected static long GenerateSetting_encodeParam_get(long a0, GenerateSetting a1) { return sub(a0, "encodeParam", "EncodeParam"); }
    @Implementation protected static long GenerateSetting_nDuration_get(long a0, GenerateSetting a1) { return l(a0, "nDuration"); }
    @Implementation protected static long new_GenerateSetting() { return create("GenerateSetting"); }
    @Implementation protected static void GenerateSetting_encodeParam_set(long a0, GenerateSetting a1, long a2, EncodeParam a3) { assign(a0, "encodeParam", "EncodeParam", a2); }
    @Implementation protected static void GenerateSetting_nDuration_set(long a0, GenerateSetting a1, long a2) { put(a0, "nDuration", a2); }
    @Implementation protected static void GenerateSetting_nStartFrame_set(long a0, GenerateSetting a1, long a2) { put(a0, "nStartFrame", a2); }
    @Implementation protected static void GenerateSetting_strDestDir_set(long a0, GenerateSetting a1, String a2) { put(a0, "strDestDir", a2); }
    @Implementation protected static void GenerateSetting_strDestName_set(long a0, GenerateSetting a1, String a2) { put(a0, "strDestName", a2); }
    @Implementation protected static void delete_GenerateSetting(long a0) { drop(a0); }

    // HslMapping
    @Implementation protected static float HslMapping_fHue_get(long a0, HslMapping a1) { return f(a0, "fHue"); }
    @Implementation protected static float HslMapping_fLuminance_get(long a0, HslMapping a1) { return f(a0, "fLuminance"); }
    @Implementation protected static float HslMapping_fSaturation_get(long a0, HslMapping a1) { return f(a0, "fSaturation"); }
    @Implementation protected static int HslMapping_nColor_get(long a0, HslMapping a1) { return i(a0, "nColor"); }
    @Implementation protected static long new_HslMapping() { return create("HslMapping"); }
    @Implementation protected static void HslMapping_fHue_set(long a0, HslMapping a1, float a2) { put(a0, "fHue", a2); }
    @Implementation protected static void HslMapping_fLuminance_set(long a0, HslMapping a1, float a2) { put(a0, "fLuminance", a2); }
    @Implementation protected static void HslMapping_fSaturation_set(long a0, HslMapping a1, float a2) { put(a0, "fSaturation", a2); }
    @Implementation protected static void HslMapping_nColor_set(long a0, HslMapping a1, int a2) { put(a0, "nColor", a2); }
    @Implementation protected static void delete_HslMapping(long a0) { drop(a0); }

    // HslMappings
    @Implementation protected static long new_HslMappings__SWIG_0() { return create("HslMappings"); }
    @Implementation protected static long new_HslMappings__SWIG_1(long a0, HslMappings a1) { return copy(a0, "HslMappings"); }
    @Implementation protected static void HslMappings_copyFrom(long a0, HslMappings a1, long a2, HslMappings a3) { assignAll(a0, a2); }
    @Implementation protected static void delete_HslMappings(long a0) { drop(a0); }

    // IAFrame
    @Implementation protected static long IAFrame_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IAFrame(long a0) { drop(a0); }

    // IAVClip
    @Implementation protected static long IAVClip_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IAVClip(long a0) { drop(a0); }

    // IAVGlobal
    @Implementation protected static void delete_IAVGlobal(long a0) { drop(a0); }

    // IAVMedia
    @Implementation protected static long IAVMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IAVMedia(long a0) { drop(a0); }

    // IAction
    @Implementation protected static void delete_IAction(long a0) { drop(a0); }

    // IAudioClip
    @Implementation protected static long IAudioClip_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IAudioClip(long a0) { drop(a0); }

    // IAudioMedia
    @Implementation protected static long IAudioMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IAudioMedia(long a0) { drop(a0); }

    // IAudioRecorderFrame
    @Implementation protected static long IAudioRecorderFrame_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IAudioRecorderFrame(long a0) { drop(a0); }

    // IAudioRenderer
    @Implementation protected static long IAudioRenderer_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void IAudioRenderer_director_connect(IAudioRenderer a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IAudioRenderer(long a0) { drop(a0); }

    // IBackgroundDescription
    @Implementation protected static String IBackgroundDescription_getBackgroundId(long a0, IBackgroundDescription a1) { return StandInTemplates.text(a0, "getBackgroundId"); }
    @Implementation protected static String IBackgroundDescription_getDescription(long a0, IBackgroundDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IBackgroundDescription_getFilename(long a0, IBackgroundDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String IBackgroundDescription_getName(long a0, IBackgroundDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_IBackgroundDescription(long a0) { drop(a0); }

    // IBackgroundMedia
    @Implementation protected static long IBackgroundMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IBackgroundMedia(long a0) { drop(a0); }

    // IBasicFxDescription
    @Implementation protected static long IBasicFxDescription_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IBasicFxDescription(long a0) { drop(a0); }

    // IBeatTracking
    @Implementation protected static void delete_IBeatTracking(long a0) { drop(a0); }

    // IBuffer
    @Implementation protected static long new_IBuffer() { return create("IBuffer"); }
    @Implementation protected static void IBuffer_director_connect(IBuffer a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IBuffer(long a0) { drop(a0); }

    // ICGAnimatorDescription
    @Implementation protected static String ICGAnimatorDescription_getCategory(long a0, ICGAnimatorDescription a1) { return StandInTemplates.text(a0, "getCategory"); }
    @Implementation protected static String ICGAnimatorDescription_getDescription(long a0, ICGAnimatorDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String ICGAnimatorDescription_getFilename(long a0, ICGAnimatorDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String ICGAnimatorDescription_getName(long a0, ICGAnimatorDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_ICGAnimatorDescription(long a0) { drop(a0); }

    // ICGBaseplateDescription
    @Implementation protected static String ICGBaseplateDescription_getCGBaseplateId(long a0, ICGBaseplateDescription a1) { return StandInTemplates.text(a0, "getCGBaseplateId"); }
    @Implementation protected static String ICGBaseplateDescription_getDescription(long a0, ICGBaseplateDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String ICGBaseplateDescription_getFilename(long a0, ICGBaseplateDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String ICGBaseplateDescription_getName(long a0, ICGBaseplateDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_ICGBaseplateDescription(long a0) { drop(a0); }

    // ICGClip
    @Implementation protected static long ICGClip_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_ICGClip(long a0) { drop(a0); }

    // ICGDescription
    @Implementation protected static String ICGDescription_getDescription(long a0, ICGDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String ICGDescription_getFilename(long a0, ICGDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String ICGDescription_getName(long a0, ICGDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_ICGDescription(long a0) { drop(a0); }

    // ICGMedia
    @Implementation protected static long ICGMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_ICGMedia(long a0) { drop(a0); }

    // ICGRefResource
    @Implementation protected static String ICGRefResource_getId(long a0, ICGRefResource a1) { return StandInTemplates.text(a0, "getId"); }
    @Implementation protected static int ICGRefResource_getType(long a0, ICGRefResource a1) { return (int) StandInTemplates.number(a0, "getType"); }
    @Implementation protected static void delete_ICGRefResource(long a0) { drop(a0); }

    // ICGSettings
    @Implementation protected static void delete_ICGSettings(long a0) { drop(a0); }

    // ICGStyle
    @Implementation protected static boolean ICGStyle_getBgEnabled(long a0, ICGStyle a1) { return StandInTemplates.flag(a0, "getBgEnabled"); }
    @Implementation protected static boolean ICGStyle_getStrokeDisabled(long a0, ICGStyle a1) { return StandInTemplates.flag(a0, "getStrokeDisabled"); }
    @Implementation protected static boolean ICGStyle_getVerticalLayout(long a0, ICGStyle a1) { return StandInTemplates.flag(a0, "getVerticalLayout"); }
    @Implementation protected static float ICGStyle_getKerning(long a0, ICGStyle a1) { return StandInTemplates.decimal(a0, "getKerning"); }
    @Implementation protected static float ICGStyle_getLineHeight(long a0, ICGStyle a1) { return StandInTemplates.decimal(a0, "getLineHeight"); }
    @Implementation protected static float ICGStyle_getStrokeWidth(long a0, ICGStyle a1) { return StandInTemplates.decimal(a0, "getStrokeWidth"); }
    @Implementation protected static int ICGStyle_getBgFillColor(long a0, ICGStyle a1) { return (int) StandInTemplates.number(a0, "getBgFillColor"); }
    @Implementation protected static int ICGStyle_getFillColor(long a0, ICGStyle a1) { return (int) StandInTemplates.number(a0, "getFillColor"); }
    @Implementation protected static int ICGStyle_getStrokeColor(long a0, ICGStyle a1) { return (int) StandInTemplates.number(a0, "getStrokeColor"); }
    @Implementation protected static void delete_ICGStyle(long a0) { drop(a0); }

    // ICGStyleDescription
    @Implementation protected static String ICGStyleDescription_getDescription(long a0, ICGStyleDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String ICGStyleDescription_getName(long a0, ICGStyleDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_ICGStyleDescription(long a0) { drop(a0); }

    // ICharPainter
    @Implementation protected static void delete_ICharPainter(long a0) { drop(a0); }

    // IClip
    @Implementation protected static void IClip_director_connect(IClip a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IClip(long a0) { drop(a0); }

    // ICondition
    @Implementation protected static void delete_ICondition(long a0) { drop(a0); }

    // IDPtr
    @Implementation protected static void delete_IDPtr(long a0) { drop(a0); }

    // IDictionary
    @Implementation protected static void delete_IDictionary(long a0) { drop(a0); }

    // IDynamicFxDescription
    @Implementation protected static long IDynamicFxDescription_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long IDynamicFxDescription_getDuration(long a0, IDynamicFxDescription a1) { return StandInTemplates.number(a0, "getDuration"); }
    @Implementation protected static long IDynamicFxDescription_getFrameRate(long a0, IDynamicFxDescription a1) { return StandInTemplates.number(a0, "getFrameRate"); }
    @Implementation protected static long IDynamicFxDescription_getResolution(long a0, IDynamicFxDescription a1) { return StandInTemplates.number(a0, "getResolution"); }
    @Implementation protected static void delete_IDynamicFxDescription(long a0) { drop(a0); }

    // IElement
    @Implementation protected static String IElement_getId(long a0, IElement a1) { return str(a0, "Id"); }
    @Implementation protected static long IElement_getRotateFactor(long a0, IElement a1) { return sub(a0, "RotateFactor", "RotateFactor"); }
    @Implementation protected static long IElement_getScaleFactor(long a0, IElement a1) { return sub(a0, "ScaleFactor", "ScaleFactor"); }
    @Implementation protected static long IElement_getTranslateFactor(long a0, IElement a1) { return sub(a0, "TranslateFactor", "TranslateFactor"); }
    @Implementation protected static void IElement_director_connect(IElement a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void IElement_setRotateFactor(long a0, IElement a1, long a2, RotateFactor a3) { assign(a0, "RotateFactor", "RotateFactor", a2); }
    @Implementation protected static void IElement_setScaleFactor(long a0, IElement a1, long a2, ScaleFactor a3) { assign(a0, "ScaleFactor", "ScaleFactor", a2); }
    @Implementation protected static void IElement_setTranslateFactor(long a0, IElement a1, long a2, TranslateFactor a3) { assign(a0, "TranslateFactor", "TranslateFactor", a2); }
    @Implementation protected static void delete_IElement(long a0) { drop(a0); }

    // IFaceData
    @Implementation protected static void IFaceData_copyTo(long a0, IFaceData a1, long a2, IFaceData a3) { assignAll(a2, a0); }
    @Implementation protected static void delete_IFaceData(long a0) { drop(a0); }

    // IFilter
    @Implementation protected static String IFilter_getId(long a0, IFilter a1) { return str(a0, "Id"); }
    @Implementation protected static void IFilter_director_connect(IFilter a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IFilter(long a0) { drop(a0); }

    // IFontDescription
    @Implementation protected static String IFontDescription_getDescription(long a0, IFontDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IFontDescription_getFontId(long a0, IFontDescription a1) { return StandInTemplates.text(a0, "getFontId"); }
    @Implementation protected static String IFontDescription_getName(long a0, IFontDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_IFontDescription(long a0) { drop(a0); }

    // IFootageDescription
    @Implementation protected static String IFootageDescription_getDescription(long a0, IFootageDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IFootageDescription_getFilename(long a0, IFootageDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String IFootageDescription_getName(long a0, IFootageDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static int IFootageDescription_getCategory(long a0, IFootageDescription a1) { return (int) StandInTemplates.number(a0, "getCategory"); }
    @Implementation protected static int IFootageDescription_getType(long a0, IFootageDescription a1) { return (int) StandInTemplates.number(a0, "getType"); }
    @Implementation protected static void delete_IFootageDescription(long a0) { drop(a0); }

    // IFootageMedia
    @Implementation protected static long IFootageMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFootageMedia(long a0) { drop(a0); }

    // IFrame
    @Implementation protected static void delete_IFrame(long a0) { drop(a0); }

    // IFrameStream
    @Implementation protected static void delete_IFrameStream(long a0) { drop(a0); }

    // IFrameStreamBase
    @Implementation protected static long IFrameStreamBase_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFrameStreamBase(long a0) { drop(a0); }

    // IFx
    @Implementation protected static void delete_IFx(long a0) { drop(a0); }

    // IFxAnimation
    @Implementation protected static long IFxAnimation_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFxAnimation(long a0) { drop(a0); }

    // IFxClipTransition
    @Implementation protected static long IFxClipTransition_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFxClipTransition(long a0) { drop(a0); }

    // IFxCommon
    @Implementation protected static long IFxCommon_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFxCommon(long a0) { drop(a0); }

    // IFxDescription
    @Implementation protected static String IFxDescription_getCategory(long a0, IFxDescription a1) { return StandInTemplates.text(a0, "getCategory"); }
    @Implementation protected static String IFxDescription_getDescription(long a0, IFxDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IFxDescription_getFxId(long a0, IFxDescription a1) { return StandInTemplates.text(a0, "getFxId"); }
    @Implementation protected static String IFxDescription_getName(long a0, IFxDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static int IFxDescription_getType(long a0, IFxDescription a1) { return (int) StandInTemplates.number(a0, "getType"); }
    @Implementation protected static void delete_IFxDescription(long a0) { drop(a0); }

    // IFxEffectLayer
    @Implementation protected static void delete_IFxEffectLayer(long a0) { drop(a0); }

    // IFxFilter
    @Implementation protected static long IFxFilter_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFxFilter(long a0) { drop(a0); }

    // IFxLayerEffect
    @Implementation protected static long IFxLayerEffect_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IFxLayerEffect(long a0) { drop(a0); }

    // IGenerateObserver
    @Implementation protected static long new_IGenerateObserver() { return create("IGenerateObserver"); }
    @Implementation protected static void IGenerateObserver_director_connect(IGenerateObserver a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IGenerateObserver(long a0) { drop(a0); }

    // IGrabber
    @Implementation protected static void delete_IGrabber(long a0) { drop(a0); }

    // IImageClip
    @Implementation protected static long IImageClip_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IImageClip(long a0) { drop(a0); }

    // IImageMedia
    @Implementation protected static long IImageMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IImageMedia(long a0) { drop(a0); }

    // IImagePreview
    @Implementation protected static long IImagePreview_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IImagePreview(long a0) { drop(a0); }

    // IInputStream
    @Implementation protected static void IInputStream_director_connect(IInputStream a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IInputStream(long a0) { drop(a0); }

    // ILandmarkBulk
    @Implementation protected static void ILandmarkBulk_copyTo(long a0, ILandmarkBulk a1, long a2, ILandmarkBulk a3) { assignAll(a2, a0); }
    @Implementation protected static void delete_ILandmarkBulk(long a0) { drop(a0); }

    // ILiveClip
    @Implementation protected static long ILiveClip_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_ILiveClip(long a0) { drop(a0); }

    // ILogReceiver
    @Implementation protected static void ILogReceiver_director_connect(ILogReceiver a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_ILogReceiver(long a0) { drop(a0); }

    // IMedia
    @Implementation protected static void IMedia_director_connect(IMedia a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IMedia(long a0) { drop(a0); }

    // IMusicDescription
    @Implementation protected static String IMusicDescription_getDescription(long a0, IMusicDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IMusicDescription_getFilename(long a0, IMusicDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String IMusicDescription_getMusicId(long a0, IMusicDescription a1) { return StandInTemplates.text(a0, "getMusicId"); }
    @Implementation protected static String IMusicDescription_getName(long a0, IMusicDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_IMusicDescription(long a0) { drop(a0); }

    // IMusicMedia
    @Implementation protected static long IMusicMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IMusicMedia(long a0) { drop(a0); }

    // IMutex
    @Implementation protected static void delete_IMutex(long a0) { drop(a0); }

    // IObservable
    @Implementation protected static void IObservable_director_connect(IObservable a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IObservable(long a0) { drop(a0); }

    // IObserver
    @Implementation protected static void IObserver_director_connect(IObserver a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IObserver(long a0) { drop(a0); }

    // IOutputStream
    @Implementation protected static void IOutputStream_director_connect(IOutputStream a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IOutputStream(long a0) { drop(a0); }

    // IPacket
    @Implementation protected static void delete_IPacket(long a0) { drop(a0); }

    // IPacketStream
    @Implementation protected static void delete_IPacketStream(long a0) { drop(a0); }

    // IPacketStreamBase
    @Implementation protected static long IPacketStreamBase_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IPacketStreamBase(long a0) { drop(a0); }

    // IPathConverter
    @Implementation protected static long new_IPathConverter() { return create("IPathConverter"); }
    @Implementation protected static void IPathConverter_director_connect(IPathConverter a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IPathConverter(long a0) { drop(a0); }

    // IPathInfoProvider
    @Implementation protected static void IPathInfoProvider_director_connect(IPathInfoProvider a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IPathInfoProvider(long a0) { drop(a0); }

    // IPicture
    @Implementation protected static void delete_IPicture(long a0) { drop(a0); }

    // IPictureStreamBase
    @Implementation protected static long IPictureStreamBase_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IPictureStreamBase(long a0) { drop(a0); }

    // IPreview
    @Implementation protected static void delete_IPreview(long a0) { drop(a0); }

    // IProject
    @Implementation protected static void delete_IProject(long a0) { drop(a0); }

    // IRecorderFrame
    @Implementation protected static void delete_IRecorderFrame(long a0) { drop(a0); }

    // IRenderer
    @Implementation protected static void IRenderer_director_connect(IRenderer a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IRenderer(long a0) { drop(a0); }

    // ISemaphore
    @Implementation protected static void delete_ISemaphore(long a0) { drop(a0); }

    // ISpeedRampingCurve
    @Implementation protected static void delete_ISpeedRampingCurve(long a0) { drop(a0); }

    // ISpeedRampingDescription
    @Implementation protected static String ISpeedRampingDescription_getDescription(long a0, ISpeedRampingDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String ISpeedRampingDescription_getName(long a0, ISpeedRampingDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static void delete_ISpeedRampingDescription(long a0) { drop(a0); }

    // IStaticFxDescription
    @Implementation protected static long IStaticFxDescription_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long IStaticFxDescription_getDuration(long a0, IStaticFxDescription a1) { return StandInTemplates.number(a0, "getDuration"); }
    @Implementation protected static long IStaticFxDescription_getResolution(long a0, IStaticFxDescription a1) { return StandInTemplates.number(a0, "getResolution"); }
    @Implementation protected static void delete_IStaticFxDescription(long a0) { drop(a0); }

    // IStickerClip
    @Implementation protected static long IStickerClip_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IStickerClip(long a0) { drop(a0); }

    // IStickerDescription
    @Implementation protected static String IStickerDescription_getCompositionMode(long a0, IStickerDescription a1) { return StandInTemplates.text(a0, "getCompositionMode"); }
    @Implementation protected static String IStickerDescription_getDescription(long a0, IStickerDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IStickerDescription_getFilename(long a0, IStickerDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String IStickerDescription_getName(long a0, IStickerDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static String IStickerDescription_getStickerId(long a0, IStickerDescription a1) { return StandInTemplates.text(a0, "getStickerId"); }
    @Implementation protected static void delete_IStickerDescription(long a0) { drop(a0); }

    // IStickerMedia
    @Implementation protected static long IStickerMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IStickerMedia(long a0) { drop(a0); }

    // IStream
    @Implementation protected static void delete_IStream(long a0) { drop(a0); }

    // IThread
    @Implementation protected static void delete_IThread(long a0) { drop(a0); }

    // ITimeLine
    @Implementation protected static long ITimeLine_getBackgroundDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Background", a2); }
    @Implementation protected static long ITimeLine_getBackgroundDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Background", a2); }
    @Implementation protected static long ITimeLine_getCGAnimatorDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("CGAnimator", a2); }
    @Implementation protected static long ITimeLine_getCGAnimatorDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("CGAnimator", a2); }
    @Implementation protected static long ITimeLine_getCGBaseplateDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("CGBaseplate", a2); }
    @Implementation protected static long ITimeLine_getCGBaseplateDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("CGBaseplate", a2); }
    @Implementation protected static long ITimeLine_getCGStyleDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("CGStyle", a2); }
    @Implementation protected static long ITimeLine_getCGStyleDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("CGStyle", a2); }
    @Implementation protected static long ITimeLine_getFontDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Font", a2); }
    @Implementation protected static long ITimeLine_getFontDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Font", a2); }
    @Implementation protected static long ITimeLine_getFootageDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Footage", a2); }
    @Implementation protected static long ITimeLine_getFootageDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Footage", a2); }
    @Implementation protected static long ITimeLine_getFxDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Fx", a2); }
    @Implementation protected static long ITimeLine_getFxDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Fx", a2); }
    @Implementation protected static long ITimeLine_getMusicDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Music", a2); }
    @Implementation protected static long ITimeLine_getMusicDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Music", a2); }
    @Implementation protected static long ITimeLine_getSpeedRampingDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("SpeedRamping", a2); }
    @Implementation protected static long ITimeLine_getSpeedRampingDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("SpeedRamping", a2); }
    @Implementation protected static long ITimeLine_getStickerDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Sticker", a2); }
    @Implementation protected static long ITimeLine_getStickerDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Sticker", a2); }
    @Implementation protected static long ITimeLine_getWatermarkDescription__SWIG_0(long a0, ITimeLine a1, int a2) { return StandInTemplates.at("Watermark", a2); }
    @Implementation protected static long ITimeLine_getWatermarkDescription__SWIG_1(long a0, ITimeLine a1, String a2) { return StandInTemplates.byId("Watermark", a2); }
    @Implementation protected static void ITimeLine_loadBackground(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Background", a2); }
    @Implementation protected static void ITimeLine_loadCGAnimator(long a0, ITimeLine a1, String a2) { StandInTemplates.load("CGAnimator", a2); }
    @Implementation protected static void ITimeLine_loadCGBaseplate(long a0, ITimeLine a1, String a2) { StandInTemplates.load("CGBaseplate", a2); }
    @Implementation protected static void ITimeLine_loadCGStyle(long a0, ITimeLine a1, String a2) { StandInTemplates.load("CGStyle", a2); }
    @Implementation protected static void ITimeLine_loadFontDescriptions(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Font", a2); }
    @Implementation protected static void ITimeLine_loadFootage(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Footage", a2); }
    @Implementation protected static void ITimeLine_loadFx(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Fx", a2); }
    @Implementation protected static void ITimeLine_loadMusic(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Music", a2); }
    @Implementation protected static void ITimeLine_loadSpeedRamping(long a0, ITimeLine a1, String a2) { StandInTemplates.load("SpeedRamping", a2); }
    @Implementation protected static void ITimeLine_loadSticker(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Sticker", a2); }
    @Implementation protected static void ITimeLine_loadWatermark(long a0, ITimeLine a1, String a2) { StandInTemplates.load("Watermark", a2); }
    @Implementation protected static void delete_ITimeLine(long a0) { drop(a0); }

    // ITimeLineObserver
    @Implementation protected static long new_ITimeLineObserver() { return create("ITimeLineObserver"); }
    @Implementation protected static void ITimeLineObserver_director_connect(ITimeLineObserver a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_ITimeLineObserver(long a0) { drop(a0); }

    // ITimeMapper
    @Implementation protected static void delete_ITimeMapper(long a0) { drop(a0); }

    // ITrack
    @Implementation protected static void delete_ITrack(long a0) { drop(a0); }

    // ITranscodeObserver
    @Implementation protected static long new_ITranscodeObserver() { return create("ITranscodeObserver"); }
    @Implementation protected static void ITranscodeObserver_director_connect(ITranscodeObserver a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_ITranscodeObserver(long a0) { drop(a0); }

    // ITranscoder
    @Implementation protected static void delete_ITranscoder(long a0) { drop(a0); }

    // IVFrame
    @Implementation protected static long IVFrame_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IVFrame(long a0) { drop(a0); }

    // IVideoBuffer
    @Implementation protected static long IVideoBuffer_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void IVideoBuffer_director_connect(IVideoBuffer a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IVideoBuffer(long a0) { drop(a0); }

    // IVideoRecorderFrame
    @Implementation protected static int IVideoRecorderFrame_getHeight(long a0, IVideoRecorderFrame a1) { return i(a0, "Height"); }
    @Implementation protected static int IVideoRecorderFrame_getWidth(long a0, IVideoRecorderFrame a1) { return i(a0, "Width"); }
    @Implementation protected static long IVideoRecorderFrame_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void IVideoRecorderFrame_setHeight(long a0, IVideoRecorderFrame a1, int a2) { put(a0, "Height", a2); }
    @Implementation protected static void IVideoRecorderFrame_setWidth(long a0, IVideoRecorderFrame a1, int a2) { put(a0, "Width", a2); }
    @Implementation protected static void delete_IVideoRecorderFrame(long a0) { drop(a0); }

    // IVideoRenderer
    @Implementation protected static long IVideoRenderer_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void IVideoRenderer_director_connect(IVideoRenderer a0, long a1, boolean a2, boolean a3) { connect(a0, a1); }
    @Implementation protected static void delete_IVideoRenderer(long a0) { drop(a0); }

    // IVideoStreamPreview
    @Implementation protected static long IVideoStreamPreview_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IVideoStreamPreview(long a0) { drop(a0); }

    // IWatermark
    @Implementation protected static void delete_IWatermark(long a0) { drop(a0); }

    // IWatermarkDescription
    @Implementation protected static String IWatermarkDescription_getDescription(long a0, IWatermarkDescription a1) { return StandInTemplates.text(a0, "getDescription"); }
    @Implementation protected static String IWatermarkDescription_getFilename(long a0, IWatermarkDescription a1) { return StandInTemplates.text(a0, "getFilename"); }
    @Implementation protected static String IWatermarkDescription_getName(long a0, IWatermarkDescription a1) { return StandInTemplates.text(a0, "getName"); }
    @Implementation protected static String IWatermarkDescription_getWatermarkId(long a0, IWatermarkDescription a1) { return StandInTemplates.text(a0, "getWatermarkId"); }
    @Implementation protected static void delete_IWatermarkDescription(long a0) { drop(a0); }

    // IWatermarkMedia
    @Implementation protected static long IWatermarkMedia_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_IWatermarkMedia(long a0) { drop(a0); }

    // IXEngine
    @Implementation protected static void delete_IXEngine(long a0) { drop(a0); }

    // Image
    @Implementation protected static String Image_path_get(long a0, Image a1) { return str(a0, "path"); }
    @Implementation protected static int Image_type_get(long a0, Image a1) { return i(a0, "type"); }
    @Implementation protected static long Image_size_get(long a0, Image a1) { return sub(a0, "size", "GSize"); }
    @Implementation protected static void Image_type_set(long a0, Image a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_Image(long a0) { drop(a0); }

    // ImageInfo
    @Implementation protected static int ImageInfo_type_get(long a0, ImageInfo a1) { return i(a0, "type"); }
    @Implementation protected static long ImageInfo_size_get(long a0, ImageInfo a1) { return sub(a0, "size", "GSize"); }
    @Implementation protected static void ImageInfo_type_set(long a0, ImageInfo a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_ImageInfo(long a0) { drop(a0); }

    // ImageQuality
    @Implementation protected static boolean ImageQuality_isInitialValue(long a0, ImageQuality a1) { return initial(a0, "ImageQuality"); }
    @Implementation protected static int ImageQuality_nContrast_get(long a0, ImageQuality a1) { return i(a0, "nContrast"); }
    @Implementation protected static int ImageQuality_nExposure_get(long a0, ImageQuality a1) { return i(a0, "nExposure"); }
    @Implementation protected static int ImageQuality_nHueOffset_get(long a0, ImageQuality a1) { return i(a0, "nHueOffset"); }
    @Implementation protected static int ImageQuality_nLuminance_get(long a0, ImageQuality a1) { return i(a0, "nLuminance"); }
    @Implementation protected static int ImageQuality_nSaturation_get(long a0, ImageQuality a1) { return i(a0, "nSaturation"); }
    @Implementation protected static int ImageQuality_nShadow_get(long a0, ImageQuality a1) { return i(a0, "nShadow"); }
    @Implementation protected static int ImageQuality_nSharpness_get(long a0, ImageQuality a1) { return i(a0, "nSharpness"); }
    @Implementation protected static int ImageQuality_nTemperature_get(long a0, ImageQuality a1) { return i(a0, "nTemperature"); }
    @Implementation protected static int ImageQuality_nTone_get(long a0, ImageQuality a1) { return i(a0, "nTone"); }
    @Implementation protected static long ImageQuality_hslMappings_get(long a0, ImageQuality a1) { return sub(a0, "hslMappings", "HslMappings"); }
    @Implementation protected static long new_ImageQuality() { return create("ImageQuality"); }
    @Implementation protected static void ImageQuality_hslMappings_set(long a0, ImageQuality a1, long a2, HslMappings a3) { assign(a0, "hslMappings", "HslMappings", a2); }
    @Implementation protected static void ImageQuality_nContrast_set(long a0, ImageQuality a1, int a2) { put(a0, "nContrast", a2); }
    @Implementation protected static void ImageQuality_nExposure_set(long a0, ImageQuality a1, int a2) { put(a0, "nExposure", a2); }
    @Implementation protected static void ImageQuality_nHueOffset_set(long a0, ImageQuality a1, int a2) { put(a0, "nHueOffset", a2); }
    @Implementation protected static void ImageQuality_nLuminance_set(long a0, ImageQuality a1, int a2) { put(a0, "nLuminance", a2); }
    @Implementation protected static void ImageQuality_nSaturation_set(long a0, ImageQuality a1, int a2) { put(a0, "nSaturation", a2); }
    @Implementation protected static void ImageQuality_nShadow_set(long a0, ImageQuality a1, int a2) { put(a0, "nShadow", a2); }
    @Implementation protected static void ImageQuality_nSharpness_set(long a0, ImageQuality a1, int a2) { put(a0, "nSharpness", a2); }
    @Implementation protected static void ImageQuality_nTemperature_set(long a0, ImageQuality a1, int a2) { put(a0, "nTemperature", a2); }
    @Implementation protected static void ImageQuality_nTone_set(long a0, ImageQuality a1, int a2) { put(a0, "nTone", a2); }
    @Implementation protected static void delete_ImageQuality(long a0) { drop(a0); }

    // InputStream
    @Implementation protected static long InputStream_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void delete_InputStream(long a0) { drop(a0); }

    // MediaStream
    @Implementation protected static long MediaStream_rFrameRate_get(long a0, MediaStream a1) { return sub(a0, "rFrameRate", "Rational"); }
    @Implementation protected static void MediaStream_rFrameRate_set(long a0, MediaStream a1, long a2, Rational a3) { assign(a0, "rFrameRate", "Rational", a2); }
    @Implementation protected static void delete_MediaStream(long a0) { drop(a0); }

    // MosaicFactor
    @Implementation protected static boolean MosaicFactor_isInitialValue(long a0, MosaicFactor a1) { return initial(a0, "MosaicFactor"); }
    @Implementation protected static float MosaicFactor_fAmount_get(long a0, MosaicFactor a1) { return f(a0, "fAmount"); }
    @Implementation protected static int MosaicFactor_mode_get(long a0, MosaicFactor a1) { return i(a0, "mode"); }
    @Implementation protected static long MosaicFactor_rect_get(long a0, MosaicFactor a1) { return sub(a0, "rect", "Rect"); }
    @Implementation protected static long new_MosaicFactor() { return create("MosaicFactor"); }
    @Implementation protected static void MosaicFactor_fAmount_set(long a0, MosaicFactor a1, float a2) { put(a0, "fAmount", a2); }
    @Implementation protected static void MosaicFactor_mode_set(long a0, MosaicFactor a1, int a2) { put(a0, "mode", a2); }
    @Implementation protected static void MosaicFactor_rect_set(long a0, MosaicFactor a1, long a2, Rect a3) { assign(a0, "rect", "Rect", a2); }
    @Implementation protected static void delete_MosaicFactor(long a0) { drop(a0); }

    // Opacity
    @Implementation protected static float Opacity_fOpacity_get(long a0, Opacity a1) { return f(a0, "fOpacity"); }
    @Implementation protected static long Opacity_keyFrames_get(long a0, Opacity a1) { return sub(a0, "keyFrames", "FloatKeyFrames"); }
    @Implementation protected static long new_Opacity() { return create("Opacity"); }
    @Implementation protected static void Opacity_fOpacity_set(long a0, Opacity a1, float a2) { put(a0, "fOpacity", a2); }
    @Implementation protected static void Opacity_keyFrames_set(long a0, Opacity a1, long a2, FloatKeyFrames a3) { assign(a0, "keyFrames", "FloatKeyFrames", a2); }
    @Implementation protected static void delete_Opacity(long a0) { drop(a0); }

    // Point
    @Implementation protected static long new_Point() { return create("Point"); }
    @Implementation protected static void delete_Point(long a0) { drop(a0); }

    // PointF
    @Implementation protected static float PointF_fX_get(long a0, PointF a1) { return f(a0, "fX"); }
    @Implementation protected static float PointF_fY_get(long a0, PointF a1) { return f(a0, "fY"); }
    @Implementation protected static long new_PointF() { return create("PointF"); }
    @Implementation protected static void PointF_fX_set(long a0, PointF a1, float a2) { put(a0, "fX", a2); }
    @Implementation protected static void PointF_fY_set(long a0, PointF a1, float a2) { put(a0, "fY", a2); }
    @Implementation protected static void delete_PointF(long a0) { drop(a0); }

    // PreparseProjectInfo
    @Implementation protected static void delete_PreparseProjectInfo(long a0) { drop(a0); }

    // PreviewFrame
    @Implementation protected static String PreviewFrame_path_get(long a0, PreviewFrame a1) { return str(a0, "path"); }
    @Implementation protected static long new_PreviewFrame__SWIG_0() { return create("PreviewFrame"); }
    @Implementation protected static long new_PreviewFrame__SWIG_1(long a0, PreviewFrame a1) { return copy(a0, "PreviewFrame"); }
    @Implementation protected static void delete_PreviewFrame(long a0) { drop(a0); }

    // ProjectSetting
    @Implementation protected static int ProjectSetting_eFieldOrder_get(long a0, ProjectSetting a1) { return i(a0, "eFieldOrder"); }
    @Implementation protected static int ProjectSetting_nHeight_get(long a0, ProjectSetting a1) { return i(a0, "nHeight"); }
    @Implementation protected static int ProjectSetting_nWidth_get(long a0, ProjectSetting a1) { return i(a0, "nWidth"); }
    @Implementation protected static long ProjectSetting_rAspectRatio_get(long a0, ProjectSetting a1) { return sub(a0, "rAspectRatio", "Rational"); }
    @Implementation protected static long ProjectSetting_rFrameRate_get(long a0, ProjectSetting a1) { return sub(a0, "rFrameRate", "Rational"); }
    @Implementation protected static long new_ProjectSetting() { return create("ProjectSetting"); }
    @Implementation protected static void ProjectSetting_ePixFormat_set(long a0, ProjectSetting a1, int a2) { put(a0, "ePixFormat", a2); }
    @Implementation protected static void ProjectSetting_nBitsPerSample_set(long a0, ProjectSetting a1, int a2) { put(a0, "nBitsPerSample", a2); }
    @Implementation protected static void ProjectSetting_nChannelCount_set(long a0, ProjectSetting a1, int a2) { put(a0, "nChannelCount", a2); }
    @Implementation protected static void ProjectSetting_nGenerateHeight_set(long a0, ProjectSetting a1, int a2) { put(a0, "nGenerateHeight", a2); }
    @Implementation protected static void ProjectSetting_nGenerateWidth_set(long a0, ProjectSetting a1, int a2) { put(a0, "nGenerateWidth", a2); }
    @Implementation protected static void ProjectSetting_nHeight_set(long a0, ProjectSetting a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void ProjectSetting_nPlayHeight_set(long a0, ProjectSetting a1, int a2) { put(a0, "nPlayHeight", a2); }
    @Implementation protected static void ProjectSetting_nPlayWidth_set(long a0, ProjectSetting a1, int a2) { put(a0, "nPlayWidth", a2); }
    @Implementation protected static void ProjectSetting_nSampleRate_set(long a0, ProjectSetting a1, int a2) { put(a0, "nSampleRate", a2); }
    @Implementation protected static void ProjectSetting_nWidth_set(long a0, ProjectSetting a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void ProjectSetting_rAspectRatio_set(long a0, ProjectSetting a1, long a2, Rational a3) { assign(a0, "rAspectRatio", "Rational", a2); }
    @Implementation protected static void ProjectSetting_rFrameRate_set(long a0, ProjectSetting a1, long a2, Rational a3) { assign(a0, "rFrameRate", "Rational", a2); }
    @Implementation protected static void delete_ProjectSetting(long a0) { drop(a0); }

    // Quad
    @Implementation protected static void delete_Quad(long a0) { drop(a0); }

    // RC
    @Implementation protected static void delete_RC(long a0) { drop(a0); }

    // Rational
    @Implementation protected static long Rational_nDen_get(long a0, Rational a1) { return l(a0, "nDen"); }
    @Implementation protected static long Rational_nNum_get(long a0, Rational a1) { return l(a0, "nNum"); }
    @Implementation protected static long new_Rational__SWIG_0() { return create("Rational"); }
    @Implementation protected static void delete_Rational(long a0) { drop(a0); }

    // Rect
    @Implementation protected static int Rect_nBottom_get(long a0, Rect a1) { return i(a0, "nBottom"); }
    @Implementation protected static int Rect_nLeft_get(long a0, Rect a1) { return i(a0, "nLeft"); }
    @Implementation protected static int Rect_nRight_get(long a0, Rect a1) { return i(a0, "nRight"); }
    @Implementation protected static int Rect_nTop_get(long a0, Rect a1) { return i(a0, "nTop"); }
    @Implementation protected static long new_Rect() { return create("Rect"); }
    @Implementation protected static void Rect_nBottom_set(long a0, Rect a1, int a2) { put(a0, "nBottom", a2); }
    @Implementation protected static void Rect_nLeft_set(long a0, Rect a1, int a2) { put(a0, "nLeft", a2); }
    @Implementation protected static void Rect_nRight_set(long a0, Rect a1, int a2) { put(a0, "nRight", a2); }
    @Implementation protected static void Rect_nTop_set(long a0, Rect a1, int a2) { put(a0, "nTop", a2); }
    @Implementation protected static void delete_Rect(long a0) { drop(a0); }

    // Rect2
    @Implementation protected static int Rect2_nHeight_get(long a0, Rect2 a1) { return i(a0, "nHeight"); }
    @Implementation protected static int Rect2_nLeft_get(long a0, Rect2 a1) { return i(a0, "nLeft"); }
    @Implementation protected static int Rect2_nTop_get(long a0, Rect2 a1) { return i(a0, "nTop"); }
    @Implementation protected static int Rect2_nWidth_get(long a0, Rect2 a1) { return i(a0, "nWidth"); }
    @Implementation protected static void Rect2_nHeight_set(long a0, Rect2 a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void Rect2_nLeft_set(long a0, Rect2 a1, int a2) { put(a0, "nLeft", a2); }
    @Implementation protected static void Rect2_nTop_set(long a0, Rect2 a1, int a2) { put(a0, "nTop", a2); }
    @Implementation protected static void Rect2_nWidth_set(long a0, Rect2 a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_Rect2(long a0) { drop(a0); }

    // RectF
    @Implementation protected static long new_RectF() { return create("RectF"); }
    @Implementation protected static void delete_RectF(long a0) { drop(a0); }

    // RotateFactor
    @Implementation protected static boolean RotateFactor_isInitialValue(long a0, RotateFactor a1) { return initial(a0, "RotateFactor"); }
    @Implementation protected static float RotateFactor_fAngle_get(long a0, RotateFactor a1) { return f(a0, "fAngle"); }
    @Implementation protected static long RotateFactor_keyFrames_get(long a0, RotateFactor a1) { return sub(a0, "keyFrames", "FloatKeyFrames"); }
    @Implementation protected static long new_RotateFactor() { return create("RotateFactor"); }
    @Implementation protected static void RotateFactor_fAngle_set(long a0, RotateFactor a1, float a2) { put(a0, "fAngle", a2); }
    @Implementation protected static void RotateFactor_keyFrames_set(long a0, RotateFactor a1, long a2, FloatKeyFrames a3) { assign(a0, "keyFrames", "FloatKeyFrames", a2); }
    @Implementation protected static void delete_RotateFactor(long a0) { drop(a0); }

    // SAVMediaInfo
    @Implementation protected static int SAVMediaInfo_eFieldOrder_get(long a0, SAVMediaInfo a1) { return i(a0, "eFieldOrder"); }
    @Implementation protected static int SAVMediaInfo_nAudioBitsPerSample_get(long a0, SAVMediaInfo a1) { return i(a0, "nAudioBitsPerSample"); }
    @Implementation protected static int SAVMediaInfo_nAudioChannelCount_get(long a0, SAVMediaInfo a1) { return i(a0, "nAudioChannelCount"); }
    @Implementation protected static int SAVMediaInfo_nAudioSampleRate_get(long a0, SAVMediaInfo a1) { return i(a0, "nAudioSampleRate"); }
    @Implementation protected static int SAVMediaInfo_nHeight_get(long a0, SAVMediaInfo a1) { return i(a0, "nHeight"); }
    @Implementation protected static int SAVMediaInfo_nWidth_get(long a0, SAVMediaInfo a1) { return i(a0, "nWidth"); }
    @Implementation protected static long SAVMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SAVMediaInfo_nDuration_get(long a0, SAVMediaInfo a1) { return l(a0, "nDuration"); }
    @Implementation protected static long new_SAVMediaInfo() { return create("SAVMediaInfo"); }
    @Implementation protected static void SAVMediaInfo_nDuration_set(long a0, SAVMediaInfo a1, long a2) { put(a0, "nDuration", a2); }
    @Implementation protected static void SAVMediaInfo_nGopSize_set(long a0, SAVMediaInfo a1, int a2) { put(a0, "nGopSize", a2); }
    @Implementation protected static void SAVMediaInfo_nHeight_set(long a0, SAVMediaInfo a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void SAVMediaInfo_nWidth_set(long a0, SAVMediaInfo a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_SAVMediaInfo(long a0) { drop(a0); }

    // SAudioMediaInfo
    @Implementation protected static long SAudioMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SAudioMediaInfo_nDuration_get(long a0, SAudioMediaInfo a1) { return l(a0, "nDuration"); }
    @Implementation protected static long new_SAudioMediaInfo() { return create("SAudioMediaInfo"); }
    @Implementation protected static void SAudioMediaInfo_nBitsPerSample_set(long a0, SAudioMediaInfo a1, int a2) { put(a0, "nBitsPerSample", a2); }
    @Implementation protected static void SAudioMediaInfo_nChannelCount_set(long a0, SAudioMediaInfo a1, int a2) { put(a0, "nChannelCount", a2); }
    @Implementation protected static void SAudioMediaInfo_nDuration_set(long a0, SAudioMediaInfo a1, long a2) { put(a0, "nDuration", a2); }
    @Implementation protected static void SAudioMediaInfo_nSampleRate_set(long a0, SAudioMediaInfo a1, int a2) { put(a0, "nSampleRate", a2); }
    @Implementation protected static void delete_SAudioMediaInfo(long a0) { drop(a0); }

    // SBackgroundMediaInfo
    @Implementation protected static int SBackgroundMediaInfo_type_get(long a0, SBackgroundMediaInfo a1) { return i(a0, "type"); }
    @Implementation protected static long SBackgroundMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SBackgroundMediaInfo_getAVMediaInfo(long a0, SBackgroundMediaInfo a1) { return sub(a0, "AVMediaInfo", "SAVMediaInfo"); }
    @Implementation protected static long SBackgroundMediaInfo_getImageMediaInfo(long a0, SBackgroundMediaInfo a1) { return sub(a0, "ImageMediaInfo", "SImageMediaInfo"); }
    @Implementation protected static void SBackgroundMediaInfo_type_set(long a0, SBackgroundMediaInfo a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_SBackgroundMediaInfo(long a0) { drop(a0); }

    // SCGMediaInfo
    @Implementation protected static int SCGMediaInfo_nHeight_get(long a0, SCGMediaInfo a1) { return i(a0, "nHeight"); }
    @Implementation protected static int SCGMediaInfo_nWidth_get(long a0, SCGMediaInfo a1) { return i(a0, "nWidth"); }
    @Implementation protected static long SCGMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SCGMediaInfo_nDuration_get(long a0, SCGMediaInfo a1) { return l(a0, "nDuration"); }
    @Implementation protected static void SCGMediaInfo_nDuration_set(long a0, SCGMediaInfo a1, long a2) { put(a0, "nDuration", a2); }
    @Implementation protected static void SCGMediaInfo_nHeight_set(long a0, SCGMediaInfo a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void SCGMediaInfo_nWidth_set(long a0, SCGMediaInfo a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_SCGMediaInfo(long a0) { drop(a0); }

    // SFootageMediaInfo
    @Implementation protected static int SFootageMediaInfo_category_get(long a0, SFootageMediaInfo a1) { return i(a0, "category"); }
    @Implementation protected static int SFootageMediaInfo_type_get(long a0, SFootageMediaInfo a1) { return i(a0, "type"); }
    @Implementation protected static long SFootageMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SFootageMediaInfo_getAVMediaInfo(long a0, SFootageMediaInfo a1) { return sub(a0, "AVMediaInfo", "SAVMediaInfo"); }
    @Implementation protected static long SFootageMediaInfo_getImageMediaInfo(long a0, SFootageMediaInfo a1) { return sub(a0, "ImageMediaInfo", "SImageMediaInfo"); }
    @Implementation protected static void SFootageMediaInfo_type_set(long a0, SFootageMediaInfo a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_SFootageMediaInfo(long a0) { drop(a0); }

    // SFxQuadrangle
    @Implementation protected static void delete_SFxQuadrangle(long a0) { drop(a0); }

    // SFxRectF
    @Implementation protected static float SFxRectF_Bottom_get(long a0, SFxRectF a1) { return f(a0, "Bottom"); }
    @Implementation protected static float SFxRectF_Left_get(long a0, SFxRectF a1) { return f(a0, "Left"); }
    @Implementation protected static float SFxRectF_Right_get(long a0, SFxRectF a1) { return f(a0, "Right"); }
    @Implementation protected static float SFxRectF_Top_get(long a0, SFxRectF a1) { return f(a0, "Top"); }
    @Implementation protected static void delete_SFxRectF(long a0) { drop(a0); }

    // SFxRectangleF
    @Implementation protected static void delete_SFxRectangleF(long a0) { drop(a0); }

    // SFxVectorF
    @Implementation protected static float SFxVectorF_x_get(long a0, SFxVectorF a1) { return f(a0, "x"); }
    @Implementation protected static float SFxVectorF_y_get(long a0, SFxVectorF a1) { return f(a0, "y"); }
    @Implementation protected static void SFxVectorF_x_set(long a0, SFxVectorF a1, float a2) { put(a0, "x", a2); }
    @Implementation protected static void delete_SFxVectorF(long a0) { drop(a0); }

    // SImageMediaInfo
    @Implementation protected static int SImageMediaInfo_nHeight_get(long a0, SImageMediaInfo a1) { return i(a0, "nHeight"); }
    @Implementation protected static int SImageMediaInfo_nWidth_get(long a0, SImageMediaInfo a1) { return i(a0, "nWidth"); }
    @Implementation protected static long SImageMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long new_SImageMediaInfo() { return create("SImageMediaInfo"); }
    @Implementation protected static void SImageMediaInfo_nHeight_set(long a0, SImageMediaInfo a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void SImageMediaInfo_nWidth_set(long a0, SImageMediaInfo a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_SImageMediaInfo(long a0) { drop(a0); }

    // SMediaInfo
    @Implementation protected static void SMediaInfo_copyTo(long a0, SMediaInfo a1, long a2, SMediaInfo a3) { assignAll(a2, a0); }
    @Implementation protected static void delete_SMediaInfo(long a0) { drop(a0); }

    // SMusicMediaInfo
    @Implementation protected static long SMusicMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SMusicMediaInfo_mediaInfo_get(long a0, SMusicMediaInfo a1) { return sub(a0, "mediaInfo", "SAudioMediaInfo"); }
    @Implementation protected static long new_SMusicMediaInfo() { return create("SMusicMediaInfo"); }
    @Implementation protected static void delete_SMusicMediaInfo(long a0) { drop(a0); }

    // SStickerMediaInfo
    @Implementation protected static int SStickerMediaInfo_type_get(long a0, SStickerMediaInfo a1) { return i(a0, "type"); }
    @Implementation protected static long SStickerMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SStickerMediaInfo_getAVMediaInfo(long a0, SStickerMediaInfo a1) { return sub(a0, "AVMediaInfo", "SAVMediaInfo"); }
    @Implementation protected static long SStickerMediaInfo_getImageMediaInfo(long a0, SStickerMediaInfo a1) { return sub(a0, "ImageMediaInfo", "SImageMediaInfo"); }
    @Implementation protected static long new_SStickerMediaInfo() { return create("SStickerMediaInfo"); }
    @Implementation protected static void SStickerMediaInfo_type_set(long a0, SStickerMediaInfo a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_SStickerMediaInfo(long a0) { drop(a0); }

    // SWatermarkMediaInfo
    @Implementation protected static int SWatermarkMediaInfo_type_get(long a0, SWatermarkMediaInfo a1) { return i(a0, "type"); }
    @Implementation protected static long SWatermarkMediaInfo_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long SWatermarkMediaInfo_getAVMediaInfo(long a0, SWatermarkMediaInfo a1) { return sub(a0, "AVMediaInfo", "SAVMediaInfo"); }
    @Implementation protected static long SWatermarkMediaInfo_getImageMediaInfo(long a0, SWatermarkMediaInfo a1) { return sub(a0, "ImageMediaInfo", "SImageMediaInfo"); }
    @Implementation protected static long new_SWatermarkMediaInfo() { return create("SWatermarkMediaInfo"); }
    @Implementation protected static void SWatermarkMediaInfo_type_set(long a0, SWatermarkMediaInfo a1, int a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_SWatermarkMediaInfo(long a0) { drop(a0); }

    // ScaleFactor
    @Implementation protected static boolean ScaleFactor_isInitialValue(long a0, ScaleFactor a1) { return initial(a0, "ScaleFactor"); }
    @Implementation protected static float ScaleFactor_fX_get(long a0, ScaleFactor a1) { return f(a0, "fX"); }
    @Implementation protected static float ScaleFactor_fY_get(long a0, ScaleFactor a1) { return f(a0, "fY"); }
    @Implementation protected static long ScaleFactor_keyFramesX_get(long a0, ScaleFactor a1) { return sub(a0, "keyFramesX", "FloatKeyFrames"); }
    @Implementation protected static long ScaleFactor_keyFramesY_get(long a0, ScaleFactor a1) { return sub(a0, "keyFramesY", "FloatKeyFrames"); }
    @Implementation protected static long new_ScaleFactor() { return create("ScaleFactor"); }
    @Implementation protected static void ScaleFactor_fX_set(long a0, ScaleFactor a1, float a2) { put(a0, "fX", a2); }
    @Implementation protected static void ScaleFactor_fY_set(long a0, ScaleFactor a1, float a2) { put(a0, "fY", a2); }
    @Implementation protected static void ScaleFactor_keyFramesX_set(long a0, ScaleFactor a1, long a2, FloatKeyFrames a3) { assign(a0, "keyFramesX", "FloatKeyFrames", a2); }
    @Implementation protected static void ScaleFactor_keyFramesY_set(long a0, ScaleFactor a1, long a2, FloatKeyFrames a3) { assign(a0, "keyFramesY", "FloatKeyFrames", a2); }
    @Implementation protected static void delete_ScaleFactor(long a0) { drop(a0); }

    // Server
    @Implementation protected static String Server_path_get(long a0, Server a1) { return str(a0, "path"); }
    @Implementation protected static String Server_username_get(long a0, Server a1) { return str(a0, "username"); }
    @Implementation protected static void delete_Server(long a0) { drop(a0); }

    // SpeedRamping
    @Implementation protected static String SpeedRamping_curveData_get(long a0, SpeedRamping a1) { return str(a0, "curveData"); }
    @Implementation protected static String SpeedRamping_templateId_get(long a0, SpeedRamping a1) { return str(a0, "templateId"); }
    @Implementation protected static boolean SpeedRamping_isInitialValue(long a0, SpeedRamping a1) { return initial(a0, "SpeedRamping"); }
    @Implementation protected static float SpeedRamping_fSpeedBound_get(long a0, SpeedRamping a1) { return f(a0, "fSpeedBound"); }
    @Implementation protected static int SpeedRamping_curveType_get(long a0, SpeedRamping a1) { return i(a0, "curveType"); }
    @Implementation protected static long new_SpeedRamping__SWIG_0() { return create("SpeedRamping"); }
    @Implementation protected static long new_SpeedRamping__SWIG_1(long a0, SpeedRamping a1) { return copy(a0, "SpeedRamping"); }
    @Implementation protected static void SpeedRamping_copyFrom(long a0, SpeedRamping a1, long a2, SpeedRamping a3) { assignAll(a0, a2); }
    @Implementation protected static void SpeedRamping_curveData_set(long a0, SpeedRamping a1, String a2) { put(a0, "curveData", a2); }
    @Implementation protected static void SpeedRamping_curveType_set(long a0, SpeedRamping a1, int a2) { put(a0, "curveType", a2); }
    @Implementation protected static void SpeedRamping_fSpeedBound_set(long a0, SpeedRamping a1, float a2) { put(a0, "fSpeedBound", a2); }
    @Implementation protected static void SpeedRamping_templateId_set(long a0, SpeedRamping a1, String a2) { put(a0, "templateId", a2); }
    @Implementation protected static void delete_SpeedRamping(long a0) { drop(a0); }

    // StatusCodeErrorDesc
    @Implementation protected static int StatusCodeErrorDesc_code_get(long a0, StatusCodeErrorDesc a1) { return i(a0, "code"); }
    @Implementation protected static void delete_StatusCodeErrorDesc(long a0) { drop(a0); }

    // Storage
    @Implementation protected static String Storage_id_get(long a0, Storage a1) { return str(a0, "id"); }
    @Implementation protected static String Storage_type_get(long a0, Storage a1) { return str(a0, "type"); }
    @Implementation protected static void Storage_type_set(long a0, Storage a1, String a2) { put(a0, "type", a2); }
    @Implementation protected static void delete_Storage(long a0) { drop(a0); }

    // StrokeCharPaint
    @Implementation protected static int StrokeCharPaint_nColor_get(long a0, StrokeCharPaint a1) { return i(a0, "nColor"); }
    @Implementation protected static long StrokeCharPaint_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static void StrokeCharPaint_nColor_set(long a0, StrokeCharPaint a1, int a2) { put(a0, "nColor", a2); }
    @Implementation protected static void delete_StrokeCharPaint(long a0) { drop(a0); }

    // TranscodeSetting
    @Implementation protected static boolean TranscodeSetting_useGpuToDecode_get(long a0, TranscodeSetting a1) { return b(a0, "useGpuToDecode"); }
    @Implementation protected static long TranscodeSetting_encodeParam_get(long a0, TranscodeSetting a1) { return sub(a0, "encodeParam", "EncodeParam"); }
    @Implementation protected static long new_TranscodeSetting() { return create("TranscodeSetting"); }
    @Implementation protected static void TranscodeSetting_encodeParam_set(long a0, TranscodeSetting a1, long a2, EncodeParam a3) { assign(a0, "encodeParam", "EncodeParam", a2); }
    @Implementation protected static void TranscodeSetting_startTime_set(long a0, TranscodeSetting a1, long a2) { put(a0, "startTime", a2); }
    @Implementation protected static void TranscodeSetting_stopTime_set(long a0, TranscodeSetting a1, long a2) { put(a0, "stopTime", a2); }
    @Implementation protected static void TranscodeSetting_strDestPath_set(long a0, TranscodeSetting a1, String a2) { put(a0, "strDestPath", a2); }
    @Implementation protected static void TranscodeSetting_strSrcPath_set(long a0, TranscodeSetting a1, String a2) { put(a0, "strSrcPath", a2); }
    @Implementation protected static void TranscodeSetting_useGpuToDecode_set(long a0, TranscodeSetting a1, boolean a2) { put(a0, "useGpuToDecode", a2); }
    @Implementation protected static void delete_TranscodeSetting(long a0) { drop(a0); }

    // TransformFactor
    @Implementation protected static boolean TransformFactor_isInitialValue(long a0, TransformFactor a1) { return initial(a0, "TransformFactor"); }
    @Implementation protected static long TransformFactor_rotateFactor_get(long a0, TransformFactor a1) { return sub(a0, "rotateFactor", "RotateFactor"); }
    @Implementation protected static long TransformFactor_scaleFactor_get(long a0, TransformFactor a1) { return sub(a0, "scaleFactor", "ScaleFactor"); }
    @Implementation protected static long TransformFactor_translateFactor_get(long a0, TransformFactor a1) { return sub(a0, "translateFactor", "TranslateFactor"); }
    @Implementation protected static long new_TransformFactor() { return create("TransformFactor"); }
    @Implementation protected static void TransformFactor_rotateFactor_set(long a0, TransformFactor a1, long a2, RotateFactor a3) { assign(a0, "rotateFactor", "RotateFactor", a2); }
    @Implementation protected static void TransformFactor_scaleFactor_set(long a0, TransformFactor a1, long a2, ScaleFactor a3) { assign(a0, "scaleFactor", "ScaleFactor", a2); }
    @Implementation protected static void TransformFactor_translateFactor_set(long a0, TransformFactor a1, long a2, TranslateFactor a3) { assign(a0, "translateFactor", "TranslateFactor", a2); }
    @Implementation protected static void delete_TransformFactor(long a0) { drop(a0); }

    // TranslateFactor
    @Implementation protected static boolean TranslateFactor_isInitialValue(long a0, TranslateFactor a1) { return initial(a0, "TranslateFactor"); }
    @Implementation protected static float TranslateFactor_fX_get(long a0, TranslateFactor a1) { return f(a0, "fX"); }
    @Implementation protected static float TranslateFactor_fY_get(long a0, TranslateFactor a1) { return f(a0, "fY"); }
    @Implementation protected static long TranslateFactor_keyFramesX_get(long a0, TranslateFactor a1) { return sub(a0, "keyFramesX", "FloatKeyFrames"); }
    @Implementation protected static long TranslateFactor_keyFramesY_get(long a0, TranslateFactor a1) { return sub(a0, "keyFramesY", "FloatKeyFrames"); }
    @Implementation protected static long new_TranslateFactor() { return create("TranslateFactor"); }
    @Implementation protected static void TranslateFactor_fX_set(long a0, TranslateFactor a1, float a2) { put(a0, "fX", a2); }
    @Implementation protected static void TranslateFactor_fY_set(long a0, TranslateFactor a1, float a2) { put(a0, "fY", a2); }
    @Implementation protected static void TranslateFactor_keyFramesX_set(long a0, TranslateFactor a1, long a2, FloatKeyFrames a3) { assign(a0, "keyFramesX", "FloatKeyFrames", a2); }
    @Implementation protected static void TranslateFactor_keyFramesY_set(long a0, TranslateFactor a1, long a2, FloatKeyFrames a3) { assign(a0, "keyFramesY", "FloatKeyFrames", a2); }
    @Implementation protected static void delete_TranslateFactor(long a0) { drop(a0); }

    // VideoCodecParam
    @Implementation protected static int VideoCodecParam_nHeight_get(long a0, VideoCodecParam a1) { return i(a0, "nHeight"); }
    @Implementation protected static int VideoCodecParam_nWidth_get(long a0, VideoCodecParam a1) { return i(a0, "nWidth"); }
    @Implementation protected static long VideoCodecParam_SWIGUpcast(long a0) { return a0; }
    @Implementation protected static long new_VideoCodecParam() { return create("VideoCodecParam"); }
    @Implementation protected static void VideoCodecParam_bInterlaced_set(long a0, VideoCodecParam a1, boolean a2) { put(a0, "bInterlaced", a2); }
    @Implementation protected static void VideoCodecParam_bTopFieldFirst_set(long a0, VideoCodecParam a1, boolean a2) { put(a0, "bTopFieldFirst", a2); }
    @Implementation protected static void VideoCodecParam_ePixFormat_set(long a0, VideoCodecParam a1, int a2) { put(a0, "ePixFormat", a2); }
    @Implementation protected static void VideoCodecParam_nGopSize_set(long a0, VideoCodecParam a1, int a2) { put(a0, "nGopSize", a2); }
    @Implementation protected static void VideoCodecParam_nHeight_set(long a0, VideoCodecParam a1, int a2) { put(a0, "nHeight", a2); }
    @Implementation protected static void VideoCodecParam_nOffsetX_set(long a0, VideoCodecParam a1, int a2) { put(a0, "nOffsetX", a2); }
    @Implementation protected static void VideoCodecParam_nOffsetY_set(long a0, VideoCodecParam a1, int a2) { put(a0, "nOffsetY", a2); }
    @Implementation protected static void VideoCodecParam_nWidth_set(long a0, VideoCodecParam a1, int a2) { put(a0, "nWidth", a2); }
    @Implementation protected static void delete_VideoCodecParam(long a0) { drop(a0); }
}
