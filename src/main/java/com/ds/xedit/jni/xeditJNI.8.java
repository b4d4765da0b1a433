package com.ds.xedit.jni;

/**
 * Static native bridge to the engine's C++ objects. Every wrapped object crosses as a pair: a raw
 * native address (long jargN) and its Java proxy (jargN_). The proxy is passed with the address so
 * it stays reachable for the whole call, and the native object it guards cannot be freed mid-call.
 * The native library must be loaded before any of these methods runs, or the JVM throws
 * UnsatisfiedLinkError.
 */
public class xeditJNI {
    /**
     * Takes no instance and returns the address of the one process-wide engine, not a Java object.
     * The caller wraps it in a proxy before using it with the IXEngine_* calls below.
     */
    public final static native long IXEngine_getSharedInstance();

    /**
     * Acts on the shared engine itself. Any engine address obtained earlier must not be passed
     * back into this class after this call.
     */
    public final static native void IXEngine_destroySharedInstance();

    /**
     * The engine address comes first, and the setting travels as its own address and proxy. The
     * int result is handed back to Java unchanged; this class gives no meaning to its values.
     */
    public final static native int IXEngine_initialize(long jarg1, IXEngine jarg1_, long jarg2, EngineSetting jarg2_);

    /**
     * The __SWIG_0 and __SWIG_1 suffixes tell apart two native overloads that share one name. This
     * form takes a trailing float that the __SWIG_1 form leaves out, so the two must stay distinct
     * entry points.
     */
    public final static native int IXEngine_newProject__SWIG_0(long jarg1, IXEngine jarg1_, String jarg2, long jarg3, ProjectSetting jarg3_, float jarg4);

    public final static native int IXEngine_newProject__SWIG_1(long jarg1, IXEngine jarg1_, String jarg2, long jarg3, ProjectSetting jarg3_);

    /**
     * Two openProject overloads: this one reads from an input stream, and __SWIG_1 takes an
     * already built project object.
     */
    public final static native int IXEngine_openProject__SWIG_0(long jarg1, IXEngine jarg1_, long jarg2, IInputStream jarg2_);

    public final static native int IXEngine_openProject__SWIG_1(long jarg1, IXEngine jarg1_, long jarg2, IProject jarg2_);

    public final static native int IXEngine_saveProject(long jarg1, IXEngine jarg1_, long jarg2, IOutputStream jarg2_);

    public final static native void IXEngine_clearCaches(long jarg1, IXEngine jarg1_);

    public final static native void IXEngine_clearLogs(long jarg1, IXEngine jarg1_);

    public final static native int IXEngine_closeCurrentProject(long jarg1, IXEngine jarg1_);

    public final static native String IXEngine_convertPath(long jarg1, IXEngine jarg1_, String jarg2);

