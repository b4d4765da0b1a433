/*
 * Declares the Java half of a JNI bridge to a native media-editing engine, where each static
 * native method stands for one native function, constructor, destructor or struct-field accessor.
 * The wrapper classes in this package call these methods with the native address they hold, and
 * most instance calls pass that address as a long followed by the wrapper object itself, which
 * keeps the wrapper reachable while native code works on its memory. The plain static Java methods
 * in the middle run the other way: native code calls them when a Java subclass overrides a virtual
 * callback, and they turn raw ints and addresses into enums and wrappers and back. The class
 * initializer calls swig_module_init once, so the native library must already be loaded before any
 * member here is touched.
 */
package com.ds.xedit.jni;

import android.view.Surface;
import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Every member is static and the class keeps no fields, so nothing here needs an instance; all
 * state lives in native memory behind the long addresses that callers pass in and get back.
 */
public class xeditJNI {
  static {
    // Runs exactly once, when the JVM initializes this class and before any native method below
    // can run. A native call into a library that is not yet loaded throws UnsatisfiedLinkError,
    // which here surfaces as an ExceptionInInitializerError, and every later use of the class then
    // fails with NoClassDefFoundError for the rest of the process.
    swig_module_init();
  }
  /**
   * Reads the native log threshold as a raw int; no enum conversion happens here, so the number
   * must match the native level numbering that ELogLevel.swigToEnum decodes in the log callback
   * further down.
   */
  public static final native int AVLogGetLevel();
  /**
   * Writes the same threshold that AVLogGetLevel reads; the int goes to native code unchanged, so
   * an out-of-range value is not caught on the Java side.
   */
  public static final native void AVLogSetLevel(int logLevel);
  /**
   * Sends one log line with an explicit level; the level is the same raw int scale that
   * AVLogSetLevel uses, and the text crosses JNI as a Java String.
   */
  public static final native void AVLOG(int logLevel, String logContent);
  public static final native void AVTrace(String logContent);
  /**
   * Same as AVLOG with an extra int module identifier, so messages can be told apart by module on
   * the native side; both numbers pass through unchanged.
   */
  public static final native void AVLOGS(int logLevel, int moduleID, String logContent);
  /**
   * Takes a duration as an int, so the largest value the Java side can pass is Integer.MAX_VALUE;
   * negative values are not rejected before the native call.
   */
  public static final native void AVSleep(int milliseconds);
  /**
   * Returns a native address rather than a Rational wrapper; the caller has to wrap it and decide
   * whether that wrapper owns the memory, since a bare long is never freed by the garbage
   * collector.
   */
  public static final native long AVMakeRational(long num, long den);
  /**
   * Each operand arrives twice, as its native address and as its Rational wrapper; the wrapper is
   * passed so the Java object cannot be collected mid-call, while the work is done on the address,
   * so both must refer to the same object.
   */
  public static final native long AVRationalMultiply(long lhsRef, Rational lhs, long rhsRef, Rational rhs);
  /**
   * Follows the same two-argument-per-operand rule as AVRationalMultiply and likewise returns the
   * result as a raw address that the caller must wrap.
   */
  public static final native long AVRationalDivision(long lhsRef, Rational lhs, long rhsRef, Rational rhs);
  /**
   * Mixes the two styles: lhs is a plain 64-bit value, while rhs and rhs_tb are the address and
   * wrapper of a single Rational, so rhs must be rhs_tb's own address.
   */
  public static final native long AVRationalScale(long lhs, long rhs, Rational rhs_tb);
  public static final native long AVGetGlobal();
  /**
   * Allocates raw native memory and returns its address as a plain long; no Java object tracks it,
   * so it stays allocated until AVFree is called with that same value. The size is an int, which
   * caps one block at Integer.MAX_VALUE bytes.
   */
  public static final native long AVMalloc(int size);
  /**
   * Releases an address obtained from AVMalloc; the long carries no type or ownership information,
   * so passing an address owned by a wrapper or freeing the same value twice is not detected on
   * the Java side.
   */
  public static final native void AVFree(long p);
  /**
   * Copies between two raw addresses with no Java-side bounds checking, so size must fit inside
   * both the source and the destination block.
   */
  public static final native long AVMemcopy(long dst, long src, int size);
  /**
   * Takes the path as a Java String; JNI converts it to native characters for the call and the
   * result comes back as a plain boolean.
   */
  public static final native boolean AVFileOrDirExist(String path);
  /**
   * Returns an int status instead of throwing, so callers must check the value themselves; no
   * exception reaches Java from this call.
   */
  public static final native int AVMakeDir(String path);
  /**
   * Returns a BigInteger because the native value is an unsigned 64-bit number, which can exceed
   * Long.MAX_VALUE (9223372036854775807); callers that only need a long should use longValue()
   * knowing the top bit may be set.
   */
  public static final native BigInteger AVGetCurrentTime();
  /**
   * Returns a signed 64-bit long, unlike AVGetCurrentTime, so values are limited to Long.MAX_VALUE
   * and compare directly with other longs.
   */
  public static final native long AVGetCurrentClockMS();
  /**
   * Also a plain long; its unit and scale are set on the native side, and AVClocksPerSecond gives
   * the count per second that AVClockToTime and AVTimeToClock use for conversion.
   */
  public static final native long AVGetCurrentClock();
  public static final native long AVGetCurrentDate();
  /**
   * Process and thread identifiers come back as ints, as does the core count on the following
   * lines, so no wider type is needed on the Java side.
   */
  public static final native int AVGetCurrentProcessID();
  public static final native int AVGetCurrentThreadID();
  public static final native int AVGetCPUCoreNumber();
  /**
   * The lock slot is passed as a raw address, not a wrapper, so nothing on the Java side keeps its
   * owner alive during the call; the int result is a status code.
   */
  public static final native int AVCreateMutex(long hLock);
  /**
   * The two AVCreateCondition entries are one native function with an optional debug name:
   * __SWIG_0 passes it and __SWIG_1 leaves it out, letting the native default apply.
   */
  public static final native int AVCreateCondition__SWIG_0(long hLock, String debugname);
  public static final native int AVCreateCondition__SWIG_1(long hLock);
  /**
   * Takes the same kind of raw lock slot as AVCreateMutex plus an int start count, and again
   * reports success as an int rather than an exception.
   */
  public static final native int AVCreateSemaphore(long hLock, int iCount);
  /**
   * Writes iLength bytes starting at a raw address; Java does not check that the block is that
   * long, so the caller owns that guarantee.
   */
  public static final native boolean AVDumpBinary(String path, long pData, int iLength);
  /**
   * Pixel and sample formats cross the boundary as plain ints here; enum wrappers such as
   * EPixFormat convert to and from these numbers with swigValue and swigToEnum.
   */
  public static final native int AVGetPlaneCount(int ePixFormat);
  public static final native int AVGetSampleBits(int eSampleFormat);
  /**
   * Maps between a format name and its int code; the two functions are inverses on the native
   * side, and AVSampleFormatToString returns a fresh Java String on each call.
   */
  public static final native int AVSampleFormatFromString(String szName);
  public static final native String AVSampleFormatToString(int eSampleFormat);
  /**
   * Converts a float time into the long clock scale; a float holds integers exactly only up to
   * 2^24, which is 16,777,216, so large times lose their fine steps before conversion.
   */
  public static final native long AVTimeToClock(float time);
  /**
   * Converts back from the long clock scale to a float, so round trips through AVTimeToClock are
   * not exact once the float's 24-bit mantissa is exceeded.
   */
  public static final native float AVClockToTime(long Clock);
  /**
   * Gives the clock count per second that the two conversions above scale by; cache it rather than
   * calling it per frame if the call cost matters.
   */
  public static final native int AVClocksPerSecond();
  /**
   * Takes the pixel format as a raw int, the same numbering that AVGetPlaneCount uses, and answers
   * with a plain boolean.
   */
  public static final native boolean AVHasAlphaChannel(int ePixFmt);
  public static final native int AVGetFillColor(int ePixFmt);
  /**
   * Returns a native address rather than a Java String, so the text has to be read through a
   * wrapper; the caller does not get a copy it can keep after that memory changes.
   */
  public static final native long AVGetCodecIDDescString(int codecid);
  public static final native long AVGetPixFmtDescString(int ePixFmt);
  /**
   * Sets a directory path on the native side; the String is converted for the call only, so later
   * changes to Java variables have no effect on it.
   */
  public static final native void AVSetLibDirectory(String dir);
  public static final native void AVGetModulePath(long hModule, String outPath, int len);
  public static final native void AVGetCurrentModulePath(String outPath, int len);
  /**
   * Turns a native error number into a Java String; the number is passed as a long so it can carry
   * unsigned 32-bit values above Integer.MAX_VALUE.
   */
  public static final native String AVGetSystemCodeString(long dwError);
  /**
   * Library handles come back as plain longs; AVFreeDynamicLib and AVFindFunction take the same
   * value, and zero is the value to test for failure before using it.
   */
  public static final native long AVLoadDynamicLib(String szPath);
  /**
   * Takes a handle from AVLoadDynamicLib; after it returns true the handle and any function
   * addresses from AVFindFunction for it should not be used again.
   */
  public static final native boolean AVFreeDynamicLib(long hLibModule);
  public static final native long AVGetModuleHandle(String module_name);
  /**
   * Returns a raw function address as a long; Java cannot call it directly, so it is only useful
   * when passed back into native code.
   */
  public static final native long AVFindFunction(long hModule, String funcName);
  /**
   * Takes only the IStream wrapper, not an address, so native code works on the Java object itself
   * and can set the native address it holds; sfAttr is a raw int option.
   */
  public static final native int AVCreateStream(IStream pobj, int sfAttr);
  /**
   * Pairs with AVCreateStream; the first argument is a raw long and the wrapper comes second, the
   * reverse of the address-then-wrapper order used by the instance calls below.
   */
  public static final native int AVFreeFileStream(long fname, IStream pobj);
  /**
   * Like AVCreateStream, the IFrame wrapper is passed as an object for native code to fill in, and
   * the pixel format is a raw int.
   */
  public static final native int AVCreateFrame(int pixel_fmt, IFrame pobj);
  public static final native int AVFreeFrame(long fname, IFrame pobj);
  /**
   * Fills the given IPacket wrapper on the native side; the int result is a status code, not an
   * address.
   */
  public static final native int AVCreatePacket(IPacket pobj);
  public static final native int AVFreePacket(long fname, IPacket pobj);
  /**
   * Fills the given IPicture wrapper; there is no matching free function among these declarations,
   * so release goes through the wrapper's own deletion path.
   */
  public static final native int AVCreatePicture(IPicture pobj);
  /**
   * Takes a raw logger address and a minimum level as text rather than an int, so the level here
   * is parsed by native code from the String.
   */
  public static final native int AVCreateLogReceiver(long logger, String minimum_level);
  /**
   * Registers a Java ILogReceiver with a native logger; when a Java subclass overrides Receive,
   * native log lines reach it through SwigDirector_ILogReceiver_Receive further down.
   */
  public static final native void AVLogAddReceiver(long logger, ILogReceiver pReceiver);
  /**
   * Removes a receiver that AVLogAddReceiver added; it should be the same wrapper object, since
   * native code identifies it by the native object it wraps.
   */
  public static final native void AVLogRemoveReceiver(long logger, ILogReceiver pReceiver);
  /**
   * Returns the modification time as a long on the native clock scale; it is not converted to Java
   * milliseconds here.
   */
  public static final native long AVGetFileModifyTime(String file_name);
  /**
   * Each AdjustmentFactor getter returns the address of an inner struct and each setter takes the
   * value's address plus its wrapper; the pattern repeats for every member up to faceAiMakeups.
   */
  public static final native long AdjustmentFactor_imageQuality_get(long jarg1, AdjustmentFactor jarg1_);
  /**
   * The value wrapper is passed next to its address so it stays reachable while native code copies
   * from it; the parent AdjustmentFactor travels the same way as the first pair.
   */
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
  /**
   * FaceAIMakeups is a container type with its own count and array accessors near the FaceAIMakeup
   * declarations; this pair moves the whole container at once.
   */
  public static final native long AdjustmentFactor_faceAiMakeups_get(long jarg1, AdjustmentFactor jarg1_);
  public static final native void AdjustmentFactor_faceAiMakeups_set(long jarg1, AdjustmentFactor jarg1_, long jarg2, FaceAIMakeups jarg2_);
  /**
   * The sample format comes back as a raw int; its setter is declared much lower, next to the
   * other AudioCodecParam members.
   */
  public static final native int AudioCodecParam_eSampleFmt_get(long jarg1, AudioCodecParam jarg1_);
  /**
   * Converts an AudioCodecParam address into the address of its base type, which can differ from
   * the original under multiple inheritance; wrappers call it before handing the object to
   * base-type functions.
   */
  public static final native long AudioCodecParam_SWIGUpcast(long jarg1);
  /**
   * AVMediaInfo text fields come back as new Java Strings on every get, so holding on to one does
   * not track later native changes.
   */
  public static final native String AVMediaInfo_codec_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_codec_set(long jarg1, AVMediaInfo jarg1_, String jarg2);
  public static final native int AVMediaInfo_eMuxerType_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_eMuxerType_set(long jarg1, AVMediaInfo jarg1_, int jarg2);
  public static final native long AVMediaInfo_nSize_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nSize_set(long jarg1, AVMediaInfo jarg1_, long jarg2);
  public static final native int AVMediaInfo_nOverallBitrate_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nOverallBitrate_set(long jarg1, AVMediaInfo jarg1_, int jarg2);
  /**
   * nFileSize uses BigInteger in both directions because the native field is unsigned 64-bit;
   * setting a value above 2^64 - 1 or below zero cannot be represented natively.
   */
  public static final native BigInteger AVMediaInfo_nFileSize_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nFileSize_set(long jarg1, AVMediaInfo jarg1_, BigInteger jarg2);
  public static final native int AVMediaInfo_nStreamCount_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_nStreamCount_set(long jarg1, AVMediaInfo jarg1_, int jarg2);
  /**
   * rDuration is an embedded Rational, so the getter returns an address into this AVMediaInfo and
   * the setter takes another Rational's address and wrapper.
   */
  public static final native long AVMediaInfo_rDuration_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_rDuration_set(long jarg1, AVMediaInfo jarg1_, long jarg2, Rational jarg2_);
  public static final native String AVMediaInfo_reserved_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_reserved_set(long jarg1, AVMediaInfo jarg1_, String jarg2);
  /**
   * Takes a long index and returns the address of one media stream; the count to bound the index
   * comes from nStreamCount above.
   */
  public static final native long AVMediaInfo_getMediaStream(long jarg1, AVMediaInfo jarg1_, long jarg2);
  /**
   * Copies the first AVMediaInfo into the second; both are passed as address and wrapper, so the
   * destination must already exist.
   */
  public static final native void AVMediaInfo_CopyTo(long jarg1, AVMediaInfo jarg1_, long jarg2, AVMediaInfo jarg2_);
  public static final native String AVMediaInfo_path_get(long jarg1, AVMediaInfo jarg1_);
  public static final native void AVMediaInfo_path_set(long jarg1, AVMediaInfo jarg1_, String jarg2);

    /**
     * From here to SwigDirector_ITranscodeObserver_onUpdateProcess, native code calls these
     * methods by name and signature when a Java subclass overrides a native virtual; renaming one
     * or changing its parameters compiles fine but breaks the callback at run time. This one turns
     * the raw level int into an ELogLevel before calling the override.
     */
    public static void SwigDirector_ILogReceiver_Receive(ILogReceiver self, int level, String message) {
        self.Receive(ELogLevel.swigToEnum(level), message);
    }

    /**
     * Enum results go back to native code as their int value through swigValue; an override that
     * returns null here would throw a NullPointerException before anything reaches native code.
     */
    public static int SwigDirector_IBuffer_getType(IBuffer self) {
        return self.getType().swigValue();
    }

    public static int SwigDirector_IVideoBuffer_getType(IVideoBuffer self) {
        return self.getType().swigValue();
    }

    /**
     * Native code receives the address held by the GSize wrapper the override returns; nothing is
     * copied here, so that wrapper must stay valid for as long as native code uses the address.
     */
    public static long SwigDirector_IVideoBuffer_getVideoRect(IVideoBuffer self) {
        return GSize.getCPtr(self.getVideoRect());
    }

    /**
     * Same enum-to-int path as getType: the override returns an EPixFormat-style enum and only its
     * swigValue crosses back.
     */
    public static int SwigDirector_IVideoBuffer_getPixelFormat(IVideoBuffer self) {
        return self.getPixelFormat().swigValue();
    }

    public static int SwigDirector_IVideoBuffer_getLocation(IVideoBuffer self) {
        return self.getLocation().swigValue();
    }

    /**
     * Plain int results such as the plane count pass through with no conversion, so the override's
     * number is exactly what native code sees.
     */
    public static int SwigDirector_IVideoBuffer_getPlaneCount(IVideoBuffer self) {
        return self.getPlaneCount();
    }

    /**
     * The plane pointer goes back as the address inside an opaque SWIGTYPE_p_unsigned_char
     * wrapper; Java code can carry it but cannot read the bytes through it.
     */
    public static long SwigDirector_IVideoBuffer_getPlanePointer(IVideoBuffer self, int nPlane) {
        return SWIGTYPE_p_unsigned_char.getCPtr(self.getPlanePointer(nPlane));
    }

    /**
     * Both the line size and getSize below take the plane index straight from native code, so the
     * override must handle every index from 0 up to its own plane count minus one.
     */
    public static int SwigDirector_IVideoBuffer_getPlaneLineSize(IVideoBuffer self, int nPlane) {
        return self.getPlaneLineSize(nPlane);
    }

    public static int SwigDirector_IVideoBuffer_getSize(IVideoBuffer self, int nPlane) {
        return self.getSize(nPlane);
    }

    /**
     * A zero address becomes null before the override runs; otherwise the IBuffer is built with
     * false, meaning the wrapper does not own that memory and must not delete it, so its lifetime
     * stays with native code.
     */
    public static int SwigDirector_IRenderer_render(IRenderer self, long pBuffer) {
        return self.render(pBuffer == 0 ? null : new IBuffer(pBuffer, false));
    }

    /**
     * The video renderer receives its buffer typed as the base IBuffer, with the same zero-to-null
     * rule and non-owning wrapper as IRenderer's render.
     */
    public static int SwigDirector_IVideoRenderer_render(IVideoRenderer self, long pVideoBuffer) {
        return self.render(pVideoBuffer == 0 ? null : new IBuffer(pVideoBuffer, false));
    }

    /**
     * Width and height pass through as ints and only the format is converted, with
     * EPixFormat.swigToEnum, before the override sees it.
     */
    public static int SwigDirector_IVideoRenderer_init(IVideoRenderer self, int nWidth, int nHeight, int eFormat) {
        return self.init(nWidth, nHeight, EPixFormat.swigToEnum(eFormat));
    }

    /**
     * Same as the other render callbacks: zero becomes null, anything else is a non-owning
     * IBuffer.
     */
    public static int SwigDirector_IAudioRenderer_render(IAudioRenderer self, long pBuffer) {
        return self.render(pBuffer == 0 ? null : new IBuffer(pBuffer, false));
    }

    /**
     * Three ints pass through unchanged and the sample format is converted with
     * ESampleFormat.swigToEnum, so the override gets a typed enum.
     */
    public static int SwigDirector_IAudioRenderer_init(IAudioRenderer self, int nSampleRate, int nChannels, int nBitsPerSample, int eSampleFormat) {
        return self.init(nSampleRate, nChannels, nBitsPerSample, ESampleFormat.swigToEnum(eSampleFormat));
    }

    /**
     * The data address is wrapped as an opaque, non-owning SWIGTYPE_p_unsigned_char, or null for
     * zero; nDataSize arrives unchanged, and the int the override returns goes straight back to
     * native code.
     */
    public static int SwigDirector_IInputStream_read(IInputStream self, long pData, int nDataSize) {
        return self.read(pData == 0 ? null : new SWIGTYPE_p_unsigned_char(pData, false), nDataSize);
    }

    /**
     * Offsets travel as 64-bit longs in both directions; nothing here checks the range, so the
     * override decides what an invalid offset returns.
     */
    public static long SwigDirector_IInputStream_seek(IInputStream self, long llOffset) {
        return self.seek(llOffset);
    }

    /**
     * Returns the override's long unchanged; any meaning given to negative values is up to the
     * native caller.
     */
    public static long SwigDirector_IInputStream_available(IInputStream self) {
        return self.available();
    }

    /**
     * Passes the requested byte count through and returns the override's long; no clamping happens
     * on the Java side.
     */
    public static long SwigDirector_IInputStream_skip(IInputStream self, long llBytesToSkip) {
        return self.skip(llBytesToSkip);
    }

    /**
     * The close result is an int status code chosen by the override and returned to native code
     * without change.
     */
    public static int SwigDirector_IInputStream_close(IInputStream self) {
        return self.close();
    }

    /**
     * The observer address is wrapped with false, so the override receives a non-owning IObserver,
     * or null when native code passes zero.
     */
    public static void SwigDirector_IObservable_addObserver(IObservable self, long pObserver) {
        self.addObserver(pObserver == 0 ? null : new IObserver(pObserver, false));
    }

    /**
     * Builds a new non-owning IObserver for the same address each time, so comparing observers
     * with == in the override fails; compare by native address instead.
     */
    public static void SwigDirector_IObservable_deleteObserver(IObservable self, long pObserver) {
        self.deleteObserver(pObserver == 0 ? null : new IObserver(pObserver, false));
    }

    public static void SwigDirector_IObservable_deleteAllObservers(IObservable self) {
        self.deleteAllObservers();
    }

    /**
     * The count the override returns bounds the index that native code later passes to
     * getObserver.
     */
    public static int SwigDirector_IObservable_getObserverCount(IObservable self) {
        return self.getObserverCount();
    }

    /**
     * Sends back the address held by the observer the override returns for this index; nothing is
     * copied.
     */
    public static long SwigDirector_IObservable_getObserver(IObservable self, int index) {
        return IObserver.getCPtr(self.getObserver(index));
    }

    public static void SwigDirector_IObservable_notifyAllObservers(IObservable self) {
        self.notifyAllObservers();
    }

    /**
     * Mirrors the input stream's read: zero becomes null, otherwise a non-owning opaque byte
     * pointer, and the size passes through as an int.
     */
    public static int SwigDirector_IOutputStream_write(IOutputStream self, long pData, int nDataSize) {
        return self.write(pData == 0 ? null : new SWIGTYPE_p_unsigned_char(pData, false), nDataSize);
    }

    public static int SwigDirector_IOutputStream_flush(IOutputStream self) {
        return self.flush();
    }

    public static int SwigDirector_IOutputStream_close(IOutputStream self) {
        return self.close();
    }

    /**
     * Same 64-bit offset rule as the input stream's seek.
     */
    public static long SwigDirector_IOutputStream_seek(IOutputStream self, long llOffset) {
        return self.seek(llOffset);
    }

    /**
     * pSetting is wrapped without a zero check, so the override always receives a non-null
     * GenerateSetting object that does not own its memory; hResult passes through as an int.
     */
    public static void SwigDirector_IGenerateObserver_onFinish(IGenerateObserver self, long pSetting, int hResult) {
        self.onFinish(new GenerateSetting(pSetting, false), hResult);
    }

    /**
     * The setting is a non-owning wrapper, while the progress Rational is built with true, so that
     * wrapper owns its native memory and frees it when the wrapper is deleted.
     */
    public static void SwigDirector_IGenerateObserver_onUpdateProcess(IGenerateObserver self, long pSetting, long process) {
        self.onUpdateProcess(new GenerateSetting(pSetting, false), new Rational(process, true));
    }

    /**
     * The clone's address is read from the wrapper the override returns; if that wrapper is
     * collected while native code still uses the clone, the address goes stale.
     */
    public static long SwigDirector_IFilter_clone(IFilter self) {
        return IFilter.getCPtr(self.clone());
    }

    public static int SwigDirector_IFilter_getFilterType(IFilter self) {
        return self.getFilterType().swigValue();
    }

    /**
     * Ids travel as Java Strings in both directions, so the override gets and returns ordinary
     * String objects.
     */
    public static String SwigDirector_IFilter_getId(IFilter self) {
        return self.getId();
    }

    public static void SwigDirector_IFilter_setId(IFilter self, String id) {
        self.setId(id);
    }

    /**
     * Same as IFilter's clone: only the address inside the returned IElement goes back.
     */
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

    /**
     * The position rectangle goes back as the address inside the returned Rect2 wrapper.
     */
    public static long SwigDirector_IElement_getPosRect(IElement self) {
        return Rect2.getCPtr(self.getPosRect());
    }

    /**
     * Unlike the three setters that follow, the Rect2 is built with true, so this wrapper owns the
     * native rectangle and frees it when the wrapper is deleted.
     */
    public static void SwigDirector_IElement_setPosRect(IElement self, long rect2) {
        self.setPosRect(new Rect2(rect2, true));
    }

    public static long SwigDirector_IElement_getScaleFactor(IElement self) {
        return ScaleFactor.getCPtr(self.getScaleFactor());
    }

    /**
     * ScaleFactor, RotateFactor and TranslateFactor arrive as non-owning wrappers, so the override
     * may read them during the call but must not delete them.
     */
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

    /**
     * From here to getTimeSkipSpeedRamping the IClip callbacks mostly return numbers unchanged;
     * ids, offsets and durations are longs and rates and volume are floats.
     */
    public static long SwigDirector_IClip_getId(IClip self) {
        return self.getId();
    }

    /**
     * The clip type returns through swigValue like the other enum results.
     */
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

    /**
     * Speed rate, real speed rate and volume are floats passed back unchanged, so the override's
     * precision is what native code gets.
     */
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

    /**
     * Returns the address inside the Opacity wrapper the override gives back; nothing is copied.
     */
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

    /**
     * The composition mode is an enum that goes back as its swigValue int.
     */
    public static int SwigDirector_IClip_getCompositionMode(IClip self) {
        return self.getCompositionMode().swigValue();
    }

    /**
     * The filter count returned here bounds the index native code then passes to getFilter.
     */
    public static int SwigDirector_IClip_getFilterCount(IClip self) {
        return self.getFilterCount();
    }

    /**
     * getFilter and getFilterById both return the address inside an IFxFilter wrapper; the
     * override picks by position or by long id.
     */
    public static long SwigDirector_IClip_getFilter(IClip self, int index) {
        return IFxFilter.getCPtr(self.getFilter(index));
    }

