package com.ds.xedit.jni;

import android.view.Surface;

/**
 * Flat table of JNI entry points for the native editing engine. Each symbol binds by name as
 * Java_com_ds_xedit_jni_xeditJNI_ plus the method name, with every underscore written as _1. For
 * example, IPacket_AllRead links to Java_com_ds_xedit_jni_xeditJNI_IPacket_1AllRead. Renaming the
 * package, the class or any method therefore stops linking at call time, not at compile time. Any
 * call made before the defining library is loaded throws UnsatisfiedLinkError.
 */
public class xeditJNI {

  /**
   * Calls on an object take two arguments: the raw native address as a long and the Java proxy
   * that holds it. The proxy is passed so it stays reachable, and cannot be collected and freed,
   * while native code still uses the address. Passing a stale or zero address is not checked on
   * the Java side.
   */
  public static final native boolean IPacket_AllRead(long jarg1, IPacket jarg1_);

  public static final native void IPacket_Free(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetReadPos(long jarg1, IPacket jarg1_, int jarg2);

  public static final native int IPacket_GetReadPos(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetReadPts(long jarg1, IPacket jarg1_, long jarg2);

  public static final native long IPacket_GetReadPts(long jarg1, IPacket jarg1_);

  /**
   * Both sides travel as address plus proxy, so both objects stay alive for the copy. The int
   * result is returned as-is, with no exception on failure.
   */
  public static final native int IPacket_CopyFrom(long jarg1, IPacket jarg1_, long jarg2, IPacket jarg2_);

  /**
   * The buffer here is a bare address with no proxy, so nothing keeps its memory alive. The caller
   * must hold the backing storage for the whole call and pass a length that fits it.
   */
  public static final native int IPacket_Read(long jarg1, IPacket jarg1_, long jarg2, int jarg3);

  public static final native int IPacket_GetDataSize(long jarg1, IPacket jarg1_);

  public static final native int IPacket_GetDataLen(long jarg1, IPacket jarg1_);

  /**
   * Returns a raw address into the packet's storage, not a Java array. It stays meaningful only
   * while the packet itself is alive and not freed through IPacket_Free.
   */
  public static final native long IPacket_GetDataPtr(long jarg1, IPacket jarg1_);

  public static final native int IPacket_GetType(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetDuration(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetPts(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetDts(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetPts(long jarg1, IPacket jarg1_, long jarg2);

  public static final native long IPacket_GetStreamIndex(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetStreamIndex(long jarg1, IPacket jarg1_, long jarg2);

  public static final native long IRecorderFrame_getPts(long jarg1, IRecorderFrame jarg1_);

  public static final native void IRecorderFrame_setPts(long jarg1, IRecorderFrame jarg1_, long jarg2);

  public static final native int IRecorderFrame_getType(long jarg1, IRecorderFrame jarg1_);

  public static final native int IThread_TStart(long jarg1, IThread jarg1_);

  public static final native int IThread_TStop(long jarg1, IThread jarg1_);

  public static final native int IThread_TSuspend(long jarg1, IThread jarg1_);

  public static final native int IThread_TResume(long jarg1, IThread jarg1_);

  public static final native int IThread_GetThreadStatus(long jarg1, IThread jarg1_);

  public static final native int ISemaphore_GetValue(long jarg1, ISemaphore jarg1_);

  public static final native int ISemaphore_Wait(long jarg1, ISemaphore jarg1_);

  public static final native int ISemaphore_WaitTimeout(long jarg1, ISemaphore jarg1_, int jarg2);

  public static final native int ISemaphore_Increase(long jarg1, ISemaphore jarg1_);

  public static final native void IMutex_Lock(long jarg1, IMutex jarg1_);

  public static final native void IMutex_Unlock(long jarg1, IMutex jarg1_);

  public static final native int IStream_GetStreamType(long jarg1, IStream jarg1_);

  public static final native void IPacketStreamBase_Extend(long jarg1, IPacketStreamBase jarg1_, int jarg2);

  public static final native void IPacketStreamBase_Reset(long jarg1, IPacketStreamBase jarg1_);

  public static final native int IPacketStreamBase_GetItemCount(long jarg1, IPacketStreamBase jarg1_);

  public static final native int IPacketStreamBase_GetItem(long jarg1, IPacketStreamBase jarg1_, IPacket jarg2);

  public static final native void IPacketStreamBase_PopItem(long jarg1, IPacketStreamBase jarg1_);

  /**
   * Upcast entries turn a derived-class address into its base-class address. Under C++ multiple
   * inheritance the two can differ, so the same long must not be reused as the base pointer
   * without going through this.
   */
  public static final native long IPacketStreamBase_SWIGUpcast(long jarg1);

  public static final native int IPacketStream_GetMediaType(long jarg1, IPacketStream jarg1_);

  public static final native int IPacketStream_GetStreamIndex(long jarg1, IPacketStream jarg1_);

  public static final native long IPacketStream_GetTimebase(long jarg1, IPacketStream jarg1_);

  public static final native long IPacketStream_GetFrameRate(long jarg1, IPacketStream jarg1_);

  /**
   * The last argument is a Java long array crossing into native code. Its length is not passed
   * separately, so the native side sees only what the array holds.
   */
  public static final native int IPicture_Init(long jarg1, IPicture jarg1_, int jarg2, int jarg3, int jarg4, long[] jarg5);

  public static final native int IPicture_CopyFrom(long jarg1, IPicture jarg1_, long jarg2, IPicture jarg2_);

  public static final native int IPicture_GetPixelFormat(long jarg1, IPicture jarg1_);

  public static final native int IPicture_GetPixelWidth(long jarg1, IPicture jarg1_);

  public static final native int IPicture_GetPixelHeight(long jarg1, IPicture jarg1_);

  public static final native long IPicture_GetPlaneData(long jarg1, IPicture jarg1_, int jarg2);

  public static final native long IPicture_GetPlanePitch(long jarg1, IPicture jarg1_, int jarg2);

  public static final native void IPictureStreamBase_Extend(long jarg1, IPictureStreamBase jarg1_, int jarg2);

  public static final native void IPictureStreamBase_Reset(long jarg1, IPictureStreamBase jarg1_);

  public static final native int IPictureStreamBase_GetItemCount(long jarg1, IPictureStreamBase jarg1_);

  public static final native int IPictureStreamBase_GetItem(long jarg1, IPictureStreamBase jarg1_, IPicture jarg2);

  public static final native void IPictureStreamBase_PopItem(long jarg1, IPictureStreamBase jarg1_);

  /**
   * Same upcast rule as for packet streams: convert before treating the address as the base type.
   */
  public static final native long IPictureStreamBase_SWIGUpcast(long jarg1);

  public static final native int IOutputStream_close(long jarg1, IOutputStream jarg1_);

  /**
   * Like IPacket_Read, this takes a bare buffer address and a byte count. The memory must outlive
   * the call.
   */
  public static final native int IOutputStream_write(long jarg1, IOutputStream jarg1_, long jarg2, int jarg3);

  public static final native int IOutputStream_flush(long jarg1, IOutputStream jarg1_);

  /**
   * The offset and result are 64-bit, so positions past 2 GiB are representable here, unlike the
   * int byte counts of write.
   */
  public static final native long IOutputStream_seek(long jarg1, IOutputStream jarg1_, long jarg2);

  /**
   * Ownership entries take the proxy first and the address second, the reverse of ordinary calls.
   * The boolean decides which side deletes the native object. Getting it wrong leads to a double
   * free or a leak.
   */
  public static final native void IOutputStream_change_ownership(IOutputStream jarg1, long jarg1_, boolean jarg2);

  /**
   * Director hookup lets native virtual calls reach an overriding Java subclass. The two booleans
   * are the memory-ownership flag and whether the native side holds only a weak global reference.
   * With a weak reference, the Java object must be kept reachable elsewhere or the callbacks stop.
   */
  public static final native void IOutputStream_director_connect(IOutputStream jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  /**
   * The output stream is a director type, so saving can call back into Java write, flush and seek
   * on this same thread.
   */
  public static final native int IProject_save(long jarg1, IProject jarg1_, long jarg2, IOutputStream jarg2_);

  public static final native float IProject_getVersion(long jarg1, IProject jarg1_);

  public static final native String IProject_getUpdateDeviceLog(long jarg1, IProject jarg1_);

  public static final native String IProject_getName(long jarg1, IProject jarg1_);

  public static final native long IProject_getMediaById(long jarg1, IProject jarg1_, long jarg2);

  public static final native int IProject_getMediaCount(long jarg1, IProject jarg1_);

  public static final native long IProject_getMedia(long jarg1, IProject jarg1_, int jarg2);

  public static final native long IProject_addMedia(long jarg1, IProject jarg1_, String jarg2, int jarg3);

  public static final native void IProject_removeMedia(long jarg1, IProject jarg1_, long jarg2);

  public static final native int IProject_updateMediaPath(long jarg1, IProject jarg1_, long jarg2, String jarg3);

  public static final native int IProject_updateClipRefMediaId(long jarg1, IProject jarg1_, long jarg2, long jarg3, long jarg4);

  public static final native int IProject_updateClipType(long jarg1, IProject jarg1_, long jarg2, long jarg3, int jarg4);

  /**
   * Structured values such as BackgroundFactor cross as address plus proxy, like objects, rather
   * than being unpacked into fields.
   */
  public static final native int IProject_updateClipBackgroundFactor(long jarg1, IProject jarg1_, long jarg2, long jarg3, long jarg4, BackgroundFactor jarg5);

  public static final native int IProject_updateClipOffsetInMedia(long jarg1, IProject jarg1_, long jarg2, long jarg3, long jarg4);

  public static final native int IProject_getTrackCount(long jarg1, IProject jarg1_, int jarg2);

  public static final native long IProject_getTrack(long jarg1, IProject jarg1_, int jarg2, int jarg3);

  public static final native long IProject_getTrackById(long jarg1, IProject jarg1_, long jarg2);

  public static final native int IProject_getWatermarkCount(long jarg1, IProject jarg1_);

  public static final native long IProject_getWatermark(long jarg1, IProject jarg1_, int jarg2);

  public static final native long IProject_getWatermarkById(long jarg1, IProject jarg1_, long jarg2);

  public static final native long IProject_getId(long jarg1, IProject jarg1_);

  public static final native long IProject_getSetting(long jarg1, IProject jarg1_);

  public static final native long IStickerMedia_SWIGUpcast(long jarg1);

  /**
   * Unlike the upcast entries, this takes an IMedia proxy and asks the native side for the derived
   * type. Callers should treat the returned long as possibly not a sticker media and check it
   * before wrapping.
   */
  public static final native long IStickerMedia_dynamic_cast(long jarg1, IMedia jarg1_);

  public static final native int IStickerMedia_getFormatType(long jarg1, IStickerMedia jarg1_);

  public static final native String IStickerMedia_getStickerId(long jarg1, IStickerMedia jarg1_);

  public static final native void IStickerMedia_getMediaInfo(long jarg1, IStickerMedia jarg1_, long jarg2, SStickerMediaInfo jarg2_);

  public static final native int IMedia_getMediaType(long jarg1, IMedia jarg1_);

  public static final native String IMedia_getRollbackPath(long jarg1, IMedia jarg1_);

  /**
   * Overloaded native methods get numbered suffixes, because the Java-side names would otherwise
   * clash. The suffix order has no meaning beyond telling the overloads apart.
   */
  public static final native long IMedia_newClip__SWIG_0(long jarg1, IMedia jarg1_, int jarg2);

  public static final native long IMedia_newClip__SWIG_1(long jarg1, IMedia jarg1_, int jarg2, long jarg3);

  /**
   * One overload selects by int, the other by a Rational time value passed as address plus proxy.
   */
  public static final native long IPreview_getPreviewFrame__SWIG_0(long jarg1, IPreview jarg1_, int jarg2);

  public static final native long IPreview_getPreviewFrame__SWIG_1(long jarg1, IPreview jarg1_, long jarg2, Rational jarg2_);

  public static final native long IPreview_getPreviewFrameNearBy__SWIG_0(long jarg1, IPreview jarg1_, long jarg2, Rational jarg2_, int jarg3);

  public static final native long IPreview_getPreviewFrameNearBy__SWIG_1(long jarg1, IPreview jarg1_, long jarg2, Rational jarg2_);

  public static final native int IPreview_getPreviewFrameCount(long jarg1, IPreview jarg1_);

  public static final native long IPreview_getPreviewSize(long jarg1, IPreview jarg1_);

  public static final native long IMusicMedia_SWIGUpcast(long jarg1);

  /**
   * Same check-before-use rule as IStickerMedia_dynamic_cast applies to this result.
   */
  public static final native long IMusicMedia_dynamic_cast(long jarg1, IMedia jarg1_);

  public static final native String IMusicMedia_getMusicId(long jarg1, IMusicMedia jarg1_);

  public static final native void IMusicMedia_getMediaInfo(long jarg1, IMusicMedia jarg1_, long jarg2, SMusicMediaInfo jarg2_);

  /**
   * Returns a fresh Java long array built on the native side. Changes to it do not reach the media
   * unless passed back, for example through ITimeLine_changeMediaBeatMarks.
   */
  public static final native long[] IMusicMedia_getBeatMarks(long jarg1, IMusicMedia jarg1_);

  public static final native String IMusicDescription_getMusicId(long jarg1, IMusicDescription jarg1_);

  public static final native String IMusicDescription_getFilename(long jarg1, IMusicDescription jarg1_);

  public static final native String IMusicDescription_getDescription(long jarg1, IMusicDescription jarg1_);

  public static final native String IMusicDescription_getName(long jarg1, IMusicDescription jarg1_);

  public static final native String IStickerDescription_getStickerId(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getDescription(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getFilename(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getName(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getCompositionMode(long jarg1, IStickerDescription jarg1_);

  public static final native long IStickerClip_SWIGUpcast(long jarg1);

  public static final native long IStickerClip_dynamic_cast(long jarg1, IClip jarg1_);

  public static final native String ISpeedRampingCurve_getData(long jarg1, ISpeedRampingCurve jarg1_);

  public static final native int ISpeedRampingCurve_getType(long jarg1, ISpeedRampingCurve jarg1_);

  public static final native long ISpeedRampingDescription_getCurve(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native String ISpeedRampingDescription_getDescription(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native String ISpeedRampingDescription_getName(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native String ISpeedRampingDescription_getSpeedRampingId(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native void IObservable_addObserver(long jarg1, IObservable jarg1_, long jarg2, IObserver jarg2_);

  public static final native void IObservable_deleteObserver(long jarg1, IObservable jarg1_, long jarg2, IObserver jarg2_);

  public static final native long IObservable_getObserver(long jarg1, IObservable jarg1_, int jarg2);

  public static final native int IObservable_getObserverCount(long jarg1, IObservable jarg1_);

  public static final native void IObservable_notifyAllObservers(long jarg1, IObservable jarg1_);

  public static final native void IObservable_deleteAllObservers(long jarg1, IObservable jarg1_);

  public static final native void IObservable_change_ownership(IObservable jarg1, long jarg1_, boolean jarg2);

  public static final native void IObservable_director_connect(IObservable jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native void IObserver_change_ownership(IObserver jarg1, long jarg1_, boolean jarg2);

  public static final native void IObserver_director_connect(IObserver jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native void IPathConverter_change_ownership(IPathConverter jarg1, long jarg1_, boolean jarg2);

  /**
   * Strings cross as Java Strings in both directions. A director subclass can override convert, so
   * this call may land in Java code.
   */
  public static final native String IPathConverter_convert(long jarg1, IPathConverter jarg1_, String jarg2);

  public static final native void IPathConverter_director_connect(IPathConverter jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native void IPathInfoProvider_change_ownership(IPathInfoProvider jarg1, long jarg1_, boolean jarg2);

  public static final native void IPathInfoProvider_director_connect(IPathInfoProvider jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native long IPathInfoProvider_getMediaInfo(long jarg1, IPathInfoProvider jarg1_, String jarg2, int jarg3, int jarg4);

  public static final native void IPathInfoProvider_setMediaInfo(long jarg1, IPathInfoProvider jarg1_, String jarg2, int jarg3, long jarg4, SMediaInfo jarg4_);

  public static final native void IRenderer_change_ownership(IRenderer jarg1, long jarg1_, boolean jarg2);

  public static final native void IRenderer_director_connect(IRenderer jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native int IRenderer_render(long jarg1, IRenderer jarg1_, long jarg2, IBuffer jarg2_);

  public static final native long IStaticFxDescription_SWIGUpcast(long jarg1);

  public static final native long IStaticFxDescription_dynamic_cast(long jarg1, IFxDescription jarg1_);

  public static final native String IStaticFxDescription_getManifest(long jarg1, IStaticFxDescription jarg1_);

  public static final native String IStaticFxDescription_getRootFolder(long jarg1, IStaticFxDescription jarg1_);

  public static final native long IStaticFxDescription_getDuration(long jarg1, IStaticFxDescription jarg1_);

  public static final native long IStaticFxDescription_getFramerate(long jarg1, IStaticFxDescription jarg1_);

  public static final native long IStaticFxDescription_getResolution(long jarg1, IStaticFxDescription jarg1_);

  public static final native int IStaticFxDescription_getEffectCount(long jarg1, IStaticFxDescription jarg1_);

  public static final native long IStaticFxDescription_getEffect(long jarg1, IStaticFxDescription jarg1_, int jarg2);

  public static final native long IStaticFxDescription_getEffectByGuid(long jarg1, IStaticFxDescription jarg1_, String jarg2);

  public static final native void ITimeLineObserver_change_ownership(ITimeLineObserver jarg1, long jarg1_, boolean jarg2);

  public static final native void ITimeLineObserver_director_connect(ITimeLineObserver jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  /**
   * These observer entries invoke the native implementation directly. A Java override that wants
   * the base behaviour calls through here rather than recursing into itself.
   */
  public static final native void ITimeLineObserver_onPosDidChanged(long jarg1, ITimeLineObserver jarg1_, long jarg2);

  public static final native void ITimeLineObserver_onTimeLineStatusChanged(long jarg1, ITimeLineObserver jarg1_, int jarg2);

  public static final native void ITimeLineObserver_onTrackCreated(long jarg1, ITimeLineObserver jarg1_, long jarg2, ITrack jarg2_);

  public static final native void ITimeLineObserver_onTrackRemoved(long jarg1, ITimeLineObserver jarg1_, long jarg2);

  public static final native void ITimeLine_abortActionSession(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_addBackgroundMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addCGMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native int ITimeLine_addFont(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addFootageMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addMedia__SWIG_0(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * This overload returns an int status, not an address like the String-only overload. Callers
   * cannot treat both overloads' results the same way.
   */
  public static final native int ITimeLine_addMedia__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2, IMedia jarg3);

  public static final native long ITimeLine_addMusicMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native void ITimeLine_addObserver(long jarg1, ITimeLine jarg1_, long jarg2, ITimeLineObserver jarg2_);

  public static final native void ITimeLine_addRenderer(long jarg1, ITimeLine jarg1_, long jarg2, IRenderer jarg2_);

  public static final native long ITimeLine_addStickerMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addWatermark(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_addWatermarkMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * Begin, end and abort form the action-session group alongside canUndo and canRedo. Their
   * pairing rules live on the native side.
   */
  public static final native void ITimeLine_beginActionSession(long jarg1, ITimeLine jarg1_);

  public static final native boolean ITimeLine_canRedo(long jarg1, ITimeLine jarg1_);

  public static final native boolean ITimeLine_canUndo(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_cancelGenerate(long jarg1, ITimeLine jarg1_);

  public static final native int ITimeLine_changeClipTrack(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, long jarg4);

  /**
   * The array and the int are passed independently. Keep the int consistent with the array so the
   * native side reads no more than was supplied.
   */
  public static final native int ITimeLine_changeMediaBeatMarks(long jarg1, ITimeLine jarg1_, long jarg2, long[] jarg3, int jarg4);

  public static final native int ITimeLine_changeWatermarkOpacity(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, Opacity jarg3_);

  public static final native void ITimeLine_clear(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearActions(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearBackground(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearCGAnimator(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearCGBaseplate(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearCGStyle(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearFontDescriptions(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearFootage(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearFx(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearMusic(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearPreviews(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearSpeedRamping(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearSticker(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_clearWatermark(long jarg1, ITimeLine jarg1_);

  /**
   * Takes an android.view.Surface object itself, not an address. The matching release is
   * destroyDisplayWindow, which takes no argument, so one window per timeline is addressed at a
   * time.
   */
  public static final native int ITimeLine_createDisplayWindow(long jarg1, ITimeLine jarg1_, Surface jarg2);

  /**
   * The address returned here is what destroyTimeMapper expects back, together with its proxy.
   */
  public static final native long ITimeLine_createTimeMapper(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_destroyDisplayWindow(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_destroyGrabbers(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_destroyTimeMapper(long jarg1, ITimeLine jarg1_, long jarg2, ITimeMapper jarg2_);

  public static final native void ITimeLine_endActionSession(long jarg1, ITimeLine jarg1_);

  public static final native int ITimeLine_enterEditMode(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3);

  public static final native long ITimeLine_findClip(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_findEffectLayer(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_findTrackByClipId(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_findTrackByEffectLayerId(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native void ITimeLine_flush(long jarg1, ITimeLine jarg1_);

  /**
   * The generate overloads drop trailing arguments one at a time. SWIG_1 omits the boolean, and
   * SWIG_2 also omits the observer, so the native side supplies those values.
   */
  public static final native int ITimeLine_generate__SWIG_0(long jarg1, ITimeLine jarg1_, long jarg2, GenerateSetting jarg2_, long jarg3, IGenerateObserver jarg3_, boolean jarg4);

  public static final native int ITimeLine_generate__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, GenerateSetting jarg2_, long jarg3, IGenerateObserver jarg3_);

  public static final native int ITimeLine_generate__SWIG_2(long jarg1, ITimeLine jarg1_, long jarg2, GenerateSetting jarg2_);

  public static final native int ITimeLine_getBackgroundDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getBackgroundDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getBackgroundDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native int ITimeLine_getCGAnimatorDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getCGAnimatorDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getCGAnimatorDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native int ITimeLine_getCGBaseplateDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getCGBaseplateDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getCGBaseplateDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native int ITimeLine_getCGStyleDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getCGStyleDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getCGStyleDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_getCurrentPos(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getDuration(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getDurationWithFxLayer(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getEngine(long jarg1, ITimeLine jarg1_);

  public static final native int ITimeLine_getFontDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getFontDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getFontDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native String ITimeLine_getFontFamily(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native int ITimeLine_getFontFamilyCount(long jarg1, ITimeLine jarg1_);

  public static final native String ITimeLine_getFontLocalFamily(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native int ITimeLine_getFootageDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getFootageDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getFootageDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native int ITimeLine_getFxDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getFxDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getFxDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * Grabbers obtained here are released together through destroyGrabbers, which takes no
   * per-grabber argument.
   */
  public static final native long ITimeLine_getGrabber(long jarg1, ITimeLine jarg1_, String jarg2, int jarg3);

  public static final native long ITimeLine_getHelperTrack(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getInPoint(long jarg1, ITimeLine jarg1_);

  /**
   * Status ints from other calls carry no message. The code and text here describe the most recent
   * failure on this timeline.
   */
  public static final native int ITimeLine_getLastErrorCode(long jarg1, ITimeLine jarg1_);

  public static final native String ITimeLine_getLastErrorMessage(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getMedia(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getMediaById(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native int ITimeLine_getMediaCount(long jarg1, ITimeLine jarg1_);

  public static final native int ITimeLine_getMusicDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getMusicDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getMusicDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

}