    /**
     * Getters that return long hand back a native address, not a value. The caller must wrap it in
     * the matching proxy type before use.
     */
    public final static native long IXEngine_getCurrentProject(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getEngineSetting(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getPathConverter(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getTimeLine(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getTranscoder(long jarg1, IXEngine jarg1_);

    public final static native int IXEngine_getAVMediaInfo(long jarg1, IXEngine jarg1_, String jarg2, long jarg3, SAVMediaInfo jarg3_);

    /**
     * Only the converter's address and proxy cross here. Whatever keeps that converter alive on
     * the Java side is up to the caller.
     */
    public final static native void IXEngine_setPathConverter(long jarg1, IXEngine jarg1_, long jarg2, IPathConverter jarg2_);

    public final static native int IXEngine_preparseProject(long jarg1, IXEngine jarg1_, long jarg2, IInputStream jarg2_);

    /**
     * Returns the address of the preparse result. Its per-item getters below take an index next to
     * the n...Count fields.
     */
    public final static native long IXEngine_getPreparseProjectInfo(long jarg1, IXEngine jarg1_);

    /**
     * Static, with no engine argument, so it needs no engine instance to be called.
     */
    public final static native boolean IXEngine_checkIfGpuFasterThanCpu(String jarg1);

    /**
     * Struct-typed fields such as Rational are read as an address and written as an address/proxy
     * pair. Plain int and float fields cross by value.
     */
    public final static native long ProjectSetting_rAspectRatio_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_rAspectRatio_set(long jarg1, ProjectSetting jarg1_, long jarg2, Rational jarg2_);

    public final static native int ProjectSetting_nWidth_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nWidth_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nHeight_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nHeight_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nPlayWidth_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nPlayWidth_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nPlayHeight_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nPlayHeight_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nGenerateWidth_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nGenerateWidth_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nGenerateHeight_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nGenerateHeight_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native long ProjectSetting_rFrameRate_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_rFrameRate_set(long jarg1, ProjectSetting jarg1_, long jarg2, Rational jarg2_);

    /**
     * Enum-typed fields cross as int. The value passed must be the enum's native integer value,
     * not its Java ordinal, or the native side receives a different constant.
     */
    public final static native int ProjectSetting_ePixFormat_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_ePixFormat_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_eFieldOrder_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_eFieldOrder_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nStorageCount_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nStorageCount_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    /**
     * Storage entries are reached by a long index. The count is held separately in nStorageCount.
     */
    public final static native long ProjectSetting_getStorage(long jarg1, ProjectSetting jarg1_, long jarg2);

    public final static native int ProjectSetting_eSampleFormat_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_eSampleFormat_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nSampleRate_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nSampleRate_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nBitsPerSample_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nBitsPerSample_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nChannelCount_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nChannelCount_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_nChannelLayout_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nChannelLayout_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    /**
     * AddRef and Release act on the same address. Each AddRef needs a matching Release, or the
     * native count never returns to its starting value. Release hands back an int to the caller.
     */
    public final static native void RC_AddRef(long jarg1, RC jarg1_);

    public final static native int RC_Release(long jarg1, RC jarg1_);

    /**
     * Takes no instance, so the returned address is not tied to any one Rational. Fields written
     * through it are seen by every caller that reads it.
     */
    public final static native long Rational_zero_get();

    /**
     * Numerator and denominator cross as long on the Java side.
     */
    public final static native long Rational_nNum_get(long jarg1, Rational jarg1_);

    public final static native void Rational_nNum_set(long jarg1, Rational jarg1_, long jarg2);

    public final static native long Rational_nDen_get(long jarg1, Rational jarg1_);

    public final static native void Rational_nDen_set(long jarg1, Rational jarg1_, long jarg2);

    /**
     * Copies the second Rational into the first. Both must be live native objects.
     */
    public final static native void Rational_assign(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * add, subtract, multiply and divide return a new native address and leave both operands
     * unchanged. The selfAdd family further down instead changes the first operand in place and
     * returns nothing.
     */
    public final static native long Rational_add(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native long Rational_subtract(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native long Rational_multiply__SWIG_0(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * This overload takes a plain long scalar in place of a second Rational.
     */
    public final static native long Rational_multiply__SWIG_1(long jarg1, Rational jarg1_, long jarg2);

    public final static native long Rational_divide__SWIG_0(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * Scalar divisor counterpart of divide__SWIG_0.
     */
    public final static native long Rational_divide__SWIG_1(long jarg1, Rational jarg1_, long jarg2);

    public final static native double Rational_doubleValue(long jarg1, Rational jarg1_);

    public final static native long Rational_integerValue(long jarg1, Rational jarg1_);

    public final static native long Rational_reverseValue(long jarg1, Rational jarg1_);

    public final static native long Rational_absValue(long jarg1, Rational jarg1_);

    /**
     * Changes jarg1 in place. Any proxy sharing that address sees the new value.
     */
    public final static native void Rational_selfAdd(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native void Rational_selfSubtract(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native void Rational_selfMultiply(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native void Rational_selfDivide(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isEqualTo(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isGreaterThan(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isGreaterThanOrEqual(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isLessThan(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isLessThanOrEqual(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * A free function with no owning object: only the descriptor's address and proxy are passed.
     */
    public final static native int Register(long jarg1, CStatusCodecDesc jarg1_);

    /**
     * jarg2 is a native address, not a Java array, and jarg3 is an int count. The int result goes
     * back to the caller as is.
     */
    public final static native int InputStream_Read(long jarg1, InputStream jarg1_, long jarg2, int jarg3);

    public final static native boolean InputStream_EOFReached(long jarg1, InputStream jarg1_);

    public final static native int InputStream_Seek(long jarg1, InputStream jarg1_, long jarg2, int jarg3);

    /**
     * SWIGUpcast turns a derived-class address into its base-class address. Under C++ inheritance
     * the base part can sit at a different address, so the derived address must not be used as a
     * base pointer without this call.
     */
    public final static native long InputStream_SWIGUpcast(long jarg1);

    public final static native float PointF_fX_get(long jarg1, PointF jarg1_);

    public final static native void PointF_fX_set(long jarg1, PointF jarg1_, float jarg2);

    public final static native float PointF_fY_get(long jarg1, PointF jarg1_);

    public final static native void PointF_fY_set(long jarg1, PointF jarg1_, float jarg2);

    public final static native int Point_nX_get(long jarg1, Point jarg1_);

    public final static native void Point_nX_set(long jarg1, Point jarg1_, int jarg2);

    public final static native int Point_nY_get(long jarg1, Point jarg1_);

    public final static native void Point_nY_set(long jarg1, Point jarg1_, int jarg2);

    /**
     * Free function on two longs: no object pointers are involved.
     */
    public final static native long LCM(long jarg1, long jarg2);

    public final static native long IWatermark_getRefMediaId(long jarg1, IWatermark jarg1_);

    public final static native long IWatermark_getId(long jarg1, IWatermark jarg1_);

    public final static native long IWatermark_getTransformFactor(long jarg1, IWatermark jarg1_);

    public final static native long IWatermark_getOpacity(long jarg1, IWatermark jarg1_);

    /**
     * Strings cross as Java Strings and are converted by JNI on each call.
     */
    public final static native void PreviewFrame_path_set(long jarg1, PreviewFrame jarg1_, String jarg2);

    public final static native String PreviewFrame_path_get(long jarg1, PreviewFrame jarg1_);

    public final static native void PreviewFrame_rTimeOffset_set(long jarg1, PreviewFrame jarg1_, long jarg2, Rational jarg2_);

    public final static native long PreviewFrame_rTimeOffset_get(long jarg1, PreviewFrame jarg1_);

    public final static native long PreviewFrame_assign(long jarg1, PreviewFrame jarg1_, long jarg2, PreviewFrame jarg2_);

    /**
     * The point is chosen by a long index. The result is a native address that must be wrapped
     * before use.
     */
    public final static native long Quad_getPoint(long jarg1, Quad jarg1_, long jarg2);

    public final static native int ImageQuality_nSharpness_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nSharpness_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nTemperature_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nTemperature_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nExposure_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nExposure_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nHueOffset_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nHueOffset_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nSaturation_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nSaturation_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nContrast_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nContrast_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nLuminance_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nLuminance_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nShadow_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nShadow_set(long jarg1, ImageQuality jarg1_, int jarg2);

    public final static native int ImageQuality_nTone_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_nTone_set(long jarg1, ImageQuality jarg1_, int jarg2);

    /**
     * hslMappings is read as an address into native storage and written by passing another
     * HslMappings address.
     */
    public final static native long ImageQuality_hslMappings_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_hslMappings_set(long jarg1, ImageQuality jarg1_, long jarg2, HslMappings jarg2_);

    /**
     * The isInitialValue checks are computed natively. Java holds no copy of the fields they
     * compare.
     */
    public final static native boolean ImageQuality_isInitialValue(long jarg1, ImageQuality jarg1_);

    public final static native float MosaicFactor_fAmount_get(long jarg1, MosaicFactor jarg1_);

    public final static native void MosaicFactor_fAmount_set(long jarg1, MosaicFactor jarg1_, float jarg2);

    public final static native int MosaicFactor_mode_get(long jarg1, MosaicFactor jarg1_);

    public final static native void MosaicFactor_mode_set(long jarg1, MosaicFactor jarg1_, int jarg2);

    public final static native long MosaicFactor_rect_get(long jarg1, MosaicFactor jarg1_);

    public final static native void MosaicFactor_rect_set(long jarg1, MosaicFactor jarg1_, long jarg2, Rect jarg2_);

    public final static native boolean MosaicFactor_isInitialValue(long jarg1, MosaicFactor jarg1_);

    public final static native long SAudioMediaInfo_nDuration_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native void SAudioMediaInfo_nDuration_set(long jarg1, SAudioMediaInfo jarg1_, long jarg2);

    /**
     * Only a getter is bound for nSampleRate here, so Java code can read this field but not set
     * it.
     */
    public final static native int SAudioMediaInfo_nSampleRate_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native int SAudioMediaInfo_nBitsPerSample_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native void SAudioMediaInfo_nBitsPerSample_set(long jarg1, SAudioMediaInfo jarg1_, int jarg2);

    public final static native int SAudioMediaInfo_nChannelCount_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native void SAudioMediaInfo_nChannelCount_set(long jarg1, SAudioMediaInfo jarg1_, int jarg2);

    /**
     * Base-class address for SAudioMediaInfo. See InputStream_SWIGUpcast for why the conversion is
     * needed.
     */
    public final static native long SAudioMediaInfo_SWIGUpcast(long jarg1);

    public final static native int ImageInfo_type_get(long jarg1, ImageInfo jarg1_);

    public final static native void ImageInfo_type_set(long jarg1, ImageInfo jarg1_, int jarg2);

    public final static native long ImageInfo_size_get(long jarg1, ImageInfo jarg1_);

    public final static native void ImageInfo_size_set(long jarg1, ImageInfo jarg1_, long jarg2, GSize jarg2_);

    /**
     * Duration is a long here, while MediaStream keeps its duration as a Rational.
     */
    public final static native long SAVMediaInfo_nDuration_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nDuration_set(long jarg1, SAVMediaInfo jarg1_, long jarg2);

    public final static native int SAVMediaInfo_nWidth_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nWidth_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    public final static native int SAVMediaInfo_nHeight_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nHeight_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    public final static native int SAVMediaInfo_nGopSize_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nGopSize_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    public final static native int SAVMediaInfo_eFieldOrder_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_eFieldOrder_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    public final static native long SAVMediaInfo_rFramerate_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_rFramerate_set(long jarg1, SAVMediaInfo jarg1_, long jarg2, Rational jarg2_);

    public final static native int SAVMediaInfo_nAudioChannelCount_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nAudioChannelCount_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    public final static native int SAVMediaInfo_nAudioSampleRate_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nAudioSampleRate_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    public final static native int SAVMediaInfo_nAudioBitsPerSample_get(long jarg1, SAVMediaInfo jarg1_);

    public final static native void SAVMediaInfo_nAudioBitsPerSample_set(long jarg1, SAVMediaInfo jarg1_, int jarg2);

    /**
     * Base-class address for SAVMediaInfo, on the same terms as the other upcasts.
     */
    public final static native long SAVMediaInfo_SWIGUpcast(long jarg1);

    public final static native float IntersectionAngle(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);

    public final static native boolean IsIn(long jarg1, SFxVectorF jarg1_, long jarg2, SFxRectangleF jarg2_);

    /**
     * Takes three rectangles as address/proxy pairs and returns a boolean.
     */
    public final static native boolean Intersection(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_, long jarg3, SFxRectF jarg3_);

    public final static native float RotateFactor_fAngle_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_fAngle_set(long jarg1, RotateFactor jarg1_, float jarg2);

    public final static native float RotateFactor_fCenterX_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_fCenterX_set(long jarg1, RotateFactor jarg1_, float jarg2);

    public final static native float RotateFactor_fCenterY_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_fCenterY_set(long jarg1, RotateFactor jarg1_, float jarg2);

    public final static native long RotateFactor_keyFrames_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_keyFrames_set(long jarg1, RotateFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);

    public final static native boolean RotateFactor_isInitialValue(long jarg1, RotateFactor jarg1_);

    public final static native int Image_type_get(long jarg1, Image jarg1_);

    public final static native void Image_type_set(long jarg1, Image jarg1_, int jarg2);

    public final static native long Image_size_get(long jarg1, Image jarg1_);

    public final static native void Image_size_set(long jarg1, Image jarg1_, long jarg2, GSize jarg2_);

    public final static native String Image_path_get(long jarg1, Image jarg1_);

    public final static native void Image_path_set(long jarg1, Image jarg1_, String jarg2);

    public final static native int Rect2_nLeft_get(long jarg1, Rect2 jarg1_);

    public final static native void Rect2_nLeft_set(long jarg1, Rect2 jarg1_, int jarg2);

    public final static native int Rect2_nTop_get(long jarg1, Rect2 jarg1_);

    public final static native void Rect2_nTop_set(long jarg1, Rect2 jarg1_, int jarg2);

    public final static native int Rect2_nWidth_get(long jarg1, Rect2 jarg1_);

    public final static native void Rect2_nWidth_set(long jarg1, Rect2 jarg1_, int jarg2);

    public final static native int Rect2_nHeight_get(long jarg1, Rect2 jarg1_);

    public final static native void Rect2_nHeight_set(long jarg1, Rect2 jarg1_, int jarg2);

    public final static native float RectF_fLeft_get(long jarg1, RectF jarg1_);

    public final static native void RectF_fLeft_set(long jarg1, RectF jarg1_, float jarg2);

    public final static native float RectF_fRight_get(long jarg1, RectF jarg1_);

    public final static native void RectF_fRight_set(long jarg1, RectF jarg1_, float jarg2);

    public final static native float RectF_fTop_get(long jarg1, RectF jarg1_);

    public final static native void RectF_fTop_set(long jarg1, RectF jarg1_, float jarg2);

    public final static native float RectF_fBottom_get(long jarg1, RectF jarg1_);

    public final static native void RectF_fBottom_set(long jarg1, RectF jarg1_, float jarg2);

    public final static native int Rect_nLeft_get(long jarg1, Rect jarg1_);

    public final static native void Rect_nLeft_set(long jarg1, Rect jarg1_, int jarg2);

    public final static native int Rect_nRight_get(long jarg1, Rect jarg1_);

    public final static native void Rect_nRight_set(long jarg1, Rect jarg1_, int jarg2);

    public final static native int Rect_nTop_get(long jarg1, Rect jarg1_);

    public final static native void Rect_nTop_set(long jarg1, Rect jarg1_, int jarg2);

    public final static native int Rect_nBottom_get(long jarg1, Rect jarg1_);

    public final static native void Rect_nBottom_set(long jarg1, Rect jarg1_, int jarg2);

    /**
     * Each item getter takes a long index next to its matching int n...Count field. The two must
     * be read from the same PreparseProjectInfo.
     */
    public final static native String PreparseProjectInfo_getPath(long jarg1, PreparseProjectInfo jarg1_, long jarg2);

    public final static native String PreparseProjectInfo_getStickerId(long jarg1, PreparseProjectInfo jarg1_, long jarg2);

    public final static native String PreparseProjectInfo_getCgId(long jarg1, PreparseProjectInfo jarg1_, long jarg2);

    public final static native String PreparseProjectInfo_getFxId(long jarg1, PreparseProjectInfo jarg1_, long jarg2);

    public final static native String PreparseProjectInfo_getFontFamily(long jarg1, PreparseProjectInfo jarg1_, long jarg2);

    public final static native int PreparseProjectInfo_nPathCount_get(long jarg1, PreparseProjectInfo jarg1_);

    public final static native void PreparseProjectInfo_nPathCount_set(long jarg1, PreparseProjectInfo jarg1_, int jarg2);

    public final static native int PreparseProjectInfo_nStickerIdCount_get(long jarg1, PreparseProjectInfo jarg1_);

    public final static native void PreparseProjectInfo_nStickerIdCount_set(long jarg1, PreparseProjectInfo jarg1_, int jarg2);

    public final static native int PreparseProjectInfo_nCgIdCount_get(long jarg1, PreparseProjectInfo jarg1_);

    public final static native void PreparseProjectInfo_nCgIdCount_set(long jarg1, PreparseProjectInfo jarg1_, int jarg2);

    public final static native int PreparseProjectInfo_nFxIdCount_get(long jarg1, PreparseProjectInfo jarg1_);

    public final static native void PreparseProjectInfo_nFxIdCount_set(long jarg1, PreparseProjectInfo jarg1_, int jarg2);

    public final static native int PreparseProjectInfo_nFontFamilyCount_get(long jarg1, PreparseProjectInfo jarg1_);

    public final static native void PreparseProjectInfo_nFontFamilyCount_set(long jarg1, PreparseProjectInfo jarg1_, int jarg2);

    public final static native float Opacity_fOpacity_get(long jarg1, Opacity jarg1_);

    public final static native void Opacity_fOpacity_set(long jarg1, Opacity jarg1_, float jarg2);

    public final static native long Opacity_keyFrames_get(long jarg1, Opacity jarg1_);

    public final static native void Opacity_keyFrames_set(long jarg1, Opacity jarg1_, long jarg2, FloatKeyFrames jarg2_);

    public final static native int MediaStream_nID_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_nID_set(long jarg1, MediaStream jarg1_, int jarg2);

    public final static native int MediaStream_nIndex_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_nIndex_set(long jarg1, MediaStream jarg1_, int jarg2);

    public final static native long MediaStream_nSize_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_nSize_set(long jarg1, MediaStream jarg1_, long jarg2);

    public final static native long MediaStream_nFrameCount_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_nFrameCount_set(long jarg1, MediaStream jarg1_, long jarg2);

    public final static native int MediaStream_eStandard_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_eStandard_set(long jarg1, MediaStream jarg1_, int jarg2);

    public final static native int MediaStream_eFrameRateMode_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_eFrameRateMode_set(long jarg1, MediaStream jarg1_, int jarg2);

    /**
     * The setter appears before the getter here. The order of declarations has no effect on JNI
     * binding.
     */
    public final static native void MediaStream_bHasBFrames_set(long jarg1, MediaStream jarg1_, boolean jarg2);

    public final static native boolean MediaStream_bHasBFrames_get(long jarg1, MediaStream jarg1_);

    /**
     * Timebase, frame rate, DAR and duration are Rational fields, each read as an address and set
     * from another Rational's address.
     */
    public final static native long MediaStream_rTimebase_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rTimebase_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_rFrameRate_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rFrameRate_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_rDAR_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rDAR_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_rDuration_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rDuration_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    /**
     * codecParameters is read as an address and written from another CodecParameters address and
     * proxy.
     */
    public final static native long MediaStream_codecParameters_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_codecParameters_set(long jarg1, MediaStream jarg1_, long jarg2, CodecParameters jarg2_);
}