    public static long SwigDirector_IClip_getFilterById(IClip self, long id) {
        return IFxFilter.getCPtr(self.getFilterById(id));
    }

    /**
     * The two addFilter callbacks are one native overload set: __SWIG_0 carries the hasSprite flag
     * and __SWIG_1 omits it, and each maps to its own Java overload.
     */
    public static long SwigDirector_IClip_addFilter__SWIG_0(IClip self, String name, boolean hasSprite) {
        return IFxFilter.getCPtr(self.addFilter(name, hasSprite));
    }

    public static long SwigDirector_IClip_addFilter__SWIG_1(IClip self, String name) {
        return IFxFilter.getCPtr(self.addFilter(name));
    }

    /**
     * Removal by index or by id returns an int status from the override; the ById pair again
     * splits on the optional hasSprite flag.
     */
    public static int SwigDirector_IClip_removeFilter(IClip self, int index) {
        return self.removeFilter(index);
    }

    public static int SwigDirector_IClip_removeFilterById__SWIG_0(IClip self, long id, boolean hasSprite) {
        return self.removeFilterById(id, hasSprite);
    }

    public static int SwigDirector_IClip_removeFilterById__SWIG_1(IClip self, long id) {
        return self.removeFilterById(id);
    }

    /**
     * A zero keyFrame becomes null; otherwise the CFxKeyFrame is non-owning, so the override must
     * copy what it keeps.
     */
    public static int SwigDirector_IClip_addFilterKeyFrame(IClip self, long filterId, long keyFrame) {
        return self.addFilterKeyFrame(filterId, keyFrame == 0 ? null : new CFxKeyFrame(keyFrame, false));
    }

    /**
     * The key frame to remove is named by a long timestamp, not an index, and the status int goes
     * back unchanged.
     */
    public static int SwigDirector_IClip_removeFilterKeyFrame(IClip self, long filterId, long timestamp) {
        return self.removeFilterKeyFrame(filterId, timestamp);
    }

    /**
     * The animation callbacks mirror the filter ones: count, get by index or id, add and remove
     * with optional hasSprite, all returning addresses or int status.
     */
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

    /**
     * Changing an animation's duration has the same split: __SWIG_0 passes hasSprite, __SWIG_1
     * leaves it to the Java overload's default.
     */
    public static int SwigDirector_IClip_changeAnimationDuration__SWIG_0(IClip self, long id, long duration, boolean hasSprite) {
        return self.changeAnimationDuration(id, duration, hasSprite);
    }

    public static int SwigDirector_IClip_changeAnimationDuration__SWIG_1(IClip self, long id, long duration) {
        return self.changeAnimationDuration(id, duration);
    }

    /**
     * The adjustment and background factors go back as the addresses inside the wrappers the
     * override returns.
     */
    public static long SwigDirector_IClip_getAdjustmentFactor(IClip self) {
        return AdjustmentFactor.getCPtr(self.getAdjustmentFactor());
    }

    public static long SwigDirector_IClip_getBackgroundFactor(IClip self) {
        return BackgroundFactor.getCPtr(self.getBackgroundFactor());
    }

    /**
     * Takes a long position and returns a long; the mapping from one to the other is the
     * override's choice.
     */
    public static long SwigDirector_IClip_getTimeSkipSpeedRamping(IClip self, long pos) {
        return self.getTimeSkipSpeedRamping(pos);
    }

    /**
     * The IMedia callbacks return id and duration as longs and the media type as its swigValue
     * int.
     */
    public static long SwigDirector_IMedia_getId(IMedia self) {
        return self.getId();
    }

    public static int SwigDirector_IMedia_getMediaType(IMedia self) {
        return self.getMediaType().swigValue();
    }

    public static long SwigDirector_IMedia_getDuration(IMedia self) {
        return self.getDuration();
    }

    /**
     * The int track type becomes an ETrackType before the override runs, and the new clip's
     * address comes back from the returned IClip.
     */
    public static long SwigDirector_IMedia_newClip__SWIG_0(IMedia self, int eType) {
        return IClip.getCPtr(self.newClip(ETrackType.swigToEnum(eType)));
    }

    /**
     * Same as the previous overload with an extra long position passed through unchanged.
     */
    public static long SwigDirector_IMedia_newClip__SWIG_1(IMedia self, int eType, long pos) {
        return IClip.getCPtr(self.newClip(ETrackType.swigToEnum(eType), pos));
    }

    public static String SwigDirector_IMedia_getRollbackPath(IMedia self) {
        return self.getRollbackPath();
    }

    /**
     * Takes and returns Java Strings, so the override can map one path string to another with
     * ordinary String code.
     */
    public static String SwigDirector_IPathConverter_convert(IPathConverter self, String strArObjectName) {
        return self.convert(strArObjectName);
    }

    /**
     * Converts two ints into EPathVersion and XEditMediaType, then returns the address inside the
     * SMediaInfo the override produces.
     */
    public static long SwigDirector_IPathInfoProvider_getMediaInfo(IPathInfoProvider self, String strPath, int iVersion, int iType) {
        return SMediaInfo.getCPtr(self.getMediaInfo(strPath, EPathVersion.swigToEnum(iVersion), XEditMediaType.swigToEnum(iType)));
    }

    /**
     * A zero pinfo becomes null; otherwise the SMediaInfo is non-owning, so the override must copy
     * the data it wants to keep.
     */
    public static void SwigDirector_IPathInfoProvider_setMediaInfo(IPathInfoProvider self, String strPath, int iVersion, long pinfo) {
        self.setMediaInfo(strPath, EPathVersion.swigToEnum(iVersion), pinfo == 0 ? null : new SMediaInfo(pinfo, false));
    }

    /**
     * The timeline observer callbacks pass positions and ids as longs, a created track as a
     * non-owning ITrack or null, and the status as an ETimeLineStatus.
     */
    public static void SwigDirector_ITimeLineObserver_onPosDidChanged(ITimeLineObserver self, long pos) {
        self.onPosDidChanged(pos);
    }

    public static void SwigDirector_ITimeLineObserver_onTrackCreated(ITimeLineObserver self, long pTrack) {
        self.onTrackCreated(pTrack == 0 ? null : new ITrack(pTrack, false));
    }

    public static void SwigDirector_ITimeLineObserver_onTrackRemoved(ITimeLineObserver self, long trackId) {
        self.onTrackRemoved(trackId);
    }

    public static void SwigDirector_ITimeLineObserver_onTimeLineStatusChanged(ITimeLineObserver self, int status) {
        self.onTimeLineStatusChanged(ETimeLineStatus.swigToEnum(status));
    }

    /**
     * Same shape as the generate observer's onFinish: the setting is always wrapped, without a
     * zero check, as a non-owning TranscodeSetting.
     */
    public static void SwigDirector_ITranscodeObserver_onFinish(ITranscodeObserver self, long pSetting, int hResult) {
        self.onFinish(new TranscodeSetting(pSetting, false), hResult);
    }

    /**
     * As in the generate observer, the progress Rational is built with true and owned by its
     * wrapper, while the setting wrapper is not.
     */
    public static void SwigDirector_ITranscodeObserver_onUpdateProcess(ITranscodeObserver self, long pSetting, long process) {
        self.onUpdateProcess(new TranscodeSetting(pSetting, false), new Rational(process, true));
    }

    /**
     * From here each struct field has a _set taking the new value and a _get returning it, both
     * addressing the struct through its address and wrapper; Border's widths and softness values
     * are floats.
     */
    public final static native void Border_fWidth_set(long jarg1, Border jarg1_, float jarg2);

    public final static native float Border_fWidth_get(long jarg1, Border jarg1_);

    public final static native void Border_fEffectSoftness_set(long jarg1, Border jarg1_, float jarg2);

    public final static native float Border_fEffectSoftness_get(long jarg1, Border jarg1_);

    public final static native void Border_fInnerSoftness_set(long jarg1, Border jarg1_, float jarg2);

    public final static native float Border_fInnerSoftness_get(long jarg1, Border jarg1_);

    /**
     * Border colors are plain ints, so any packing of channels into those 32 bits is decided on
     * the native side.
     */
    public final static native void Border_nColorInside_set(long jarg1, Border jarg1_, int jarg2);

    public final static native int Border_nColorInside_get(long jarg1, Border jarg1_);

    public final static native void Border_nColorOutside_set(long jarg1, Border jarg1_, int jarg2);

    public final static native int Border_nColorOutside_get(long jarg1, Border jarg1_);

    /**
     * Returns a boolean computed by native code for this Border; it reads the current fields, so
     * call it after any pending sets.
     */
    public final static native boolean Border_isInitialValue(long jarg1, Border jarg1_);

    /**
     * The background mode is a raw int enum value here; no Java enum conversion happens at this
     * layer.
     */
    public final static native void BackgroundFactor_mode_set(long jarg1, BackgroundFactor jarg1_, int jarg2);

    public final static native int BackgroundFactor_mode_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_nSolidColor_set(long jarg1, BackgroundFactor jarg1_, int jarg2);

    public final static native int BackgroundFactor_nSolidColor_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_nBlurRadius_set(long jarg1, BackgroundFactor jarg1_, int jarg2);

    public final static native int BackgroundFactor_nBlurRadius_get(long jarg1, BackgroundFactor jarg1_);

    /**
     * backgroundId and imageFile are Strings copied across on each call, while refMediaId is a
     * long id.
     */
    public final static native void BackgroundFactor_backgroundId_set(long jarg1, BackgroundFactor jarg1_, String jarg2);

    public final static native String BackgroundFactor_backgroundId_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_refMediaId_set(long jarg1, BackgroundFactor jarg1_, long jarg2);

