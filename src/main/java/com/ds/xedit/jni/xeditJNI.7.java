package com.ds.xedit.jni;
import java.nio.ByteBuffer;

/**
 * Native bindings for timelines, time mappers, tracks, transcoders, video
 * buffers and frames, renderers, and watermarks.
 */
public class xeditJNI {

  /**
   * Every instance call takes the raw native address first and the Java proxy that owns it second.
   * Passing the proxy keeps it reachable for the length of the call, so it cannot be finalized and
   * free the native object while native code is still using the address. A long return value is
   * also a raw native address, and 0 stands for a native null pointer.
   */
  public final static native long ITimeLine_getOutPoint(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getRenderer(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native int ITimeLine_getRendererCount(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_getSpeedRampingDescriptionCount(long jarg1, ITimeLine jarg1_);
  /**
   * Overloads ending in __SWIG_0, __SWIG_1 and so on share one native name. A variant with fewer
   * parameters leaves the trailing arguments to the native defaults. Here the two variants look up
   * a description either by index or by string key.
   */
  public final static native long ITimeLine_getSpeedRampingDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getSpeedRampingDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native int ITimeLine_getStickerDescriptionCount(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getStickerDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getStickerDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native int ITimeLine_getTrackCount(long jarg1, ITimeLine jarg1_, int jarg2);
  /**
   * One variant looks up a track by type and index. The other looks it up by the native value
   * passed as a long.
   */
  public final static native long ITimeLine_getTrack__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2, int jarg3);
  public final static native long ITimeLine_getTrack__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native long ITimeLine_getVideoFrameBuffer(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native long ITimeLine_getWatermark(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getWatermarkById(long jarg1, ITimeLine jarg1_, long jarg2);
  /**
   * Lookups by index should stay below this count.
   */
  public final static native int ITimeLine_getWatermarkCount(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_getWatermarkDescriptionCount(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getWatermarkDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getWatermarkDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native boolean ITimeLine_isActionSessionBegan(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_leaveEditMode(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_loadBackground(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadCGAnimator(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadCGBaseplate(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadCGStyle(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadFontDescriptions(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadFootage(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadFx(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadMusic(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadSpeedRamping(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadSticker(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_loadWatermark(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native void ITimeLine_logClipsInfo(long jarg1, ITimeLine jarg1_);
  /**
   * One overload takes an extra native address argument. The other leaves it to the native
   * default.
   */
  public final static native long ITimeLine_newTrack__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2, long jarg3);
  public final static native long ITimeLine_newTrack__SWIG_1(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native void ITimeLine_pause(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_play__SWIG_0(long jarg1, ITimeLine jarg1_);
  /**
   * The overload without the boolean uses the native default for the last argument.
   */
  public final static native void ITimeLine_play__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native void ITimeLine_play__SWIG_2(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3);
  public final static native void ITimeLine_popAction(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_redo(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_removeAllObservers(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_removeAllRenderers(long jarg1, ITimeLine jarg1_);
  /**
   * The observer is identified by its native address. Removal only succeeds for an address that
   * was registered before.
   */
  public final static native void ITimeLine_removeObserver(long jarg1, ITimeLine jarg1_, long jarg2, ITimeLineObserver jarg3);
  public final static native void ITimeLine_removeRenderer__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  /**
   * One overload removes a renderer by index, the other by native address.
   */
  public final static native void ITimeLine_removeRenderer__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, IRenderer jarg3);
  public final static native void ITimeLine_removeTrack__SWIG_0(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_removeTrack__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, ITrack jarg3);
  public final static native int ITimeLine_removeWatermarkById(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_resetAudioPlay(long jarg1, ITimeLine jarg1_);
  /**
   * Returns a native status code rather than throwing an exception, so the caller has to check the
   * result.
   */
  public final static native int ITimeLine_seek(long jarg1, ITimeLine jarg1_, long jarg2, boolean jarg3);
  public final static native void ITimeLine_setInPoint(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_setOutPoint(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_setVolume(long jarg1, ITimeLine jarg1_, float jarg2);
  public final static native void ITimeLine_stop(long jarg1, ITimeLine jarg1_);
  /**
   * The transform struct is passed by address together with its proxy.
   */
  public final static native int ITimeLine_transformWatermark(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, TransformFactor jarg4);
  public final static native long ITimeLine_undo(long jarg1, ITimeLine jarg1_);
  /**
   * The curve points come back as a Java double array, not as a native address.
   */
  public final static native double[] ITimeMapper_getCurvePoints(long jarg1, ITimeMapper jarg1_, int jarg2);
  public final static native double ITimeMapper_getMappedTime(long jarg1, ITimeMapper jarg1_, double jarg2);
  public final static native double ITimeMapper_getScaleDuration(long jarg1, ITimeMapper jarg1_);
  public final static native double ITimeMapper_getScaleTime(long jarg1, ITimeMapper jarg1_, double jarg2);
  /**
   * Returns an int status code from the native side.
   */
  public final static native int ITimeMapper_setCurveData(long jarg1, ITimeMapper jarg1_, int jarg2, String jarg3, double jarg4);
  public final static native int ITimeMapper_setRefDuration(long jarg1, ITimeMapper jarg1_, double jarg2);
  
  public final static native long ITrack_addClipTransition__SWIG_0(long jarg1, ITrack jarg1_, String jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6);
  public final static native long ITrack_addClipTransition__SWIG_1(long jarg1, ITrack jarg1_, String jarg2, long jarg3, long jarg4, long jarg5);
  /**
   * Variants that return a long give back a native address. Variants that take an IClip and return
   * an int report a status instead.
   */
  public final static native long ITrack_addClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
  public final static native long ITrack_addClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4, boolean jarg5);
  public final static native long ITrack_addClip__SWIG_2(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native long ITrack_addClip__SWIG_3(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  /**
   * The clip is passed as a native address together with its proxy.
   */
  public final static native int ITrack_addClip__SWIG_4(long jarg1, ITrack jarg1_, long jarg2, IClip jarg3, long jarg4, boolean jarg5, boolean jarg6);
  public final static native int ITrack_addClip__SWIG_5(long jarg1, ITrack jarg1_, long jarg2, IClip jarg3, long jarg4, boolean jarg5);
  public final static native int ITrack_addClip__SWIG_6(long jarg1, ITrack jarg1_, long jarg2, IClip jarg3, long jarg4);
  public final static native long ITrack_addEffectLayer__SWIG_0(long jarg1, ITrack jarg1_, boolean jarg2);
  public final static native long ITrack_addEffectLayer__SWIG_1(long jarg1, ITrack jarg1_);
  public final static native long ITrack_addLiveClip(long jarg1, ITrack jarg1_, boolean jarg2);


  /**
   * Struct arguments arrive as a pair: the native address followed by the proxy that keeps it
   * alive, as in jarg7 and jarg7_. This variant has one more trailing boolean than the next one;
   * the shorter one leaves that boolean to the native default.
   */
  public final static native long ITrack_addPreviewClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6, long jarg7, BackgroundFactor jarg7_, long jarg8, AdjustmentFactor jarg8_, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13);
  
  public final static native long ITrack_addPreviewClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6, long jarg7, BackgroundFactor jarg7_, long jarg8, AdjustmentFactor jarg8_, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12);


  
  /**
   * The native address of the background struct comes with its proxy, so the struct stays alive
   * during the call.
   */
  public final static native int ITrack_changeClipBackground(long jarg1, ITrack jarg1_, long jarg2, long jarg3, BackgroundFactor jarg3_);
  public final static native int ITrack_changeClipBorder(long jarg1, ITrack jarg1_, long jarg2, long jarg3, Border jarg3_);
  public final static native int ITrack_changeClipCompositionMode(long jarg1, ITrack jarg1_, long jarg2, int jarg3);
  public final static native int ITrack_changeClipDuration__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int ITrack_changeClipDuration__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipFadeInOut(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4);
  public final static native int ITrack_changeClipImageQuality__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ImageQuality jarg3_, boolean jarg4);
  public final static native int ITrack_changeClipImageQuality__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ImageQuality jarg3_);
  public final static native int ITrack_changeClipMedia(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipOffsetInMedia__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int ITrack_changeClipOffsetInMedia__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipOpacity(long jarg1, ITrack jarg1_, long jarg2, long jarg3, Opacity jarg3_);

  public final static native int ITrack_changeClipProperties__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6);
  public final static native int ITrack_changeClipProperties__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5);



  public final static native int ITrack_changeClipSpeedRamping__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, SpeedRamping jarg3_, boolean jarg4, boolean jarg5);
  public final static native int ITrack_changeClipSpeedRamping__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, SpeedRamping jarg3_, boolean jarg4);
  public final static native int ITrack_changeClipSpeedRamping__SWIG_2(long jarg1, ITrack jarg1_, long jarg2, long jarg3, SpeedRamping jarg3_);
  public final static native int ITrack_changeClipSpeedRate__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, float jarg3, boolean jarg4, boolean jarg5);
  public final static native int ITrack_changeClipSpeedRate__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, float jarg3, boolean jarg4);
  public final static native int ITrack_changeClipSpeedRate__SWIG_2(long jarg1, ITrack jarg1_, long jarg2, float jarg3);
  public final static native int ITrack_changeClipSplittedStatus(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3);
  public final static native int ITrack_changeClipTransitionDuration__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int ITrack_changeClipTransitionDuration__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipTransitionParam(long jarg1, ITrack jarg1_, long jarg2, long jarg3, CFxParam jarg3_);
  public final static native int ITrack_changeClipVolume(long jarg1, ITrack jarg1_, long jarg2, float jarg3);
  public final static native int ITrack_chromaMattingClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ChromaMatting jarg3_, boolean jarg4);
  public final static native int ITrack_chromaMattingClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ChromaMatting jarg3_);
  /**
   * Returns the native address of the cloned track.
   */
  public final static native long ITrack_clone(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_cropClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ClippingFactor jarg3_);
  public final static native void ITrack_disable(long jarg1, ITrack jarg1_);
  public final static native void ITrack_enable(long jarg1, ITrack jarg1_);
  public final static native long ITrack_findClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_flipClip(long jarg1, ITrack jarg1_, long jarg2, int jarg3);
  public final static native int ITrack_frozenClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClip(long jarg1, ITrack jarg1_, int jarg2);
  public final static native long ITrack_getClipById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipByOffset(long jarg1, ITrack jarg1_, long jarg2);
  /**
   * Valid indices for getClip run from 0 to one less than this count.
   */
  public final static native int ITrack_getClipCount(long jarg1, ITrack jarg1_);
  public final static native int ITrack_getClipIndexById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipTransition(long jarg1, ITrack jarg1_, int jarg2);
  public final static native long ITrack_getClipTransitionById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipTransitionByRefBackClipId(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipTransitionByRefForeClipId(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_getClipTransitionCount(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getDuration(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getEffectLayer(long jarg1, ITrack jarg1_, int jarg2);
  public final static native long ITrack_getEffectLayerById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_getEffectLayerCount(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getHeadClipId(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getId(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getTailClipId(long jarg1, ITrack jarg1_);
  public final static native int ITrack_getTrackType(long jarg1, ITrack jarg1_);
  public final static native boolean ITrack_hasClipOnOffset(long jarg1, ITrack jarg1_, long jarg2);
  public final static native void ITrack_hide(long jarg1, ITrack jarg1_);
  public final static native boolean ITrack_isDisabled(long jarg1, ITrack jarg1_);
  public final static native boolean ITrack_isHidden(long jarg1, ITrack jarg1_);
  public final static native boolean ITrack_isMute(long jarg1, ITrack jarg1_);
  public final static native int ITrack_mosaicClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, MosaicFactor jarg3_, boolean jarg4);
  public final static native int ITrack_mosaicClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, MosaicFactor jarg3_);
  /**
   * Both IClip parameters come without a matching address argument, so they are passed as proxies
   * only.
   */
  public final static native int ITrack_moveClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, IClip jarg5, IClip jarg6);
  public final static native void ITrack_mute(long jarg1, ITrack jarg1_);
  /**
   * Removes a clip and hands back its native address. The shorter overloads leave the trailing
   * flags to the native defaults.
   */
  public final static native long ITrack_popClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long ITrack_popClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3);
  public final static native long ITrack_popClip__SWIG_2(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_rearrangeClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native void ITrack_removeAllClipTransitions(long jarg1, ITrack jarg1_);
  public final static native void ITrack_removeAllClips(long jarg1, ITrack jarg1_);
  public final static native int ITrack_removeClip(long jarg1, ITrack jarg1_, int jarg2);
  public final static native int ITrack_removeClipById__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3, boolean jarg4);
  public final static native int ITrack_removeClipById__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3);
  public final static native int ITrack_removeClipById__SWIG_2(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_removeClipTransition(long jarg1, ITrack jarg1_, int jarg2);
  public final static native int ITrack_removeClipTransitionById__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3);
  public final static native int ITrack_removeClipTransitionById__SWIG_1(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_removeEffectLayerById__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3);
  public final static native int ITrack_removeEffectLayerById__SWIG_1(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_removeLiveClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_reverseClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_rotateClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native void ITrack_setHeadClipId(long jarg1, ITrack jarg1_, long jarg2);
  public final static native void ITrack_setTailClipId(long jarg1, ITrack jarg1_, long jarg2);
  /**
   * The two IClip proxies come without native address arguments of their own.
   */
  public final static native int ITrack_splitClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, IClip jarg4, IClip jarg5);
  public final static native int ITrack_switchMute(long jarg1, ITrack jarg1_);
  public final static native int ITrack_transformClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, TransformFactor jarg3_);
  public final static native void ITrack_unhide(long jarg1, ITrack jarg1_);
  public final static native void ITrack_unmute(long jarg1, ITrack jarg1_);
  /**
   * Switches which side owns the observer. When the native side takes ownership, the Java object
   * has to stay alive as long as the native object can still call back into it.
   */
  public final static native void ITranscodeObserver_change_ownership(ITranscodeObserver jarg1, long jarg2, boolean jarg3);
  /**
   * Attaches a Java subclass instance to its native director object, so that native callbacks
   * reach the Java overrides. The two flags state whether Java owns the native memory and whether
   * the native side holds only a weak reference to the Java object.
   */
  public final static native void ITranscodeObserver_director_connect(ITranscodeObserver jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void ITranscodeObserver_onFinish(long jarg1, ITranscodeObserver jarg1_, long jarg2, TranscodeSetting jarg2_, int jarg3);
  /**
   * Calls the observer method directly on the native object. The Rational value is passed as a
   * proxy only.
   */
  public final static native void ITranscodeObserver_onUpdateProcess(long jarg1, ITranscodeObserver jarg1_, long jarg2, TranscodeSetting jarg2_, long jarg3, Rational jarg4);
  public final static native void ITranscoder_addObserver(long jarg1, ITranscoder jarg1_, long jarg2, ITranscodeObserver jarg3);
  public final static native void ITranscoder_cancel(long jarg1, ITranscoder jarg1_);
  public final static native void ITranscoder_removeAllObservers(long jarg1, ITranscoder jarg1_);
  public final static native void ITranscoder_removeObserver(long jarg1, ITranscoder jarg1_, long jarg2, ITranscodeObserver jarg3);
  public final static native int ITranscoder_transcode(long jarg1, ITranscoder jarg1_, long jarg2, TranscodeSetting jarg2_);
  public final static native int IVFrame_GetPictureType(long jarg1, IVFrame jarg1_);
  public final static native boolean IVFrame_Interlaced(long jarg1, IVFrame jarg1_);
  /**
   * Converts an IVFrame address into the address of its native base class. With multiple
   * inheritance the two addresses can differ, so a base-class call must use the converted value
   * and not the original one.
   */
  public final static native long IVFrame_SWIGUpcast(long jarg1);
  public final static native void IVFrame_SetInterlaced(long jarg1, IVFrame jarg1_, boolean jarg2);
  public final static native void IVFrame_SetPictureType(long jarg1, IVFrame jarg1_, int jarg2);
  public final static native void IVFrame_SetTelecined(long jarg1, IVFrame jarg1_, boolean jarg2);
  public final static native void IVFrame_SetTopFieldFirst(long jarg1, IVFrame jarg1_, boolean jarg2);
  public final static native boolean IVFrame_Telecined(long jarg1, IVFrame jarg1_);
  public final static native boolean IVFrame_TopFieldFirst(long jarg1, IVFrame jarg1_);
  /**
   * Base-class address conversion for IVideoBuffer. The raw IVideoBuffer address must not be
   * passed as the base address.
   */
  public final static native long IVideoBuffer_SWIGUpcast(long jarg1);
  public final static native void IVideoBuffer_change_ownership(IVideoBuffer jarg1, long jarg2, boolean jarg3);
  /**
   * Same director hookup as the transcode observer. It lets native code call a Java-implemented
   * video buffer.
   */
  public final static native void IVideoBuffer_director_connect(IVideoBuffer jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native int IVideoBuffer_getLocation(long jarg1, IVideoBuffer jarg1_);
  public final static native int IVideoBuffer_getPixelFormat(long jarg1, IVideoBuffer jarg1_);
  public final static native int IVideoBuffer_getPlaneCount(long jarg1, IVideoBuffer jarg1_);
  public final static native int IVideoBuffer_getPlaneLineSize(long jarg1, IVideoBuffer jarg1_, int jarg2);
  /**
   * Returns a raw native address of the plane data, not a Java array. Reading through it needs
   * native access, and the plane index should be below getPlaneCount.
   */
  public final static native long IVideoBuffer_getPlanePointer(long jarg1, IVideoBuffer jarg1_, int jarg2);
  public final static native int IVideoBuffer_getSize(long jarg1, IVideoBuffer jarg1_, int jarg2);
  public final static native long IVideoBuffer_getVideoRect(long jarg1, IVideoBuffer jarg1_);
  /**
   * Base-class address conversion for IVideoRecorderFrame.
   */
  public final static native long IVideoRecorderFrame_SWIGUpcast(long jarg1);
  /**
   * Follows C++ dynamic_cast rules. It returns 0 when the recorder frame is not really an
   * IVideoRecorderFrame, so callers must check for 0 before using the result.
   */
  public final static native long IVideoRecorderFrame_dynamic_cast(long jarg1, IRecorderFrame jarg1_);
  public final static native int IVideoRecorderFrame_getHeight(long jarg1, IVideoRecorderFrame jarg1_);
  public final static native int IVideoRecorderFrame_getPixelFormat(long jarg1, IVideoRecorderFrame jarg1_);
  /**
   * Returns a raw native address of the plane data, not Java memory.
   */
  public final static native long IVideoRecorderFrame_getPlaneData(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  public final static native int IVideoRecorderFrame_getPlaneLineSize(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  public final static native int IVideoRecorderFrame_getWidth(long jarg1, IVideoRecorderFrame jarg1_);
  public final static native void IVideoRecorderFrame_setHeight(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  public final static native void IVideoRecorderFrame_setPixelFormat(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  /**
   * The plane data is handed over as a ByteBuffer, while the getter returns a native address.
   */
  public final static native void IVideoRecorderFrame_setPlaneData(long jarg1, IVideoRecorderFrame jarg1_, int jarg2, ByteBuffer jarg3);
  public final static native void IVideoRecorderFrame_setPlaneLineSize(long jarg1, IVideoRecorderFrame jarg1_, int jarg2, int jarg3);
  public final static native void IVideoRecorderFrame_setWidth(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  /**
   * Base-class address conversion for IVideoRenderer.
   */
  public final static native long IVideoRenderer_SWIGUpcast(long jarg1);
  public final static native void IVideoRenderer_change_ownership(IVideoRenderer jarg1, long jarg2, boolean jarg3);
  /**
   * Director hookup for a Java-implemented video renderer.
   */
  public final static native void IVideoRenderer_director_connect(IVideoRenderer jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native int IVideoRenderer_init(long jarg1, IVideoRenderer jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * Base-class address conversion for IVideoStreamPreview.
   */
  public final static native long IVideoStreamPreview_SWIGUpcast(long jarg1);
  public final static native int IVideoStreamPreview_getStreamIndex(long jarg1, IVideoStreamPreview jarg1_);
  public final static native String IWatermarkDescription_getDescription(long jarg1, IWatermarkDescription jarg1_);
  public final static native String IWatermarkDescription_getFilename(long jarg1, IWatermarkDescription jarg1_);
  public final static native String IWatermarkDescription_getName(long jarg1, IWatermarkDescription jarg1_);
  public final static native String IWatermarkDescription_getWatermarkId(long jarg1, IWatermarkDescription jarg1_);
  /**
   * Base-class address conversion for IWatermarkMedia.
   */
  public final static native long IWatermarkMedia_SWIGUpcast(long jarg1);
  /**
   * Returns 0 when the media is not a watermark medium, following C++ dynamic_cast rules.
   */
  public final static native long IWatermarkMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native int IWatermarkMedia_getFormatType(long jarg1, IWatermarkMedia jarg1_);
  /**
   * The native side fills in the info struct passed by address, and nothing is returned. The
   * struct proxy stays alive during the call.
   */
  public final static native void IWatermarkMedia_getMediaInfo(long jarg1, IWatermarkMedia jarg1_, long jarg2, SWatermarkMediaInfo jarg3);
  public final static native String IWatermarkMedia_getWatermarkId(long jarg1, IWatermarkMedia jarg1_);

}
