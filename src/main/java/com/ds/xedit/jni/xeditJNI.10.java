package com.ds.xedit.jni;

/**
 * Static JNI entry points into one native library. No body is written in Java, so the library that
 * binds these names must be loaded before the first call, or the call fails with
 * UnsatisfiedLinkError. A long parameter or result here is the address of a native object, and
 * Java does no type check on it.
 */
public class xeditJNI {
  /**
   * This returns a native value as an int. The result depends on how the native library was built,
   * not on any Java state.
   */
  public final static native int __ANDROID___get();
  public final static native long new_IObserver();
  /**
   * Each delete_ method takes an address of exactly the named type. After the call, that address
   * and any copy of it held elsewhere in Java must not be passed to native code again.
   */
  public final static native void delete_IObserver(long jarg1);
  public final static native void delete_IObservable(long jarg1);
  /**
   * The __SWIG_n suffixes separate overloads of one native constructor. Each variant is a distinct
   * method name, so the caller picks the variant by name rather than through Java overload
   * resolution.
   */
  public final static native long new_Buffer__SWIG_0();
  /**
   * The size is a signed 32-bit int, so values above 2147483647 cannot be expressed through this
   * overload.
   */
  public final static native long new_Buffer__SWIG_1(int size);
  public final static native void delete_Buffer(long jarg1);
  public final static native long new_IDPtr();
  public final static native long new_Description();
  public final static native void delete_IMutex(long jarg1);
  /**
   * Wherever an address is followed by the proxy object it came from, the proxy keeps that Java
   * wrapper reachable until the native call returns. That way the wrapper's cleanup cannot release
   * the address while native code is still using it.
   */
  public final static native long new_CAutoLock(long jarg1, IMutex jarg1_);
  public final static native void delete_CAutoLock(long jarg1);
  public final static native void delete_ISemaphore(long jarg1);
  public final static native void delete_IThread(long jarg1);
  public final static native void delete_CThread(long jarg1);
  public final static native long new_Point();
  public final static native void delete_Point(long jarg1);
  public final static native long new_Rect2();
  public final static native void delete_Rect2(long jarg1);
  public final static native long new_Quad();
  public final static native void delete_Quad(long jarg1);
  public final static native void delete_CVariant(long jarg1);
  public final static native void delete_IDynamicFxDescription(long jarg1);
  public final static native long new_StatusCodeErrorDesc();
  public final static native void delete_StatusCodeErrorDesc(long jarg1);
  public final static native long new_IElement();
  public final static native long new_Rect();
  public final static native void delete_Rect(long jarg1);
  public final static native void delete_IDictionary(long jarg1);
  public final static native void delete_IDPtr(long jarg1);
  public final static native void delete_IVideoBuffer(long jarg1);
  public final static native long new_GSize__SWIG_0();
  public final static native long new_GSize__SWIG_1(int w, int h);
  public final static native void delete_GSize(long jarg1);
  public final static native long new_IBuffer();
  public final static native void delete_IBuffer(long jarg1);
  public final static native long new_MediaStream();
  public final static native void delete_MediaStream(long jarg1);
  public final static native void delete_ICGDescription(long jarg1);
  public final static native void delete_ICGSettings(long jarg1);
  public final static native void delete_IProject(long jarg1);
  public final static native long new_PreviewFrame__SWIG_0();
  /**
   * When a constructor takes the address of an object of its own type, the new native object is
   * built from that one. The source stays alive and must still be released on its own.
   */
  public final static native long new_PreviewFrame__SWIG_1(long jarg1, PreviewFrame jarg1_);
  public final static native void delete_PreviewFrame(long jarg1);
  public final static native void delete_IPreview(long jarg1);
  public final static native long new_TranscodeSetting();
  public final static native void delete_TranscodeSetting(long jarg1);
  public final static native long new_Rational__SWIG_0();
  public final static native long new_Rational__SWIG_1(long jarg1, long jarg);
  public final static native void delete_Rational(long jarg1);
  public final static native long new_EncodeParam();
  public final static native void delete_EncodeParam(long jarg1);
  public final static native long new_PreparseProjectInfo();
  public final static native void delete_PreparseProjectInfo(long jarg1);
  /**
   * This takes a String, a StatusCodeErrorDesc given as address plus proxy, and a trailing int.
   * The result is released through delete_CStatusCodecDesc.
   */
  public final static native long new_CStatusCodecDesc(String jarg1, long jarg, StatusCodeErrorDesc jarg_2, int arg);
  public final static native void delete_CStatusCodecDesc(long jarg1);
  /**
   * The int result is the native status of the call. The descriptor's proxy keeps it reachable
   * while the call runs.
   */
  public final static native int UnRegister(long jarg1, CStatusCodecDesc jarg1_);
  public final static native long new_CAutoInitStatusCodecDescProxy(long jarg1, CStatusCodecDesc arg);
  /**
   * The stream is given as address plus proxy, so its wrapper cannot be released while the project
   * is being read from it.
   */
  public final static native long loadProject(long jarg1, IInputStream jarg1_);
  /**
   * The int selects what kind of recorder frame is made. The result is an address of an
   * IRecorderFrame that is later passed to destroyRecorderFrame.
   */
  public final static native long createRecorderFrame(int jarg1);
  /**
   * The objects made by the create methods each have a destroy partner that takes the same address
   * plus its proxy. Release them through that pair, not through a delete_ method of a similar
   * name.
   */
  public final static native void destroyRecorderFrame(long jarg1, IRecorderFrame jarg);
  /**
   * Neither this create method nor the ones below take any arguments, so any setup happens through
   * later calls on the returned address.
   */
  public final static native long createLandmarkBulk();
  public final static native void destroyLandmarkBulk(long jarg, ILandmarkBulk jarg_2);
  public final static native long createFaceData();
  public final static native void destroyFaceData(long jarg, IFaceData jarg_2);
  public final static native long createBeatTracking();
  public final static native void destroyBeatTracking(long jarg, IBeatTracking jarg_2);
  public final static native long createCGSettings();
  public final static native void destroyCGSettings(long jarg, ICGSettings jarg_2);
  /**
   * This getter returns an address, not a value. It also needs the TranslateFactor's own address
   * to still be valid at the time of the call.
   */
  public final static native long TranslateFactor_keyFramesX_get(long jarg1, TranslateFactor jarg1_);
  /**
   * The setter takes both the owner and the new keyframe object as address-plus-proxy pairs. That
   * keeps both Java wrappers reachable for the duration of the call.
   */
  public final static native void TranslateFactor_keyFramesX_set(long jarg1, TranslateFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native long TranslateFactor_keyFramesY_get(long jarg1, TranslateFactor jarg1_);
  public final static native void TranslateFactor_keyFramesY_set(long jarg1, TranslateFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  /**
   * This returns the address of the base-class part of a VideoCodecParam. Use it wherever a
   * base-typed address is expected, because under multiple inheritance it need not equal the
   * derived address.
   */
  public final static native long VideoCodecParam_SWIGUpcast(long jarg1);
  /**
   * Boolean fields map to the Java boolean type, so native truth values arrive here as true or
   * false only.
   */
  public final static native boolean VideoCodecParam_bInterlaced_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_bInterlaced_set(long jarg1, VideoCodecParam jarg1_, boolean jarg2);
  public final static native boolean VideoCodecParam_bTopFieldFirst_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_bTopFieldFirst_set(long jarg1, VideoCodecParam jarg1_, boolean jarg2);
  /**
   * The pixel format crosses the boundary as a plain int. Any value fits the signature, so range
   * checks cannot happen on the Java side of this call.
   */
  public final static native int VideoCodecParam_ePixFormat_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_ePixFormat_set(long jarg1, VideoCodecParam jarg1_, int jarg2);
  public final static native int VideoCodecParam_nGopSize_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_nGopSize_set(long jarg1, VideoCodecParam jarg1_, int jarg2);
  public final static native int VideoCodecParam_nHeight_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_nHeight_set(long jarg1, VideoCodecParam jarg1_, int jarg2);
  public final static native int VideoCodecParam_nOffsetX_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_nOffsetX_set(long jarg1, VideoCodecParam jarg1_, int jarg2);
  public final static native int VideoCodecParam_nOffsetY_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_nOffsetY_set(long jarg1, VideoCodecParam jarg1_, int jarg2);
  public final static native int VideoCodecParam_nWidth_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_nWidth_set(long jarg1, VideoCodecParam jarg1_, int jarg2);
  /**
   * The reserved field crosses the boundary as a Java short array rather than as an address. The
   * getter therefore hands back an array object and the setter takes one.
   */
  public final static native short[] VideoCodecParam_reserved_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_reserved_set(long jarg1, VideoCodecParam jarg1_, short[] jarg2);
  public final static native long createDictionary();
  public final static native void delete_AVMediaInfo(long jarg1);
  public final static native void delete_AdjustmentFactor(long jarg1);
  public final static native void delete_AudioCodecParam(long jarg1);
  public final static native void delete_BPMS(long jarg1);
  public final static native void delete_BackgroundFactor(long jarg1);
  public final static native void delete_Border(long jarg1);
  public final static native void delete_CAutoInitProxy(long jarg1);
  public final static native void delete_CAutoInitStatusCodecDescProxy(long jarg1);
  public final static native void delete_CBaseElement(long jarg1);
  public final static native void delete_CBaseFilter(long jarg1);
  public final static native void delete_CClipper(long jarg1);
  public final static native void delete_CClipper_SUIDisplayParms(long jarg1);
  public final static native void delete_CClipper_SUIOperationMarginParms(long jarg1);
  public final static native void delete_CClipper_SUIParms(long jarg1);
  public final static native void delete_CDropShadowFilter(long jarg1);
  public final static native void delete_CFxKeyFrame(long jarg1);
  public final static native void delete_CFxParam(long jarg1);
  public final static native void delete_CGTextLayer(long jarg1);
  public final static native void delete_CImageElement(long jarg1);
  public final static native void delete_CInputStream(long jarg1);
  public final static native void delete_COutputFileStream(long jarg1);
  public final static native void delete_CStringHelper(long jarg1);
  public final static native void delete_CTextElement(long jarg1);
  public final static native void delete_CharPaint(long jarg1);
  public final static native void delete_CharPaintAlphaStop(long jarg1);
  public final static native void delete_CharPaintGradient(long jarg1);
  public final static native void delete_CharPaintRgbStop(long jarg1);
  public final static native void delete_ChromaMatting(long jarg1);
  public final static native void delete_ClippingFactor(long jarg1);
  public final static native void delete_CodecParam(long jarg1);
  public final static native void delete_CodecParameters(long jarg1);
  public final static native void delete_DateTime(long jarg1);
  public final static native void delete_Description(long jarg1);
  public final static native void delete_DropShadow(long jarg1);
  public final static native void delete_EngineSetting(long jarg1);
  public final static native void delete_FaceAIMakeup(long jarg1);
  public final static native void delete_FaceAIMakeups(long jarg1);
  public final static native void delete_FillCharPaint(long jarg1);
  public final static native void delete_FloatKeyFrame(long jarg1);
  public final static native void delete_FloatKeyFrames(long jarg1);
  public final static native void delete_FontStyle(long jarg1);
  public final static native void delete_FxDescriptionEffect(long jarg1);
  public final static native void delete_FxDescriptionParam(long jarg1);
  public final static native void delete_FxDescriptionParamOption(long jarg1);
  public final static native void delete_GFillCharPaint(long jarg1);
  public final static native void delete_GStrokeCharPaint(long jarg1);
  public final static native void delete_GenerateSetting(long jarg1);
  public final static native void delete_HslMapping(long jarg1);
  public final static native void delete_HslMappings(long jarg1);
  public final static native void delete_IAFrame(long jarg1);
  public final static native void delete_IAVClip(long jarg1);
  public final static native void delete_IAVGlobal(long jarg1);
  public final static native void delete_IAVMedia(long jarg1);
  public final static native void delete_IAction(long jarg1);
  public final static native void delete_IAudioClip(long jarg1);
  public final static native void delete_IAudioMedia(long jarg1);
  public final static native void delete_IAudioRecorderFrame(long jarg1);
  public final static native void delete_IAudioRenderer(long jarg1);
  public final static native void delete_IBackgroundDescription(long jarg1);
  public final static native void delete_IBackgroundMedia(long jarg1);
  public final static native void delete_IBasicFxDescription(long jarg1);
  public final static native void delete_IBeatTracking(long jarg1);
  public final static native void delete_ICGAnimatorDescription(long jarg1);
  public final static native void delete_ICGBaseplateDescription(long jarg1);
  public final static native void delete_ICGClip(long jarg1);
  public final static native void delete_ICGMedia(long jarg1);
  public final static native void delete_ICGRefResource(long jarg1);
  public final static native void delete_ICGStyle(long jarg1);
  public final static native void delete_ICGStyleDescription(long jarg1);
  public final static native void delete_ICharPainter(long jarg1);
  public final static native void delete_IClip(long jarg1);
  public final static native void delete_ICondition(long jarg1);
  public final static native void delete_IElement(long jarg1);
  public final static native void delete_IFaceData(long jarg1);
  public final static native void delete_IFilter(long jarg1);
  public final static native void delete_IFontDescription(long jarg1);
  public final static native void delete_IFootageDescription(long jarg1);
  public final static native void delete_IFootageMedia(long jarg1);
  public final static native void delete_IFrame(long jarg1);
  public final static native void delete_IFrameStream(long jarg1);
  public final static native void delete_IFrameStreamBase(long jarg1);
  public final static native void delete_IFx(long jarg1);
  public final static native void delete_IFxAnimation(long jarg1);
  public final static native void delete_IFxClipTransition(long jarg1);
  public final static native void delete_IFxCommon(long jarg1);
  public final static native void delete_IFxDescription(long jarg1);
  public final static native void delete_IFxEffectLayer(long jarg1);
  public final static native void delete_IFxFilter(long jarg1);
  public final static native void delete_IFxLayerEffect(long jarg1);
  public final static native void delete_IGenerateObserver(long jarg1);
  public final static native void delete_IGrabber(long jarg1);
  public final static native void delete_IImageClip(long jarg1);
  public final static native void delete_IImageMedia(long jarg1);
  public final static native void delete_IImagePreview(long jarg1);
  public final static native void delete_IInputStream(long jarg1);
  public final static native void delete_ILandmarkBulk(long jarg1);
  public final static native void delete_ILiveClip(long jarg1);
  public final static native void delete_ILogReceiver(long jarg1);
  public final static native void delete_IMedia(long jarg1);
  public final static native void delete_IMusicDescription(long jarg1);
  public final static native void delete_IMusicMedia(long jarg1);
  public final static native void delete_IOutputStream(long jarg1);
  public final static native void delete_IPacket(long jarg1);
  public final static native void delete_IPacketStream(long jarg1);
  public final static native void delete_IPacketStreamBase(long jarg1);
  public final static native void delete_IPathConverter(long jarg1);
  public final static native void delete_IPathInfoProvider(long jarg1);
  public final static native void delete_IPicture(long jarg1);
  public final static native void delete_IPictureStreamBase(long jarg1);
  public final static native void delete_IRecorderFrame(long jarg1);
  public final static native void delete_IRenderer(long jarg1);
  public final static native void delete_ISpeedRampingCurve(long jarg1);
  public final static native void delete_ISpeedRampingDescription(long jarg1);
  public final static native void delete_IStaticFxDescription(long jarg1);
  public final static native void delete_IStickerClip(long jarg1);
  public final static native void delete_IStickerDescription(long jarg1);
  public final static native void delete_IStickerMedia(long jarg1);
  public final static native void delete_IStream(long jarg1);
  public final static native void delete_ITimeLine(long jarg1);
  public final static native void delete_ITimeLineObserver(long jarg1);
  public final static native void delete_ITimeMapper(long jarg1);
  public final static native void delete_ITrack(long jarg1);
  public final static native void delete_ITranscodeObserver(long jarg1);
  public final static native void delete_ITranscoder(long jarg1);
  public final static native void delete_IVFrame(long jarg1);
  public final static native void delete_IVideoRecorderFrame(long jarg1);
  public final static native void delete_IVideoRenderer(long jarg1);
  public final static native void delete_IVideoStreamPreview(long jarg1);
  public final static native void delete_IWatermark(long jarg1);
  public final static native void delete_IWatermarkDescription(long jarg1);
  public final static native void delete_IWatermarkMedia(long jarg1);
  public final static native void delete_IXEngine(long jarg1);
  public final static native void delete_Image(long jarg1);
  public final static native void delete_ImageInfo(long jarg1);
  public final static native void delete_ImageQuality(long jarg1);
  public final static native void delete_InputStream(long jarg1);
  public final static native void delete_MosaicFactor(long jarg1);
  public final static native void delete_Opacity(long jarg1);
  public final static native void delete_PointF(long jarg1);
  public final static native void delete_ProjectSetting(long jarg1);
  public final static native void delete_RC(long jarg1);
  public final static native void delete_RectF(long jarg1);
  public final static native void delete_RotateFactor(long jarg1);
  public final static native void delete_SAVMediaInfo(long jarg1);
  public final static native void delete_SAudioMediaInfo(long jarg1);
  public final static native void delete_SBackgroundMediaInfo(long jarg1);
  public final static native void delete_SCGMediaInfo(long jarg1);
  public final static native void delete_SFootageMediaInfo(long jarg1);
  public final static native void delete_SFxQuadrangle(long jarg1);
  public final static native void delete_SFxRectF(long jarg1);
  public final static native void delete_SFxRectangleF(long jarg1);
  public final static native void delete_SFxVectorF(long jarg1);
  public final static native void delete_SImageMediaInfo(long jarg1);
  public final static native void delete_SMediaInfo(long jarg1);
  public final static native void delete_SMusicMediaInfo(long jarg1);
  public final static native void delete_SStickerMediaInfo(long jarg1);
  public final static native void delete_SWatermarkMediaInfo(long jarg1);
  public final static native void delete_ScaleFactor(long jarg1);
  public final static native void delete_Server(long jarg1);
  public final static native void delete_SpeedRamping(long jarg1);
  public final static native void delete_Storage(long jarg1);
  public final static native void delete_StrokeCharPaint(long jarg1);
  public final static native void delete_TransformFactor(long jarg1);
  public final static native void delete_TranslateFactor(long jarg1);
  public final static native void delete_VideoCodecParam(long jarg1);
  /**
   * This returns a long that, unlike the new_ results, has no matching delete method in this
   * class.
   */
  public final static native long idGenerateOne();
  public final static native long new_AVMediaInfo();
  public final static native long new_AdjustmentFactor();
  public final static native long new_AudioCodecParam();
  public final static native long new_BPMS();
  public final static native long new_BackgroundFactor__SWIG_0();
  public final static native long new_BackgroundFactor__SWIG_1(long jarg1, BackgroundFactor jarg1_);
  public final static native long new_Border();
  /**
   * The two overloads differ only in whether a second long is passed. Both return a new address
   * that is released through delete_CAutoInitProxy.
   */
  public final static native long new_CAutoInitProxy__SWIG_0(long jarg1, long jarg2);
  public final static native long new_CAutoInitProxy__SWIG_1(long jarg1);
  public final static native long new_CClipper();
  public final static native long new_CClipper_SUIDisplayParms__SWIG_0();
  /**
   * Four floats plus a rectangle address and its proxy. The no-argument overload above builds the
   * same type without any of them.
   */
  public final static native long new_CClipper_SUIDisplayParms__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4, long jarg5, SFxRectF jarg5_);
  public final static native long new_CClipper_SUIOperationMarginParms();
  public final static native long new_CClipper_SUIParms();
  public final static native long new_CDropShadowFilter();
  public final static native long new_CFxKeyFrame__SWIG_0();
  public final static native long new_CFxKeyFrame__SWIG_1(long jarg1, CFxKeyFrame jarg1_);
  public final static native long new_CFxParam__SWIG_0();
  /**
   * This takes a String and a CVariant given as address plus proxy, so the variant's wrapper stays
   * reachable during construction.
   */
  public final static native long new_CFxParam__SWIG_1(String jarg1, long jarg2, CVariant jarg2_);
  public final static native long new_CGTextLayer__SWIG_0();
  public final static native long new_CGTextLayer__SWIG_1(long jarg1, CGTextLayer jarg1_);
  public final static native long new_CImageElement();
  public final static native long new_CInputStream();
  public final static native long new_COutputFileStream();
  public final static native long new_CStringHelper();
  public final static native long new_CTextElement();
  /**
   * The suffix selects which kind of value the variant is built from. The no-argument form through
   * an explicit copy, taken from a CVariant address in the last form. The int form is limited to
   * 32 bits, and a long has no overload of its own.
   */
  public final static native long new_CVariant__SWIG_0();
  public final static native long new_CVariant__SWIG_1(boolean jarg1);
  public final static native long new_CVariant__SWIG_2(int jarg1);
  public final static native long new_CVariant__SWIG_3(double jarg1);
  public final static native long new_CVariant__SWIG_4(String jarg1);
  public final static native long new_CVariant__SWIG_5(String jarg1, int jarg2);
  public final static native long new_CVariant__SWIG_6(long jarg1, CVariant jarg1_);
  public final static native long new_CharPaintAlphaStop();
  public final static native long new_CharPaintGradient__SWIG_0();
  public final static native long new_CharPaintGradient__SWIG_1(long jarg1, CharPaintGradient jarg1_);
  public final static native long new_CharPaintRgbStop();
  public final static native long new_ChromaMatting();
  public final static native long new_ClippingFactor();
  public final static native long new_CodecParam();
  public final static native long new_CodecParameters();
  public final static native long new_DateTime();
  public final static native long new_DropShadow();
  public final static native long new_EngineSetting();
  public final static native long new_FaceAIMakeup__SWIG_0();
  public final static native long new_FaceAIMakeup__SWIG_1(long jarg1, FaceAIMakeup jarg1_);
  public final static native long new_FaceAIMakeups__SWIG_0();
  public final static native long new_FaceAIMakeups__SWIG_1(long jarg1, FaceAIMakeups jarg1_);
  public final static native long new_FillCharPaint();
  public final static native long new_FloatKeyFrame();
  public final static native long new_FloatKeyFrames__SWIG_0();
  public final static native long new_FloatKeyFrames__SWIG_1(long jarg1, FloatKeyFrames jarg1_);
  public final static native long new_FontStyle__SWIG_0();
  public final static native long new_FontStyle__SWIG_1(long jarg1, FontStyle jarg1_);
  public final static native long new_FxDescriptionEffect();
  public final static native long new_FxDescriptionParam();
  public final static native long new_FxDescriptionParamOption();
  public final static native long new_GFillCharPaint();
  public final static native long new_GStrokeCharPaint();
  public final static native long new_GenerateSetting();
  public final static native long new_HslMapping();
  public final static native long new_HslMappings__SWIG_0();
  public final static native long new_HslMappings__SWIG_1(long jarg1, HslMappings jarg1_);
  public final static native long new_IAudioRenderer();
  public final static native long new_IFilter();
  public final static native long new_IGenerateObserver();
  public final static native long new_IInputStream();
  public final static native long new_ILogReceiver();
  public final static native long new_IObservable();
  public final static native long new_IOutputStream();
  public final static native long new_IPathConverter();
  public final static native long new_IPathInfoProvider();
  public final static native long new_IRenderer();
  public final static native long new_ITimeLineObserver();
  public final static native long new_ITranscodeObserver();
  public final static native long new_IVideoBuffer();
  public final static native long new_IVideoRenderer();
  public final static native long new_Image();
  public final static native long new_ImageInfo();
  public final static native long new_ImageQuality();
  public final static native long new_MosaicFactor();
  public final static native long new_Opacity();
  public final static native long new_PointF();
  public final static native long new_ProjectSetting();
  public final static native long new_RC();
  public final static native long new_RectF();
  public final static native long new_RotateFactor();
  public final static native long new_SAVMediaInfo();
  public final static native long new_SAudioMediaInfo();
  public final static native long new_SBackgroundMediaInfo();
  public final static native long new_SCGMediaInfo();
  public final static native long new_SFootageMediaInfo();
  public final static native long new_SFxQuadrangle__SWIG_0();
  /**
   * The four corners each come as an SFxVectorF address followed by its proxy, in that fixed
   * order. All eight arguments are needed.
   */
  public final static native long new_SFxQuadrangle__SWIG_1(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_, long jarg3, SFxVectorF jarg3_, long jarg4, SFxVectorF jarg4_);
  public final static native long new_SFxQuadrangle__SWIG_2(long jarg1, SFxRectF jarg1_);
  public final static native long new_SFxRectF__SWIG_0();
  public final static native long new_SFxRectF__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long new_SFxRectangleF__SWIG_0();
  public final static native long new_SFxRectangleF__SWIG_1(long jarg1, SFxRectF jarg1_);
  /**
   * The overloads below each drop trailing arguments in turn: first the boolean, then the vector
   * pair. Whatever the shorter forms use in their place is decided on the native side.
   */
  public final static native long new_SFxRectangleF__SWIG_2(float jarg1, float jarg2, float jarg3, float jarg4, long jarg5, SFxVectorF jarg5_, boolean jarg6);
  public final static native long new_SFxRectangleF__SWIG_3(float jarg1, float jarg2, float jarg3, float jarg4, long jarg5, SFxVectorF jarg5_);
  public final static native long new_SFxRectangleF__SWIG_4(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long new_SFxVectorF__SWIG_0();
  public final static native long new_SFxVectorF__SWIG_1(float jarg1, float jarg2);
  public final static native long new_SImageMediaInfo();
  public final static native long new_SMediaInfo__SWIG_0();
  /**
   * A single int goes to the native constructor. The no-argument overload above builds the same
   * type without it.
   */
  public final static native long new_SMediaInfo__SWIG_1(int jarg1);
  public final static native long new_SMusicMediaInfo();
  public final static native long new_SStickerMediaInfo();
  public final static native long new_SWatermarkMediaInfo();
  public final static native long new_ScaleFactor();
  public final static native long new_Server();
  public final static native long new_SpeedRamping__SWIG_0();
  public final static native long new_SpeedRamping__SWIG_1(long jarg1, SpeedRamping jarg1_);
  public final static native long new_Storage();
  public final static native long new_StrokeCharPaint();
  public final static native long new_TransformFactor();
  public final static native long new_TranslateFactor();
  public final static native long new_VideoCodecParam();
  /**
   * The image operations take file paths as Java Strings and geometry as address-plus-proxy pairs.
   * Each returns an int status rather than throwing.
   */
  public final static native int xEnlargeImage(String jarg1, long jarg2, Rect2 jarg2_, String jarg3, long jarg4, GSize jarg4_);
  public final static native int xGetImageInfo(String jarg1, long jarg2, ImageInfo jarg2_);
  public final static native int xGetImageType(String jarg1, long jarg2);
  /**
   * Of the two save overloads, only the longer one also passes Rect regions alongside each GSize.
   * Both end with a trailing int.
   */
  public final static native int xSaveImage__SWIG_0(String jarg1, long jarg2, int jarg3, int jarg4, int jarg5, long jarg6, GSize jarg6_, long jarg7, GSize jarg7_, int jarg8);
  public final static native int xSaveImage__SWIG_1(String jarg1, long jarg2, int jarg3, int jarg4, int jarg5, long jarg6, GSize jarg6_, long jarg7, Rect jarg7_, long jarg8, GSize jarg8_, long jarg9, Rect jarg9_, int jarg10);
  /**
   * The two scale overloads differ only in the trailing int.
   */
  public final static native int xScaleImage__SWIG_0(String jarg1, String jarg2, long jarg3, GSize jarg3_, long jarg4, Rect jarg4_, int jarg5);
  public final static native int xScaleImage__SWIG_1(String jarg1, String jarg2, long jarg3, GSize jarg3_, long jarg4, Rect jarg4_);

  /**
   * This is private, so only this class can invoke it. It is the only method here that takes no
   * address and returns nothing.
   */
  private final static native void swig_module_init();
}
