package com.ds.xedit.jni;

import java.nio.ByteBuffer;

/**
 * Native method declarations for keyframes, fonts, effect descriptions, gradients,
 * media, audio, beat tracking and CG descriptions.
 */
public class xeditJNI {
  /**
   * Every instance call takes the native address and then the Java proxy that owns it. The proxy
   * is passed so it stays reachable, and cannot be finalized and free the native object, while the
   * native call is still running.
   */
  public final static native void FloatKeyFrames_copyFrom(long jarg1, FloatKeyFrames jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native void FloatKeyFrames_removeKeyFrame(long jarg1, FloatKeyFrames jarg1_, int jarg2);
  /**
   * Offset variant of removal. The offset is a long, while the index in removeKeyFrame is an int,
   * so the two lookups take different argument types and must not be mixed up.
   */
  public final static native void FloatKeyFrames_removeKeyFrameByOffset(long jarg1, FloatKeyFrames jarg1_, long jarg2);
  public final static native void FloatKeyFrames_clear(long jarg1, FloatKeyFrames jarg1_);
  public final static native int FloatKeyFrames_getKeyFrameCount(long jarg1, FloatKeyFrames jarg1_);
  /**
   * Returns the native address of the key frame at an int index, not a Java copy of it.
   */
  public final static native long FloatKeyFrames_getKeyFrame(long jarg1, FloatKeyFrames jarg1_, int jarg2);
  public final static native long FloatKeyFrames_getKeyFrameByOffset(long jarg1, FloatKeyFrames jarg1_, long jarg2);

  /**
   * Each _get/_set pair reads or writes the native struct field directly. No value is cached on
   * the Java side, and every access crosses JNI.
   */
  public final static native boolean FontStyle_bIsBold_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_bIsBold_set(long jarg1, FontStyle jarg1_, boolean jarg2);
  public final static native boolean FontStyle_bIsItalic_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_bIsItalic_set(long jarg1, FontStyle jarg1_, boolean jarg2);
  public final static native float FontStyle_fFontSize_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_fFontSize_set(long jarg1, FontStyle jarg1_, float jarg2);
  /**
   * The getter returns a Java String built from the native text, so later changes to the field do
   * not alter a string that was already returned.
   */
  public final static native String FontStyle_strFontFamily_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_strFontFamily_set(long jarg1, FontStyle jarg1_, String jarg2);
  public final static native void FontStyle_copyFrom(long jarg1, FontStyle jarg1_, long jarg2, FontStyle jarg2_);
  /**
   * Unlike copyFrom, this returns a long address, so the result of the assignment can be wrapped
   * or chained by the caller.
   */
  public final static native long FontStyle_assign(long jarg1, FontStyle jarg1_, long jarg2, FontStyle jarg2_);

  public final static native void FxDescriptionParam_copyTo(long jarg1, FxDescriptionParam jarg1_, long jarg2, FxDescriptionParam jarg2_);
  public final static native String FxDescriptionParam_strName_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_strName_set(long jarg1, FxDescriptionParam jarg1_, String jarg2);
  public final static native String FxDescriptionParam_strKey_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_strKey_set(long jarg1, FxDescriptionParam jarg1_, String jarg2);
  public final static native String FxDescriptionParam_strDescription_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_strDescription_set(long jarg1, FxDescriptionParam jarg1_, String jarg2);
  public final static native int FxDescriptionParam_type_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_type_set(long jarg1, FxDescriptionParam jarg1_, int jarg2);
  public final static native long FxDescriptionParam_defaultValue_get(long jarg1, FxDescriptionParam jarg1_);
  /**
   * Object-valued fields are set by passing the CVariant's address and its proxy. The min, max and
   * option value setters follow the same pattern.
   */
  public final static native void FxDescriptionParam_defaultValue_set(long jarg1, FxDescriptionParam jarg1_, long jarg2, CVariant jarg2_);
  public final static native long FxDescriptionParam_min_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_min_set(long jarg1, FxDescriptionParam jarg1_, long jarg2, CVariant jarg2_);
  public final static native long FxDescriptionParam_max_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_max_set(long jarg1, FxDescriptionParam jarg1_, long jarg2, CVariant jarg2_);
  public final static native boolean FxDescriptionParam_interpolative_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_interpolative_set(long jarg1, FxDescriptionParam jarg1_, boolean jarg2);
  public final static native int FxDescriptionParam_nOptionCount_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_nOptionCount_set(long jarg1, FxDescriptionParam jarg1_, int jarg2);
  /**
   * Option lookup takes a long argument, while getParam below takes an int, so the index types
   * differ between these two lookups.
   */
  public final static native long FxDescriptionParam_getOption(long jarg1, FxDescriptionParam jarg1_, long jarg2);

  public final static native long FxDescriptionEffect_keyFrames_get(long jarg1, FxDescriptionEffect jarg1_);
  /**
   * The key-frame setter takes only a raw address, with no proxy, so nothing keeps the source
   * object alive while this call runs.
   */
  public final static native void FxDescriptionEffect_keyFrames_set(long jarg1, FxDescriptionEffect jarg1_, long jarg2);
  public final static native int FxDescriptionEffect_keyFramesAlignment_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_keyFramesAlignment_set(long jarg1, FxDescriptionEffect jarg1_, int jarg2);
  public final static native void FxDescriptionEffect_copyTo(long jarg1, FxDescriptionEffect jarg1_, long jarg2, FxDescriptionEffect jarg2_);
  public final static native String FxDescriptionEffect_strGuid_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_strGuid_set(long jarg1, FxDescriptionEffect jarg1_, String jarg2);
  public final static native int FxDescriptionEffect_nKeyFrameCount_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_nKeyFrameCount_set(long jarg1, FxDescriptionEffect jarg1_, int jarg2);

  public final static native void FxDescriptionParamOption_copyTo(long jarg1, FxDescriptionParamOption jarg1_, long jarg2, FxDescriptionParamOption jarg2_);
  public final static native String FxDescriptionParamOption_strText_get(long jarg1, FxDescriptionParamOption jarg1_);
  public final static native void FxDescriptionParamOption_strText_set(long jarg1, FxDescriptionParamOption jarg1_, String jarg2);
  public final static native long FxDescriptionParamOption_value_get(long jarg1, FxDescriptionParamOption jarg1_);
  public final static native void FxDescriptionParamOption_value_set(long jarg1, FxDescriptionParamOption jarg1_, long jarg2, CVariant jarg2_);

  /**
   * Static native function taking two long values and returning a long. It takes no object
   * address, so no proxy is passed.
   */
  public final static native long GCD(long jarg1, long jarg2);
  public final static native boolean GetErrorDesc(int jarg1, String jarg2);

  public final static native int GSize_nWidth_get(long jarg1, GSize jarg1_);
  public final static native void GSize_nWidth_set(long jarg1, GSize jarg1_, int jarg2);
  public final static native int GSize_nHeight_get(long jarg1, GSize jarg1_);
  public final static native void GSize_nHeight_set(long jarg1, GSize jarg1_, int jarg2);

  public final static native float HslMapping_fHue_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_fHue_set(long jarg1, HslMapping jarg1_, float jarg2);
  public final static native float HslMapping_fSaturation_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_fSaturation_set(long jarg1, HslMapping jarg1_, float jarg2);
  public final static native float HslMapping_fLuminance_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_fLuminance_set(long jarg1, HslMapping jarg1_, float jarg2);
  public final static native int HslMapping_nColor_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_nColor_set(long jarg1, HslMapping jarg1_, int jarg2);

  public final static native void HslMappings_copyFrom(long jarg1, HslMappings jarg1_, long jarg2, HslMappings jarg2_);
  public final static native long HslMappings_assign(long jarg1, HslMappings jarg1_, long jarg2, HslMappings jarg2_);
  public final static native void HslMappings_addMapping(long jarg1, HslMappings jarg1_, long jarg2, HslMapping jarg2_);
  public final static native void HslMappings_removeMapping(long jarg1, HslMappings jarg1_, int jarg2);
  /**
   * Removes by color value rather than by position. The int here is matched against a mapping's
   * nColor, not used as an index.
   */
  public final static native void HslMappings_removeMappingByColor(long jarg1, HslMappings jarg1_, int jarg2);
  public final static native void HslMappings_clearMappings(long jarg1, HslMappings jarg1_);
  public final static native int HslMappings_getMappingCount(long jarg1, HslMappings jarg1_);
  /**
   * Position-based lookup. getMappingByColor below looks a mapping up by its color value instead.
   */
  public final static native long HslMappings_getMapping(long jarg1, HslMappings jarg1_, int jarg2);
  public final static native long HslMappings_getMappingByColor(long jarg1, HslMappings jarg1_, int jarg2);

  public final static native long GenerateSetting_nDuration_get(long jarg1, GenerateSetting jarg1_);
  public final static native void GenerateSetting_nDuration_set(long jarg1, GenerateSetting jarg1_, long jarg2);
  public final static native long GenerateSetting_nStartFrame_get(long jarg1, GenerateSetting jarg1_);
  public final static native void GenerateSetting_nStartFrame_set(long jarg1, GenerateSetting jarg1_, long jarg2);
  public final static native String GenerateSetting_strDestDir_get(long jarg1, GenerateSetting jarg1_);
  public final static native void GenerateSetting_strDestDir_set(long jarg1, GenerateSetting jarg1_, String jarg2);
  public final static native String GenerateSetting_strDestName_get(long jarg1, GenerateSetting jarg1_);
  public final static native void GenerateSetting_strDestName_set(long jarg1, GenerateSetting jarg1_, String jarg2);
  public final static native long GenerateSetting_encodeParam_get(long jarg1, GenerateSetting jarg1_);
  public final static native void GenerateSetting_encodeParam_set(long jarg1, GenerateSetting jarg1_, long jarg2, EncodeParam jarg2_);

  public final static native int GStrokeCharPaint_nStrokeWidth_get(long jarg1, GStrokeCharPaint jarg1_);
  public final static native void GStrokeCharPaint_nStrokeWidth_set(long jarg1, GStrokeCharPaint jarg1_, int jarg2);
  public final static native long GStrokeCharPaint_gradient_get(long jarg1, GStrokeCharPaint jarg1_);
  public final static native void GStrokeCharPaint_gradient_set(long jarg1, GStrokeCharPaint jarg1_, long jarg2, CharPaintGradient jarg2_);
  public final static native long GStrokeCharPaint_clone(long jarg1, GStrokeCharPaint jarg1_);
  /**
   * Narrows a CharPaint address to this paint type using the native dynamic_cast. The result is a
   * raw address that still has to be checked and wrapped by the caller; the CharPaint proxy is
   * passed only to keep it alive for the call.
   */
  public final static native long GStrokeCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
  /**
   * Returns the address of the same native object viewed as its base class. A base address can
   * differ from the derived one, so a raw handle must go through this call before it is used where
   * a CharPaint is expected; reusing the long unchanged is not equivalent.
   */
  public final static native long GStrokeCharPaint_SWIGUpcast(long jarg1);

  public final static native long GFillCharPaint_gradient_get(long jarg1, GFillCharPaint jarg1_);
  public final static native void GFillCharPaint_gradient_set(long jarg1, GFillCharPaint jarg1_, long jarg2, CharPaintGradient jarg2_);
  public final static native long GFillCharPaint_clone(long jarg1, GFillCharPaint jarg1_);
  public final static native long GFillCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
  public final static native long GFillCharPaint_SWIGUpcast(long jarg1);

  public final static native int IAFrame_GetSize(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetChannels(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetBitsPerSample(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetSampleRate(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetSampleCount(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_SetSampleCount(long jarg1, IAFrame jarg1_, int jarg2);
  public final static native int IAFrame_GetSampleFormat(long jarg1, IAFrame jarg1_);
  /**
   * Overload taking a short argument; __SWIG_1 below is the same native call without it. Both
   * return a raw address into native memory rather than a Java copy.
   */
  public final static native long IAFrame_GetSampleData__SWIG_0(long jarg1, IAFrame jarg1_, short jarg2);
  public final static native long IAFrame_GetSampleData__SWIG_1(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_Init(long jarg1, IAFrame jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long IAFrame_SWIGUpcast(long jarg1);

  public final static native int IAVClip_getFullDisplayWidth(long jarg1, IAVClip jarg1_);
  public final static native int IAVClip_getFullDisplayHeight(long jarg1, IAVClip jarg1_);
  public final static native long IAVClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native long IAVClip_SWIGUpcast(long jarg1);

  public final static native void IAVGlobal_AVSetLanguage(long jarg1, IAVGlobal jarg1_, int jarg2);
  /**
   * The int array is passed by reference, so native code can fill its elements in place and the
   * caller sees the result in the same array.
   */
  public final static native int IAVGlobal_AVStandardEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVStandardGetCount(long jarg1, IAVGlobal jarg1_);
  public final static native int IAVGlobal_AVStandardGetDescription(long jarg1, IAVGlobal jarg1_, int jarg2, long jarg3, Description jarg3_);
  public final static native int IAVGlobal_AVBitrateModeEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVBitrateModeGetCount(long jarg1, IAVGlobal jarg1_);
  public final static native int IAVGlobal_AVBitrateModeGetDescription(long jarg1, IAVGlobal jarg1_, int jarg2, long jarg3, Description jarg3_);
  public final static native int IAVGlobal_AVMuxerEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVMuxerGetCount(long jarg1, IAVGlobal jarg1_);
  public final static native int IAVGlobal_AVMuxerGetDescription(long jarg1, IAVGlobal jarg1_, int jarg2, long jarg3, Description jarg3_);
  public final static native int IAVGlobal_AVCodecEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVCodecGetCount(long jarg1, IAVGlobal jarg1_);
  public final static native int IAVGlobal_AVCodecGetDescription(long jarg1, IAVGlobal jarg1_, int jarg2, long jarg3, Description jarg3_);
  public final static native int IAVGlobal_AVPixelFormatEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVPixelFormatGetCount(long jarg1, IAVGlobal jarg1_);
  public final static native int IAVGlobal_AVPixelFormatGetDescription(long jarg1, IAVGlobal jarg1_, int jarg2, long jarg3, Description jarg3_);
  public final static native int IAVGlobal_AVSampleFormatEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVSampleFormatGetCount(long jarg1, IAVGlobal jarg1_);
  public final static native int IAVGlobal_AVSampleFormatGetDescription(long jarg1, IAVGlobal jarg1_, int jarg2, long jarg3, Description jarg3_);

  public final static native long IAVMedia_getInPoint(long jarg1, IAVMedia jarg1_);
  public final static native void IAVMedia_setInPoint(long jarg1, IAVMedia jarg1_, long jarg2);
  public final static native long IAVMedia_getOutPoint(long jarg1, IAVMedia jarg1_);
  public final static native void IAVMedia_setOutPoint(long jarg1, IAVMedia jarg1_, long jarg2);
  /**
   * Returns a session id string. That same string is what the preview-frame, is-opened and close
   * calls below take as their jarg2.
   */
  public final static native String IAVMedia_openPreviewSession(long jarg1, IAVMedia jarg1_);
  public final static native boolean IAVMedia_isPreviewSessionOpened(long jarg1, IAVMedia jarg1_, String jarg2);
  public final static native void IAVMedia_closePreviewSession(long jarg1, IAVMedia jarg1_, String jarg2);
  /**
   * The session argument is the id from openPreviewSession. The Rational and PreviewFrame are
   * passed as address plus proxy, like every other native object here.
   */
  public final static native int IAVMedia_createPreviewFrame(long jarg1, IAVMedia jarg1_, String jarg2, long jarg3, Rational jarg3_, long jarg4, PreviewFrame jarg4_);
  public final static native long IAVMedia_getFaceData(long jarg1, IAVMedia jarg1_, int jarg2);
  public final static native int IAVMedia_getFaceDataCount(long jarg1, IAVMedia jarg1_);
  /**
   * The beat marks come back as a new Java array, so changing its elements does not change the
   * media's native data.
   */
  public final static native long[] IAVMedia_getBeatMarks(long jarg1, IAVMedia jarg1_);
  public final static native long IAVMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native String IAVMedia_getPath(long jarg1, IAVMedia jarg1_);
  public final static native void IAVMedia_getMediaInfo(long jarg1, IAVMedia jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long IAVMedia_getPreview(long jarg1, IAVMedia jarg1_);
  public final static native long IAVMedia_SWIGUpcast(long jarg1);

  public final static native String IAction_getActionParam(long jarg1, IAction jarg1_, String jarg2);
  public final static native String IAction_getActionName(long jarg1, IAction jarg1_);
  public final static native int IAction_getActionType(long jarg1, IAction jarg1_);

  public final static native long IAudioClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native long IAudioClip_SWIGUpcast(long jarg1);

  public final static native long IAudioMedia_getInPoint(long jarg1, IAudioMedia jarg1_);
  public final static native void IAudioMedia_setInPoint(long jarg1, IAudioMedia jarg1_, long jarg2);
  public final static native long IAudioMedia_getOutPoint(long jarg1, IAudioMedia jarg1_);
  public final static native void IAudioMedia_setOutPoint(long jarg1, IAudioMedia jarg1_, long jarg2);
  public final static native long[] IAudioMedia_getBeatMarks(long jarg1, IAudioMedia jarg1_);
  public final static native long IAudioMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native String IAudioMedia_getPath(long jarg1, IAudioMedia jarg1_);
  public final static native void IAudioMedia_getMediaInfo(long jarg1, IAudioMedia jarg1_, long jarg2, SAudioMediaInfo jarg2_);
  public final static native long IAudioMedia_SWIGUpcast(long jarg1);

  public final static native int IAudioRecorderFrame_getChannelCount(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setChannelCount(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native int IAudioRecorderFrame_getSampleFormat(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setSampleFormat(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native int IAudioRecorderFrame_getSampleRate(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setSampleRate(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native int IAudioRecorderFrame_getLineSize(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setLineSize(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  /**
   * The ByteBuffer is handed to native code together with the plane index in jarg2.
   */
  public final static native void IAudioRecorderFrame_setPlaneData(long jarg1, IAudioRecorderFrame jarg1_, int jarg2, ByteBuffer jarg3);
  /**
   * Returns the plane's native address as a long, not a ByteBuffer, so the memory it points at is
   * only valid while the native frame is.
   */
  public final static native long IAudioRecorderFrame_getPlaneData(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native long IAudioRecorderFrame_dynamic_cast(long jarg1, IRecorderFrame jarg1_);
  public final static native long IAudioRecorderFrame_SWIGUpcast(long jarg1);

  /**
   * Unlike the other calls, the proxy comes before the address here. The boolean hands ownership
   * of the native object to Java or back, which decides whether deleting it is Java's job.
   */
  public final static native void IAudioRenderer_change_ownership(IAudioRenderer jarg1_, long jarg1, boolean jarg2);
  /**
   * Links the native object to this Java instance, so native virtual calls can reach methods that
   * a Java subclass overrides. Call it once, right after construction and before the object is
   * used from native code.
   */
  public final static native void IAudioRenderer_director_connect(IAudioRenderer jarg1_, long jarg1, boolean jarg2, boolean jarg3);
  public final static native int IAudioRenderer_init(long jarg1, IAudioRenderer jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long IAudioRenderer_SWIGUpcast(long jarg1);

  public final static native String IBackgroundDescription_getName(long jarg1, IBackgroundDescription jarg1_);
  public final static native String IBackgroundDescription_getDescription(long jarg1, IBackgroundDescription jarg1_);
  public final static native String IBackgroundDescription_getBackgroundId(long jarg1, IBackgroundDescription jarg1_);
  public final static native String IBackgroundDescription_getFilename(long jarg1, IBackgroundDescription jarg1_);

  public final static native long IBackgroundMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native String IBackgroundMedia_getBackgroundId(long jarg1, IBackgroundMedia jarg1_);
  public final static native int IBackgroundMedia_getFormatType(long jarg1, IBackgroundMedia jarg1_);
  public final static native void IBackgroundMedia_getMediaInfo(long jarg1, IBackgroundMedia jarg1_, long jarg2, SBackgroundMediaInfo jarg2_);
  public final static native long IBackgroundMedia_SWIGUpcast(long jarg1);

  public final static native int IBasicFxDescription_getParamCount(long jarg1, IBasicFxDescription jarg1_);
  public final static native long IBasicFxDescription_getParam__SWIG_0(long jarg1, IBasicFxDescription jarg1_, int jarg2);
  /**
   * String overload of getParam; __SWIG_0 above takes an int. Both return a raw native address.
   */
  public final static native long IBasicFxDescription_getParam__SWIG_1(long jarg1, IBasicFxDescription jarg1_, String jarg2);
  public final static native long IBasicFxDescription_dynamic_cast(long jarg1, IFxDescription jarg1_);
  public final static native long IBasicFxDescription_SWIGUpcast(long jarg1);

  /**
   * The __SWIG_0 to __SWIG_3 entries are overloads of one native Init. Each one drops one trailing
   * int, and the native side supplies the default for the omitted arguments. Keep the argument
   * order in step with the native declaration, since the ints are only matched by position.
   */
  public final static native int IBeatTracking_Init__SWIG_0(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int IBeatTracking_Init__SWIG_1(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int IBeatTracking_Init__SWIG_2(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4, int jarg5);
  public final static native int IBeatTracking_Init__SWIG_3(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4);
  /**
   * Returns a new Java float array on each call. Writes to it are not seen by the tracker.
   */
  public final static native float[] IBeatTracking_GetFrame(long jarg1, IBeatTracking jarg1_, int jarg2);
  public final static native int IBeatTracking_GetBPMs(long jarg1, IBeatTracking jarg1_, long jarg2, BPMS jarg2_);
  public final static native int IBeatTracking_DoBeatTracking(long jarg1, IBeatTracking jarg1_);
  public final static native float[] IBeatTracking_GetBeats(long jarg1, IBeatTracking jarg1_);

  /**
   * Same proxy-first argument order as the renderer's ownership call; the boolean moves ownership
   * of the native buffer between Java and native code.
   */
  public final static native void IBuffer_change_ownership(IBuffer jarg1_, long jarg1, boolean jarg2);
  public final static native void IBuffer_director_connect(IBuffer jarg1_, long jarg1, boolean jarg2, boolean jarg3);
  public final static native int IBuffer_getType(long jarg1, IBuffer jarg1_);

  public final static native String ICGAnimatorDescription_getName(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getCategory(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getDescription(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getCGAnimatorId(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getFilename(long jarg1, ICGAnimatorDescription jarg1_);

  public final static native String ICGBaseplateDescription_getName(long jarg1, ICGBaseplateDescription jarg1_);
  public final static native String ICGBaseplateDescription_getDescription(long jarg1, ICGBaseplateDescription jarg1_);
  public final static native String ICGBaseplateDescription_getCGBaseplateId(long jarg1, ICGBaseplateDescription jarg1_);
  public final static native String ICGBaseplateDescription_getFilename(long jarg1, ICGBaseplateDescription jarg1_);

  public final static native long ICGClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native long ICGClip_SWIGUpcast(long jarg1);

  public final static native String ICGDescription_getCGId(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getName(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getDescription(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getFilename(long jarg1, ICGDescription jarg1_);
  public final static native long ICGDescription_getEnterFrames(long jarg1, ICGDescription jarg1_);
  public final static native long ICGDescription_getExitFrames(long jarg1, ICGDescription jarg1_);
  public final static native long ICGDescription_getRefResource(long jarg1, ICGDescription jarg1_, int jarg2);
  public final static native int ICGDescription_getRefResourceCount(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getVersion(long jarg1, ICGDescription jarg1_);

  public final static native void ICGMedia_closeEditSession(long jarg1, ICGMedia jarg1_);
  public final static native int ICGMedia_commitChange(long jarg1, ICGMedia jarg1_);
  /**
   * Takes a Rational and a Rect, each passed as an address plus its proxy, and returns an int.
   */
  public final static native int ICGMedia_getBounds(long jarg1, ICGMedia jarg1_, long jarg2, Rational jarg2_, long jarg3, Rect jarg3_);
  public final static native String ICGMedia_getCGBaseplateId(long jarg1, ICGMedia jarg1_);
  public final static native long ICGMedia_getCGSettings(long jarg1, ICGMedia jarg1_);
  public final static native long ICGMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native void ICGMedia_getMediaInfo(long jarg1, ICGMedia jarg1_, long jarg2, SCGMediaInfo jarg2_);
  public final static native long ICGMedia_SWIGUpcast(long jarg1);

}