    public final static native long BackgroundFactor_refMediaId_get(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_imageFile_set(long jarg1, BackgroundFactor jarg1_, String jarg2);

    public final static native String BackgroundFactor_imageFile_get(long jarg1, BackgroundFactor jarg1_);

    /**
     * assign copies the second BackgroundFactor into the first and returns an address, like a C++
     * assignment returning its target; copyFrom below does the same copy and returns nothing.
     */
    public final static native long BackgroundFactor_assign(long jarg1, BackgroundFactor jarg1_, long jarg2, BackgroundFactor jarg2_);

    public final static native boolean BackgroundFactor_isInitialValue(long jarg1, BackgroundFactor jarg1_);

    public final static native void BackgroundFactor_copyFrom(long jarg1, BackgroundFactor jarg1_, long jarg2, BackgroundFactor jarg2_);

    /**
     * The AudioCodecParam setters below pair with the getter declared near the top of the file for
     * eSampleFmt.
     */
    public final static native void AudioCodecParam_eSampleFmt_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native void AudioCodecParam_nChannels_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native int AudioCodecParam_nChannels_get(long jarg1, AudioCodecParam jarg1_);

    public final static native void AudioCodecParam_nSampleRate_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native int AudioCodecParam_nSampleRate_get(long jarg1, AudioCodecParam jarg1_);

    public final static native void AudioCodecParam_nBitsPerSample_set(long jarg1, AudioCodecParam jarg1_, int jarg2);

    public final static native int AudioCodecParam_nBitsPerSample_get(long jarg1, AudioCodecParam jarg1_);

    /**
     * The reserved array is a short[] because Java's byte is signed; each element holds one
     * unsigned native byte, 0 to 255, so values outside that range do not fit natively.
     */
    public final static native void AudioCodecParam_reserved_set(long jarg1, AudioCodecParam jarg1_, short jarg2[]);

    public final static native short[] AudioCodecParam_reserved_get(long jarg1, AudioCodecParam jarg1_);

    /**
     * Converts a CThread address to the address of its base type; the thread control calls below
     * each return an int status.
     */
    public final static native long CThread_SWIGUpcast(long jarg1);

    public final static native int CThread_TSuspend(long jarg1, CThread jarg1_);

    public final static native int CThread_TResume(long jarg1, CThread jarg1_);

    public final static native int CThread_TStart(long jarg1, CThread jarg1_);

    public final static native int CThread_TStop(long jarg1, CThread jarg1_);

    public final static native int CThread_GetThreadStatus(long jarg1, CThread jarg1_);

    /**
     * The error description is passed in as a String parameter; the boolean result reports whether
     * native code found a description for the code.
     */
    public final static native boolean CStatusCodecDesc_GetErrorDesc(long jarg1, CStatusCodecDesc jarg1_, int jarg2, String jarg3);

    public final static native String CStatusCodecDesc_GetName(long jarg1, CStatusCodecDesc jarg1_);

    /**
     * In CStringHelper the W side always travels as a raw long address and the C and T sides as
     * Java Strings, so W2C and W2T need an address produced by C2W or T2W.
     */
    public final static native String CStringHelper_W2C(long jarg1, CStringHelper jarg1_, long jarg2);

    /**
     * Returns a raw address to native text that no Java object owns; whatever frees it has to be
     * native code, since this long is not tracked here.
     */
    public final static native long CStringHelper_C2W(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native String CStringHelper_T2C(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native long CStringHelper_T2W(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native String CStringHelper_C2T(long jarg1, CStringHelper jarg1_, String jarg2);

    public final static native String CStringHelper_W2T(long jarg1, CStringHelper jarg1_, long jarg2);

    /**
     * getType reports which kind of value the CVariant holds; the typed getters below read it as
     * int, double, String or bool, so check the type before choosing a getter.
     */
    public final static native int CVariant_getType(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setInteger(long jarg1, CVariant jarg1_, int jarg2);

    public final static native int CVariant_getInteger(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setDouble(long jarg1, CVariant jarg1_, double jarg2);

    public final static native double CVariant_getDouble(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setString(long jarg1, CVariant jarg1_, String jarg2);

    public final static native String CVariant_getString(long jarg1, CVariant jarg1_);

    public final static native void CVariant_setBool(long jarg1, CVariant jarg1_, boolean jarg2);

    public final static native boolean CVariant_getBool(long jarg1, CVariant jarg1_);

    /**
     * Produces a new Java String each call, whatever the stored type.
     */
    public final static native String CVariant_toString(long jarg1, CVariant jarg1_);

    /**
     * Copies the second variant into the first and returns an address, in the same assign style as
     * the other value types.
     */
    public final static native long CVariant_assign(long jarg1, CVariant jarg1_, long jarg2, CVariant jarg2_);

    /**
     * A CFxParam pairs a String key with a CVariant value; setValue takes the variant's address
     * and wrapper, getValue returns an address.
     */
    public final static native void CFxParam_setKey(long jarg1, CFxParam jarg1_, String jarg2);

    public final static native String CFxParam_getKey(long jarg1, CFxParam jarg1_);

    public final static native void CFxParam_setValue(long jarg1, CFxParam jarg1_, long jarg2, CVariant jarg2_);

    public final static native long CFxParam_getValue(long jarg1, CFxParam jarg1_);

    /**
     * Copies this parameter into the second one, which must already exist on the native side.
     */
    public final static native void CFxParam_copyTo(long jarg1, CFxParam jarg1_, long jarg2, CFxParam jarg2_);

    /**
     * Answers whether the parameter holds nothing, as judged by native code.
     */
    public final static native boolean CFxParam_empty(long jarg1, CFxParam jarg1_);

    /**
     * A key frame's offset is a long; its parameters are added whole through addParam or changed
     * by key through updateParam.
     */
    public final static native void CFxKeyFrame_setOffset(long jarg1, CFxKeyFrame jarg1_, long jarg2);

    public final static native long CFxKeyFrame_getOffset(long jarg1, CFxKeyFrame jarg1_);

    public final static native void CFxKeyFrame_addParam(long jarg1, CFxKeyFrame jarg1_, long jarg2, CFxParam jarg2_);

    public final static native void CFxKeyFrame_updateParam(long jarg1, CFxKeyFrame jarg1_, String jarg2, long jarg3, CVariant jarg3_);

    /**
     * getParam reads by int index from 0 to getParamCount minus one, while getParamByKey looks one
     * up by its String key.
     */
    public final static native long CFxKeyFrame_getParam(long jarg1, CFxKeyFrame jarg1_, int jarg2);

    public final static native long CFxKeyFrame_getParamByKey(long jarg1, CFxKeyFrame jarg1_, String jarg2);

    public final static native int CFxKeyFrame_getParamCount(long jarg1, CFxKeyFrame jarg1_);

    /**
     * assign returns an address like the other assignment operators; copyTo copies into the second
     * frame and returns nothing.
     */
    public final static native long CFxKeyFrame_assign(long jarg1, CFxKeyFrame jarg1_, long jarg2, CFxKeyFrame jarg2_);

    public final static native void CFxKeyFrame_copyTo(long jarg1, CFxKeyFrame jarg1_, long jarg2, CFxKeyFrame jarg2_);

    /**
     * COutputFileStream and CInputStream each provide an upcast to their base type; their open,
     * close, seek and read or write calls return status or position values.
     */
    public final static native long COutputFileStream_SWIGUpcast(long jarg1);

    public final static native int COutputFileStream_open(long jarg1, COutputFileStream jarg1_, String jarg2);

    public final static native int COutputFileStream_close(long jarg1, COutputFileStream jarg1_);

    public final static native long COutputFileStream_seek(long jarg1, COutputFileStream jarg1_, long jarg2);

    public final static native int COutputFileStream_flush(long jarg1, COutputFileStream jarg1_);

    /**
     * The data to write is a raw address with an int length; no Java array is involved, so the
     * bytes must already be in native memory.
     */
    public final static native int COutputFileStream_write(long jarg1, COutputFileStream jarg1_, long jarg2, int jarg3);

    public final static native long CInputStream_SWIGUpcast(long jarg1);

    public final static native int CInputStream_open(long jarg1, CInputStream jarg1_, String jarg2);

    public final static native int CInputStream_close(long jarg1, CInputStream jarg1_);

    /**
     * available, seek and skip return 64-bit longs, so sizes beyond 2 GiB fit.
     */
    public final static native long CInputStream_available(long jarg1, CInputStream jarg1_);

    public final static native long CInputStream_seek(long jarg1, CInputStream jarg1_, long jarg2);

    public final static native long CInputStream_skip(long jarg1, CInputStream jarg1_, long jarg2);

    /**
     * Reads into a raw address with an int capacity; the caller must supply native memory that is
     * at least that large.
     */
    public final static native int CInputStream_read(long jarg1, CInputStream jarg1_, long jarg2, int jarg3);

    /**
     * pData is a raw address stored in the Buffer; setting it does not change ui32Len or ui32Size,
     * which are separate fields set on their own.
     */
    public final static native void Buffer_pData_set(long jarg1, Buffer jarg1_, long jarg2);

    public final static native long Buffer_pData_get(long jarg1, Buffer jarg1_);

    public final static native void Buffer_ui32Len_set(long jarg1, Buffer jarg1_, int jarg2);

    public final static native int Buffer_ui32Len_get(long jarg1, Buffer jarg1_);

    public final static native void Buffer_ui32Size_set(long jarg1, Buffer jarg1_, int jarg2);

    public final static native int Buffer_ui32Size_get(long jarg1, Buffer jarg1_);

    /**
     * Init takes an int size and acts on the Buffer's own fields, so call it before reading pData
     * for a fresh Buffer.
     */
    public final static native void Buffer_Init(long jarg1, Buffer jarg1_, int jarg2);

    /**
     * Alpha stops hold a float position and an int value; the gradient that owns them is read with
     * getAlphaStop further down.
     */
    public final static native void CharPaintAlphaStop_fPosition_set(long jarg1, CharPaintAlphaStop jarg1_, float jarg2);

    public final static native float CharPaintAlphaStop_fPosition_get(long jarg1, CharPaintAlphaStop jarg1_);

    public final static native void CharPaintAlphaStop_nValue_set(long jarg1, CharPaintAlphaStop jarg1_, int jarg2);

    public final static native int CharPaintAlphaStop_nValue_get(long jarg1, CharPaintAlphaStop jarg1_);

    /**
     * The gradient's start point is two floats; the stop point fields are declared separately
     * further down.
     */
    public final static native void CharPaintGradient_fStartPointX_set(long jarg1, CharPaintGradient jarg1_, float jarg2);

    public final static native float CharPaintGradient_fStartPointX_get(long jarg1, CharPaintGradient jarg1_);

    public final static native void CharPaintGradient_fStartPointY_set(long jarg1, CharPaintGradient jarg1_, float jarg2);

    public final static native float CharPaintGradient_fStartPointY_get(long jarg1, CharPaintGradient jarg1_);

    /**
     * Same assign and copyFrom pair as the other value types: assign returns an address, copyFrom
     * returns nothing.
     */
    public final static native long CharPaintGradient_assign(long jarg1, CharPaintGradient jarg1_, long jarg2, CharPaintGradient jarg2_);

    public final static native void CharPaintGradient_copyFrom(long jarg1, CharPaintGradient jarg1_, long jarg2, CharPaintGradient jarg2_);

    /**
     * BPMS holds doubles; IBeatTracking_GetBPMs fills one of these through its address and
     * wrapper.
     */
    public final static native void BPMS_bpm1_set(long jarg1, BPMS jarg1_, double jarg2);

    public final static native double BPMS_bpm1_get(long jarg1, BPMS jarg1_);

    public final static native void BPMS_weight1_set(long jarg1, BPMS jarg1_, double jarg2);

    public final static native double BPMS_weight1_get(long jarg1, BPMS jarg1_);

    public final static native void BPMS_bpm2_set(long jarg1, BPMS jarg1_, double jarg2);

    public final static native double BPMS_bpm2_get(long jarg1, BPMS jarg1_);

    /**
     * CBaseElement's getters return addresses into the element, and its setters take another
     * struct's address and wrapper.
     */
    public final static native void CBaseElement_setId(long jarg1, CBaseElement jarg1_, String jarg2);

    public final static native String CBaseElement_getId(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getScaleFactor(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getRotateFactor(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getTranslateFactor(long jarg1, CBaseElement jarg1_);

    public final static native long CBaseElement_getPosRect(long jarg1, CBaseElement jarg1_);

    public final static native void CBaseElement_setPosRect(long jarg1, CBaseElement jarg1_, long jarg2, Rect2 jarg2_);

    public final static native void CBaseElement_setScaleFactor(long jarg1, CBaseElement jarg1_, long jarg2, ScaleFactor jarg2_);

    public final static native void CBaseElement_setTranslateFactor(long jarg1, CBaseElement jarg1_, long jarg2, TranslateFactor jarg2_);

    public final static native void CBaseElement_setRotateFactor(long jarg1, CBaseElement jarg1_, long jarg2, RotateFactor jarg2_);

    /**
     * Converts a CBaseElement address to its base type's address so the generic IElement calls can
     * take it.
     */
    public final static native long CBaseElement_SWIGUpcast(long jarg1);

    public final static native int CBaseElement_getElementType(long jarg1, CBaseElement jarg1_);

    /**
     * Text content and filter id travel as Strings, the fill as an int, and the font as a
     * FontStyle address with its wrapper.
     */
    public final static native void CTextElement_setContent(long jarg1, CTextElement jarg1_, String jarg2);

    public final static native String CTextElement_getContent(long jarg1, CTextElement jarg1_);

    public final static native void CTextElement_setFont(long jarg1, CTextElement jarg1_, long jarg2, FontStyle jarg2_);

    public final static native long CTextElement_getFont(long jarg1, CTextElement jarg1_);

    public final static native void CTextElement_setFill(long jarg1, CTextElement jarg1_, int jarg2);

    public final static native int CTextElement_getFill(long jarg1, CTextElement jarg1_);

    public final static native void CTextElement_setFilterId(long jarg1, CTextElement jarg1_, String jarg2);

    public final static native String CTextElement_getFilterId(long jarg1, CTextElement jarg1_);

    /**
     * Returns the address of a new native copy; the caller decides who owns it, since nothing here
     * records that.
     */
    public final static native long CTextElement_clone(long jarg1, CTextElement jarg1_);

    public final static native long CTextElement_SWIGUpcast(long jarg1);

    /**
     * dynamic_cast takes a generic IElement and returns its address as a CTextElement, or zero
     * when the element is some other kind, following C++ pointer dynamic_cast.
     */
    public final static native long CTextElement_dynamic_cast(long jarg1, IElement jarg1_);

    /**
     * CImageElement has only the href string beyond the base element members, plus clone, upcast
     * and a cast with the same zero-on-mismatch rule as CTextElement.
     */
    public final static native void CImageElement_setHref(long jarg1, CImageElement jarg1_, String jarg2);

    public final static native String CImageElement_getHref(long jarg1, CImageElement jarg1_);

    public final static native long CImageElement_clone(long jarg1, CImageElement jarg1_);

    public final static native long CImageElement_SWIGUpcast(long jarg1);

    public final static native long CImageElement_dynamic_cast(long jarg1, IElement jarg1_);

    /**
     * CGTextLayer fields below use Strings for ids and font family, ints for alignment and colors,
     * floats for sizes and booleans for flags.
     */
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

    /**
     * dropShadow is an embedded DropShadow, so the getter returns an address into this layer
     * rather than a copy.
     */
    public final static native void CGTextLayer_dropShadow_set(long jarg1, CGTextLayer jarg1_, long jarg2, DropShadow jarg2_);

    public final static native long CGTextLayer_dropShadow_get(long jarg1, CGTextLayer jarg1_);

    /**
     * The enter, stay and exit animator ids are Strings, and the enter and exit durations are
     * longs.
     */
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

    /**
     * Same assign and copyFrom pair as the other value types.
     */
    public final static native long CGTextLayer_assign(long jarg1, CGTextLayer jarg1_, long jarg2, CGTextLayer jarg2_);

    public final static native void CGTextLayer_copyFrom(long jarg1, CGTextLayer jarg1_, long jarg2, CGTextLayer jarg2_);

    /**
     * CClipper's nested parameter types are nested Java classes, so their wrappers appear here as
     * CClipper.SUIDisplayParms and similar.
     */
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

    /**
     * SUIParms embeds a display-parameter block and an operation-margin block; getters return
     * addresses into it.
     */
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
     * The two GetMaxRefRectArea entries are one native function with an optional boolean: __SWIG_0
     * passes it and __SWIG_1 uses the native default.
     */
    public final static native long CClipper_SUIOperationMarginParms_GetMaxRefRectArea__SWIG_0(long jarg1, CClipper.SUIOperationMarginParms jarg1_, boolean jarg2);

    public final static native long CClipper_SUIOperationMarginParms_GetMaxRefRectArea__SWIG_1(long jarg1, CClipper.SUIOperationMarginParms jarg1_);

    /**
     * Takes four ints and returns a long result rather than an int status.
     */
    public final static native long CClipper_Init(long jarg1, CClipper jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);

    /**
     * Takes eight raw long values after the clipper; none has a wrapper beside it, so nothing
     * keeps their owners alive during the call.
     */
    public final static native void CClipper_GetSelectedQuadrangle(long jarg1, CClipper jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8, long jarg9);

    /**
     * Scale, rotation and shift operations each take floats and return a long result, as does
     * setting the reference rectangle's width-to-height ratio.
     */
    public final static native long CClipper_OperationVideoScale(long jarg1, CClipper jarg1_, float jarg2);

    public final static native long CClipper_OperationVideoRotation(long jarg1, CClipper jarg1_, float jarg2);

    public final static native long CClipper_OperationVideoShift(long jarg1, CClipper jarg1_, float jarg2, float jarg3);

    public final static native long CClipper_SetReferenceRectangleWidthHeightRatio(long jarg1, CClipper jarg1_, float jarg2);

    public final static native long CClipper_OperationReferenceRectangle(long jarg1, CClipper jarg1_, long jarg2, SFxRectF jarg2_);

    /**
     * Returns a long result like the other CClipper operations.
     */
    public final static native long CClipper_ReSet(long jarg1, CClipper jarg1_);

    /**
     * CDropShadowFilter has the usual upcast, clone and cast from IFilter, where the cast returns
     * zero for a filter of another kind.
     */
    public final static native long CDropShadowFilter_SWIGUpcast(long jarg1);

    public final static native long CDropShadowFilter_clone(long jarg1, CDropShadowFilter jarg1_);

    public final static native long CDropShadowFilter_dynamic_cast(long jarg1, IFilter jarg1_);

    /**
     * dx, dy, standard deviation and flood color are all plain ints.
     */
    public final static native void CDropShadowFilter_setDx(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getDx(long jarg1, CDropShadowFilter jarg1_);

    public final static native void CDropShadowFilter_setDy(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getDy(long jarg1, CDropShadowFilter jarg1_);

    public final static native void CDropShadowFilter_setStdDeviation(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getStdDeviation(long jarg1, CDropShadowFilter jarg1_);

    public final static native void CDropShadowFilter_setFloodColor(long jarg1, CDropShadowFilter jarg1_, int jarg2);

    public final static native int CDropShadowFilter_getFloodColor(long jarg1, CDropShadowFilter jarg1_);

    /**
     * CBaseFilter's filter type is a raw int; the director callback for IFilter converts the same
     * value with swigValue.
     */
    public final static native int CBaseFilter_getFilterType(long jarg1, CBaseFilter jarg1_);

    public final static native void CBaseFilter_setId(long jarg1, CBaseFilter jarg1_, String jarg2);

    public final static native String CBaseFilter_getId(long jarg1, CBaseFilter jarg1_);

    public final static native long CBaseFilter_SWIGUpcast(long jarg1);

			    /**
			     * RGB stops hold an int value and a float position, the same shape as the alpha
			     * stops above.
			     */
			    public final static native int CharPaintRgbStop_nValue_get(long jarg1, CharPaintRgbStop jarg1_);
			    public final static native void CharPaintRgbStop_nValue_set(long jarg1, CharPaintRgbStop jarg1_, int jarg2);
			    public final static native float CharPaintRgbStop_fPosition_get(long jarg1, CharPaintRgbStop jarg1_);
			    public final static native void CharPaintRgbStop_fPosition_set(long jarg1, CharPaintRgbStop jarg1_, float jarg2);

			    public final static native float CharPaintGradient_fStopPointX_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_fStopPointX_set(long jarg1, CharPaintGradient jarg1_, float jarg2);
			    public final static native float CharPaintGradient_fStopPointY_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_fStopPointY_set(long jarg1, CharPaintGradient jarg1_, float jarg2);
			    /**
			     * The gradient type is a raw int; the stop counts below are separate fields from
			     * the stops themselves.
			     */
			    public final static native int CharPaintGradient_type_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_type_set(long jarg1, CharPaintGradient jarg1_, int jarg2);
			    public final static native int CharPaintGradient_nRgbStopCount_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_nRgbStopCount_set(long jarg1, CharPaintGradient jarg1_, int jarg2);
			    /**
			     * Reads one RGB stop by a long index; keep it below nRgbStopCount, since nothing
			     * here checks the range.
			     */
			    public final static native long CharPaintGradient_getRgbStop(long jarg1, CharPaintGradient jarg1_, long jarg2);
			    public final static native int CharPaintGradient_nAlphaStopCount_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_nAlphaStopCount_set(long jarg1, CharPaintGradient jarg1_, int jarg2);
			    /**
			     * Reads one alpha stop by long index, bounded by nAlphaStopCount in the same way.
			     */
			    public final static native long CharPaintGradient_getAlphaStop(long jarg1, CharPaintGradient jarg1_, long jarg2);

			    /**
			     * CharPaint is the base for the fill and stroke paints; its clone returns a new
			     * address and its type is a raw int.
			     */
			    public final static native long CharPaint_clone(long jarg1, CharPaint jarg1_);
			    public final static native int CharPaint_type_get(long jarg1, CharPaint jarg1_);
			    public final static native void CharPaint_type_set(long jarg1, CharPaint jarg1_, int jarg2);

			    /**
			     * FillCharPaint's upcast, cast and clone follow the same rules as the other
			     * derived types; its color is an int.
			     */
			    public final static native long FillCharPaint_SWIGUpcast(long jarg1);
			    public final static native long FillCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
			    public final static native long FillCharPaint_clone(long jarg1, FillCharPaint jarg1_);
			    public final static native int FillCharPaint_nColor_get(long jarg1, FillCharPaint jarg1_);
			    public final static native void FillCharPaint_nColor_set(long jarg1, FillCharPaint jarg1_, int jarg2);

			    /**
			     * CodecParam's codec id, level, profile and bitrate mode are raw ints, and the GPU
			     * flag is a boolean.
			     */
			    public final static native int CodecParam_eCodecID_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eCodecID_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_eCodecLevel_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eCodecLevel_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_eCodecProfile_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eCodecProfile_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_eBitrateMode_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eBitrateMode_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_nBitrate_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_nBitrate_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native boolean CodecParam_bUseGpu_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_bUseGpu_set(long jarg1, CodecParam jarg1_, boolean jarg2);
			    /**
			     * reserved uses short[] for unsigned bytes, the same as the other reserved arrays.
			     */
			    public final static native short[] CodecParam_reserved_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_reserved_set(long jarg1, CodecParam jarg1_, short[] jarg2);

			    public final static native int EncodeParam_eMuxerType_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_eMuxerType_set(long jarg1, EncodeParam jarg1_, int jarg2);
			    /**
			     * videoParam and audioParam are embedded structs, so their getters return
			     * addresses into this EncodeParam.
			     */
			    public final static native long EncodeParam_videoParam_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_videoParam_set(long jarg1, EncodeParam jarg1_, long jarg2, VideoCodecParam jarg2_);
			    public final static native long EncodeParam_audioParam_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_audioParam_set(long jarg1, EncodeParam jarg1_, long jarg2, AudioCodecParam jarg2_);
			    public final static native short[] EncodeParam_reserved_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_reserved_set(long jarg1, EncodeParam jarg1_, short[] jarg2);

			    /**
			     * EngineSetting paths and labels are Strings copied across on each call.
			     */
			    public final static native String EngineSetting_rollbackMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_rollbackBackgroundMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackBackgroundMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_rollbackCGMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackCGMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_rollbackStickerMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackStickerMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native boolean EngineSetting_useGpuToDecode_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_useGpuToDecode_set(long jarg1, EngineSetting jarg1_, boolean jarg2);
			    /**
			     * previewFrameSize is an embedded GSize, so its getter returns an address into the
			     * setting rather than a copy.
			     */
			    public final static native long EngineSetting_previewFrameSize_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_previewFrameSize_set(long jarg1, EngineSetting jarg1_, long jarg2, GSize jarg2_);
			    public final static native String EngineSetting_logDir_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_logDir_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_cacheDir_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_cacheDir_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_fontDir_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_fontDir_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_deviceCategory_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_deviceCategory_set(long jarg1, EngineSetting jarg1_, String jarg2);

			    /**
			     * DropShadow holds a disabled flag, an int color and float size, angle and
			     * distance.
			     */
			    public final static native boolean DropShadow_isDisabled_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_isDisabled_set(long jarg1, DropShadow jarg1_, boolean jarg2);
			    public final static native int DropShadow_nColor_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_nColor_set(long jarg1, DropShadow jarg1_, int jarg2);
			    public final static native float DropShadow_fSize_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_fSize_set(long jarg1, DropShadow jarg1_, float jarg2);
			    public final static native float DropShadow_fAngle_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_fAngle_set(long jarg1, DropShadow jarg1_, float jarg2);
			    public final static native float DropShadow_fDistance_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_fDistance_set(long jarg1, DropShadow jarg1_, float jarg2);

			    /**
			     * DateTime splits a moment into int fields, each set and read separately, so
			     * changing one field does not adjust the others.
			     */
			    public final static native int DateTime_nYear_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nYear_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nMonth_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nMonth_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nDay_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nDay_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nHour_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nHour_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nMinute_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nMinute_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nSecond_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nSecond_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nMilsecond_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nMilsecond_set(long jarg1, DateTime jarg1_, int jarg2);

			    /**
			     * Description holds a short and a long text, filled in by the IAVGlobal
			     * description calls further down.
			     */
			    public final static native String Description_shortDesc_get(long jarg1, Description jarg1_);
			    public final static native void Description_shortDesc_set(long jarg1, Description jarg1_, String jarg2);
			    public final static native String Description_longDesc_get(long jarg1, Description jarg1_);
			    public final static native void Description_longDesc_set(long jarg1, Description jarg1_, String jarg2);

			    /**
			     * Takes four vectors, each as address and wrapper, and returns the result as the
			     * address of a new native vector.
			     */
			    public final static native long CrossoverPoint(long jarg1, SFxVectorF inputPoint, long jarg2, SFxVectorF jarg2_, long jarg3, SFxVectorF jarg3_, long jarg4, SFxVectorF jarg4_);

			    /**
			     * CodecParameters fields are mostly raw ints; sample aspect ratio is an embedded
			     * Rational returned as an address.
			     */
			    public final static native void CodecParameters_eCodecType_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eCodecType_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eCodecID_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eCodecID_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nCodecTag_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nCodecTag_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nWidth_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nWidth_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nHeight_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nHeight_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_rSampleAspectRatio_set(long jarg1, CodecParameters jarg1_, long jarg2, Rational jarg2_);
			    public final static native long CodecParameters_rSampleAspectRatio_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_ePixFormat_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_ePixFormat_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eSampleFormat_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eSampleFormat_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBitsPerCodedSample_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBitsPerCodedSample_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBitsPerRawSample_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBitsPerRawSample_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nChannels_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nChannels_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nChannelLayout_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nChannelLayout_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nSampleRate_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nSampleRate_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBlockAlign_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBlockAlign_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nFrameSize_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nFrameSize_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nInitialPadding_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nInitialPadding_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nTrailingPadding_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nTrailingPadding_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nSeekPreroll_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nSeekPreroll_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eProfile_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eProfile_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eLevel_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eLevel_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorSpace_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorSpace_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorRange_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorRange_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorPrimaries_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorPrimaries_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorTransferCharacteristic_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorTransferCharacteristic_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eChromaLocation_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eChromaLocation_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eFieldOrder_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eFieldOrder_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBitrate_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBitrate_get(long jarg1, CodecParameters jarg1_);
			    /**
			     * pExtraData is a raw address and nExtraDataSize its length; they are separate
			     * fields, so setting one does not update the other.
			     */
			    public final static native void CodecParameters_pExtraData_set(long jarg1, CodecParameters jarg1_, long jarg2);
			    public final static native long CodecParameters_pExtraData_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nExtraDataSize_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nExtraDataSize_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nVideoDelay_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nVideoDelay_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eBitrateMode_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eBitrateMode_get(long jarg1, CodecParameters jarg1_);
			    /**
			     * nSize is a long, and CopyTo copies the whole struct into a second
			     * CodecParameters that must already exist.
			     */
			    public final static native void CodecParameters_nSize_set(long jarg1, CodecParameters jarg1_, long jarg2);
			    public final static native long CodecParameters_nSize_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_CopyTo(long jarg1, CodecParameters jarg1_, long jarg2, CodecParameters jarg2_);

			    /**
			     * FaceAIMakeup mixes flags, a String face id and float intensities for each
			     * adjustment.
			     */
			    public final static native boolean FaceAIMakeup_skinDetectState_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_skinDetectState_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
			    public final static native String FaceAIMakeup_faceId_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_faceId_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);
			    public final static native float FaceAIMakeup_skinBlurIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_skinBlurIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native float FaceAIMakeup_skinBrightIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_skinBrightIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native float FaceAIMakeup_thinFaceIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_thinFaceIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native float FaceAIMakeup_deEyePouchIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_deEyePouchIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    /**
			     * The eye-pouch reference area is a String and its frame index a long.
			     */
			    public final static native String FaceAIMakeup_refEyePouchArea_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_refEyePouchArea_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);
			    public final static native long FaceAIMakeup_refEyePouchFrameIndex_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_refEyePouchFrameIndex_set(long jarg1, FaceAIMakeup jarg1_, long jarg2);
			    public final static native boolean FaceAIMakeup_eyePouchProfileEnabled_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_eyePouchProfileEnabled_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
			    public final static native int FaceAIMakeup_eyePouchProfileColor_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_eyePouchProfileColor_set(long jarg1, FaceAIMakeup jarg1_, int jarg2);
			    /**
			     * assign returns an address and copyFrom nothing, as for the other value types.
			     */
			    public final static native long FaceAIMakeup_assign(long jarg1, FaceAIMakeup jarg1_, long jarg2, FaceAIMakeup jarg2_);
			    public final static native void FaceAIMakeup_copyFrom(long jarg1, FaceAIMakeup jarg1_, long jarg2, FaceAIMakeup jarg2_);
			    public final static native float FaceAIMakeup_bigEyeIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_bigEyeIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
          /**
           * The landmark and mosaic settings follow the same pattern: booleans for enabled, an int
           * color, a float intensity and Strings for type and shape.
           */
          public final static native boolean FaceAIMakeup_faceLandmarksEnabled_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceLandmarksEnabled_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
            public final static native int FaceAIMakeup_faceLandmarksColor_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceLandmarksColor_set(long jarg1, FaceAIMakeup jarg1_, int jarg2);
            public final static native boolean FaceAIMakeup_faceMosaicEnabled_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicEnabled_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
            public final static native float FaceAIMakeup_faceMosaicIntensity_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
            public final static native String FaceAIMakeup_faceMosaicType_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicType_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);
            public final static native String FaceAIMakeup_faceMosaicShape_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicShape_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);

			    /**
			     * count and faceAiMakeups are separate fields, so the count has to be set to match
			     * whatever array the second field points to.
			     */
			    public final static native int FaceAIMakeups_count_get(long jarg1, FaceAIMakeups jarg1_);
			    public final static native void FaceAIMakeups_count_set(long jarg1, FaceAIMakeups jarg1_, int jarg2);
			    /**
			     * Returns the address of the FaceAIMakeup data inside this container; the setter
			     * takes one FaceAIMakeup's address and wrapper.
			     */
			    public final static native long FaceAIMakeups_faceAiMakeups_get(long jarg1, FaceAIMakeups jarg1_);
			    public final static native void FaceAIMakeups_faceAiMakeups_set(long jarg1, FaceAIMakeups jarg1_, long jarg2, FaceAIMakeup jarg2_);
			    public final static native long FaceAIMakeups_assign(long jarg1, FaceAIMakeups jarg1_, long jarg2, FaceAIMakeups jarg2_);
			    public final static native void FaceAIMakeups_copyFrom(long jarg1, FaceAIMakeups jarg1_, long jarg2, FaceAIMakeups jarg2_);

			    /**
			     * ChromaMatting values are all floats apart from the isInitialValue check at the
			     * end.
			     */
			    public final static native float ChromaMatting_fHue_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fHue_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fAperture_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fAperture_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fApertureThreshold_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fApertureThreshold_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fSaturation_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fSaturation_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fSaturationThreshold_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fSaturationThreshold_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fShrink_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fShrink_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fSoftness_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fSoftness_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native boolean ChromaMatting_isInitialValue(long jarg1, ChromaMatting jarg1_);

			    /**
			     * ClippingFactor embeds a TransformFactor, a Rect and an aspect Rational, so their
			     * getters return addresses into it.
			     */
			    public final static native boolean ClippingFactor_enabled_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_enabled_set(long jarg1, ClippingFactor jarg1_, boolean jarg2);
			    public final static native long ClippingFactor_transformFactor_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_transformFactor_set(long jarg1, ClippingFactor jarg1_, long jarg2, TransformFactor jarg2_);
			    public final static native long ClippingFactor_rect_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_rect_set(long jarg1, ClippingFactor jarg1_, long jarg2, Rect jarg2_);
			    public final static native long ClippingFactor_aspectRatio_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_aspectRatio_set(long jarg1, ClippingFactor jarg1_, long jarg2, Rational jarg2_);
			    public final static native boolean ClippingFactor_isInitialValue(long jarg1, ClippingFactor jarg1_);

			    /**
			     * A single key frame is a long frame offset with a float value.
			     */
			    public final static native long FloatKeyFrame_frameOffset_get(long jarg1, FloatKeyFrame jarg1_);
			    public final static native void FloatKeyFrame_frameOffset_set(long jarg1, FloatKeyFrame jarg1_, long jarg2);
			    public final static native float FloatKeyFrame_value_get(long jarg1, FloatKeyFrame jarg1_);
			    public final static native void FloatKeyFrame_value_set(long jarg1, FloatKeyFrame jarg1_, float jarg2);

			    /**
			     * addKeyFrame takes a FloatKeyFrame by address and wrapper; the removal and lookup
			     * calls below work either by int index or by long offset.
			     */
			    public final static native void FloatKeyFrames_addKeyFrame(long jarg1, FloatKeyFrames jarg1_, long jarg2, FloatKeyFrame jarg2_);
			    public final static native long FloatKeyFrames_assign(long jarg1, FloatKeyFrames jarg1_, long jarg2, FloatKeyFrames jarg2_);

  /**
   * copyFrom copies the second list into the first; clear empties the list without freeing the
   * FloatKeyFrames itself.
   */
  public final static native void FloatKeyFrames_copyFrom(long jarg1, FloatKeyFrames jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native void FloatKeyFrames_removeKeyFrame(long jarg1, FloatKeyFrames jarg1_, int jarg2);
  public final static native void FloatKeyFrames_removeKeyFrameByOffset(long jarg1, FloatKeyFrames jarg1_, long jarg2);
  public final static native void FloatKeyFrames_clear(long jarg1, FloatKeyFrames jarg1_);
  /**
   * The count bounds the index for getKeyFrame and removeKeyFrame; getKeyFrameByOffset looks one
   * up by its long offset instead.
   */
  public final static native int FloatKeyFrames_getKeyFrameCount(long jarg1, FloatKeyFrames jarg1_);
  public final static native long FloatKeyFrames_getKeyFrame(long jarg1, FloatKeyFrames jarg1_, int jarg2);
  public final static native long FloatKeyFrames_getKeyFrameByOffset(long jarg1, FloatKeyFrames jarg1_, long jarg2);

  /**
   * FontStyle holds bold and italic flags, a float size and a String family.
   */
  public final static native boolean FontStyle_bIsBold_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_bIsBold_set(long jarg1, FontStyle jarg1_, boolean jarg2);
  public final static native boolean FontStyle_bIsItalic_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_bIsItalic_set(long jarg1, FontStyle jarg1_, boolean jarg2);
  public final static native float FontStyle_fFontSize_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_fFontSize_set(long jarg1, FontStyle jarg1_, float jarg2);
  public final static native String FontStyle_strFontFamily_get(long jarg1, FontStyle jarg1_);
  public final static native void FontStyle_strFontFamily_set(long jarg1, FontStyle jarg1_, String jarg2);
  /**
   * copyFrom and assign copy the second FontStyle into the first; only assign returns an address.
   */
  public final static native void FontStyle_copyFrom(long jarg1, FontStyle jarg1_, long jarg2, FontStyle jarg2_);
  public final static native long FontStyle_assign(long jarg1, FontStyle jarg1_, long jarg2, FontStyle jarg2_);

  /**
   * FxDescriptionParam describes one parameter: name, key and description Strings, an int type and
   * CVariant default, min and max.
   */
  public final static native void FxDescriptionParam_copyTo(long jarg1, FxDescriptionParam jarg1_, long jarg2, FxDescriptionParam jarg2_);
  public final static native String FxDescriptionParam_strName_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_strName_set(long jarg1, FxDescriptionParam jarg1_, String jarg2);
  public final static native String FxDescriptionParam_strKey_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_strKey_set(long jarg1, FxDescriptionParam jarg1_, String jarg2);
  public final static native String FxDescriptionParam_strDescription_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_strDescription_set(long jarg1, FxDescriptionParam jarg1_, String jarg2);
  public final static native int FxDescriptionParam_type_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_type_set(long jarg1, FxDescriptionParam jarg1_, int jarg2);
  /**
   * defaultValue, min and max are embedded CVariants, so their getters return addresses into the
   * description.
   */
  public final static native long FxDescriptionParam_defaultValue_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_defaultValue_set(long jarg1, FxDescriptionParam jarg1_, long jarg2, CVariant jarg2_);
  public final static native long FxDescriptionParam_min_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_min_set(long jarg1, FxDescriptionParam jarg1_, long jarg2, CVariant jarg2_);
  public final static native long FxDescriptionParam_max_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_max_set(long jarg1, FxDescriptionParam jarg1_, long jarg2, CVariant jarg2_);
  public final static native boolean FxDescriptionParam_interpolative_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_interpolative_set(long jarg1, FxDescriptionParam jarg1_, boolean jarg2);
  /**
   * nOptionCount bounds the long index passed to getOption.
   */
  public final static native int FxDescriptionParam_nOptionCount_get(long jarg1, FxDescriptionParam jarg1_);
  public final static native void FxDescriptionParam_nOptionCount_set(long jarg1, FxDescriptionParam jarg1_, int jarg2);
  public final static native long FxDescriptionParam_getOption(long jarg1, FxDescriptionParam jarg1_, long jarg2);

  /**
   * keyFrames is stored as a raw address with a separate nKeyFrameCount, so setting one does not
   * update the other.
   */
  public final static native long FxDescriptionEffect_keyFrames_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_keyFrames_set(long jarg1, FxDescriptionEffect jarg1_, long jarg2);
  public final static native int FxDescriptionEffect_keyFramesAlignment_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_keyFramesAlignment_set(long jarg1, FxDescriptionEffect jarg1_, int jarg2);
  public final static native void FxDescriptionEffect_copyTo(long jarg1, FxDescriptionEffect jarg1_, long jarg2, FxDescriptionEffect jarg2_);
  public final static native String FxDescriptionEffect_strGuid_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_strGuid_set(long jarg1, FxDescriptionEffect jarg1_, String jarg2);
  public final static native int FxDescriptionEffect_nKeyFrameCount_get(long jarg1, FxDescriptionEffect jarg1_);
  public final static native void FxDescriptionEffect_nKeyFrameCount_set(long jarg1, FxDescriptionEffect jarg1_, int jarg2);

  /**
   * An option pairs a display String with a CVariant value returned as an address.
   */
  public final static native void FxDescriptionParamOption_copyTo(long jarg1, FxDescriptionParamOption jarg1_, long jarg2, FxDescriptionParamOption jarg2_);
  public final static native String FxDescriptionParamOption_strText_get(long jarg1, FxDescriptionParamOption jarg1_);
  public final static native void FxDescriptionParamOption_strText_set(long jarg1, FxDescriptionParamOption jarg1_, String jarg2);
  public final static native long FxDescriptionParamOption_value_get(long jarg1, FxDescriptionParamOption jarg1_);
  public final static native void FxDescriptionParamOption_value_set(long jarg1, FxDescriptionParamOption jarg1_, long jarg2, CVariant jarg2_);

  /**
   * Takes and returns plain 64-bit values with no wrapper involved.
   */
  public final static native long GCD(long jarg1, long jarg2);
  /**
   * Takes an int code and a String; the boolean reports whether native code found a description.
   */
  public final static native boolean GetErrorDesc(int jarg1, String jarg2);

  /**
   * GSize holds an int width and height.
   */
  public final static native int GSize_nWidth_get(long jarg1, GSize jarg1_);
  public final static native void GSize_nWidth_set(long jarg1, GSize jarg1_, int jarg2);
  public final static native int GSize_nHeight_get(long jarg1, GSize jarg1_);
  public final static native void GSize_nHeight_set(long jarg1, GSize jarg1_, int jarg2);

  /**
   * HslMapping holds float hue, saturation and luminance plus an int color.
   */
  public final static native float HslMapping_fHue_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_fHue_set(long jarg1, HslMapping jarg1_, float jarg2);
  public final static native float HslMapping_fSaturation_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_fSaturation_set(long jarg1, HslMapping jarg1_, float jarg2);
  public final static native float HslMapping_fLuminance_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_fLuminance_set(long jarg1, HslMapping jarg1_, float jarg2);
  public final static native int HslMapping_nColor_get(long jarg1, HslMapping jarg1_);
  public final static native void HslMapping_nColor_set(long jarg1, HslMapping jarg1_, int jarg2);

  /**
   * HslMappings can be searched and removed by int index or by int color; getMappingCount bounds
   * the index.
   */
  public final static native void HslMappings_copyFrom(long jarg1, HslMappings jarg1_, long jarg2, HslMappings jarg2_);
  public final static native long HslMappings_assign(long jarg1, HslMappings jarg1_, long jarg2, HslMappings jarg2_);
  public final static native void HslMappings_addMapping(long jarg1, HslMappings jarg1_, long jarg2, HslMapping jarg2_);
  public final static native void HslMappings_removeMapping(long jarg1, HslMappings jarg1_, int jarg2);
  public final static native void HslMappings_removeMappingByColor(long jarg1, HslMappings jarg1_, int jarg2);
  public final static native void HslMappings_clearMappings(long jarg1, HslMappings jarg1_);
  public final static native int HslMappings_getMappingCount(long jarg1, HslMappings jarg1_);
  public final static native long HslMappings_getMapping(long jarg1, HslMappings jarg1_, int jarg2);
  public final static native long HslMappings_getMappingByColor(long jarg1, HslMappings jarg1_, int jarg2);

  /**
   * GenerateSetting's duration and start frame are longs, its destination directory and name
   * Strings, and its encode parameters an embedded EncodeParam.
   */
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

  /**
   * GStrokeCharPaint stores its stroke width as an int, while StrokeCharPaint further down uses a
   * long for the field of the same name.
   */
  public final static native int GStrokeCharPaint_nStrokeWidth_get(long jarg1, GStrokeCharPaint jarg1_);
  public final static native void GStrokeCharPaint_nStrokeWidth_set(long jarg1, GStrokeCharPaint jarg1_, int jarg2);
  /**
   * The gradient is an embedded CharPaintGradient, so the getter returns an address into the
   * paint.
   */
  public final static native long GStrokeCharPaint_gradient_get(long jarg1, GStrokeCharPaint jarg1_);
  public final static native void GStrokeCharPaint_gradient_set(long jarg1, GStrokeCharPaint jarg1_, long jarg2, CharPaintGradient jarg2_);
  public final static native long GStrokeCharPaint_clone(long jarg1, GStrokeCharPaint jarg1_);
  public final static native long GStrokeCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
  public final static native long GStrokeCharPaint_SWIGUpcast(long jarg1);

  /**
   * GFillCharPaint has the gradient alone, with the same clone, cast and upcast trio as the stroke
   * paint.
   */
  public final static native long GFillCharPaint_gradient_get(long jarg1, GFillCharPaint jarg1_);
  public final static native void GFillCharPaint_gradient_set(long jarg1, GFillCharPaint jarg1_, long jarg2, CharPaintGradient jarg2_);
  public final static native long GFillCharPaint_clone(long jarg1, GFillCharPaint jarg1_);
  public final static native long GFillCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
  public final static native long GFillCharPaint_SWIGUpcast(long jarg1);

  /**
   * IAFrame reports size, channels, bits per sample, sample rate, sample count and format as ints.
   */
  public final static native int IAFrame_GetSize(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetChannels(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetBitsPerSample(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetSampleRate(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_GetSampleCount(long jarg1, IAFrame jarg1_);
  public final static native int IAFrame_SetSampleCount(long jarg1, IAFrame jarg1_, int jarg2);
  public final static native int IAFrame_GetSampleFormat(long jarg1, IAFrame jarg1_);
  /**
   * The two GetSampleData entries differ by an optional short argument; both return a raw address
   * to sample data.
   */
  public final static native long IAFrame_GetSampleData__SWIG_0(long jarg1, IAFrame jarg1_, short jarg2);
  public final static native long IAFrame_GetSampleData__SWIG_1(long jarg1, IAFrame jarg1_);
  /**
   * Init takes four ints and returns an int status.
   */
  public final static native int IAFrame_Init(long jarg1, IAFrame jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long IAFrame_SWIGUpcast(long jarg1);

  /**
   * IAVClip adds full display width and height to the base clip, plus a cast from IClip that
   * returns zero for other clip kinds.
   */
  public final static native int IAVClip_getFullDisplayWidth(long jarg1, IAVClip jarg1_);
  public final static native int IAVClip_getFullDisplayHeight(long jarg1, IAVClip jarg1_);
  public final static native long IAVClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native long IAVClip_SWIGUpcast(long jarg1);

  /**
   * The language is set with a raw int code.
   */
  public final static native void IAVGlobal_AVSetLanguage(long jarg1, IAVGlobal jarg1_, int jarg2);
  /**
   * Each IAVGlobal family has Enumerate, GetCount and GetDescription; Enumerate takes a Java int[]
   * with an int length and a long, and native code can write into the array's elements.
   */
  public final static native int IAVGlobal_AVStandardEnumerate(long jarg1, IAVGlobal jarg1_, int[] jarg2, int jarg3, long jarg4);
  public final static native int IAVGlobal_AVStandardGetCount(long jarg1, IAVGlobal jarg1_);
  /**
   * GetDescription takes an int and fills a Description through its address and wrapper, so the
   * Description must already exist.
   */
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

  /**
   * IAVMedia in and out points are longs, set and read separately.
   */
  public final static native long IAVMedia_getInPoint(long jarg1, IAVMedia jarg1_);
  public final static native void IAVMedia_setInPoint(long jarg1, IAVMedia jarg1_, long jarg2);
  public final static native long IAVMedia_getOutPoint(long jarg1, IAVMedia jarg1_);
  public final static native void IAVMedia_setOutPoint(long jarg1, IAVMedia jarg1_, long jarg2);
  /**
   * The String returned by openPreviewSession is the key that isPreviewSessionOpened,
   * createPreviewFrame and closePreviewSession take, so keep it until the session is closed.
   */
  public final static native String IAVMedia_openPreviewSession(long jarg1, IAVMedia jarg1_);
  public final static native boolean IAVMedia_isPreviewSessionOpened(long jarg1, IAVMedia jarg1_, String jarg2);
  public final static native void IAVMedia_closePreviewSession(long jarg1, IAVMedia jarg1_, String jarg2);
  /**
   * Takes the session key, a time as a Rational and a PreviewFrame to fill, each struct as address
   * and wrapper, and returns an int status.
   */
  public final static native int IAVMedia_createPreviewFrame(long jarg1, IAVMedia jarg1_, String jarg2, long jarg3, Rational jarg3_, long jarg4, PreviewFrame jarg4_);
  /**
   * Face data is read by int index, bounded by getFaceDataCount.
   */
  public final static native long IAVMedia_getFaceData(long jarg1, IAVMedia jarg1_, int jarg2);
  public final static native int IAVMedia_getFaceDataCount(long jarg1, IAVMedia jarg1_);
  /**
   * Returns a new Java long[] on each call, so changes to the array do not reach native code.
   */
  public final static native long[] IAVMedia_getBeatMarks(long jarg1, IAVMedia jarg1_);
  public final static native long IAVMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native String IAVMedia_getPath(long jarg1, IAVMedia jarg1_);
  /**
   * Fills an SAVMediaInfo that the caller supplies, passed as address and wrapper.
   */
  public final static native void IAVMedia_getMediaInfo(long jarg1, IAVMedia jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long IAVMedia_getPreview(long jarg1, IAVMedia jarg1_);
  public final static native long IAVMedia_SWIGUpcast(long jarg1);

  /**
   * Takes a parameter name and returns its value as a String.
   */
  public final static native String IAction_getActionParam(long jarg1, IAction jarg1_, String jarg2);
  public final static native String IAction_getActionName(long jarg1, IAction jarg1_);
  public final static native int IAction_getActionType(long jarg1, IAction jarg1_);

  /**
   * IAudioClip only adds a cast from IClip and an upcast to its base.
   */
  public final static native long IAudioClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native long IAudioClip_SWIGUpcast(long jarg1);

  /**
   * IAudioMedia repeats IAVMedia's in and out points, beat marks, path and media info, filling an
   * SAudioMediaInfo instead.
   */
  public final static native long IAudioMedia_getInPoint(long jarg1, IAudioMedia jarg1_);
  public final static native void IAudioMedia_setInPoint(long jarg1, IAudioMedia jarg1_, long jarg2);
  public final static native long IAudioMedia_getOutPoint(long jarg1, IAudioMedia jarg1_);
  public final static native void IAudioMedia_setOutPoint(long jarg1, IAudioMedia jarg1_, long jarg2);
  public final static native long[] IAudioMedia_getBeatMarks(long jarg1, IAudioMedia jarg1_);
  public final static native long IAudioMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native String IAudioMedia_getPath(long jarg1, IAudioMedia jarg1_);
  public final static native void IAudioMedia_getMediaInfo(long jarg1, IAudioMedia jarg1_, long jarg2, SAudioMediaInfo jarg2_);
  public final static native long IAudioMedia_SWIGUpcast(long jarg1);

  /**
   * Recorder audio frames store channel count, format, rate and line size as ints, each with its
   * own getter and setter.
   */
  public final static native int IAudioRecorderFrame_getChannelCount(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setChannelCount(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native int IAudioRecorderFrame_getSampleFormat(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setSampleFormat(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native int IAudioRecorderFrame_getSampleRate(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setSampleRate(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native int IAudioRecorderFrame_getLineSize(long jarg1, IAudioRecorderFrame jarg1_);
  public final static native void IAudioRecorderFrame_setLineSize(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  /**
   * Plane data comes from a ByteBuffer; JNI can only take the address of a direct ByteBuffer, so a
   * heap-backed buffer gives native code no address to use.
   */
  public final static native void IAudioRecorderFrame_setPlaneData(long jarg1, IAudioRecorderFrame jarg1_, int jarg2, ByteBuffer jarg3);
  /**
   * Returns the plane data as a raw address, not as a ByteBuffer, so the Java side cannot read it
   * directly.
   */
  public final static native long IAudioRecorderFrame_getPlaneData(long jarg1, IAudioRecorderFrame jarg1_, int jarg2);
  public final static native long IAudioRecorderFrame_dynamic_cast(long jarg1, IRecorderFrame jarg1_);
  public final static native long IAudioRecorderFrame_SWIGUpcast(long jarg1);

  /**
   * change_ownership moves responsibility for deleting the native object between Java and native
   * code, and director_connect links a Java subclass to the native object so overridden methods
   * are called back.
   */
  public final static native void IAudioRenderer_change_ownership(IAudioRenderer jarg1_, long jarg1, boolean jarg2);
  public final static native void IAudioRenderer_director_connect(IAudioRenderer jarg1_, long jarg1, boolean jarg2, boolean jarg3);
  public final static native int IAudioRenderer_init(long jarg1, IAudioRenderer jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native long IAudioRenderer_SWIGUpcast(long jarg1);

  /**
   * Description types like this one only expose String getters for name, description, id and
   * filename.
   */
  public final static native String IBackgroundDescription_getName(long jarg1, IBackgroundDescription jarg1_);
  public final static native String IBackgroundDescription_getDescription(long jarg1, IBackgroundDescription jarg1_);
  public final static native String IBackgroundDescription_getBackgroundId(long jarg1, IBackgroundDescription jarg1_);
  public final static native String IBackgroundDescription_getFilename(long jarg1, IBackgroundDescription jarg1_);

  /**
   * IBackgroundMedia adds a String background id and an int format type, and fills an
   * SBackgroundMediaInfo.
   */
  public final static native long IBackgroundMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native String IBackgroundMedia_getBackgroundId(long jarg1, IBackgroundMedia jarg1_);
  public final static native int IBackgroundMedia_getFormatType(long jarg1, IBackgroundMedia jarg1_);
  public final static native void IBackgroundMedia_getMediaInfo(long jarg1, IBackgroundMedia jarg1_, long jarg2, SBackgroundMediaInfo jarg2_);
  public final static native long IBackgroundMedia_SWIGUpcast(long jarg1);

  /**
   * Parameters are read either by int index, bounded by getParamCount, or by String key.
   */
  public final static native int IBasicFxDescription_getParamCount(long jarg1, IBasicFxDescription jarg1_);
  public final static native long IBasicFxDescription_getParam__SWIG_0(long jarg1, IBasicFxDescription jarg1_, int jarg2);
  public final static native long IBasicFxDescription_getParam__SWIG_1(long jarg1, IBasicFxDescription jarg1_, String jarg2);
  public final static native long IBasicFxDescription_dynamic_cast(long jarg1, IFxDescription jarg1_);
  public final static native long IBasicFxDescription_SWIGUpcast(long jarg1);

  /**
   * The four Init entries are one native function with trailing defaults: __SWIG_0 passes five
   * ints after the samples, and each later overload drops one more trailing int.
   */
  public final static native int IBeatTracking_Init__SWIG_0(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int IBeatTracking_Init__SWIG_1(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native int IBeatTracking_Init__SWIG_2(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4, int jarg5);
  public final static native int IBeatTracking_Init__SWIG_3(long jarg1, IBeatTracking jarg1_, float[] jarg2, int jarg3, int jarg4);
  /**
   * Returns a new Java float[] each call, so edits to it stay on the Java side.
   */
  public final static native float[] IBeatTracking_GetFrame(long jarg1, IBeatTracking jarg1_, int jarg2);
  /**
   * Fills a BPMS passed as address and wrapper, and returns an int status.
   */
  public final static native int IBeatTracking_GetBPMs(long jarg1, IBeatTracking jarg1_, long jarg2, BPMS jarg2_);
  /**
   * Runs on the state set by Init; call Init first, since this call takes no data of its own.
   */
  public final static native int IBeatTracking_DoBeatTracking(long jarg1, IBeatTracking jarg1_);
  /**
   * Returns the beats as a new Java float[].
   */
  public final static native float[] IBeatTracking_GetBeats(long jarg1, IBeatTracking jarg1_);

  /**
   * IBuffer's ownership and director hooks work as described for IAudioRenderer; getType returns
   * the raw int that the director callback produces with swigValue.
   */
  public final static native void IBuffer_change_ownership(IBuffer jarg1_, long jarg1, boolean jarg2);
  public final static native void IBuffer_director_connect(IBuffer jarg1_, long jarg1, boolean jarg2, boolean jarg3);
  public final static native int IBuffer_getType(long jarg1, IBuffer jarg1_);

  /**
   * CG animator descriptions expose name, category, description, id and filename as Strings.
   */
  public final static native String ICGAnimatorDescription_getName(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getCategory(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getDescription(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getCGAnimatorId(long jarg1, ICGAnimatorDescription jarg1_);
  public final static native String ICGAnimatorDescription_getFilename(long jarg1, ICGAnimatorDescription jarg1_);

  /**
   * CG baseplate descriptions expose name, description, id and filename as Strings.
   */
  public final static native String ICGBaseplateDescription_getName(long jarg1, ICGBaseplateDescription jarg1_);
  public final static native String ICGBaseplateDescription_getDescription(long jarg1, ICGBaseplateDescription jarg1_);
  public final static native String ICGBaseplateDescription_getCGBaseplateId(long jarg1, ICGBaseplateDescription jarg1_);
  public final static native String ICGBaseplateDescription_getFilename(long jarg1, ICGBaseplateDescription jarg1_);

  /**
   * ICGClip adds only a cast from IClip and an upcast.
   */
  public final static native long ICGClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native long ICGClip_SWIGUpcast(long jarg1);

  /**
   * Enter and exit frames come back as longs; referenced resources are read by int index, bounded
   * by getRefResourceCount.
   */
  public final static native String ICGDescription_getCGId(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getName(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getDescription(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getFilename(long jarg1, ICGDescription jarg1_);
  public final static native long ICGDescription_getEnterFrames(long jarg1, ICGDescription jarg1_);
  public final static native long ICGDescription_getExitFrames(long jarg1, ICGDescription jarg1_);
  public final static native long ICGDescription_getRefResource(long jarg1, ICGDescription jarg1_, int jarg2);
  public final static native int ICGDescription_getRefResourceCount(long jarg1, ICGDescription jarg1_);
  public final static native String ICGDescription_getVersion(long jarg1, ICGDescription jarg1_);

  /**
   * ICGMedia edits go through a session: openEditSession, then commitChange, then
   * closeEditSession, with isEditSessionOpened to check the state in between.
   */
  public final static native void ICGMedia_closeEditSession(long jarg1, ICGMedia jarg1_);
  public final static native int ICGMedia_commitChange(long jarg1, ICGMedia jarg1_);
  /**
   * Takes a time as a Rational and fills a Rect, both as address and wrapper, and returns an int
   * status.
   */
  public final static native int ICGMedia_getBounds(long jarg1, ICGMedia jarg1_, long jarg2, Rational jarg2_, long jarg3, Rect jarg3_);
  public final static native String ICGMedia_getCGBaseplateId(long jarg1, ICGMedia jarg1_);
  /**
   * Returns the address of the media's settings; setCGSettings takes an ICGSettings address and
   * wrapper.
   */
  public final static native long ICGMedia_getCGSettings(long jarg1, ICGMedia jarg1_);
  public final static native long ICGMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native void ICGMedia_getMediaInfo(long jarg1, ICGMedia jarg1_, long jarg2, SCGMediaInfo jarg2_);
  public final static native long ICGMedia_SWIGUpcast(long jarg1);

  /**
   * The render URL comes back as a Java String.
   */
  public final static native String ICGMedia_getRenderUrl(long jarg1, ICGMedia jarg1_);
  public final static native boolean ICGMedia_isEditSessionOpened(long jarg1, ICGMedia jarg1_);
  public final static native int ICGMedia_openEditSession(long jarg1, ICGMedia jarg1_);
  public final static native void ICGMedia_setCGSettings(long jarg1, ICGMedia jarg1_, long jarg2, ICGSettings jarg2_);

  /**
   * A referenced resource has a String id and an int type.
   */
  public final static native String ICGRefResource_getId(long jarg1, ICGRefResource jarg1_);
  public final static native int ICGRefResource_getType(long jarg1, ICGRefResource jarg1_);

  /**
   * ICGSettings holds opacity and a transform as structs, plus a list of text layers reached by
   * int index up to getCGTextLayerCount.
   */
  public final static native long ICGSettings_getOpacity(long jarg1, ICGSettings jarg1_);
  public final static native void ICGSettings_setOpacity(long jarg1, ICGSettings jarg1_, long jarg2, Opacity jarg2_);
  public final static native long ICGSettings_getTransformFactor(long jarg1, ICGSettings jarg1_);
  public final static native void ICGSettings_setTransformFactor(long jarg1, ICGSettings jarg1_, long jarg2, TransformFactor jarg2_);
  public final static native int ICGSettings_getCGTextLayerCount(long jarg1, ICGSettings jarg1_);
  public final static native long ICGSettings_getCGTextLayer(long jarg1, ICGSettings jarg1_, int jarg2);
  /**
   * Replaces the text layer at an int index; addCGTextLayer appends one instead.
   */
  public final static native void ICGSettings_setCGTextLayer(long jarg1, ICGSettings jarg1_, int jarg2, long jarg3, CGTextLayer jarg3_);
  public final static native void ICGSettings_addCGTextLayer(long jarg1, ICGSettings jarg1_, long jarg2, CGTextLayer jarg2_);
  /**
   * copyTo copies these settings into a second ICGSettings; the auto-generation flag is a boolean.
   */
  public final static native void ICGSettings_copyTo(long jarg1, ICGSettings jarg1_, long jarg2, ICGSettings jarg2_);
  public final static native boolean ICGSettings_getAutoGeneration(long jarg1, ICGSettings jarg1_);
  public final static native void ICGSettings_setAutoGeneration(long jarg1, ICGSettings jarg1_, boolean jarg2);

  /**
   * getStyle returns a style address; ICGStyle then exposes char painters by index and the style's
   * colors, sizes and flags.
   */
  public final static native long ICGStyleDescription_getStyle(long jarg1, ICGStyleDescription jarg1_);
  public final static native String ICGStyleDescription_getName(long jarg1, ICGStyleDescription jarg1_);
  public final static native String ICGStyleDescription_getCGStyleId(long jarg1, ICGStyleDescription jarg1_);
  public final static native String ICGStyleDescription_getDescription(long jarg1, ICGStyleDescription jarg1_);
  public final static native int ICGStyle_getCharPainterCount(long jarg1, ICGStyle jarg1_);
  public final static native long ICGStyle_getCharPainter(long jarg1, ICGStyle jarg1_, int jarg2);
  public final static native int ICGStyle_getBgFillColor(long jarg1, ICGStyle jarg1_);
  public final static native boolean ICGStyle_getBgEnabled(long jarg1, ICGStyle jarg1_);
  public final static native float ICGStyle_getKerning(long jarg1, ICGStyle jarg1_);
  public final static native long ICGStyle_getDropShadow(long jarg1, ICGStyle jarg1_);
  public final static native float ICGStyle_getLineHeight(long jarg1, ICGStyle jarg1_);
  public final static native boolean ICGStyle_getStrokeDisabled(long jarg1, ICGStyle jarg1_);
  public final static native float ICGStyle_getStrokeWidth(long jarg1, ICGStyle jarg1_);
  public final static native int ICGStyle_getStrokeColor(long jarg1, ICGStyle jarg1_);
  public final static native int ICGStyle_getFillColor(long jarg1, ICGStyle jarg1_);
  public final static native boolean ICGStyle_getVerticalLayout(long jarg1, ICGStyle jarg1_);
  /**
   * An ICharPainter holds char paints reached by int index, bounded by getCharPaintCount.
   */
  public final static native int ICharPainter_getCharPaintCount(long jarg1, ICharPainter jarg1_);
  public final static native long ICharPainter_getCharPaint(long jarg1, ICharPainter jarg1_, int jarg2);
  /**
   * These IClip entries call the native implementation directly; the IClip director callbacks
   * above are the reverse path used when a Java subclass overrides them.
   */
  public final static native int IClip_getType(long jarg1, IClip jarg1_);
  public final static native long IClip_getDurationInMedia(long jarg1, IClip jarg1_);
  public final static native long IClip_getOffsetInMedia(long jarg1, IClip jarg1_);
  public final static native long IClip_getId(long jarg1, IClip jarg1_);
  public final static native long IClip_getRefMediaId(long jarg1, IClip jarg1_);
  public final static native long IClip_getOffsetOnTrack(long jarg1, IClip jarg1_);
  public final static native long IClip_getDuration(long jarg1, IClip jarg1_);
  public final static native long IClip_getBackgroundFactor(long jarg1, IClip jarg1_);
  public final static native long IClip_getOpacity(long jarg1, IClip jarg1_);
  public final static native int IClip_getCompositionMode(long jarg1, IClip jarg1_);
  public final static native float IClip_getVolume(long jarg1, IClip jarg1_);
  public final static native long IClip_getFadeIn(long jarg1, IClip jarg1_);
  public final static native long IClip_getFadeOut(long jarg1, IClip jarg1_);
  public final static native long IClip_getAdjustmentFactor(long jarg1, IClip jarg1_);
  public final static native float IClip_getSpeedRate(long jarg1, IClip jarg1_);
  public final static native float IClip_getRealSpeedRate(long jarg1, IClip jarg1_);
  public final static native boolean IClip_getIsReversed(long jarg1, IClip jarg1_);
  public final static native boolean IClip_getIsFrozen(long jarg1, IClip jarg1_);
  /**
   * Returns a new Java double[] for the given int argument.
   */
  public final static native double[] IClip_getSpeedRampingCurvePoints(long jarg1, IClip jarg1_, int jarg2);
  public final static native long IClip_getTimeSkipSpeedRamping(long jarg1, IClip jarg1_, long jarg2);
  /**
   * The changeAnimationDuration pair splits on the optional hasSprite flag, matching the two
   * director callbacks.
   */
  public final static native int IClip_changeAnimationDuration__SWIG_0(long jarg1, IClip jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int IClip_changeAnimationDuration__SWIG_1(long jarg1, IClip jarg1_, long jarg2, long jarg3);
  /**
   * The key frame is passed as address and wrapper; the filter is named by its long id.
   */
  public final static native int IClip_addFilterKeyFrame(long jarg1, IClip jarg1_, long jarg2, long jarg3, CFxKeyFrame jarg3_);
  public final static native int IClip_removeFilterKeyFrame(long jarg1, IClip jarg1_, long jarg2, long jarg3);
  public final static native boolean IClip_getIsSplitted(long jarg1, IClip jarg1_);
  /**
   * Each add, remove and get entry from here mirrors one IClip director callback, with the same
   * __SWIG_0 and __SWIG_1 split on hasSprite.
   */
  public final static native long IClip_addFilter__SWIG_0(long jarg1, IClip jarg1_, String jarg2, boolean jarg3);
  public final static native long IClip_addFilter__SWIG_1(long jarg1, IClip jarg1_, String jarg2);
  public final static native int IClip_removeFilter(long jarg1, IClip jarg1_, int jarg2);
  public final static native int IClip_removeFilterById__SWIG_0(long jarg1, IClip jarg1_, long jarg2, boolean jarg3);
  public final static native int IClip_removeFilterById__SWIG_1(long jarg1, IClip jarg1_, long jarg2);
  public final static native int IClip_getFilterCount(long jarg1, IClip jarg1_);
  public final static native long IClip_getFilterById(long jarg1, IClip jarg1_, long jarg2);
  public final static native long IClip_getFilter(long jarg1, IClip jarg1_, int jarg2);
  public final static native long IClip_addAnimation__SWIG_0(long jarg1, IClip jarg1_, String jarg2, boolean jarg3);
  public final static native long IClip_addAnimation__SWIG_1(long jarg1, IClip jarg1_, String jarg2);
  public final static native int IClip_removeAnimation(long jarg1, IClip jarg1_, int jarg2);
  public final static native int IClip_removeAnimationById__SWIG_0(long jarg1, IClip jarg1_, long jarg2, boolean jarg3);
  public final static native int IClip_removeAnimationById__SWIG_1(long jarg1, IClip jarg1_, long jarg2);
  public final static native int IClip_getAnimationCount(long jarg1, IClip jarg1_);
  public final static native long IClip_getAnimationById(long jarg1, IClip jarg1_, long jarg2);
  public final static native long IClip_getAnimation(long jarg1, IClip jarg1_, int jarg2);
  /**
   * mem_own says whether the Java side owns the native object, and weak_global chooses a weak
   * reference so the native object does not keep the Java subclass alive.
   */
  public final static native void IClip_director_connect(IClip obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release moves ownership to Java when true and hands it back to native code when false.
   */
  public final static native void IClip_change_ownership(IClip obj, long cptr, boolean take_or_release);

  /**
   * Signal, Wait and WaitTimeout return int status values; the timeout is an int.
   */
  public final static native int ICondition_Signal(long jarg1, ICondition jarg1_);
  public final static native int ICondition_Wait(long jarg1, ICondition jarg1_);
  public final static native int ICondition_WaitTimeout(long jarg1, ICondition jarg1_, int jarg2);

  /**
   * value and cast return addresses, assign stores a raw address, and frompointer wraps an
   * existing address.
   */
  public final static native long IDPtr_value(long jarg1, IDPtr jarg1_);
  public final static native void IDPtr_assign(long jarg1, IDPtr jarg1_, long jarg2);
  public final static native long IDPtr_cast(long jarg1, IDPtr jarg1_);
  public final static native long IDPtr_frompointer(long jarg1);

  /**
   * IDictionary stores String values under String keys; get returns a new Java String for the key.
   */
  public final static native boolean IDictionary_contains(long jarg1, IDictionary jarg1_, String jarg2);
  public final static native String IDictionary_get(long jarg1, IDictionary jarg1_, String jarg2);
  public final static native void IDictionary_set(long jarg1, IDictionary jarg1_, String jarg2, String jarg3);
  public final static native void IDictionary_remove(long jarg1, IDictionary jarg1_, String jarg2);

  /**
   * IDynamicFxDescription has the usual upcast and a cast from IFxDescription that returns zero
   * for other kinds.
   */
  public final static native long IDynamicFxDescription_SWIGUpcast(long jarg1);
  public final static native long IDynamicFxDescription_dynamic_cast(long jarg1, IFxDescription jarg1_);
  public final static native String IDynamicFxDescription_getManifest(long jarg1, IDynamicFxDescription jarg1_);
  public final static native String IDynamicFxDescription_getScript(long jarg1, IDynamicFxDescription jarg1_);
  public final static native String IDynamicFxDescription_getRootFolder(long jarg1, IDynamicFxDescription jarg1_);
  /**
   * Resolution, frame rate and duration come back as addresses or longs; offset independence is a
   * boolean.
   */
  public final static native long IDynamicFxDescription_getResolution(long jarg1, IDynamicFxDescription jarg1_);
  public final static native long IDynamicFxDescription_getFrameRate(long jarg1, IDynamicFxDescription jarg1_);
  public final static native long IDynamicFxDescription_getDuration(long jarg1, IDynamicFxDescription jarg1_);
  public final static native boolean IDynamicFxDescription_getOffsetIndependent(long jarg1, IDynamicFxDescription jarg1_);
  /**
   * These IElement entries are the direct native calls behind the IElement director callbacks
   * above.
   */
  public final static native void IElement_setId(long jarg1, IElement jarg1_, String jarg2);
  public final static native String IElement_getId(long jarg1, IElement jarg1_);
  public final static native long IElement_clone(long jarg1, IElement jarg1_);
  public final static native long IElement_getTranslateFactor(long jarg1, IElement jarg1_);
  public final static native void IElement_setTranslateFactor(long jarg1, IElement jarg1_, long jarg2, TranslateFactor jarg2_);
  public final static native long IElement_getScaleFactor(long jarg1, IElement jarg1_);
  public final static native void IElement_setScaleFactor(long jarg1, IElement jarg1_, long jarg2, ScaleFactor jarg2_);
  public final static native long IElement_getRotateFactor(long jarg1, IElement jarg1_);
  public final static native void IElement_setRotateFactor(long jarg1, IElement jarg1_, long jarg2, RotateFactor jarg2_);
  public final static native int IElement_getElementType(long jarg1, IElement jarg1_);
  public final static native long IElement_getPosRect(long jarg1, IElement jarg1_);
  public final static native void IElement_setPosRect(long jarg1, IElement jarg1_, long jarg2, Rect2 jarg2_);
  /**
   * Same director and ownership hooks as IClip's, for IElement subclasses.
   */
  public final static native void IElement_director_connect(IElement obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IElement_change_ownership(IElement obj, long cptr, boolean take_or_release);

  /**
   * Landmark bulks are set by int index or appended with addLandmarkBulk, each passed as address
   * and wrapper.
   */
  public final static native void IFaceData_setLandmarkBulk(long jarg1, IFaceData jarg1_, int jarg2, long jarg3, ILandmarkBulk jarg3_);
  public final static native void IFaceData_addLandmarkBulk(long jarg1, IFaceData jarg1_, long jarg2, ILandmarkBulk jarg2_);
  public final static native String IFaceData_getFaceId(long jarg1, IFaceData jarg1_);
  public final static native void IFaceData_setFaceId(long jarg1, IFaceData jarg1_, String jarg2);
  public final static native int IFaceData_getLandmarkBulkCount(long jarg1, IFaceData jarg1_);
  public final static native long IFaceData_getLandmarkBulk(long jarg1, IFaceData jarg1_, int jarg2);
  /**
   * The reference frame index is a long and the bound box a RectF address.
   */
  public final static native long IFaceData_getRefFaceFrameIndex(long jarg1, IFaceData jarg1_);
  public final static native void IFaceData_setRefFaceFrameIndex(long jarg1, IFaceData jarg1_, long jarg2);
  public final static native long IFaceData_getRefFaceBoundBox(long jarg1, IFaceData jarg1_);
  public final static native void IFaceData_setRefFaceBoundBox(long jarg1, IFaceData jarg1_, long jarg2, RectF jarg2_);
  /**
   * copyTo copies this face data into a second one that must already exist.
   */
  public final static native void IFaceData_copyTo(long jarg1, IFaceData jarg1_, long jarg2, IFaceData jarg2_);
  /**
   * These IFilter entries are the direct native calls behind the IFilter director callbacks above.
   */
  public final static native int IFilter_getFilterType(long jarg1, IFilter jarg1_);
  public final static native String IFilter_getId(long jarg1, IFilter jarg1_);
  public final static native long IFilter_clone(long jarg1, IFilter jarg1_);
  public final static native void IFilter_setId(long jarg1, IFilter jarg1_, String jarg2);
  public final static native void IFilter_director_connect(IFilter obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IFilter_change_ownership(IFilter obj, long cptr, boolean take_or_release);

  /**
   * Font descriptions may list several filenames, read by int index up to getFilenameCount.
   */
  public final static native String IFontDescription_getName(long jarg1, IFontDescription jarg1_);
  public final static native String IFontDescription_getFontId(long jarg1, IFontDescription jarg1_);
  public final static native String IFontDescription_getDescription(long jarg1, IFontDescription jarg1_);
  public final static native int IFontDescription_getFilenameCount(long jarg1, IFontDescription jarg1_);
  public final static native String IFontDescription_getFilename(long jarg1, IFontDescription jarg1_, int jarg2);
  /**
   * Footage type and category are raw ints; the other fields are Strings.
   */
  public final static native int IFootageDescription_getType(long jarg1, IFootageDescription jarg1_);
  public final static native int IFootageDescription_getCategory(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getFootageId(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getName(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getDescription(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getFilename(long jarg1, IFootageDescription jarg1_);
  /**
   * IFootageMedia has the same preview-session calls as IAVMedia, keyed by the String from
   * openPreviewSession.
   */
  public final static native long IFootageMedia_SWIGUpcast(long jarg1);
  public final static native String IFootageMedia_getFootageId(long jarg1, IFootageMedia jarg1_);
  public final static native long IFootageMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native int IFootageMedia_getFootageCategory(long jarg1, IFootageMedia jarg1_);
  public final static native void IFootageMedia_getMediaInfo(long jarg1, IFootageMedia jarg1_, long jarg2, SFootageMediaInfo jarg2_);
  public final static native int IFootageMedia_getFormatType(long jarg1, IFootageMedia jarg1_);
  public final static native String IFootageMedia_openPreviewSession(long jarg1, IFootageMedia jarg1_);
  public final static native boolean IFootageMedia_isPreviewSessionOpened(long jarg1, IFootageMedia jarg1_, String jarg2);
  public final static native int IFootageMedia_createPreviewFrame(long jarg1, IFootageMedia jarg1_, String jarg2, long jarg3, Rational jarg3_, long jarg4, PreviewFrame jarg4_);
  public final static native void IFootageMedia_closePreviewSession(long jarg1, IFootageMedia jarg1_, String jarg2);
  public final static native long IFootageMedia_getPreview(long jarg1, IFootageMedia jarg1_);
  /**
   * GetItem takes an IFrame wrapper as an object, as AVCreateFrame does, so native code can set
   * the frame it holds; PopItem takes no frame.
   */
  public final static native void IFrameStreamBase_Reset(long jarg1, IFrameStreamBase jarg1_);
  public final static native void IFrameStreamBase_Extend(long jarg1, IFrameStreamBase jarg1_, int jarg2);
  public final static native int IFrameStreamBase_GetItemCount(long jarg1, IFrameStreamBase jarg1_);
  public final static native int IFrameStreamBase_GetItem(long jarg1, IFrameStreamBase jarg1_, IFrame jarg2);
  public final static native void IFrameStreamBase_PopItem(long jarg1, IFrameStreamBase jarg1_);
  public final static native long IFrameStreamBase_SWIGUpcast(long jarg1);

  /**
   * Frame rate and timebase come back as addresses of native Rationals.
   */
  public final static native int IFrameStream_GetMediaType(long jarg1, IFrameStream jarg1_);
  public final static native long IFrameStream_GetFrameRate(long jarg1, IFrameStream jarg1_);
  public final static native long IFrameStream_GetTimebase(long jarg1, IFrameStream jarg1_);
  public final static native int IFrame_GetFrameType(long jarg1, IFrame jarg1_);
  /**
   * Presentation times are longs; CopyFrom returns an int status.
   */
  public final static native long IFrame_GetFramePts(long jarg1, IFrame jarg1_);
  public final static native void IFrame_SetPts(long jarg1, IFrame jarg1_, long jarg2);
  public final static native int IFrame_CopyFrom(long jarg1, IFrame jarg1_, long jarg2, IFrame jarg2_);
  /**
   * IFxAnimation, IFxFilter and IFxLayerEffect each upcast to their base and report a long
   * duration.
   */
  public final static native long IFxAnimation_SWIGUpcast(long jarg1);
  public final static native long IFxAnimation_getDuration(long jarg1, IFxAnimation jarg1_);
  /**
   * A clip transition names its back and fore clips by long id, and its parameters are read by int
   * index or String key.
   */
  public final static native long IFxClipTransition_SWIGUpcast(long jarg1);
  public final static native int IFxClipTransition_getClipTransitionType(long jarg1, IFxClipTransition jarg1_);
  public final static native long IFxClipTransition_getRefBackClipId(long jarg1, IFxClipTransition jarg1_);
  public final static native long IFxClipTransition_getRefForeClipId(long jarg1, IFxClipTransition jarg1_);
  public final static native int IFxClipTransition_getParamCount(long jarg1, IFxClipTransition jarg1_);
  /**
   * Updates one parameter by key with a CVariant passed as address and wrapper.
   */
  public final static native void IFxClipTransition_updateParam(long jarg1, IFxClipTransition jarg1_, String jarg2, long jarg3, CVariant jarg3_);
  public final static native long IFxClipTransition_getParam(long jarg1, IFxClipTransition jarg1_, int jarg2);
  public final static native long IFxClipTransition_getParamByKey(long jarg1, IFxClipTransition jarg1_, String jarg2);
  /**
   * IFxCommon key frames are read by int index, bounded by getKeyFrameCount, or by long offset.
   */
  public final static native long IFxCommon_SWIGUpcast(long jarg1);
  public final static native int IFxCommon_getKeyFrameCount(long jarg1, IFxCommon jarg1_);
  public final static native long IFxCommon_getKeyFrame(long jarg1, IFxCommon jarg1_, int jarg2);
  public final static native long IFxCommon_getKeyFrameByOffset(long jarg1, IFxCommon jarg1_, long jarg2);
  /**
   * IFxDescription exposes Strings for name, id, category, description and version, and raw ints
   * for format and type.
   */
  public final static native String IFxDescription_getName(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getFxId(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getCategory(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getDescription(long jarg1, IFxDescription jarg1_);
  public final static native int IFxDescription_getFormat(long jarg1, IFxDescription jarg1_);
  public final static native int IFxDescription_getType(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getVersion(long jarg1, IFxDescription jarg1_);
  /**
   * An effect layer can be disabled and enabled, or hidden and unhidden, each with its own query.
   */
  public final static native long IFxEffectLayer_getId(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_disable(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_enable(long jarg1, IFxEffectLayer jarg1_);
  public final static native boolean IFxEffectLayer_isDisabled(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_hide(long jarg1, IFxEffectLayer jarg1_);
  public final static native boolean IFxEffectLayer_isHidden(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_unhide(long jarg1, IFxEffectLayer jarg1_);
  /**
   * The two addEffect overloads differ in kind: __SWIG_0 builds an effect from a String id and
   * returns its address, while __SWIG_1 takes an existing IFxLayerEffect and returns an int
   * status.
   */
  public final static native long IFxEffectLayer_addEffect__SWIG_0(long jarg1, IFxEffectLayer jarg1_, String jarg2, long jarg3, long jarg4);
  public final static native int IFxEffectLayer_addEffect__SWIG_1(long jarg1, IFxEffectLayer jarg1_, long jarg2, IFxLayerEffect jarg2_, long jarg3);
  /**
   * popEffect takes a long id and returns the effect's address; removeEffectById returns an int
   * status instead.
   */
  public final static native long IFxEffectLayer_popEffect(long jarg1, IFxEffectLayer jarg1_, long jarg2);
  public final static native int IFxEffectLayer_removeEffectById(long jarg1, IFxEffectLayer jarg1_, long jarg2);
  public final static native int IFxEffectLayer_getEffectCount(long jarg1, IFxEffectLayer jarg1_);
  public final static native long IFxEffectLayer_getEffectById(long jarg1, IFxEffectLayer jarg1_, long jarg2);
  public final static native long IFxEffectLayer_getEffect(long jarg1, IFxEffectLayer jarg1_, int jarg2);
  /**
   * Takes a long id and two more longs and returns an int status.
   */
  public final static native int IFxEffectLayer_changeEffectProperties(long jarg1, IFxEffectLayer jarg1_, long jarg2, long jarg3, long jarg4);
  public final static native long IFxFilter_SWIGUpcast(long jarg1);
  public final static native long IFxFilter_getDuration(long jarg1, IFxFilter jarg1_);
  public final static native int IFxFilter_getFilterType(long jarg1, IFxFilter jarg1_);
  public final static native long IFxLayerEffect_SWIGUpcast(long jarg1);
  public final static native long IFxLayerEffect_getDuration(long jarg1, IFxLayerEffect jarg1_);
  public final static native long IFxLayerEffect_getOffsetOnTrack(long jarg1, IFxLayerEffect jarg1_);
  /**
   * IFx gives a String fx id, a long numeric id and an int fx type.
   */
  public final static native String IFx_getFxId(long jarg1, IFx jarg1_);
  public final static native long IFx_getId(long jarg1, IFx jarg1_);
  public final static native int IFx_getFxType(long jarg1, IFx jarg1_);
  /**
   * Director and ownership hooks for IGenerateObserver, with the same parameter meanings as
   * IClip's.
   */
  public final static native void IGenerateObserver_director_connect(IGenerateObserver obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGenerateObserver_change_ownership(IGenerateObserver obj, long cptr, boolean take_or_release);

  /**
   * These call the native onUpdateProcess and onFinish directly; the progress Rational goes as
   * address and wrapper.
   */
  public final static native void IGenerateObserver_onUpdateProcess(long jarg1, IGenerateObserver jarg1_, long jarg2, GenerateSetting jarg2_, long jarg3, Rational jarg3_);
  public final static native void IGenerateObserver_onFinish(long jarg1, IGenerateObserver jarg1_, long jarg2, GenerateSetting jarg2_, int jarg3);
  /**
   * IGrabber repeats the preview-session pattern; getPreviewFramePath takes a Rational time and
   * returns a path String.
   */
  public final static native String IGrabber_openPreviewSession(long jarg1, IGrabber jarg1_);
  public final static native String IGrabber_getPreviewFramePath(long jarg1, IGrabber jarg1_, long jarg2, Rational jarg2_);
  public final static native boolean IGrabber_isPreviewSessionOpened(long jarg1, IGrabber jarg1_, String jarg2);
  public final static native int IGrabber_createPreviewFrame(long jarg1, IGrabber jarg1_, String jarg2, long jarg3, Rational jarg3_, long jarg4, PreviewFrame jarg4_);
  public final static native void IGrabber_closePreviewSession(long jarg1, IGrabber jarg1_, String jarg2);
  public final static native long IGrabber_getPreview(long jarg1, IGrabber jarg1_);
  /**
   * IImageClip and IImageMedia follow the same upcast and cast pattern as the other clip and media
   * types.
   */
  public final static native long IImageClip_SWIGUpcast(long jarg1);
  public final static native long IImageClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native int IImageClip_getFullDisplayWidth(long jarg1, IImageClip jarg1_);
  public final static native int IImageClip_getFullDisplayHeight(long jarg1, IImageClip jarg1_);
  public final static native long IImageMedia_SWIGUpcast(long jarg1);
  public final static native long IImageMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native void IImageMedia_getMediaInfo(long jarg1, IImageMedia jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native String IImageMedia_getPath(long jarg1, IImageMedia jarg1_);
  public final static native long IImageMedia_getPreview(long jarg1, IImageMedia jarg1_);
  public final static native long IImagePreview_SWIGUpcast(long jarg1);
  /**
   * These are the direct native calls behind the IInputStream director callbacks above; read takes
   * a raw address and an int size.
   */
  public final static native int IInputStream_read(long jarg1, IInputStream jarg1_, long jarg2, int jarg3);
  public final static native int IInputStream_close(long jarg1, IInputStream jarg1_);
  public final static native long IInputStream_skip(long jarg1, IInputStream jarg1_, long jarg2);
  public final static native long IInputStream_seek(long jarg1, IInputStream jarg1_, long jarg2);
  public final static native long IInputStream_available(long jarg1, IInputStream jarg1_);
  public final static native void IInputStream_director_connect(IInputStream obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IInputStream_change_ownership(IInputStream obj, long cptr, boolean take_or_release);

  /**
   * A landmark bulk stores String data plus long start and stop frame indices; copyTo copies it
   * into a second bulk.
   */
  public final static native void ILandmarkBulk_setLandmarkData(long jarg1, ILandmarkBulk jarg1_, String jarg2);
  public final static native String ILandmarkBulk_getLandmarkData(long jarg1, ILandmarkBulk jarg1_);
  public final static native void ILandmarkBulk_setStartFrameIndex(long jarg1, ILandmarkBulk jarg1_, long jarg2);
  public final static native long ILandmarkBulk_getStartFrameIndex(long jarg1, ILandmarkBulk jarg1_);
  public final static native void ILandmarkBulk_setStopFrameIndex(long jarg1, ILandmarkBulk jarg1_, long jarg2);
  public final static native long ILandmarkBulk_getStopFrameIndex(long jarg1, ILandmarkBulk jarg1_);
  public final static native void ILandmarkBulk_copyTo(long jarg1, ILandmarkBulk jarg1_, long jarg2, ILandmarkBulk jarg2_);
  public final static native long ILiveClip_SWIGUpcast(long jarg1);
  /**
   * Frames are pushed as address and wrapper and each push returns an int status.
   */
  public final static native int ILiveClip_pushAudioFrame(long jarg1, ILiveClip jarg1_, long jarg2, IAudioRecorderFrame jarg2_);
  public final static native int ILiveClip_pushVideoFrame(long jarg1, ILiveClip jarg1_, long jarg2, IVideoRecorderFrame jarg2_);
  /**
   * Calls the native Receive directly with a raw int level; a Java override is reached through the
   * director callback instead.
   */
  public final static native void ILogReceiver_Receive(long jarg1, ILogReceiver jarg1_, int jarg2, String jarg3);
  public final static native void ILogReceiver_director_connect(ILogReceiver obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void ILogReceiver_change_ownership(ILogReceiver obj, long cptr, boolean take_or_release);

  /**
   * IMedia's id and duration are longs; its director hooks match IClip's.
   */
  public final static native long IMedia_getId(long jarg1, IMedia jarg1_);
  public final static native long IMedia_getDuration(long jarg1, IMedia jarg1_);
  public final static native void IMedia_director_connect(IMedia obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IMedia_change_ownership(IMedia obj, long cptr, boolean take_or_release);

  /**
   * IPacket keeps a read position and read timestamp apart from its own pts and dts, each with a
   * getter and setter.
   */
  public static final native boolean IPacket_AllRead(long jarg1, IPacket jarg1_);

  public static final native void IPacket_Free(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetReadPos(long jarg1, IPacket jarg1_, int jarg2);

  public static final native int IPacket_GetReadPos(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetReadPts(long jarg1, IPacket jarg1_, long jarg2);

  public static final native long IPacket_GetReadPts(long jarg1, IPacket jarg1_);

  /**
   * CopyFrom copies another packet and returns an int status; Read copies into a raw address with
   * an int size.
   */
  public static final native int IPacket_CopyFrom(long jarg1, IPacket jarg1_, long jarg2, IPacket jarg2_);

  public static final native int IPacket_Read(long jarg1, IPacket jarg1_, long jarg2, int jarg3);

  /**
   * DataSize and DataLen are separate int values, and GetDataPtr returns the packet's data as a
   * raw address.
   */
  public static final native int IPacket_GetDataSize(long jarg1, IPacket jarg1_);

  public static final native int IPacket_GetDataLen(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetDataPtr(long jarg1, IPacket jarg1_);

  public static final native int IPacket_GetType(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetDuration(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetPts(long jarg1, IPacket jarg1_);

  public static final native long IPacket_GetDts(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetPts(long jarg1, IPacket jarg1_, long jarg2);

  public static final native long IPacket_GetStreamIndex(long jarg1, IPacket jarg1_);

  public static final native void IPacket_SetStreamIndex(long jarg1, IPacket jarg1_, long jarg2);

  /**
   * Recorder frames store a long pts and report an int type.
   */
  public static final native long IRecorderFrame_getPts(long jarg1, IRecorderFrame jarg1_);

  public static final native void IRecorderFrame_setPts(long jarg1, IRecorderFrame jarg1_, long jarg2);

  public static final native int IRecorderFrame_getType(long jarg1, IRecorderFrame jarg1_);

  /**
   * IThread's start, stop, suspend and resume each return an int status.
   */
  public static final native int IThread_TStart(long jarg1, IThread jarg1_);

  public static final native int IThread_TStop(long jarg1, IThread jarg1_);

  public static final native int IThread_TSuspend(long jarg1, IThread jarg1_);

  public static final native int IThread_TResume(long jarg1, IThread jarg1_);

  public static final native int IThread_GetThreadStatus(long jarg1, IThread jarg1_);

  /**
   * ISemaphore's Wait, WaitTimeout and Increase return int status values, and GetValue the current
   * count.
   */
  public static final native int ISemaphore_GetValue(long jarg1, ISemaphore jarg1_);

  public static final native int ISemaphore_Wait(long jarg1, ISemaphore jarg1_);

  public static final native int ISemaphore_WaitTimeout(long jarg1, ISemaphore jarg1_, int jarg2);

  public static final native int ISemaphore_Increase(long jarg1, ISemaphore jarg1_);

  /**
   * Lock and Unlock return nothing, so every Lock on this mutex needs its own Unlock call.
   */
  public static final native void IMutex_Lock(long jarg1, IMutex jarg1_);

  public static final native void IMutex_Unlock(long jarg1, IMutex jarg1_);

  /**
   * IStream reports its type as a raw int.
   */
  public static final native int IStream_GetStreamType(long jarg1, IStream jarg1_);

  /**
   * IPacketStreamBase has the same Extend, Reset, count, GetItem and PopItem set as the frame
   * stream, with an IPacket passed as an object.
   */
  public static final native void IPacketStreamBase_Extend(long jarg1, IPacketStreamBase jarg1_, int jarg2);

  public static final native void IPacketStreamBase_Reset(long jarg1, IPacketStreamBase jarg1_);

  public static final native int IPacketStreamBase_GetItemCount(long jarg1, IPacketStreamBase jarg1_);

  public static final native int IPacketStreamBase_GetItem(long jarg1, IPacketStreamBase jarg1_, IPacket jarg2);

  public static final native void IPacketStreamBase_PopItem(long jarg1, IPacketStreamBase jarg1_);

  public static final native long IPacketStreamBase_SWIGUpcast(long jarg1);

  /**
   * Media type and stream index are ints; timebase and frame rate come back as Rational addresses.
   */
  public static final native int IPacketStream_GetMediaType(long jarg1, IPacketStream jarg1_);

  public static final native int IPacketStream_GetStreamIndex(long jarg1, IPacketStream jarg1_);

  public static final native long IPacketStream_GetTimebase(long jarg1, IPacketStream jarg1_);

  public static final native long IPacketStream_GetFrameRate(long jarg1, IPacketStream jarg1_);

  /**
   * Init takes three ints and a Java long[]; each element carries one 64-bit value into native
   * code.
   */
  public static final native int IPicture_Init(long jarg1, IPicture jarg1_, int jarg2, int jarg3, int jarg4, long[] jarg5);

  public static final native int IPicture_CopyFrom(long jarg1, IPicture jarg1_, long jarg2, IPicture jarg2_);

  public static final native int IPicture_GetPixelFormat(long jarg1, IPicture jarg1_);

  public static final native int IPicture_GetPixelWidth(long jarg1, IPicture jarg1_);

  public static final native int IPicture_GetPixelHeight(long jarg1, IPicture jarg1_);

  /**
   * Plane data and pitch are read by int plane index and both come back as longs.
   */
  public static final native long IPicture_GetPlaneData(long jarg1, IPicture jarg1_, int jarg2);

  public static final native long IPicture_GetPlanePitch(long jarg1, IPicture jarg1_, int jarg2);

  /**
   * IPictureStreamBase follows the same stream pattern, with IPicture passed as an object to
   * GetItem.
   */
  public static final native void IPictureStreamBase_Extend(long jarg1, IPictureStreamBase jarg1_, int jarg2);

  public static final native void IPictureStreamBase_Reset(long jarg1, IPictureStreamBase jarg1_);

  public static final native int IPictureStreamBase_GetItemCount(long jarg1, IPictureStreamBase jarg1_);

  public static final native int IPictureStreamBase_GetItem(long jarg1, IPictureStreamBase jarg1_, IPicture jarg2);

  public static final native void IPictureStreamBase_PopItem(long jarg1, IPictureStreamBase jarg1_);

  public static final native long IPictureStreamBase_SWIGUpcast(long jarg1);

  /**
   * These are the direct native calls behind the IOutputStream director callbacks above.
   */
  public static final native int IOutputStream_close(long jarg1, IOutputStream jarg1_);

  public static final native int IOutputStream_write(long jarg1, IOutputStream jarg1_, long jarg2, int jarg3);

  public static final native int IOutputStream_flush(long jarg1, IOutputStream jarg1_);

  public static final native long IOutputStream_seek(long jarg1, IOutputStream jarg1_, long jarg2);

  /**
   * Here the wrapper comes before the address, the reverse of IClip's director hooks; the order
   * must match the native side.
   */
  public static final native void IOutputStream_change_ownership(IOutputStream jarg1, long jarg1_, boolean jarg2);

  public static final native void IOutputStream_director_connect(IOutputStream jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  /**
   * Saves into an IOutputStream passed as address and wrapper, so a Java stream subclass receives
   * the bytes through its write callback.
   */
  public static final native int IProject_save(long jarg1, IProject jarg1_, long jarg2, IOutputStream jarg2_);

  public static final native float IProject_getVersion(long jarg1, IProject jarg1_);

  public static final native String IProject_getUpdateDeviceLog(long jarg1, IProject jarg1_);

  public static final native String IProject_getName(long jarg1, IProject jarg1_);

  /**
   * Media is found by long id or by int index up to getMediaCount; addMedia takes a path String
   * and an int.
   */
  public static final native long IProject_getMediaById(long jarg1, IProject jarg1_, long jarg2);

  public static final native int IProject_getMediaCount(long jarg1, IProject jarg1_);

  public static final native long IProject_getMedia(long jarg1, IProject jarg1_, int jarg2);

  public static final native long IProject_addMedia(long jarg1, IProject jarg1_, String jarg2, int jarg3);

  public static final native void IProject_removeMedia(long jarg1, IProject jarg1_, long jarg2);

  /**
   * The update calls name media and clips by long ids and return int status values.
   */
  public static final native int IProject_updateMediaPath(long jarg1, IProject jarg1_, long jarg2, String jarg3);

  public static final native int IProject_updateClipRefMediaId(long jarg1, IProject jarg1_, long jarg2, long jarg3, long jarg4);

  public static final native int IProject_updateClipType(long jarg1, IProject jarg1_, long jarg2, long jarg3, int jarg4);

  /**
   * The background factor is passed with an address long and then the wrapper itself.
   */
  public static final native int IProject_updateClipBackgroundFactor(long jarg1, IProject jarg1_, long jarg2, long jarg3, long jarg4, BackgroundFactor jarg5);

  public static final native int IProject_updateClipOffsetInMedia(long jarg1, IProject jarg1_, long jarg2, long jarg3, long jarg4);

  /**
   * Tracks are counted and read per int type; getTrackById uses a long id instead.
   */
  public static final native int IProject_getTrackCount(long jarg1, IProject jarg1_, int jarg2);

  public static final native long IProject_getTrack(long jarg1, IProject jarg1_, int jarg2, int jarg3);

  public static final native long IProject_getTrackById(long jarg1, IProject jarg1_, long jarg2);

  /**
   * Watermarks are read by int index up to getWatermarkCount, or by long id.
   */
  public static final native int IProject_getWatermarkCount(long jarg1, IProject jarg1_);

  public static final native long IProject_getWatermark(long jarg1, IProject jarg1_, int jarg2);

  public static final native long IProject_getWatermarkById(long jarg1, IProject jarg1_, long jarg2);

  public static final native long IProject_getId(long jarg1, IProject jarg1_);

  public static final native long IProject_getSetting(long jarg1, IProject jarg1_);

  /**
   * IStickerMedia adds a format type, a String sticker id and an SStickerMediaInfo to fill.
   */
  public static final native long IStickerMedia_SWIGUpcast(long jarg1);

  public static final native long IStickerMedia_dynamic_cast(long jarg1, IMedia jarg1_);

  public static final native int IStickerMedia_getFormatType(long jarg1, IStickerMedia jarg1_);

  public static final native String IStickerMedia_getStickerId(long jarg1, IStickerMedia jarg1_);

  public static final native void IStickerMedia_getMediaInfo(long jarg1, IStickerMedia jarg1_, long jarg2, SStickerMediaInfo jarg2_);

  /**
   * The media type is a raw int, the rollback path a String.
   */
  public static final native int IMedia_getMediaType(long jarg1, IMedia jarg1_);

  public static final native String IMedia_getRollbackPath(long jarg1, IMedia jarg1_);

  /**
   * The newClip pair matches the IMedia director callbacks: one takes only the track type, the
   * other adds a long position.
   */
  public static final native long IMedia_newClip__SWIG_0(long jarg1, IMedia jarg1_, int jarg2);

  public static final native long IMedia_newClip__SWIG_1(long jarg1, IMedia jarg1_, int jarg2, long jarg3);

  /**
   * Preview frames are read by int index or by Rational time; the NearBy pair adds an optional
   * int.
   */
  public static final native long IPreview_getPreviewFrame__SWIG_0(long jarg1, IPreview jarg1_, int jarg2);

  public static final native long IPreview_getPreviewFrame__SWIG_1(long jarg1, IPreview jarg1_, long jarg2, Rational jarg2_);

  public static final native long IPreview_getPreviewFrameNearBy__SWIG_0(long jarg1, IPreview jarg1_, long jarg2, Rational jarg2_, int jarg3);

  public static final native long IPreview_getPreviewFrameNearBy__SWIG_1(long jarg1, IPreview jarg1_, long jarg2, Rational jarg2_);

  /**
   * The count bounds the int index for getPreviewFrame.
   */
  public static final native int IPreview_getPreviewFrameCount(long jarg1, IPreview jarg1_);

  public static final native long IPreview_getPreviewSize(long jarg1, IPreview jarg1_);

  /**
   * IMusicMedia adds a String music id, an SMusicMediaInfo to fill and beat marks as a new long[].
   */
  public static final native long IMusicMedia_SWIGUpcast(long jarg1);

  public static final native long IMusicMedia_dynamic_cast(long jarg1, IMedia jarg1_);

  public static final native String IMusicMedia_getMusicId(long jarg1, IMusicMedia jarg1_);

  public static final native void IMusicMedia_getMediaInfo(long jarg1, IMusicMedia jarg1_, long jarg2, SMusicMediaInfo jarg2_);

  public static final native long[] IMusicMedia_getBeatMarks(long jarg1, IMusicMedia jarg1_);

  /**
   * Music, sticker, speed-ramping and watermark descriptions expose Strings for their ids, names,
   * descriptions and filenames.
   */
  public static final native String IMusicDescription_getMusicId(long jarg1, IMusicDescription jarg1_);

  public static final native String IMusicDescription_getFilename(long jarg1, IMusicDescription jarg1_);

  public static final native String IMusicDescription_getDescription(long jarg1, IMusicDescription jarg1_);

  public static final native String IMusicDescription_getName(long jarg1, IMusicDescription jarg1_);

  public static final native String IStickerDescription_getStickerId(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getDescription(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getFilename(long jarg1, IStickerDescription jarg1_);

  public static final native String IStickerDescription_getName(long jarg1, IStickerDescription jarg1_);

  /**
   * The composition mode comes back as a String here, not as the int used by IClip.
   */
  public static final native String IStickerDescription_getCompositionMode(long jarg1, IStickerDescription jarg1_);

  public static final native long IStickerClip_SWIGUpcast(long jarg1);

  public static final native long IStickerClip_dynamic_cast(long jarg1, IClip jarg1_);

  /**
   * A speed-ramping curve has String data and an int type.
   */
  public static final native String ISpeedRampingCurve_getData(long jarg1, ISpeedRampingCurve jarg1_);

  public static final native int ISpeedRampingCurve_getType(long jarg1, ISpeedRampingCurve jarg1_);

  public static final native long ISpeedRampingDescription_getCurve(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native String ISpeedRampingDescription_getDescription(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native String ISpeedRampingDescription_getName(long jarg1, ISpeedRampingDescription jarg1_);

  public static final native String ISpeedRampingDescription_getSpeedRampingId(long jarg1, ISpeedRampingDescription jarg1_);

  /**
   * These are the direct native calls behind the IObservable director callbacks above; observers
   * go as address and wrapper.
   */
  public static final native void IObservable_addObserver(long jarg1, IObservable jarg1_, long jarg2, IObserver jarg2_);

  public static final native void IObservable_deleteObserver(long jarg1, IObservable jarg1_, long jarg2, IObserver jarg2_);

  public static final native long IObservable_getObserver(long jarg1, IObservable jarg1_, int jarg2);

  public static final native int IObservable_getObserverCount(long jarg1, IObservable jarg1_);

  public static final native void IObservable_notifyAllObservers(long jarg1, IObservable jarg1_);

  public static final native void IObservable_deleteAllObservers(long jarg1, IObservable jarg1_);

  /**
   * Ownership and director hooks for IObservable and IObserver, wrapper first and address second.
   */
  public static final native void IObservable_change_ownership(IObservable jarg1, long jarg1_, boolean jarg2);

  public static final native void IObservable_director_connect(IObservable jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native void IObserver_change_ownership(IObserver jarg1, long jarg1_, boolean jarg2);

  public static final native void IObserver_director_connect(IObserver jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  /**
   * IPathConverter's convert maps one String to another; its director hooks let a Java subclass
   * supply the mapping.
   */
  public static final native void IPathConverter_change_ownership(IPathConverter jarg1, long jarg1_, boolean jarg2);

  public static final native String IPathConverter_convert(long jarg1, IPathConverter jarg1_, String jarg2);

  public static final native void IPathConverter_director_connect(IPathConverter jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  /**
   * IPathInfoProvider's director hooks back the getMediaInfo and setMediaInfo callbacks above.
   */
  public static final native void IPathInfoProvider_change_ownership(IPathInfoProvider jarg1, long jarg1_, boolean jarg2);

  public static final native void IPathInfoProvider_director_connect(IPathInfoProvider jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native long IPathInfoProvider_getMediaInfo(long jarg1, IPathInfoProvider jarg1_, String jarg2, int jarg3, int jarg4);

  public static final native void IPathInfoProvider_setMediaInfo(long jarg1, IPathInfoProvider jarg1_, String jarg2, int jarg3, long jarg4, SMediaInfo jarg4_);

  /**
   * IRenderer's hooks back the render callback; render itself takes an IBuffer as address and
   * wrapper.
   */
  public static final native void IRenderer_change_ownership(IRenderer jarg1, long jarg1_, boolean jarg2);

  public static final native void IRenderer_director_connect(IRenderer jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native int IRenderer_render(long jarg1, IRenderer jarg1_, long jarg2, IBuffer jarg2_);

  /**
   * IStaticFxDescription has the usual upcast and cast, plus effects read by int index or by
   * String guid.
   */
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

  /**
   * Director hooks and direct calls for ITimeLineObserver, matching the four callbacks above.
   */
  public static final native void ITimeLineObserver_change_ownership(ITimeLineObserver jarg1, long jarg1_, boolean jarg2);

  public static final native void ITimeLineObserver_director_connect(ITimeLineObserver jarg1, long jarg1_, boolean jarg2, boolean jarg3);

  public static final native void ITimeLineObserver_onPosDidChanged(long jarg1, ITimeLineObserver jarg1_, long jarg2);

  public static final native void ITimeLineObserver_onTimeLineStatusChanged(long jarg1, ITimeLineObserver jarg1_, int jarg2);

  public static final native void ITimeLineObserver_onTrackCreated(long jarg1, ITimeLineObserver jarg1_, long jarg2, ITrack jarg2_);

  public static final native void ITimeLineObserver_onTrackRemoved(long jarg1, ITimeLineObserver jarg1_, long jarg2);

  /**
   * beginActionSession, endActionSession and abortActionSession bracket a group of edits, and
   * isActionSessionBegan reports whether one is open.
   */
  public static final native void ITimeLine_abortActionSession(long jarg1, ITimeLine jarg1_);

  /**
   * Each add*Media call takes a path or id String and returns the new media's address.
   */
  public static final native long ITimeLine_addBackgroundMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addCGMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native int ITimeLine_addFont(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addFootageMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native long ITimeLine_addMedia__SWIG_0(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * This addMedia overload takes an IMedia as an object and returns an int status, unlike
   * __SWIG_0, which returns an address.
   */
  public static final native int ITimeLine_addMedia__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2, IMedia jarg3);

  public static final native long ITimeLine_addMusicMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * Observers and renderers are added as address and wrapper; Java subclasses then receive
   * callbacks through the director methods above.
   */
  public static final native void ITimeLine_addObserver(long jarg1, ITimeLine jarg1_, long jarg2, ITimeLineObserver jarg2_);

  public static final native void ITimeLine_addRenderer(long jarg1, ITimeLine jarg1_, long jarg2, IRenderer jarg2_);

  public static final native long ITimeLine_addStickerMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * Takes a long id and returns the watermark's address.
   */
  public static final native long ITimeLine_addWatermark(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_addWatermarkMedia(long jarg1, ITimeLine jarg1_, String jarg2);

  public static final native void ITimeLine_beginActionSession(long jarg1, ITimeLine jarg1_);

  /**
   * canUndo and canRedo report whether undo and redo below have something to act on.
   */
  public static final native boolean ITimeLine_canRedo(long jarg1, ITimeLine jarg1_);

  public static final native boolean ITimeLine_canUndo(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_cancelGenerate(long jarg1, ITimeLine jarg1_);

  /**
   * Moves a clip between tracks named by long ids and returns an int status.
   */
  public static final native int ITimeLine_changeClipTrack(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, long jarg4);

  /**
   * Takes a Java long[] and an int count for the new beat marks.
   */
  public static final native int ITimeLine_changeMediaBeatMarks(long jarg1, ITimeLine jarg1_, long jarg2, long[] jarg3, int jarg4);

  public static final native int ITimeLine_changeWatermarkOpacity(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, Opacity jarg3_);

  /**
   * The clear* calls below each drop one loaded set, the set that the matching load* call further
   * down fills from a path.
   */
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
   * Takes an Android Surface; destroyDisplayWindow undoes it and takes no argument, so there is
   * one display window at a time.
   */
  public static final native int ITimeLine_createDisplayWindow(long jarg1, ITimeLine jarg1_, Surface jarg2);

  /**
   * Returns a new time mapper's address; destroyTimeMapper takes that mapper back as address and
   * wrapper.
   */
  public static final native long ITimeLine_createTimeMapper(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_destroyDisplayWindow(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_destroyGrabbers(long jarg1, ITimeLine jarg1_);

  public static final native void ITimeLine_destroyTimeMapper(long jarg1, ITimeLine jarg1_, long jarg2, ITimeMapper jarg2_);

  public static final native void ITimeLine_endActionSession(long jarg1, ITimeLine jarg1_);

  /**
   * Takes two long ids and returns an int status; leaveEditMode takes nothing.
   */
  public static final native int ITimeLine_enterEditMode(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3);

  /**
   * findClip, findEffectLayer and the two findTrack calls search by long id and return addresses.
   */
  public static final native long ITimeLine_findClip(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_findEffectLayer(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_findTrackByClipId(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native long ITimeLine_findTrackByEffectLayerId(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native void ITimeLine_flush(long jarg1, ITimeLine jarg1_);

  /**
   * The generate overloads take a GenerateSetting, then optionally an IGenerateObserver, then
   * optionally a boolean; progress reaches a Java observer through the director callbacks above.
   */
  public static final native int ITimeLine_generate__SWIG_0(long jarg1, ITimeLine jarg1_, long jarg2, GenerateSetting jarg2_, long jarg3, IGenerateObserver jarg3_, boolean jarg4);

  public static final native int ITimeLine_generate__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, GenerateSetting jarg2_, long jarg3, IGenerateObserver jarg3_);

  public static final native int ITimeLine_generate__SWIG_2(long jarg1, ITimeLine jarg1_, long jarg2, GenerateSetting jarg2_);

  /**
   * Each description family has a count and two getters, by int index or by String id.
   */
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

  /**
   * Current position, duration and duration with effect layers are longs.
   */
  public static final native long ITimeLine_getCurrentPos(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getDuration(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getDurationWithFxLayer(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getEngine(long jarg1, ITimeLine jarg1_);

  public static final native int ITimeLine_getFontDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getFontDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getFontDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * Font families are read by int index, bounded by getFontFamilyCount; getFontLocalFamily uses
   * the same index.
   */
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
   * Takes a String and an int and returns a grabber's address; destroyGrabbers releases all of
   * them at once.
   */
  public static final native long ITimeLine_getGrabber(long jarg1, ITimeLine jarg1_, String jarg2, int jarg3);

  public static final native long ITimeLine_getHelperTrack(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getInPoint(long jarg1, ITimeLine jarg1_);

  /**
   * The last error code and message describe the most recent failed call, since most calls here
   * return only an int status.
   */
  public static final native int ITimeLine_getLastErrorCode(long jarg1, ITimeLine jarg1_);

  public static final native String ITimeLine_getLastErrorMessage(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getMedia(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getMediaById(long jarg1, ITimeLine jarg1_, long jarg2);

  public static final native int ITimeLine_getMediaCount(long jarg1, ITimeLine jarg1_);

  public static final native int ITimeLine_getMusicDescriptionCount(long jarg1, ITimeLine jarg1_);

  public static final native long ITimeLine_getMusicDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);

  public static final native long ITimeLine_getMusicDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);

  /**
   * In and out points are longs with separate setters further down.
   */
  public final static native long ITimeLine_getOutPoint(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getRenderer(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native int ITimeLine_getRendererCount(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_getSpeedRampingDescriptionCount(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getSpeedRampingDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getSpeedRampingDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native int ITimeLine_getStickerDescriptionCount(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getStickerDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getStickerDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);
  /**
   * Tracks are counted per int type; getTrack__SWIG_0 takes a type and an index, __SWIG_1 a long
   * id.
   */
  public final static native int ITimeLine_getTrackCount(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getTrack__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2, int jarg3);
  public final static native long ITimeLine_getTrack__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2);
  /**
   * Takes a long and returns an address of video frame data.
   */
  public final static native long ITimeLine_getVideoFrameBuffer(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native long ITimeLine_getWatermark(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getWatermarkById(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native int ITimeLine_getWatermarkCount(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_getWatermarkDescriptionCount(long jarg1, ITimeLine jarg1_);
  public final static native long ITimeLine_getWatermarkDescription__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native long ITimeLine_getWatermarkDescription__SWIG_1(long jarg1, ITimeLine jarg1_, String jarg2);
  public final static native boolean ITimeLine_isActionSessionBegan(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_leaveEditMode(long jarg1, ITimeLine jarg1_);
  /**
   * Each load* call reads one set from a String path; its clear* counterpart above drops it again.
   */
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
   * newTrack takes an int type and, in __SWIG_0, an extra long.
   */
  public final static native long ITimeLine_newTrack__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2, long jarg3);
  public final static native long ITimeLine_newTrack__SWIG_1(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native void ITimeLine_pause(long jarg1, ITimeLine jarg1_);
  /**
   * play has three forms: no range, a long start and end, or the same with a trailing boolean.
   */
  public final static native void ITimeLine_play__SWIG_0(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_play__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native void ITimeLine_play__SWIG_2(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3);
  public final static native void ITimeLine_popAction(long jarg1, ITimeLine jarg1_);
  /**
   * undo and redo return addresses rather than status ints; check canUndo and canRedo first.
   */
  public final static native long ITimeLine_redo(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_removeAllObservers(long jarg1, ITimeLine jarg1_);
  public final static native void ITimeLine_removeAllRenderers(long jarg1, ITimeLine jarg1_);
  /**
   * Observers and renderers can be removed one at a time, by wrapper or by index, or all at once.
   */
  public final static native void ITimeLine_removeObserver(long jarg1, ITimeLine jarg1_, long jarg2, ITimeLineObserver jarg3);
  public final static native void ITimeLine_removeRenderer__SWIG_0(long jarg1, ITimeLine jarg1_, int jarg2);
  public final static native void ITimeLine_removeRenderer__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, IRenderer jarg3);
  /**
   * Tracks are removed by long id or by ITrack wrapper.
   */
  public final static native void ITimeLine_removeTrack__SWIG_0(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_removeTrack__SWIG_1(long jarg1, ITimeLine jarg1_, long jarg2, ITrack jarg3);
  public final static native int ITimeLine_removeWatermarkById(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_resetAudioPlay(long jarg1, ITimeLine jarg1_);
  /**
   * Takes a long position and a boolean and returns an int status.
   */
  public final static native int ITimeLine_seek(long jarg1, ITimeLine jarg1_, long jarg2, boolean jarg3);
  public final static native void ITimeLine_setInPoint(long jarg1, ITimeLine jarg1_, long jarg2);
  public final static native void ITimeLine_setOutPoint(long jarg1, ITimeLine jarg1_, long jarg2);
  /**
   * The volume is a float passed through unchanged.
   */
  public final static native void ITimeLine_setVolume(long jarg1, ITimeLine jarg1_, float jarg2);
  public final static native void ITimeLine_stop(long jarg1, ITimeLine jarg1_);
  public final static native int ITimeLine_transformWatermark(long jarg1, ITimeLine jarg1_, long jarg2, long jarg3, TransformFactor jarg4);
  public final static native long ITimeLine_undo(long jarg1, ITimeLine jarg1_);
  /**
   * The mapper's curve points come back as a new Java double[]; times go in and out as doubles.
   */
  public final static native double[] ITimeMapper_getCurvePoints(long jarg1, ITimeMapper jarg1_, int jarg2);
  public final static native double ITimeMapper_getMappedTime(long jarg1, ITimeMapper jarg1_, double jarg2);
  public final static native double ITimeMapper_getScaleDuration(long jarg1, ITimeMapper jarg1_);
  public final static native double ITimeMapper_getScaleTime(long jarg1, ITimeMapper jarg1_, double jarg2);
  /**
   * Sets the curve from an int type, a String of curve data and a double, and returns an int
   * status.
   */
  public final static native int ITimeMapper_setCurveData(long jarg1, ITimeMapper jarg1_, int jarg2, String jarg3, double jarg4);
  public final static native int ITimeMapper_setRefDuration(long jarg1, ITimeMapper jarg1_, double jarg2);
  
  /**
   * addClipTransition takes a String id and three longs, with __SWIG_0 adding a trailing boolean.
   */
  public final static native long ITrack_addClipTransition__SWIG_0(long jarg1, ITrack jarg1_, String jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6);
  public final static native long ITrack_addClipTransition__SWIG_1(long jarg1, ITrack jarg1_, String jarg2, long jarg3, long jarg4, long jarg5);
  /**
   * The first four addClip overloads take two longs and zero to three trailing booleans and return
   * a new clip's address.
   */
  public final static native long ITrack_addClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4, boolean jarg5, boolean jarg6);
  public final static native long ITrack_addClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4, boolean jarg5);
  public final static native long ITrack_addClip__SWIG_2(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native long ITrack_addClip__SWIG_3(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  /**
   * The last three addClip overloads take an existing IClip as an object and return an int status
   * instead.
   */
  public final static native int ITrack_addClip__SWIG_4(long jarg1, ITrack jarg1_, long jarg2, IClip jarg3, long jarg4, boolean jarg5, boolean jarg6);
  public final static native int ITrack_addClip__SWIG_5(long jarg1, ITrack jarg1_, long jarg2, IClip jarg3, long jarg4, boolean jarg5);
  public final static native int ITrack_addClip__SWIG_6(long jarg1, ITrack jarg1_, long jarg2, IClip jarg3, long jarg4);
  /**
   * addEffectLayer has an optional boolean and returns the layer's address.
   */
  public final static native long ITrack_addEffectLayer__SWIG_0(long jarg1, ITrack jarg1_, boolean jarg2);
  public final static native long ITrack_addEffectLayer__SWIG_1(long jarg1, ITrack jarg1_);
  /**
   * Adds a live clip and returns its address; removeLiveClip takes its long id.
   */
  public final static native long ITrack_addLiveClip(long jarg1, ITrack jarg1_, boolean jarg2);


  /**
   * addPreviewClip takes four longs, a boolean, a background and an adjustment factor as address
   * and wrapper, then five booleans; __SWIG_1 drops the last one.
   */
  public final static native long ITrack_addPreviewClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6, long jarg7, BackgroundFactor jarg7_, long jarg8, AdjustmentFactor jarg8_, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12, boolean jarg13);
  
  public final static native long ITrack_addPreviewClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6, long jarg7, BackgroundFactor jarg7_, long jarg8, AdjustmentFactor jarg8_, boolean jarg9, boolean jarg10, boolean jarg11, boolean jarg12);


  
  /**
   * The changeClip* calls name the clip by long id and pass the new value as address and wrapper
   * or as a plain number, each returning an int status.
   */
  public final static native int ITrack_changeClipBackground(long jarg1, ITrack jarg1_, long jarg2, long jarg3, BackgroundFactor jarg3_);
  public final static native int ITrack_changeClipBorder(long jarg1, ITrack jarg1_, long jarg2, long jarg3, Border jarg3_);
  public final static native int ITrack_changeClipCompositionMode(long jarg1, ITrack jarg1_, long jarg2, int jarg3);
  /**
   * Several changeClip calls come in pairs or triples that differ only by trailing booleans.
   */
  public final static native int ITrack_changeClipDuration__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int ITrack_changeClipDuration__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipFadeInOut(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4);
  public final static native int ITrack_changeClipImageQuality__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ImageQuality jarg3_, boolean jarg4);
  public final static native int ITrack_changeClipImageQuality__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ImageQuality jarg3_);
  public final static native int ITrack_changeClipMedia(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipOffsetInMedia__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int ITrack_changeClipOffsetInMedia__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native int ITrack_changeClipOpacity(long jarg1, ITrack jarg1_, long jarg2, long jarg3, Opacity jarg3_);

  /**
   * Takes three longs after the clip id, with __SWIG_0 adding a trailing boolean.
   */
  public final static native int ITrack_changeClipProperties__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5, boolean jarg6);
  public final static native int ITrack_changeClipProperties__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, long jarg5);



  /**
   * The SpeedRamping value goes as address and wrapper; the overloads differ by zero to two
   * trailing booleans.
   */
  public final static native int ITrack_changeClipSpeedRamping__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, long jarg3, SpeedRamping jarg3_, boolean jarg4, boolean jarg5);
  public final static native int ITrack_changeClipSpeedRamping__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, long jarg3, SpeedRamping jarg3_, boolean jarg4);
  public final static native int ITrack_changeClipSpeedRamping__SWIG_2(long jarg1, ITrack jarg1_, long jarg2, long jarg3, SpeedRamping jarg3_);
  /**
   * The speed rate is a float; the overloads differ by zero to two trailing booleans.
   */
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
   * Clones the track with a long argument and returns the new track's address.
   */
  public final static native long ITrack_clone(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_cropClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, ClippingFactor jarg3_);
  public final static native void ITrack_disable(long jarg1, ITrack jarg1_);
  public final static native void ITrack_enable(long jarg1, ITrack jarg1_);
  /**
   * Clips are found by long id, by int index up to getClipCount, or by long offset.
   */
  public final static native long ITrack_findClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_flipClip(long jarg1, ITrack jarg1_, long jarg2, int jarg3);
  public final static native int ITrack_frozenClip(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClip(long jarg1, ITrack jarg1_, int jarg2);
  public final static native long ITrack_getClipById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipByOffset(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_getClipCount(long jarg1, ITrack jarg1_);
  public final static native int ITrack_getClipIndexById(long jarg1, ITrack jarg1_, long jarg2);
  /**
   * Transitions are read by int index up to getClipTransitionCount, by long id, or by the id of
   * the clip behind or in front.
   */
  public final static native long ITrack_getClipTransition(long jarg1, ITrack jarg1_, int jarg2);
  public final static native long ITrack_getClipTransitionById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipTransitionByRefBackClipId(long jarg1, ITrack jarg1_, long jarg2);
  public final static native long ITrack_getClipTransitionByRefForeClipId(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_getClipTransitionCount(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getDuration(long jarg1, ITrack jarg1_);
  public final static native long ITrack_getEffectLayer(long jarg1, ITrack jarg1_, int jarg2);
  public final static native long ITrack_getEffectLayerById(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_getEffectLayerCount(long jarg1, ITrack jarg1_);
  /**
   * The head and tail clip ids are longs with matching setters further down.
   */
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
   * Takes three longs and two IClip wrappers passed as objects, so native code can set the clips
   * they hold.
   */
  public final static native int ITrack_moveClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, long jarg4, IClip jarg5, IClip jarg6);
  public final static native void ITrack_mute(long jarg1, ITrack jarg1_);
  /**
   * popClip takes a long id and up to two booleans and returns the clip's address.
   */
  public final static native long ITrack_popClip__SWIG_0(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3, boolean jarg4);
  public final static native long ITrack_popClip__SWIG_1(long jarg1, ITrack jarg1_, long jarg2, boolean jarg3);
  public final static native long ITrack_popClip__SWIG_2(long jarg1, ITrack jarg1_, long jarg2);
  public final static native int ITrack_rearrangeClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3);
  public final static native void ITrack_removeAllClipTransitions(long jarg1, ITrack jarg1_);
  public final static native void ITrack_removeAllClips(long jarg1, ITrack jarg1_);
  /**
   * Clips are removed by int index or by long id with up to two trailing booleans.
   */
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
   * Splits a clip at a long position into the two IClip wrappers passed as objects.
   */
  public final static native int ITrack_splitClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, IClip jarg4, IClip jarg5);
  /**
   * switchMute returns an int, while mute and unmute return nothing.
   */
  public final static native int ITrack_switchMute(long jarg1, ITrack jarg1_);
  public final static native int ITrack_transformClip(long jarg1, ITrack jarg1_, long jarg2, long jarg3, TransformFactor jarg3_);
  public final static native void ITrack_unhide(long jarg1, ITrack jarg1_);
  public final static native void ITrack_unmute(long jarg1, ITrack jarg1_);
  /**
   * Director hooks for ITranscodeObserver with the wrapper first; the direct calls take the
   * setting as address and wrapper.
   */
  public final static native void ITranscodeObserver_change_ownership(ITranscodeObserver jarg1, long jarg2, boolean jarg3);
  public final static native void ITranscodeObserver_director_connect(ITranscodeObserver jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void ITranscodeObserver_onFinish(long jarg1, ITranscodeObserver jarg1_, long jarg2, TranscodeSetting jarg2_, int jarg3);
  public final static native void ITranscodeObserver_onUpdateProcess(long jarg1, ITranscodeObserver jarg1_, long jarg2, TranscodeSetting jarg2_, long jarg3, Rational jarg4);
  /**
   * Transcoder observers are added and removed by wrapper, and transcode takes a TranscodeSetting.
   */
  public final static native void ITranscoder_addObserver(long jarg1, ITranscoder jarg1_, long jarg2, ITranscodeObserver jarg3);
  public final static native void ITranscoder_cancel(long jarg1, ITranscoder jarg1_);
  public final static native void ITranscoder_removeAllObservers(long jarg1, ITranscoder jarg1_);
  public final static native void ITranscoder_removeObserver(long jarg1, ITranscoder jarg1_, long jarg2, ITranscodeObserver jarg3);
  public final static native int ITranscoder_transcode(long jarg1, ITranscoder jarg1_, long jarg2, TranscodeSetting jarg2_);
  /**
   * IVFrame keeps a picture type and interlaced, telecined and top-field-first flags, each with a
   * getter and setter.
   */
  public final static native int IVFrame_GetPictureType(long jarg1, IVFrame jarg1_);
  public final static native boolean IVFrame_Interlaced(long jarg1, IVFrame jarg1_);
  public final static native long IVFrame_SWIGUpcast(long jarg1);
  public final static native void IVFrame_SetInterlaced(long jarg1, IVFrame jarg1_, boolean jarg2);
  public final static native void IVFrame_SetPictureType(long jarg1, IVFrame jarg1_, int jarg2);
  public final static native void IVFrame_SetTelecined(long jarg1, IVFrame jarg1_, boolean jarg2);
  public final static native void IVFrame_SetTopFieldFirst(long jarg1, IVFrame jarg1_, boolean jarg2);
  public final static native boolean IVFrame_Telecined(long jarg1, IVFrame jarg1_);
  public final static native boolean IVFrame_TopFieldFirst(long jarg1, IVFrame jarg1_);
  /**
   * IVideoBuffer's direct calls back the director callbacks above; plane queries take an int plane
   * index.
   */
  public final static native long IVideoBuffer_SWIGUpcast(long jarg1);
  public final static native void IVideoBuffer_change_ownership(IVideoBuffer jarg1, long jarg2, boolean jarg3);
  public final static native void IVideoBuffer_director_connect(IVideoBuffer jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native int IVideoBuffer_getLocation(long jarg1, IVideoBuffer jarg1_);
  public final static native int IVideoBuffer_getPixelFormat(long jarg1, IVideoBuffer jarg1_);
  public final static native int IVideoBuffer_getPlaneCount(long jarg1, IVideoBuffer jarg1_);
  public final static native int IVideoBuffer_getPlaneLineSize(long jarg1, IVideoBuffer jarg1_, int jarg2);
  public final static native long IVideoBuffer_getPlanePointer(long jarg1, IVideoBuffer jarg1_, int jarg2);
  public final static native int IVideoBuffer_getSize(long jarg1, IVideoBuffer jarg1_, int jarg2);
  public final static native long IVideoBuffer_getVideoRect(long jarg1, IVideoBuffer jarg1_);
  /**
   * Recorder video frames store width, height, format and per-plane line sizes as ints.
   */
  public final static native long IVideoRecorderFrame_SWIGUpcast(long jarg1);
  public final static native long IVideoRecorderFrame_dynamic_cast(long jarg1, IRecorderFrame jarg1_);
  public final static native int IVideoRecorderFrame_getHeight(long jarg1, IVideoRecorderFrame jarg1_);
  public final static native int IVideoRecorderFrame_getPixelFormat(long jarg1, IVideoRecorderFrame jarg1_);
  public final static native long IVideoRecorderFrame_getPlaneData(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  public final static native int IVideoRecorderFrame_getPlaneLineSize(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  public final static native int IVideoRecorderFrame_getWidth(long jarg1, IVideoRecorderFrame jarg1_);
  public final static native void IVideoRecorderFrame_setHeight(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  public final static native void IVideoRecorderFrame_setPixelFormat(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  /**
   * Plane data comes from a ByteBuffer, which must be direct for JNI to reach its address.
   */
  public final static native void IVideoRecorderFrame_setPlaneData(long jarg1, IVideoRecorderFrame jarg1_, int jarg2, ByteBuffer jarg3);
  public final static native void IVideoRecorderFrame_setPlaneLineSize(long jarg1, IVideoRecorderFrame jarg1_, int jarg2, int jarg3);
  public final static native void IVideoRecorderFrame_setWidth(long jarg1, IVideoRecorderFrame jarg1_, int jarg2);
  /**
   * IVideoRenderer's init takes width, height and a raw int format.
   */
  public final static native long IVideoRenderer_SWIGUpcast(long jarg1);
  public final static native void IVideoRenderer_change_ownership(IVideoRenderer jarg1, long jarg2, boolean jarg3);
  public final static native void IVideoRenderer_director_connect(IVideoRenderer jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native int IVideoRenderer_init(long jarg1, IVideoRenderer jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * The stream preview adds only an int stream index.
   */
  public final static native long IVideoStreamPreview_SWIGUpcast(long jarg1);
  public final static native int IVideoStreamPreview_getStreamIndex(long jarg1, IVideoStreamPreview jarg1_);
  public final static native String IWatermarkDescription_getDescription(long jarg1, IWatermarkDescription jarg1_);
  public final static native String IWatermarkDescription_getFilename(long jarg1, IWatermarkDescription jarg1_);
  public final static native String IWatermarkDescription_getName(long jarg1, IWatermarkDescription jarg1_);
  public final static native String IWatermarkDescription_getWatermarkId(long jarg1, IWatermarkDescription jarg1_);
  /**
   * IWatermarkMedia fills an SWatermarkMediaInfo and has a format type and a String watermark id.
   */
  public final static native long IWatermarkMedia_SWIGUpcast(long jarg1);
  public final static native long IWatermarkMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native int IWatermarkMedia_getFormatType(long jarg1, IWatermarkMedia jarg1_);
  public final static native void IWatermarkMedia_getMediaInfo(long jarg1, IWatermarkMedia jarg1_, long jarg2, SWatermarkMediaInfo jarg3);
  public final static native String IWatermarkMedia_getWatermarkId(long jarg1, IWatermarkMedia jarg1_);

    /**
     * Returns the address of the one shared engine; destroySharedInstance below ends it, so
     * addresses taken before that must not be used after.
     */
    public final static native long IXEngine_getSharedInstance();

    public final static native void IXEngine_destroySharedInstance();

    /**
     * Takes an EngineSetting as address and wrapper and returns an int status; the other engine
     * calls take the engine address first.
     */
    public final static native int IXEngine_initialize(long jarg1, IXEngine jarg1_, long jarg2, EngineSetting jarg2_);

    /**
     * newProject takes a name String and a ProjectSetting; __SWIG_0 adds a float.
     */
    public final static native int IXEngine_newProject__SWIG_0(long jarg1, IXEngine jarg1_, String jarg2, long jarg3, ProjectSetting jarg3_, float jarg4);

    public final static native int IXEngine_newProject__SWIG_1(long jarg1, IXEngine jarg1_, String jarg2, long jarg3, ProjectSetting jarg3_);

    /**
     * Projects are opened from an IInputStream or an existing IProject, and saved to an
     * IOutputStream.
     */
    public final static native int IXEngine_openProject__SWIG_0(long jarg1, IXEngine jarg1_, long jarg2, IInputStream jarg2_);

    public final static native int IXEngine_openProject__SWIG_1(long jarg1, IXEngine jarg1_, long jarg2, IProject jarg2_);

    public final static native int IXEngine_saveProject(long jarg1, IXEngine jarg1_, long jarg2, IOutputStream jarg2_);

    public final static native void IXEngine_clearCaches(long jarg1, IXEngine jarg1_);

    public final static native void IXEngine_clearLogs(long jarg1, IXEngine jarg1_);

    /**
     * Closes the current project and returns an int status.
     */
    public final static native int IXEngine_closeCurrentProject(long jarg1, IXEngine jarg1_);

    /**
     * Takes and returns a path String.
     */
    public final static native String IXEngine_convertPath(long jarg1, IXEngine jarg1_, String jarg2);

    /**
     * The current project, setting, path converter, timeline and transcoder each come back as
     * addresses.
     */
    public final static native long IXEngine_getCurrentProject(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getEngineSetting(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getPathConverter(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getTimeLine(long jarg1, IXEngine jarg1_);

    public final static native long IXEngine_getTranscoder(long jarg1, IXEngine jarg1_);

    /**
     * Fills an SAVMediaInfo for a path String and returns an int status.
     */
    public final static native int IXEngine_getAVMediaInfo(long jarg1, IXEngine jarg1_, String jarg2, long jarg3, SAVMediaInfo jarg3_);

    public final static native void IXEngine_setPathConverter(long jarg1, IXEngine jarg1_, long jarg2, IPathConverter jarg2_);

    /**
     * Parses a project from an input stream; getPreparseProjectInfo then returns the address of
     * the result.
     */
    public final static native int IXEngine_preparseProject(long jarg1, IXEngine jarg1_, long jarg2, IInputStream jarg2_);

    public final static native long IXEngine_getPreparseProjectInfo(long jarg1, IXEngine jarg1_);

    /**
     * A static call that takes a String and returns a boolean, with no engine address.
     */
    public final static native boolean IXEngine_checkIfGpuFasterThanCpu(String jarg1);

    /**
     * ProjectSetting's aspect ratio and frame rate are embedded Rationals; sizes are int pairs for
     * the project, playback and generation.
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
     * Pixel format and field order are raw ints.
     */
    public final static native int ProjectSetting_ePixFormat_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_ePixFormat_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native int ProjectSetting_eFieldOrder_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_eFieldOrder_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    /**
     * nStorageCount bounds the long index for getStorage.
     */
    public final static native int ProjectSetting_nStorageCount_get(long jarg1, ProjectSetting jarg1_);

    public final static native void ProjectSetting_nStorageCount_set(long jarg1, ProjectSetting jarg1_, int jarg2);

    public final static native long ProjectSetting_getStorage(long jarg1, ProjectSetting jarg1_, long jarg2);

    /**
     * Audio settings are stored as ints.
     */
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

    public final static native void RC_AddRef(long jarg1, RC jarg1_);

    public final static native int RC_Release(long jarg1, RC jarg1_);

    /**
     * Returns the address of a shared zero value rather than a new Rational.
     */
    public final static native long Rational_zero_get();

    /**
     * Numerator and denominator are longs, set separately.
     */
    public final static native long Rational_nNum_get(long jarg1, Rational jarg1_);

    public final static native void Rational_nNum_set(long jarg1, Rational jarg1_, long jarg2);

    public final static native long Rational_nDen_get(long jarg1, Rational jarg1_);

    public final static native void Rational_nDen_set(long jarg1, Rational jarg1_, long jarg2);

    /**
     * assign copies the second Rational into the first and returns nothing.
     */
    public final static native void Rational_assign(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * add, subtract, multiply and divide return a new Rational's address and leave both operands
     * unchanged; multiply and divide also have forms taking a plain long.
     */
    public final static native long Rational_add(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native long Rational_subtract(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native long Rational_multiply__SWIG_0(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native long Rational_multiply__SWIG_1(long jarg1, Rational jarg1_, long jarg2);

    public final static native long Rational_divide__SWIG_0(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native long Rational_divide__SWIG_1(long jarg1, Rational jarg1_, long jarg2);

    /**
     * Converts to a double, so exactness is lost once the value needs more than 53 bits of
     * precision.
     */
    public final static native double Rational_doubleValue(long jarg1, Rational jarg1_);

    /**
     * Returns a long; the rounding rule is native code's.
     */
    public final static native long Rational_integerValue(long jarg1, Rational jarg1_);

    public final static native long Rational_reverseValue(long jarg1, Rational jarg1_);

    public final static native long Rational_absValue(long jarg1, Rational jarg1_);

    /**
     * The self* calls change the first Rational in place and return nothing.
     */
    public final static native void Rational_selfAdd(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native void Rational_selfSubtract(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native void Rational_selfMultiply(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native void Rational_selfDivide(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * Comparisons take both Rationals as address and wrapper and return booleans.
     */
    public final static native boolean Rational_isEqualTo(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isGreaterThan(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isGreaterThanOrEqual(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isLessThan(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    public final static native boolean Rational_isLessThanOrEqual(long jarg1, Rational jarg1_, long jarg2, Rational jarg2_);

    /**
     * Takes a CStatusCodecDesc; UnRegister further down takes the same pair.
     */
    public final static native int Register(long jarg1, CStatusCodecDesc jarg1_);

    /**
     * Read takes a raw address and an int size; Seek takes a long and an int.
     */
    public final static native int InputStream_Read(long jarg1, InputStream jarg1_, long jarg2, int jarg3);

    public final static native boolean InputStream_EOFReached(long jarg1, InputStream jarg1_);

    public final static native int InputStream_Seek(long jarg1, InputStream jarg1_, long jarg2, int jarg3);

    public final static native long InputStream_SWIGUpcast(long jarg1);

    /**
     * PointF uses floats and Point uses ints.
     */
    public final static native float PointF_fX_get(long jarg1, PointF jarg1_);

    public final static native void PointF_fX_set(long jarg1, PointF jarg1_, float jarg2);

    public final static native float PointF_fY_get(long jarg1, PointF jarg1_);

    public final static native void PointF_fY_set(long jarg1, PointF jarg1_, float jarg2);

    public final static native int Point_nX_get(long jarg1, Point jarg1_);

    public final static native void Point_nX_set(long jarg1, Point jarg1_, int jarg2);

    public final static native int Point_nY_get(long jarg1, Point jarg1_);

    public final static native void Point_nY_set(long jarg1, Point jarg1_, int jarg2);

    /**
     * Takes and returns plain 64-bit values with no wrapper involved.
     */
    public final static native long LCM(long jarg1, long jarg2);

    /**
     * A watermark gives its media and own ids as longs and its transform and opacity as addresses.
     */
    public final static native long IWatermark_getRefMediaId(long jarg1, IWatermark jarg1_);

    public final static native long IWatermark_getId(long jarg1, IWatermark jarg1_);

    public final static native long IWatermark_getTransformFactor(long jarg1, IWatermark jarg1_);

    public final static native long IWatermark_getOpacity(long jarg1, IWatermark jarg1_);

    /**
     * PreviewFrame holds a path String and an embedded time Rational; assign copies another frame
     * in and returns an address.
     */
    public final static native void PreviewFrame_path_set(long jarg1, PreviewFrame jarg1_, String jarg2);

    public final static native String PreviewFrame_path_get(long jarg1, PreviewFrame jarg1_);

    public final static native void PreviewFrame_rTimeOffset_set(long jarg1, PreviewFrame jarg1_, long jarg2, Rational jarg2_);

    public final static native long PreviewFrame_rTimeOffset_get(long jarg1, PreviewFrame jarg1_);

    public final static native long PreviewFrame_assign(long jarg1, PreviewFrame jarg1_, long jarg2, PreviewFrame jarg2_);

    /**
     * Takes a long index and returns a point's address.
     */
    public final static native long Quad_getPoint(long jarg1, Quad jarg1_, long jarg2);

    /**
     * ImageQuality adjustments are ints, plus embedded HslMappings returned as an address.
     */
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

    public final static native long ImageQuality_hslMappings_get(long jarg1, ImageQuality jarg1_);

    public final static native void ImageQuality_hslMappings_set(long jarg1, ImageQuality jarg1_, long jarg2, HslMappings jarg2_);

    public final static native boolean ImageQuality_isInitialValue(long jarg1, ImageQuality jarg1_);

    /**
     * MosaicFactor holds a float amount, an int mode and an embedded Rect.
     */
    public final static native float MosaicFactor_fAmount_get(long jarg1, MosaicFactor jarg1_);

    public final static native void MosaicFactor_fAmount_set(long jarg1, MosaicFactor jarg1_, float jarg2);

    public final static native int MosaicFactor_mode_get(long jarg1, MosaicFactor jarg1_);

    public final static native void MosaicFactor_mode_set(long jarg1, MosaicFactor jarg1_, int jarg2);

    public final static native long MosaicFactor_rect_get(long jarg1, MosaicFactor jarg1_);

    public final static native void MosaicFactor_rect_set(long jarg1, MosaicFactor jarg1_, long jarg2, Rect jarg2_);

    public final static native boolean MosaicFactor_isInitialValue(long jarg1, MosaicFactor jarg1_);

    /**
     * SAudioMediaInfo's nSampleRate setter and timebase accessors are declared further down, after
     * SMediaInfo.
     */
    public final static native long SAudioMediaInfo_nDuration_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native void SAudioMediaInfo_nDuration_set(long jarg1, SAudioMediaInfo jarg1_, long jarg2);

    public final static native int SAudioMediaInfo_nSampleRate_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native int SAudioMediaInfo_nBitsPerSample_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native void SAudioMediaInfo_nBitsPerSample_set(long jarg1, SAudioMediaInfo jarg1_, int jarg2);

    public final static native int SAudioMediaInfo_nChannelCount_get(long jarg1, SAudioMediaInfo jarg1_);

    public final static native void SAudioMediaInfo_nChannelCount_set(long jarg1, SAudioMediaInfo jarg1_, int jarg2);

    public final static native long SAudioMediaInfo_SWIGUpcast(long jarg1);

    /**
     * ImageInfo holds an int type and an embedded GSize.
     */
    public final static native int ImageInfo_type_get(long jarg1, ImageInfo jarg1_);

    public final static native void ImageInfo_type_set(long jarg1, ImageInfo jarg1_, int jarg2);

    public final static native long ImageInfo_size_get(long jarg1, ImageInfo jarg1_);

    public final static native void ImageInfo_size_set(long jarg1, ImageInfo jarg1_, long jarg2, GSize jarg2_);

    /**
     * SAVMediaInfo holds a long duration, int video and audio sizes and an embedded frame-rate
     * Rational.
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

    public final static native long SAVMediaInfo_SWIGUpcast(long jarg1);

    /**
     * Free geometry functions: vectors, rectangles and rects each go as address and wrapper.
     */
    public final static native float IntersectionAngle(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);

    public final static native boolean IsIn(long jarg1, SFxVectorF jarg1_, long jarg2, SFxRectangleF jarg2_);

    public final static native boolean Intersection(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_, long jarg3, SFxRectF jarg3_);

    /**
     * RotateFactor holds an angle, a center and FloatKeyFrames returned as an address.
     */
    public final static native float RotateFactor_fAngle_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_fAngle_set(long jarg1, RotateFactor jarg1_, float jarg2);

    public final static native float RotateFactor_fCenterX_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_fCenterX_set(long jarg1, RotateFactor jarg1_, float jarg2);

    public final static native float RotateFactor_fCenterY_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_fCenterY_set(long jarg1, RotateFactor jarg1_, float jarg2);

    public final static native long RotateFactor_keyFrames_get(long jarg1, RotateFactor jarg1_);

    public final static native void RotateFactor_keyFrames_set(long jarg1, RotateFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);

    public final static native boolean RotateFactor_isInitialValue(long jarg1, RotateFactor jarg1_);

    /**
     * Image holds an int type, an embedded GSize and a path String.
     */
    public final static native int Image_type_get(long jarg1, Image jarg1_);

    public final static native void Image_type_set(long jarg1, Image jarg1_, int jarg2);

    public final static native long Image_size_get(long jarg1, Image jarg1_);

    public final static native void Image_size_set(long jarg1, Image jarg1_, long jarg2, GSize jarg2_);

    public final static native String Image_path_get(long jarg1, Image jarg1_);

    public final static native void Image_path_set(long jarg1, Image jarg1_, String jarg2);

    /**
     * Rect2 is left, top, width and height, while Rect and RectF further down are left, right, top
     * and bottom.
     */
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
     * Each getter takes a long index bounded by the matching count field below.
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

    /**
     * Opacity holds a float and embedded FloatKeyFrames.
     */
    public final static native float Opacity_fOpacity_get(long jarg1, Opacity jarg1_);

    public final static native void Opacity_fOpacity_set(long jarg1, Opacity jarg1_, float jarg2);

    public final static native long Opacity_keyFrames_get(long jarg1, Opacity jarg1_);

    public final static native void Opacity_keyFrames_set(long jarg1, Opacity jarg1_, long jarg2, FloatKeyFrames jarg2_);

    /**
     * MediaStream mixes ints, longs, a boolean, Rationals returned as addresses and embedded
     * CodecParameters.
     */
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

    public final static native void MediaStream_bHasBFrames_set(long jarg1, MediaStream jarg1_, boolean jarg2);

    public final static native boolean MediaStream_bHasBFrames_get(long jarg1, MediaStream jarg1_);

    public final static native long MediaStream_rTimebase_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rTimebase_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_rFrameRate_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rFrameRate_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_rDAR_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rDAR_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_rDuration_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_rDuration_set(long jarg1, MediaStream jarg1_, long jarg2, Rational jarg2_);

    public final static native long MediaStream_codecParameters_get(long jarg1, MediaStream jarg1_);

    public final static native void MediaStream_codecParameters_set(long jarg1, MediaStream jarg1_, long jarg2, CodecParameters jarg2_);

  /**
   * SFxVectorF math: the plain operations return a new vector's address, and the self* forms
   * change this vector and return its address.
   */
  public final static native float SFxVectorF_Angle(long jarg1, SFxVectorF jarg1_);
  public final static native float SFxVectorF_Length(long jarg1, SFxVectorF jarg1_);
  public final static native float SFxVectorF_InnerProduct(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native float SFxVectorF_CrossProduct(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native boolean SFxVectorF_IsSameDirectionAs(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  /**
   * The IsParallelTo and IsPerpendicularTo pairs differ by an optional float tolerance.
   */
  public final static native boolean SFxVectorF_IsParallelTo__SWIG_0(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_, float jarg3);
  public final static native boolean SFxVectorF_IsParallelTo__SWIG_1(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native boolean SFxVectorF_IsPerpendicularTo__SWIG_0(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_, float jarg3);
  public final static native boolean SFxVectorF_IsPerpendicularTo__SWIG_1(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_Normalize(long jarg1, SFxVectorF jarg1_);
  public final static native boolean SFxVectorF_IsZeroVector(long jarg1, SFxVectorF jarg1_);
  /**
   * The perpendicular vector has an optional boolean in __SWIG_0.
   */
  public final static native long SFxVectorF_GetPerpendicularVector__SWIG_0(long jarg1, SFxVectorF jarg1_, boolean jarg2);
  public final static native long SFxVectorF_GetPerpendicularVector__SWIG_1(long jarg1, SFxVectorF jarg1_);
  public final static native long SFxVectorF_Rotation(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native long SFxVectorF_add(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_subtract(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_multiply(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native long SFxVectorF_divide(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native boolean SFxVectorF_isEqualTo(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_selfAdd(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_selfSubtract(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_selfMultiply(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native long SFxVectorF_selfDivide(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native void SFxVectorF_x_set(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native float SFxVectorF_x_get(long jarg1, SFxVectorF jarg1_);
  public final static native void SFxVectorF_y_set(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native float SFxVectorF_y_get(long jarg1, SFxVectorF jarg1_);
  /**
   * SMediaInfo holds a raw int media type; copyTo copies it into a second SMediaInfo.
   */
  public final static native void SMediaInfo_eMediaType_set(long jarg1, SMediaInfo jarg1_, int jarg2);
  public final static native int SMediaInfo_eMediaType_get(long jarg1, SMediaInfo jarg1_);
  public final static native void SMediaInfo_copyTo(long jarg1, SMediaInfo jarg1_, long jarg2, SMediaInfo jarg2_);
  public final static native void SAudioMediaInfo_nSampleRate_set(long jarg1, SAudioMediaInfo jarg1_, int jarg2);
  public final static native void SAudioMediaInfo_rTimebase_set(long jarg1, SAudioMediaInfo jarg1_, long jarg2, Rational jarg2_);
  public final static native long SAudioMediaInfo_rTimebase_get(long jarg1, SAudioMediaInfo jarg1_);
  /**
   * SBackground, SFootage, SSticker and SWatermark media info each hold an int type plus image and
   * AV media info set and read as addresses.
   */
  public final static native long SBackgroundMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SBackgroundMediaInfo_type_set(long jarg1, SBackgroundMediaInfo jarg1_, int jarg2);
  public final static native int SBackgroundMediaInfo_type_get(long jarg1, SBackgroundMediaInfo jarg1_);
  public final static native void SBackgroundMediaInfo_setImageMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SBackgroundMediaInfo_getImageMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_);
  public final static native void SBackgroundMediaInfo_setAVMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SBackgroundMediaInfo_getAVMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_);
  /**
   * SCGMediaInfo holds int sizes, a long duration and a frame-rate Rational.
   */
  public final static native long SCGMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SCGMediaInfo_nWidth_set(long jarg1, SCGMediaInfo jarg1_, int jarg2);
  public final static native int SCGMediaInfo_nWidth_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native void SCGMediaInfo_nHeight_set(long jarg1, SCGMediaInfo jarg1_, int jarg2);
  public final static native int SCGMediaInfo_nHeight_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native void SCGMediaInfo_nDuration_set(long jarg1, SCGMediaInfo jarg1_, long jarg2);
  public final static native long SCGMediaInfo_nDuration_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native void SCGMediaInfo_rFramerate_set(long jarg1, SCGMediaInfo jarg1_, long jarg2, Rational jarg2_);
  public final static native long SCGMediaInfo_rFramerate_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native long SFootageMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SFootageMediaInfo_type_set(long jarg1, SFootageMediaInfo jarg1_, int jarg2);
  public final static native int SFootageMediaInfo_type_get(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFootageMediaInfo_category_set(long jarg1, SFootageMediaInfo jarg1_, int jarg2);
  public final static native int SFootageMediaInfo_category_get(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFootageMediaInfo_setImageMediaInfo(long jarg1, SFootageMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SFootageMediaInfo_getImageMediaInfo(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFootageMediaInfo_setAVMediaInfo(long jarg1, SFootageMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SFootageMediaInfo_getAVMediaInfo(long jarg1, SFootageMediaInfo jarg1_);
  /**
   * SFxRectangleF holds four float bounds, an x-axis vector and a boolean; GetYAxis and ResetXAxis
   * return addresses.
   */
  public final static native void SFxRectangleF_MinX_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MinX_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_MinY_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MinY_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_MaxX_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MaxX_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_MaxY_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MaxY_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_XAxis_set(long jarg1, SFxRectangleF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxRectangleF_XAxis_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_LeftHandedCoordinateEn_set(long jarg1, SFxRectangleF jarg1_, boolean jarg2);
  public final static native boolean SFxRectangleF_LeftHandedCoordinateEn_get(long jarg1, SFxRectangleF jarg1_);
  public final static native long SFxRectangleF_GetYAxis(long jarg1, SFxRectangleF jarg1_);
  public final static native long SFxRectangleF_ResetXAxis(long jarg1, SFxRectangleF jarg1_, long jarg2, SFxVectorF jarg2_);
  /**
   * SFxRectF holds four float edges; Width, Height and ratio are computed by native code from
   * them.
   */
  public final static native void SFxRectF_Left_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Left_get(long jarg1, SFxRectF jarg1_);
  public final static native void SFxRectF_Top_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Top_get(long jarg1, SFxRectF jarg1_);
  public final static native void SFxRectF_Right_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Right_get(long jarg1, SFxRectF jarg1_);
  public final static native void SFxRectF_Bottom_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Bottom_get(long jarg1, SFxRectF jarg1_);
  public final static native float SFxRectF_Width(long jarg1, SFxRectF jarg1_);
  public final static native float SFxRectF_Height(long jarg1, SFxRectF jarg1_);
  public final static native float SFxRectF_GetWidthHeightRatio(long jarg1, SFxRectF jarg1_);
  /**
   * SetLTWH and SetLTRB both take four floats and return an address, for a left, top, width and
   * height form and an all-edges form.
   */
  public final static native long SFxRectF_SetLTWH(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native long SFxRectF_SetLTRB(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native boolean SFxRectF_NearlyEqual(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_, float jarg3);
  public final static native boolean SFxRectF_IsIn(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_);
  public final static native long SFxRectF_Center(long jarg1, SFxRectF jarg1_);
  public final static native long SFxRectF_Scale(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3);
  public final static native long SFxRectF_Offset(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3);
  public final static native long SFxRectF_add(long jarg1, SFxRectF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxRectF_subtract(long jarg1, SFxRectF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxRectF_multiply(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native long SFxRectF_divide(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native boolean SFxRectF_isEqualTo(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_);
  public final static native long SFxRectF_selfMultiply(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native long SFxRectF_selfDivide(long jarg1, SFxRectF jarg1_, float jarg2);
  /**
   * MakeEmpty, MakeUnit and Make are static and return new rect addresses.
   */
  public final static native long SFxRectF_MakeEmpty();
  public final static native long SFxRectF_MakeUnit();
  public final static native long SFxRectF_Make(float jarg1, float jarg2, float jarg3, float jarg4);
  /**
   * SFxQuadrangle holds four corner vectors; the transform calls return addresses, with self*
   * forms changing it in place.
   */
  public final static native void SFxQuadrangle_LeftTop_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_LeftTop_get(long jarg1, SFxQuadrangle jarg1_);
  public final static native void SFxQuadrangle_RightTop_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_RightTop_get(long jarg1, SFxQuadrangle jarg1_);
  public final static native void SFxQuadrangle_RightBottom_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_RightBottom_get(long jarg1, SFxQuadrangle jarg1_);
  public final static native void SFxQuadrangle_LeftBottom_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_LeftBottom_get(long jarg1, SFxQuadrangle jarg1_);
  /**
   * IsRectangle has an optional float tolerance in __SWIG_0.
   */
  public final static native boolean SFxQuadrangle_IsRectangle__SWIG_0(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native boolean SFxQuadrangle_IsRectangle__SWIG_1(long jarg1, SFxQuadrangle jarg1_);
  public final static native boolean SFxQuadrangle_IsPhysicalQuadrangle(long jarg1, SFxQuadrangle jarg1_);
  public final static native long SFxQuadrangle_GetCenter(long jarg1, SFxQuadrangle jarg1_);
  public final static native long SFxQuadrangle_Shift__SWIG_0(long jarg1, SFxQuadrangle jarg1_, float jarg2, float jarg3);
  public final static native long SFxQuadrangle_Shift__SWIG_1(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_Rotation(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_Scale__SWIG_0(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_Scale__SWIG_1(long jarg1, SFxQuadrangle jarg1_, float jarg2, long jarg3, SFxVectorF jarg3_);
  public final static native long SFxQuadrangle_add(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_subtract(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_multiply(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_selfAdd(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_selfSubtract(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_selfMultiply(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_MakeUnit();
  /**
   * SImageMediaInfo holds an int image type and int width and height.
   */
  public final static native void SImageMediaInfo_eImageType_set(long jarg1, SImageMediaInfo jarg1_, int jarg2);
  public final static native int SImageMediaInfo_eImageType_get(long jarg1, SImageMediaInfo jarg1_);
  public final static native void SImageMediaInfo_nWidth_set(long jarg1, SImageMediaInfo jarg1_, int jarg2);
  public final static native int SImageMediaInfo_nWidth_get(long jarg1, SImageMediaInfo jarg1_);
  public final static native void SImageMediaInfo_nHeight_set(long jarg1, SImageMediaInfo jarg1_, int jarg2);
  public final static native int SImageMediaInfo_nHeight_get(long jarg1, SImageMediaInfo jarg1_);
  public final static native long SImageMediaInfo_SWIGUpcast(long jarg1);
  /**
   * SMusicMediaInfo wraps an embedded SAudioMediaInfo.
   */
  public final static native long SMusicMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SMusicMediaInfo_mediaInfo_set(long jarg1, SMusicMediaInfo jarg1_, long jarg2, SAudioMediaInfo jarg2_);
  public final static native long SMusicMediaInfo_mediaInfo_get(long jarg1, SMusicMediaInfo jarg1_);
  public final static native long SStickerMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SStickerMediaInfo_type_set(long jarg1, SStickerMediaInfo jarg1_, int jarg2);
  public final static native int SStickerMediaInfo_type_get(long jarg1, SStickerMediaInfo jarg1_);
  public final static native void SStickerMediaInfo_setImageMediaInfo(long jarg1, SStickerMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SStickerMediaInfo_getImageMediaInfo(long jarg1, SStickerMediaInfo jarg1_);
  public final static native void SStickerMediaInfo_setAVMediaInfo(long jarg1, SStickerMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SStickerMediaInfo_getAVMediaInfo(long jarg1, SStickerMediaInfo jarg1_);
  public final static native long SWatermarkMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SWatermarkMediaInfo_type_set(long jarg1, SWatermarkMediaInfo jarg1_, int jarg2);
  public final static native int SWatermarkMediaInfo_type_get(long jarg1, SWatermarkMediaInfo jarg1_);
  public final static native void SWatermarkMediaInfo_setImageMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SWatermarkMediaInfo_getImageMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_);
  public final static native void SWatermarkMediaInfo_setAVMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SWatermarkMediaInfo_getAVMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_);
  /**
   * ScaleFactor holds float x and y, a center and FloatKeyFrames for each axis.
   */
  public final static native void ScaleFactor_fX_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fX_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_fY_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fY_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_fCenterX_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fCenterX_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_fCenterY_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fCenterY_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_keyFramesX_set(long jarg1, ScaleFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native long ScaleFactor_keyFramesX_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_keyFramesY_set(long jarg1, ScaleFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native long ScaleFactor_keyFramesY_get(long jarg1, ScaleFactor jarg1_);
  public final static native boolean ScaleFactor_isInitialValue(long jarg1, ScaleFactor jarg1_);
  /**
   * Server fields are Strings copied across on each call.
   */
  public final static native void Server_path_set(long jarg1, Server jarg1_, String jarg2);
  public final static native String Server_path_get(long jarg1, Server jarg1_);
  public final static native void Server_username_set(long jarg1, Server jarg1_, String jarg2);
  public final static native String Server_username_get(long jarg1, Server jarg1_);
  public final static native void Server_password_set(long jarg1, Server jarg1_, String jarg2);
  public final static native String Server_password_get(long jarg1, Server jarg1_);
  /**
   * Takes three plain 64-bit values and returns one.
   */
  public final static native long Scale(long jarg1, long jarg2, long jarg3);
  /**
   * SpeedRamping holds a String template id, an int curve type, a float bound and String curve
   * data.
   */
  public final static native void SpeedRamping_templateId_set(long jarg1, SpeedRamping jarg1_, String jarg2);
  public final static native String SpeedRamping_templateId_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_curveType_set(long jarg1, SpeedRamping jarg1_, int jarg2);
  public final static native int SpeedRamping_curveType_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_fSpeedBound_set(long jarg1, SpeedRamping jarg1_, float jarg2);
  public final static native float SpeedRamping_fSpeedBound_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_curveData_set(long jarg1, SpeedRamping jarg1_, String jarg2);
  public final static native String SpeedRamping_curveData_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_copyFrom(long jarg1, SpeedRamping jarg1_, long jarg2, SpeedRamping jarg2_);
  public final static native long SpeedRamping_assign(long jarg1, SpeedRamping jarg1_, long jarg2, SpeedRamping jarg2_);
  public final static native boolean SpeedRamping_isInitialValue(long jarg1, SpeedRamping jarg1_);
  /**
   * StatusCodeErrorDesc pairs an int code with a String.
   */
  public final static native void StatusCodeErrorDesc_code_set(long jarg1, StatusCodeErrorDesc jarg1_, int jarg2);
  public final static native int StatusCodeErrorDesc_code_get(long jarg1, StatusCodeErrorDesc jarg1_);
  public final static native void StatusCodeErrorDesc_cError_set(long jarg1, StatusCodeErrorDesc jarg1_, String jarg2);
  public final static native String StatusCodeErrorDesc_cError_get(long jarg1, StatusCodeErrorDesc jarg1_);
  /**
   * Storage holds type and id Strings and a server count that bounds the long index for getServer.
   */
  public final static native void Storage_type_set(long jarg1, Storage jarg1_, String jarg2);
  public final static native String Storage_type_get(long jarg1, Storage jarg1_);
  public final static native void Storage_id_set(long jarg1, Storage jarg1_, String jarg2);
  public final static native String Storage_id_get(long jarg1, Storage jarg1_);
  public final static native void Storage_nServerCount_set(long jarg1, Storage jarg1_, int jarg2);
  public final static native int Storage_nServerCount_get(long jarg1, Storage jarg1_);
  public final static native long Storage_getServer(long jarg1, Storage jarg1_, long jarg2);
  /**
   * StrokeCharPaint stores its stroke width as a long and its color as an int.
   */
  public final static native long StrokeCharPaint_SWIGUpcast(long jarg1);
  public final static native void StrokeCharPaint_nStrokeWidth_set(long jarg1, StrokeCharPaint jarg1_, long jarg2);
  public final static native long StrokeCharPaint_nStrokeWidth_get(long jarg1, StrokeCharPaint jarg1_);
  public final static native void StrokeCharPaint_nColor_set(long jarg1, StrokeCharPaint jarg1_, int jarg2);
  public final static native int StrokeCharPaint_nColor_get(long jarg1, StrokeCharPaint jarg1_);
  public final static native long StrokeCharPaint_clone(long jarg1, StrokeCharPaint jarg1_);
  public final static native long StrokeCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
  /**
   * TranscodeSetting holds an EncodeParam, source and destination paths, long start and stop times
   * and a GPU-decode flag.
   */
  public final static native long TranscodeSetting_encodeParam_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_encodeParam_set(long jarg1, TranscodeSetting jarg1_, long jarg2, EncodeParam jarg2_);
  public final static native void TranscodeSetting_strSrcPath_set(long jarg1, TranscodeSetting jarg1_, String jarg2);
  public final static native String TranscodeSetting_strSrcPath_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_strDestPath_set(long jarg1, TranscodeSetting jarg1_, String jarg2);
  public final static native String TranscodeSetting_strDestPath_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_startTime_set(long jarg1, TranscodeSetting jarg1_, long jarg2);
  public final static native long TranscodeSetting_startTime_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_stopTime_set(long jarg1, TranscodeSetting jarg1_, long jarg2);
  public final static native long TranscodeSetting_stopTime_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_useGpuToDecode_set(long jarg1, TranscodeSetting jarg1_, boolean jarg2);
  public final static native boolean TranscodeSetting_useGpuToDecode_get(long jarg1, TranscodeSetting jarg1_);
  /**
   * TransformFactor embeds rotate, scale and translate factors, each returned as an address.
   */
  public final static native void TransformFactor_rotateFactor_set(long jarg1, TransformFactor jarg1_, long jarg2, RotateFactor jarg2_);
  public final static native long TransformFactor_rotateFactor_get(long jarg1, TransformFactor jarg1_);
  public final static native void TransformFactor_scaleFactor_set(long jarg1, TransformFactor jarg1_, long jarg2, ScaleFactor jarg2_);
  public final static native long TransformFactor_scaleFactor_get(long jarg1, TransformFactor jarg1_);
  public final static native void TransformFactor_translateFactor_set(long jarg1, TransformFactor jarg1_, long jarg2, TranslateFactor jarg2_);
  public final static native long TransformFactor_translateFactor_get(long jarg1, TransformFactor jarg1_);
  public final static native boolean TransformFactor_isInitialValue(long jarg1, TransformFactor jarg1_);
  /**
   * TranslateFactor holds float x and y; its key-frame fields are declared further down.
   */
  public final static native void TranslateFactor_fX_set(long jarg1, TranslateFactor jarg1_, float jarg2);
  public final static native float TranslateFactor_fX_get(long jarg1, TranslateFactor jarg1_);
  public final static native void TranslateFactor_fY_set(long jarg1, TranslateFactor jarg1_, float jarg2);
  public final static native float TranslateFactor_fY_get(long jarg1, TranslateFactor jarg1_);
  public final static native boolean TranslateFactor_isInitialValue(long jarg1, TranslateFactor jarg1_);

  /**
   * Returns an int with no arguments.
   */
  public final static native int __ANDROID___get();
  /**
   * new_* entries return the address of a newly built native object and delete_* entries free one;
   * each new address should reach its delete exactly once.
   */
  public final static native long new_IObserver();
  public final static native void delete_IObserver(long jarg1);
  public final static native void delete_IObservable(long jarg1);
  /**
   * The Buffer constructor has a default form and one taking an int size.
   */
  public final static native long new_Buffer__SWIG_0();
  public final static native long new_Buffer__SWIG_1(int size);
  public final static native void delete_Buffer(long jarg1);
  public final static native long new_IDPtr();
  public final static native long new_Description();
  public final static native void delete_IMutex(long jarg1);
  /**
   * Takes an IMutex as address and wrapper and returns the new object's address.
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
  /**
   * PreviewFrame has a default constructor and a copy constructor taking another frame.
   */
  public final static native long new_PreviewFrame__SWIG_0();
  public final static native long new_PreviewFrame__SWIG_1(long jarg1, PreviewFrame jarg1_);
  public final static native void delete_PreviewFrame(long jarg1);
  public final static native void delete_IPreview(long jarg1);
  public final static native long new_TranscodeSetting();
  public final static native void delete_TranscodeSetting(long jarg1);
  /**
   * Rational has a default constructor and one taking two longs.
   */
  public final static native long new_Rational__SWIG_0();
  public final static native long new_Rational__SWIG_1(long jarg1, long jarg);
  public final static native void delete_Rational(long jarg1);
  public final static native long new_EncodeParam();
  public final static native void delete_EncodeParam(long jarg1);
  public final static native long new_PreparseProjectInfo();
  public final static native void delete_PreparseProjectInfo(long jarg1);
  /**
   * Takes a String, a StatusCodeErrorDesc as address and wrapper, and an int.
   */
  public final static native long new_CStatusCodecDesc(String jarg1, long jarg, StatusCodeErrorDesc jarg_2, int arg);
  public final static native void delete_CStatusCodecDesc(long jarg1);
  public final static native int UnRegister(long jarg1, CStatusCodecDesc jarg1_);
  public final static native long new_CAutoInitStatusCodecDescProxy(long jarg1, CStatusCodecDesc arg);
  /**
   * Reads a project from an IInputStream and returns its address.
   */
  public final static native long loadProject(long jarg1, IInputStream jarg1_);
  public final static native long createRecorderFrame(int jarg1);
  public final static native void destroyRecorderFrame(long jarg1, IRecorderFrame jarg);
  public final static native long createLandmarkBulk();
  public final static native void destroyLandmarkBulk(long jarg, ILandmarkBulk jarg_2);
  public final static native long createFaceData();
  public final static native void destroyFaceData(long jarg, IFaceData jarg_2);
  public final static native long createBeatTracking();
  public final static native void destroyBeatTracking(long jarg, IBeatTracking jarg_2);
  public final static native long createCGSettings();
  public final static native void destroyCGSettings(long jarg, ICGSettings jarg_2);
  /**
   * TranslateFactor's per-axis FloatKeyFrames are returned as addresses.
   */
  public final static native long TranslateFactor_keyFramesX_get(long jarg1, TranslateFactor jarg1_);
  public final static native void TranslateFactor_keyFramesX_set(long jarg1, TranslateFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native long TranslateFactor_keyFramesY_get(long jarg1, TranslateFactor jarg1_);
  public final static native void TranslateFactor_keyFramesY_set(long jarg1, TranslateFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  /**
   * VideoCodecParam holds flags, a raw int pixel format and int sizes and offsets, plus a short[]
   * reserved array.
   */
  public final static native long VideoCodecParam_SWIGUpcast(long jarg1);
  public final static native boolean VideoCodecParam_bInterlaced_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_bInterlaced_set(long jarg1, VideoCodecParam jarg1_, boolean jarg2);
  public final static native boolean VideoCodecParam_bTopFieldFirst_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_bTopFieldFirst_set(long jarg1, VideoCodecParam jarg1_, boolean jarg2);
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
  public final static native short[] VideoCodecParam_reserved_get(long jarg1, VideoCodecParam jarg1_);
  public final static native void VideoCodecParam_reserved_set(long jarg1, VideoCodecParam jarg1_, short[] jarg2);
  /**
   * Returns a new dictionary's address.
   */
  public final static native long createDictionary();
  /**
   * delete_* entries from here each free one native object of the named type; after the call the
   * address must not be used.
   */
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
   * Returns a new long id.
   */
  public final static native long idGenerateOne();
  /**
   * The new_* entries from here build native objects; a __SWIG_1 form that takes the same type is
   * a copy constructor.
   */
  public final static native long new_AVMediaInfo();
  public final static native long new_AdjustmentFactor();
  public final static native long new_AudioCodecParam();
  public final static native long new_BPMS();
  public final static native long new_BackgroundFactor__SWIG_0();
  public final static native long new_BackgroundFactor__SWIG_1(long jarg1, BackgroundFactor jarg1_);
  public final static native long new_Border();
  /**
   * CAutoInitProxy has a form taking two longs and one taking one.
   */
  public final static native long new_CAutoInitProxy__SWIG_0(long jarg1, long jarg2);
  public final static native long new_CAutoInitProxy__SWIG_1(long jarg1);
  public final static native long new_CClipper();
  /**
   * SUIDisplayParms has a default constructor and one taking four floats and an SFxRectF.
   */
  public final static native long new_CClipper_SUIDisplayParms__SWIG_0();
  public final static native long new_CClipper_SUIDisplayParms__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4, long jarg5, SFxRectF jarg5_);
  public final static native long new_CClipper_SUIOperationMarginParms();
  public final static native long new_CClipper_SUIParms();
  public final static native long new_CDropShadowFilter();
  public final static native long new_CFxKeyFrame__SWIG_0();
  public final static native long new_CFxKeyFrame__SWIG_1(long jarg1, CFxKeyFrame jarg1_);
  public final static native long new_CFxParam__SWIG_0();
  /**
   * Takes a String key and a CVariant value.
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
   * CVariant has one constructor per value type, plus a String-with-int form and a copy
   * constructor.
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
  /**
   * SFxQuadrangle can be built empty, from four corner vectors or from an SFxRectF.
   */
  public final static native long new_SFxQuadrangle__SWIG_0();
  public final static native long new_SFxQuadrangle__SWIG_1(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_, long jarg3, SFxVectorF jarg3_, long jarg4, SFxVectorF jarg4_);
  public final static native long new_SFxQuadrangle__SWIG_2(long jarg1, SFxRectF jarg1_);
  public final static native long new_SFxRectF__SWIG_0();
  public final static native long new_SFxRectF__SWIG_1(float jarg1, float jarg2, float jarg3, float jarg4);
  /**
   * SFxRectangleF can be built empty, from an SFxRectF, or from four floats with an optional axis
   * vector and boolean.
   */
  public final static native long new_SFxRectangleF__SWIG_0();
  public final static native long new_SFxRectangleF__SWIG_1(long jarg1, SFxRectF jarg1_);
  public final static native long new_SFxRectangleF__SWIG_2(float jarg1, float jarg2, float jarg3, float jarg4, long jarg5, SFxVectorF jarg5_, boolean jarg6);
  public final static native long new_SFxRectangleF__SWIG_3(float jarg1, float jarg2, float jarg3, float jarg4, long jarg5, SFxVectorF jarg5_);
  public final static native long new_SFxRectangleF__SWIG_4(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native long new_SFxVectorF__SWIG_0();
  public final static native long new_SFxVectorF__SWIG_1(float jarg1, float jarg2);
  public final static native long new_SImageMediaInfo();
  public final static native long new_SMediaInfo__SWIG_0();
  /**
   * Takes a raw int media type.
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
   * The x* image functions take file paths as Strings and structs as address and wrapper, and
   * return int status values.
   */
  public final static native int xEnlargeImage(String jarg1, long jarg2, Rect2 jarg2_, String jarg3, long jarg4, GSize jarg4_);
  public final static native int xGetImageInfo(String jarg1, long jarg2, ImageInfo jarg2_);
  public final static native int xGetImageType(String jarg1, long jarg2);
  /**
   * The two xSaveImage overloads differ by extra Rect arguments in __SWIG_1.
   */
  public final static native int xSaveImage__SWIG_0(String jarg1, long jarg2, int jarg3, int jarg4, int jarg5, long jarg6, GSize jarg6_, long jarg7, GSize jarg7_, int jarg8);
  public final static native int xSaveImage__SWIG_1(String jarg1, long jarg2, int jarg3, int jarg4, int jarg5, long jarg6, GSize jarg6_, long jarg7, Rect jarg7_, long jarg8, GSize jarg8_, long jarg9, Rect jarg9_, int jarg10);
  /**
   * xScaleImage has an optional trailing int in __SWIG_0.
   */
  public final static native int xScaleImage__SWIG_0(String jarg1, String jarg2, long jarg3, GSize jarg3_, long jarg4, Rect jarg4_, int jarg5);
  public final static native int xScaleImage__SWIG_1(String jarg1, String jarg2, long jarg3, GSize jarg3_, long jarg4, Rect jarg4_);

  /**
   * Private, so only this class's static initializer calls it.
   */
  private final static native void swig_module_init();
}
