package com.ds.xedit.jni;

import java.math.BigInteger;

/**
 * Native entry points and callback dispatchers for the xedit library. Each native takes raw C++
 * pointers as long values. A value of 0 is treated as a null pointer throughout.
 */
public class xeditJNI {
  static {
    // This runs once, when the class is first initialized, so it happens before any native below
    // can be called from Java. Adding another static initializer that calls a native ahead of it
    // would break that ordering.
    swig_module_init();
  }
  /**
   * The log level is passed as a plain int. It must match the numbering the native logger uses.
   */
  public static final native int AVLogGetLevel();
  public static final native void AVLogSetLevel(int logLevel);
  public static final native void AVLOG(int logLevel, String logContent);
  public static final native void AVTrace(String logContent);
  public static final native void AVLOGS(int logLevel, int moduleID, String logContent);
  public static final native void AVSleep(int milliseconds);
  /**
   * The returned long is a pointer to a native Rational. Wrap it with the matching ownership flag
   * so the object is released exactly once.
   */
  public static final native long AVMakeRational(long num, long den);
  /**
   * Each pointer argument is paired with its Java wrapper. The wrapper stays reachable for the
   * duration of the call, so the garbage collector cannot finalize it and free the native object
   * mid-call.
   */
  public static final native long AVRationalMultiply(long lhsRef, Rational lhs, long rhsRef, Rational rhs);
  public static final native long AVRationalDivision(long lhsRef, Rational lhs, long rhsRef, Rational rhs);
  public static final native long AVRationalScale(long lhs, long rhs, Rational rhs_tb);
  public static final native long AVGetGlobal();
  /**
   * The block returned here is released with AVFree, never by a Java wrapper. A size of 0 or a
   * failed allocation may come back as 0, so check for that before passing it to AVMemcopy.
   */
  public static final native long AVMalloc(int size);
  public static final native void AVFree(long p);
  public static final native long AVMemcopy(long dst, long src, int size);
  public static final native boolean AVFileOrDirExist(String path);
  public static final native int AVMakeDir(String path);
  /**
   * The result is a BigInteger so that an unsigned 64-bit value above Long.MAX_VALUE keeps its
   * exact value instead of turning negative.
   */
  public static final native BigInteger AVGetCurrentTime();
  public static final native long AVGetCurrentClockMS();
  public static final native long AVGetCurrentClock();
  public static final native long AVGetCurrentDate();
  public static final native int AVGetCurrentProcessID();
  public static final native int AVGetCurrentThreadID();
  public static final native int AVGetCPUCoreNumber();
  public static final native int AVCreateMutex(long hLock);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes mark two overloads of one native function. The _1 form
   * omits the trailing argument, here the debug name.
   */
  public static final native int AVCreateCondition__SWIG_0(long hLock, String debugname);
  public static final native int AVCreateCondition__SWIG_1(long hLock);
  public static final native int AVCreateSemaphore(long hLock, int iCount);
  /**
   * pData is a native address with iLength bytes readable from it. It is not a Java array.
   */
  public static final native boolean AVDumpBinary(String path, long pData, int iLength);
  public static final native int AVGetPlaneCount(int ePixFormat);
  public static final native int AVGetSampleBits(int eSampleFormat);
  public static final native int AVSampleFormatFromString(String szName);
  public static final native String AVSampleFormatToString(int eSampleFormat);
  /**
   * AVTimeToClock and AVClockToTime convert in opposite directions. AVClocksPerSecond gives the
   * scale between them, so a clock value divided by that rate gives the float time.
   */
  public static final native long AVTimeToClock(float time);
  public static final native float AVClockToTime(long Clock);
  public static final native int AVClocksPerSecond();
  public static final native boolean AVHasAlphaChannel(int ePixFmt);
  public static final native int AVGetFillColor(int ePixFmt);
  public static final native long AVGetCodecIDDescString(int codecid);
  public static final native long AVGetPixFmtDescString(int ePixFmt);
  public static final native void AVSetLibDirectory(String dir);
  public static final native void AVGetModulePath(long hModule, String outPath, int len);
  public static final native void AVGetCurrentModulePath(String outPath, int len);
  public static final native String AVGetSystemCodeString(long dwError);
  /**
   * The handle returned here must later be passed to AVFreeDynamicLib. The function pointers from
   * AVFindFunction are only usable while the library is still loaded.
   */
  public static final native long AVLoadDynamicLib(String szPath);
  public static final native boolean AVFreeDynamicLib(long hLibModule);
  public static final native long AVGetModuleHandle(String module_name);
  public static final native long AVFindFunction(long hModule, String funcName);
  /**
   * The factory results are written into the wrapper passed in, and the int return is the status
   * code. Call the matching AVFree* function for the same kind of object to release it.
   */
  public static final native int AVCreateStream(IStream pobj, int sfAttr);
  public static final native int AVFreeFileStream(long fname, IStream pobj);
  public static final native int AVCreateFrame(int pixel_fmt, IFrame pobj);
  public static final native int AVFreeFrame(long fname, IFrame pobj);
  public static final native int AVCreatePacket(IPacket pobj);
  public static final native int AVFreePacket(long fname, IPacket pobj);
  public static final native int AVCreatePicture(IPicture pobj);
  /**
   * Receivers added with AVLogAddReceiver must be removed with AVLogRemoveReceiver before their
   * Java object goes away. Otherwise the logger can call back into a wrapper that no longer
   * exists.
   */
  public static final native int AVCreateLogReceiver(long logger, String minimum_level);
  public static final native void AVLogAddReceiver(long logger, ILogReceiver pReceiver);
  public static final native void AVLogRemoveReceiver(long logger, ILogReceiver pReceiver);
  public static final native long AVGetFileModifyTime(String file_name);
  /**
   * The _get accessors return the address of the nested member inside the native AdjustmentFactor.
   * That address is only valid while the owning AdjustmentFactor is alive.
   */
  public static final native long AdjustmentFactor_imageQuality_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_imageQuality_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, ImageQuality jarg2_);
  public static final native long AdjustmentFactor_mosaicFactor_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_mosaicFactor_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, MosaicFactor jarg2_);
  public static final native long AdjustmentFactor_clippingFactor_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_clippingFactor_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, ClippingFactor jarg2_);
  public static final native long AdjustmentFactor_transformFactor_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_transformFactor_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, TransformFactor jarg2_);
  public static final native long AdjustmentFactor_chromaMatting_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_chromaMatting_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, ChromaMatting jarg2_);
  public static final native long AdjustmentFactor_border_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_border_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, Border jarg2_);
  public static final native long AdjustmentFactor_speedRamping_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_speedRamping_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, SpeedRamping jarg2_);
  public static final native long AdjustmentFactor_faceAiMakeups_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_faceAiMakeups_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, FaceAIMakeups jarg2_);
  public static final native int AudioCodecParam_eSampleFmt_get(long jarg1, AudioCodecParam jarg1_);
  /**
   * This converts a derived-class pointer to its base-class pointer on the native side. With
   * multiple inheritance the address can shift, so a plain cast of the long value would not be
   * correct.
   */
  public static final native long AudioCodecParam_SWIGUpcast(long jarg1);
  public static final native String AVMediaInfo_codec_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_codec_set(long jarg1, AVMediaInfo jarg1_, String jarg2);
  public static final native int AVMediaInfo_eMuxerType_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_eMuxerType_set(long jarg1, AVMediaInfo jarg1_, int jarg2);
  public static final native long AVMediaInfo_nSize_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nSize_set(long jarg1, AVMediaInfo jarg1_, long jarg2);
  public static final native int AVMediaInfo_nOverallBitrate_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nOverallBitrate_set(long jarg1, AVMediaInfo jarg1_, int jarg2);
  /**
   * The file size uses BigInteger because the native field is an unsigned 64-bit value.
   */
  public static final native BigInteger AVMediaInfo_nFileSize_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nFileSize_set(long jarg1, AVMediaInfo jarg1_, BigInteger jarg2);
  public static final native int AVMediaInfo_nStreamCount_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nStreamCount_set(long jarg1, AVMediaInfo jarg1_, int jarg2);
  public static final native long AVMediaInfo_rDuration_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_rDuration_set(long jarg1, AVMediaInfo jarg1_, long jarg2, Rational jarg2_);
  public static final native String AVMediaInfo_reserved_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_reserved_set(long jarg1, AVMediaInfo jarg1_, String jarg2);
  /**
   * The long result is a pointer into this AVMediaInfo. It must not outlive the AVMediaInfo it
   * came from.
   */
  public static final native long AVMediaInfo_getMediaStream(long jarg1, AVMediaInfo jarg1_, long jarg2);
  public static final native void AVMediaInfo_CopyTo(long jarg1, AVMediaInfo jarg1_, long jarg2, AVMediaInfo jarg2_);
  public static final native String AVMediaInfo_path_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_path_set(long jarg1, AVMediaInfo jarg1_, String jarg2);

    /**
     * The SwigDirector_* methods are called from native code when a C++ virtual is overridden in
     * Java. Enums cross as ints and are mapped back with swigToEnum. Unknown values fail inside
     * swigToEnum rather than here.
     */
    public static void SwigDirector_ILogReceiver_Receive(ILogReceiver self, int level, String message) {
        self.Receive(ELogLevel.swigToEnum(level), message);
    }

    /**
     * Enum results go back to native code as their swigValue(). That value must match the C++
     * enumerator, not the Java ordinal.
     */
    public static int SwigDirector_IBuffer_getType(IBuffer self) {
        return self.getType().swigValue();
    }

    public static int SwigDirector_IVideoBuffer_getType(IVideoBuffer self) {
        return self.getType().swigValue();
    }

    public static long SwigDirector_IVideoBuffer_getVideoRect(IVideoBuffer self) {
        // getCPtr returns the raw address of the wrapper's native object, or 0 for a null wrapper.
        // The native side receives a pointer it does not own, so the Java object has to stay alive
        // while native code uses it.
        return GSize.getCPtr(self.getVideoRect());
    }

    public static int SwigDirector_IVideoBuffer_getPixelFormat(IVideoBuffer self) {
        return self.getPixelFormat().swigValue();
    }

    public static int SwigDirector_IVideoBuffer_getLocation(IVideoBuffer self) {
        return self.getLocation().swigValue();
    }

    public static int SwigDirector_IVideoBuffer_getPlaneCount(IVideoBuffer self) {
        return self.getPlaneCount();
    }

    public static long SwigDirector_IVideoBuffer_getPlanePointer(IVideoBuffer self, int nPlane) {
        // The returned address must point at native memory that stays valid after this call
        // returns. A Java-side buffer cannot back it.
        return SWIGTYPE_p_unsigned_char.getCPtr(self.getPlanePointer(nPlane));
    }

    public static int SwigDirector_IVideoBuffer_getPlaneLineSize(IVideoBuffer self, int nPlane) {
        return self.getPlaneLineSize(nPlane);
    }

    public static int SwigDirector_IVideoBuffer_getSize(IVideoBuffer self, int nPlane) {
        return self.getSize(nPlane);
    }

    public static int SwigDirector_IRenderer_render(IRenderer self, long pBuffer) {
        // The false flag means the wrapper does not own the buffer. The native side frees it, so
        // the Java wrapper must not be kept beyond this render call.
        return self.render(pBuffer == 0 ? null : new IBuffer(pBuffer, false));
    }

    public static int SwigDirector_IVideoRenderer_render(IVideoRenderer self, long pVideoBuffer) {
        return self.render(pVideoBuffer == 0 ? null : new IBuffer(pVideoBuffer, false));
    }

    public static int SwigDirector_IVideoRenderer_init(IVideoRenderer self, int nWidth, int nHeight, int eFormat) {
        return self.init(nWidth, nHeight, EPixFormat.swigToEnum(eFormat));
    }

    public static int SwigDirector_IAudioRenderer_render(IAudioRenderer self, long pBuffer) {
        return self.render(pBuffer == 0 ? null : new IBuffer(pBuffer, false));
    }

    public static int SwigDirector_IAudioRenderer_init(IAudioRenderer self, int nSampleRate, int nChannels, int nBitsPerSample, int eSampleFormat) {
        return self.init(nSampleRate, nChannels, nBitsPerSample, ESampleFormat.swigToEnum(eSampleFormat));
    }

    public static int SwigDirector_IInputStream_read(IInputStream self, long pData, int nDataSize) {
        // pData is native memory of nDataSize bytes. The Java side writes into it through the
        // wrapper, and it is only valid during this read call.
        return self.read(pData == 0 ? null : new SWIGTYPE_p_unsigned_char(pData, false), nDataSize);
    }

    public static long SwigDirector_IInputStream_seek(IInputStream self, long llOffset) {
        return self.seek(llOffset);
    }

    public static long SwigDirector_IInputStream_available(IInputStream self) {
        return self.available();
    }

    public static long SwigDirector_IInputStream_skip(IInputStream self, long llBytesToSkip) {
        return self.skip(llBytesToSkip);
    }

    public static int SwigDirector_IInputStream_close(IInputStream self) {
        return self.close();
    }

    public static void SwigDirector_IObservable_addObserver(IObservable self, long pObserver) {
        // Observers arrive as non-owning wrappers. Keeping such a wrapper in a Java list does not
        // keep the native observer alive.
        self.addObserver(pObserver == 0 ? null : new IObserver(pObserver, false));
    }

    public static void SwigDirector_IObservable_deleteObserver(IObservable self, long pObserver) {
        self.deleteObserver(pObserver == 0 ? null : new IObserver(pObserver, false));
    }

    public static void SwigDirector_IObservable_deleteAllObservers(IObservable self) {
        self.deleteAllObservers();
    }

    public static int SwigDirector_IObservable_getObserverCount(IObservable self) {
        return self.getObserverCount();
    }

    public static long SwigDirector_IObservable_getObserver(IObservable self, int index) {
        return IObserver.getCPtr(self.getObserver(index));
    }

    public static void SwigDirector_IObservable_notifyAllObservers(IObservable self) {
        self.notifyAllObservers();
    }

    public static int SwigDirector_IOutputStream_write(IOutputStream self, long pData, int nDataSize) {
        return self.write(pData == 0 ? null : new SWIGTYPE_p_unsigned_char(pData, false), nDataSize);
    }

    public static int SwigDirector_IOutputStream_flush(IOutputStream self) {
        return self.flush();
    }

    public static int SwigDirector_IOutputStream_close(IOutputStream self) {
        return self.close();
    }

    public static long SwigDirector_IOutputStream_seek(IOutputStream self, long llOffset) {
        return self.seek(llOffset);
    }

    public static void SwigDirector_IGenerateObserver_onFinish(IGenerateObserver self, long pSetting, int hResult) {
        // This wrapper is created without a 0 check, unlike the others. It does not own the
        // setting, so the native side still controls its lifetime.
        self.onFinish(new GenerateSetting(pSetting, false), hResult);
    }

    public static void SwigDirector_IGenerateObserver_onUpdateProcess(IGenerateObserver self, long pSetting, long process) {
        // Here the Rational wrapper is created with ownership true, so the Java side frees the
        // native Rational. Changing the flag to false would leak it on every progress update.
        self.onUpdateProcess(new GenerateSetting(pSetting, false), new Rational(process, true));
    }

    public static long SwigDirector_IFilter_clone(IFilter self) {
        // The pointer returned for the clone must refer to an object the native side can take
        // over. Its lifetime then depends on the Java clone not being freed first.
        return IFilter.getCPtr(self.clone());
    }

    public static int SwigDirector_IFilter_getFilterType(IFilter self) {
        return self.getFilterType().swigValue();
    }

    public static String SwigDirector_IFilter_getId(IFilter self) {
        return self.getId();
    }

    public static void SwigDirector_IFilter_setId(IFilter self, String id) {
        self.setId(id);
    }

    public static long SwigDirector_IElement_clone(IElement self) {
        return IElement.getCPtr(self.clone());
    }

    public static int SwigDirector_IElement_getElementType(IElement self) {
        return self.getElementType().swigValue();
    }

    public static String SwigDirector_IElement_getId(IElement self) {
        return self.getId();
    }

    public static void SwigDirector_IElement_setId(IElement self, String id) {
        self.setId(id);
    }

    public static long SwigDirector_IElement_getPosRect(IElement self) {
        return Rect2.getCPtr(self.getPosRect());
    }

    public static void SwigDirector_IElement_setPosRect(IElement self, long rect2) {
        // Unlike the other setters, the rect is wrapped with ownership true, so Java frees the
        // native Rect2 it receives. The scale, rotate and translate setters below use false and
        // leave freeing to native code.
        self.setPosRect(new Rect2(rect2, true));
    }

    public static long SwigDirector_IElement_getScaleFactor(IElement self) {
        return ScaleFactor.getCPtr(self.getScaleFactor());
    }

    public static void SwigDirector_IElement_setScaleFactor(IElement self, long scaleFactor) {
        self.setScaleFactor(new ScaleFactor(scaleFactor, false));
    }

    public static long SwigDirector_IElement_getRotateFactor(IElement self) {
        return RotateFactor.getCPtr(self.getRotateFactor());
    }

    public static void SwigDirector_IElement_setRotateFactor(IElement self, long rotateFactor) {
        self.setRotateFactor(new RotateFactor(rotateFactor, false));
    }

    public static long SwigDirector_IElement_getTranslateFactor(IElement self) {
        return TranslateFactor.getCPtr(self.getTranslateFactor());
    }

    public static void SwigDirector_IElement_setTranslateFactor(IElement self, long translateFactor) {
        self.setTranslateFactor(new TranslateFactor(translateFactor, false));
    }

    public static long SwigDirector_IClip_getId(IClip self) {
        return self.getId();
    }

    public static int SwigDirector_IClip_getType(IClip self) {
        return self.getType().swigValue();
    }

    public static long SwigDirector_IClip_getRefMediaId(IClip self) {
        return self.getRefMediaId();
    }

    public static long SwigDirector_IClip_getOffsetOnTrack(IClip self) {
        return self.getOffsetOnTrack();
    }

    public static long SwigDirector_IClip_getDuration(IClip self) {
        return self.getDuration();
    }

    public static long SwigDirector_IClip_getOffsetInMedia(IClip self) {
        return self.getOffsetInMedia();
    }

    public static long SwigDirector_IClip_getDurationInMedia(IClip self) {
        return self.getDurationInMedia();
    }

    public static float SwigDirector_IClip_getRealSpeedRate(IClip self) {
        return self.getRealSpeedRate();
    }

    public static float SwigDirector_IClip_getSpeedRate(IClip self) {
        return self.getSpeedRate();
    }

    public static float SwigDirector_IClip_getVolume(IClip self) {
        return self.getVolume();
    }

    public static boolean SwigDirector_IClip_getIsSplitted(IClip self) {
        return self.getIsSplitted();
    }

    public static long SwigDirector_IClip_getOpacity(IClip self) {
        return Opacity.getCPtr(self.getOpacity());
    }

    public static long SwigDirector_IClip_getFadeIn(IClip self) {
        return self.getFadeIn();
    }

    public static long SwigDirector_IClip_getFadeOut(IClip self) {
        return self.getFadeOut();
    }

    public static boolean SwigDirector_IClip_getIsReversed(IClip self) {
        return self.getIsReversed();
    }

    public static boolean SwigDirector_IClip_getIsFrozen(IClip self) {
        return self.getIsFrozen();
    }

    public static int SwigDirector_IClip_getCompositionMode(IClip self) {
        return self.getCompositionMode().swigValue();
    }

    public static int SwigDirector_IClip_getFilterCount(IClip self) {
        return self.getFilterCount();
    }

    public static long SwigDirector_IClip_getFilter(IClip self, int index) {
        return IFxFilter.getCPtr(self.getFilter(index));
    }

    public static long SwigDirector_IClip_getFilterById(IClip self, long id) {
        return IFxFilter.getCPtr(self.getFilterById(id));
    }

    public static long SwigDirector_IClip_addFilter__SWIG_0(IClip self, String name, boolean hasSprite) {
        return IFxFilter.getCPtr(self.addFilter(name, hasSprite));
    }

    public static long SwigDirector_IClip_addFilter__SWIG_1(IClip self, String name) {
        return IFxFilter.getCPtr(self.addFilter(name));
    }

    public static int SwigDirector_IClip_removeFilter(IClip self, int index) {
        return self.removeFilter(index);
    }

    public static int SwigDirector_IClip_removeFilterById__SWIG_0(IClip self, long id, boolean hasSprite) {
        return self.removeFilterById(id, hasSprite);
    }

    public static int SwigDirector_IClip_removeFilterById__SWIG_1(IClip self, long id) {
        return self.removeFilterById(id);
    }

    public static int SwigDirector_IClip_addFilterKeyFrame(IClip self, long filterId, long keyFrame) {
        // A keyFrame of 0 becomes null, so addFilterKeyFrame implementations have to accept a null
        // key frame.
        return self.addFilterKeyFrame(filterId, keyFrame == 0 ? null : new CFxKeyFrame(keyFrame, false));
    }

    public static int SwigDirector_IClip_removeFilterKeyFrame(IClip self, long filterId, long timestamp) {
        return self.removeFilterKeyFrame(filterId, timestamp);
    }

    public static int SwigDirector_IClip_getAnimationCount(IClip self) {
        return self.getAnimationCount();
    }

    public static long SwigDirector_IClip_getAnimation(IClip self, int index) {
        return IFxAnimation.getCPtr(self.getAnimation(index));
    }

    public static long SwigDirector_IClip_getAnimationById(IClip self, long id) {
        return IFxAnimation.getCPtr(self.getAnimationById(id));
    }

    public static long SwigDirector_IClip_addAnimation__SWIG_0(IClip self, String name, boolean hasSprite) {
        return IFxAnimation.getCPtr(self.addAnimation(name, hasSprite));
    }

    public static long SwigDirector_IClip_addAnimation__SWIG_1(IClip self, String name) {
        return IFxAnimation.getCPtr(self.addAnimation(name));
    }

    public static int SwigDirector_IClip_removeAnimation(IClip self, int index) {
        return self.removeAnimation(index);
    }

    public static int SwigDirector_IClip_removeAnimationById__SWIG_0(IClip self, long id, boolean hasSprite) {
        return self.removeAnimationById(id, hasSprite);
    }

    public static int SwigDirector_IClip_removeAnimationById__SWIG_1(IClip self, long id) {
        return self.removeAnimationById(id);
    }

    public static int SwigDirector_IClip_changeAnimationDuration__SWIG_0(IClip self, long id, long duration, boolean hasSprite) {
        return self.changeAnimationDuration(id, duration, hasSprite);
    }

    public static int SwigDirector_IClip_changeAnimationDuration__SWIG_1(IClip self, long id, long duration) {
        return self.changeAnimationDuration(id, duration);
    }

    public static long SwigDirector_IClip_getAdjustmentFactor(IClip self) {
        return AdjustmentFactor.getCPtr(self.getAdjustmentFactor());
    }

    public static long SwigDirector_IClip_getBackgroundFactor(IClip self) {
        return BackgroundFactor.getCPtr(self.getBackgroundFactor());
    }

    public static long SwigDirector_IClip_getTimeSkipSpeedRamping(IClip self, long pos) {
        // pos and the returned value are plain longs passed straight through with no conversion.
        return self.getTimeSkipSpeedRamping(pos);
    }

    public static long SwigDirector_IMedia_getId(IMedia self) {
        return self.getId();
    }

    public static int SwigDirector_IMedia_getMediaType(IMedia self) {
        return self.getMediaType().swigValue();
    }

    public static long SwigDirector_IMedia_getDuration(IMedia self) {
        return self.getDuration();
    }

    public static long SwigDirector_IMedia_newClip__SWIG_0(IMedia self, int eType) {
        // eType is mapped with swigToEnum before newClip is called. The resulting clip pointer
        // goes back to native code.
        return IClip.getCPtr(self.newClip(ETrackType.swigToEnum(eType)));
    }

    public static long SwigDirector_IMedia_newClip__SWIG_1(IMedia self, int eType, long pos) {
        return IClip.getCPtr(self.newClip(ETrackType.swigToEnum(eType), pos));
    }

    public static String SwigDirector_IMedia_getRollbackPath(IMedia self) {
        return self.getRollbackPath();
    }

    public static String SwigDirector_IPathConverter_convert(IPathConverter self, String strArObjectName) {
        return self.convert(strArObjectName);
    }

    public static long SwigDirector_IPathInfoProvider_getMediaInfo(IPathInfoProvider self, String strPath, int iVersion, int iType) {
        return SMediaInfo.getCPtr(self.getMediaInfo(strPath, EPathVersion.swigToEnum(iVersion), XEditMediaType.swigToEnum(iType)));
    }

    public static void SwigDirector_IPathInfoProvider_setMediaInfo(IPathInfoProvider self, String strPath, int iVersion, long pinfo) {
        // A pinfo of 0 reaches setMediaInfo as null. Otherwise the SMediaInfo is borrowed and must
        // not be kept after this returns.
        self.setMediaInfo(strPath, EPathVersion.swigToEnum(iVersion), pinfo == 0 ? null : new SMediaInfo(pinfo, false));
    }

    public static void SwigDirector_ITimeLineObserver_onPosDidChanged(ITimeLineObserver self, long pos) {
        self.onPosDidChanged(pos);
    }

    public static void SwigDirector_ITimeLineObserver_onTrackCreated(ITimeLineObserver self, long pTrack) {
        // The track is a non-owning wrapper, while removal is reported by id only. Do not use a
        // stored ITrack wrapper after onTrackRemoved has been called for that id.
        self.onTrackCreated(pTrack == 0 ? null : new ITrack(pTrack, false));
    }

    public static void SwigDirector_ITimeLineObserver_onTrackRemoved(ITimeLineObserver self, long trackId) {
        self.onTrackRemoved(trackId);
    }

    public static void SwigDirector_ITimeLineObserver_onTimeLineStatusChanged(ITimeLineObserver self, int status) {
        self.onTimeLineStatusChanged(ETimeLineStatus.swigToEnum(status));
    }

    public static void SwigDirector_ITranscodeObserver_onFinish(ITranscodeObserver self, long pSetting, int hResult) {
        self.onFinish(new TranscodeSetting(pSetting, false), hResult);
    }

    public static void SwigDirector_ITranscodeObserver_onUpdateProcess(ITranscodeObserver self, long pSetting, long process) {
        // As with the generate observer, the progress Rational is owned by the Java wrapper and is
        // freed when that wrapper is released.
        self.onUpdateProcess(new TranscodeSetting(pSetting, false), new Rational(process, true));
    }
}
