/*
 * Static facade over the native library: each method forwards to an xeditJNI function of the same
 * or a close name, converting arguments on the way. Enums go in as swigValue() integers and come
 * back through swigToEnum, so a null enum argument throws NullPointerException before native code
 * runs. Wrapper objects go in as getCPtr addresses plus the object itself, while raw native
 * memory, module handles and locks travel as plain long values with no wrapper. Results that are
 * new values, such as Rational and SFxVectorF, are owning; the global accessor, create* factories
 * and loadProject return non-owning wrappers.
 */
package com.ds.xedit.jni;

import java.math.BigInteger;

public class xedit {
  public static float AVClockToTime(long Clock) {
    return xeditJNI.AVClockToTime(Clock);
  }

  public static int AVClocksPerSecond() {
    return xeditJNI.AVClocksPerSecond();
  }

  /**
   * Overload that passes debugname; the one-argument form below calls a separate native entry
   * without it.
   */
  public static int AVCreateCondition(long hLock, String debugname) {
    return xeditJNI.AVCreateCondition__SWIG_0(hLock, debugname);
  }

  public static int AVCreateCondition(long hLock) {
    return xeditJNI.AVCreateCondition__SWIG_1(hLock);
  }

  public static int AVCreateFrame(EPixFormat pixel_fmt, IFrame pobj) {
    // pobj is passed as the Java object itself, not through getCPtr as AVFreeFrame does.
    return xeditJNI.AVCreateFrame(pixel_fmt.swigValue(), pobj);
  }

  public static int AVCreateLogReceiver(long logger, String minimum_level) {
    return xeditJNI.AVCreateLogReceiver(logger, minimum_level);
  }

  public static int AVCreateMutex(long hLock) {
    return xeditJNI.AVCreateMutex(hLock);
  }

  public static int AVCreatePacket(IPacket pobj) {
    return xeditJNI.AVCreatePacket(pobj);
  }

  public static int AVCreatePicture(IPicture pobj) {
    return xeditJNI.AVCreatePicture(pobj);
  }

  public static int AVCreateSemaphore(long hLock, int iCount) {
    return xeditJNI.AVCreateSemaphore(hLock, iCount);
  }

  public static int AVCreateStream(IStream pobj, int sfAttr) {
    return xeditJNI.AVCreateStream(pobj, sfAttr);
  }

  /**
   * pData is a raw native address, such as one from AVMalloc, and iLength is passed as given.
   */
  public static boolean AVDumpBinary(String path, long pData, int iLength) {
    return xeditJNI.AVDumpBinary(path, pData, iLength);
  }

  public static boolean AVFileOrDirExist(String path) {
    return xeditJNI.AVFileOrDirExist(path);
  }

  public static long AVFindFunction(long hModule, String funcName) {
    return xeditJNI.AVFindFunction(hModule, funcName);
  }

  /**
   * Takes any raw address as long; nothing on the Java side records whether it was already freed.
   */
  public static void AVFree(long p) {
    xeditJNI.AVFree(p);
  }

  public static boolean AVFreeDynamicLib(long hLibModule) {
    return xeditJNI.AVFreeDynamicLib(hLibModule);
  }

  public static int AVFreeFileStream(IStream pobj) {
    // Passes the stream's address; this call does not change the wrapper's stored address or
    // ownership flag.
    return xeditJNI.AVFreeFileStream(IStream.getCPtr(pobj), pobj);
  }

  public static int AVFreeFrame(IFrame pobj) {
    return xeditJNI.AVFreeFrame(IFrame.getCPtr(pobj), pobj);
  }

  public static int AVFreePacket(IPacket pobj) {
    return xeditJNI.AVFreePacket(IPacket.getCPtr(pobj), pobj);
  }

  public static int AVGetCPUCoreNumber() {
    return xeditJNI.AVGetCPUCoreNumber();
  }

  public static long AVGetCodecIDDescString(ECodecID codecid) {
    // Returns the native result as a raw long, not as a Java String.
    return xeditJNI.AVGetCodecIDDescString(codecid.swigValue());
  }

  public static long AVGetCurrentClock() {
    return xeditJNI.AVGetCurrentClock();
  }

  public static long AVGetCurrentClockMS() {
    return xeditJNI.AVGetCurrentClockMS();
  }

  public static long AVGetCurrentDate() {
    return xeditJNI.AVGetCurrentDate();
  }

  public static void AVGetCurrentModulePath(String outPath, int len) {
    xeditJNI.AVGetCurrentModulePath(outPath, len);
  }

  public static int AVGetCurrentProcessID() {
    return xeditJNI.AVGetCurrentProcessID();
  }

  public static int AVGetCurrentThreadID() {
    return xeditJNI.AVGetCurrentThreadID();
  }

  public static BigInteger AVGetCurrentTime() {
    // BigInteger carries the native value, including values above Long.MAX_VALUE.
    return xeditJNI.AVGetCurrentTime();
  }

  public static long AVGetFileModifyTime(String file_name) {
    return xeditJNI.AVGetFileModifyTime(file_name);
  }

  public static int AVGetFillColor(EPixFormat ePixFmt) {
    return xeditJNI.AVGetFillColor(ePixFmt.swigValue());
  }

  public static IAVGlobal AVGetGlobal() {
    long cPtr = xeditJNI.AVGetGlobal();
    // Non-owning, so deleting the returned wrapper never frees the global object; null when native
    // returns 0.
    return (cPtr == 0) ? null : new IAVGlobal(cPtr, false);
  }

  public static long AVGetModuleHandle(String module_name) {
    return xeditJNI.AVGetModuleHandle(module_name);
  }

  public static void AVGetModulePath(long hModule, String outPath, int len) {
    xeditJNI.AVGetModulePath(hModule, outPath, len);
  }

  public static long AVGetPixFmtDescString(EPixFormat ePixFmt) {
    return xeditJNI.AVGetPixFmtDescString(ePixFmt.swigValue());
  }

  public static int AVGetPlaneCount(EPixFormat ePixFormat) {
    return xeditJNI.AVGetPlaneCount(ePixFormat.swigValue());
  }

  public static int AVGetSampleBits(ESampleFormat eSampleFormat) {
    return xeditJNI.AVGetSampleBits(eSampleFormat.swigValue());
  }

  public static String AVGetSystemCodeString(long dwError) {
    return xeditJNI.AVGetSystemCodeString(dwError);
  }

  public static boolean AVHasAlphaChannel(EPixFormat ePixFmt) {
    return xeditJNI.AVHasAlphaChannel(ePixFmt.swigValue());
  }

  public static void AVLOG(ELogLevel logLevel, String logContent) {
    xeditJNI.AVLOG(logLevel.swigValue(), logContent);
  }

  public static void AVLOGS(ELogLevel logLevel, int moduleID, String logContent) {
    // Same as AVLOG with an extra moduleID forwarded unchanged.
    xeditJNI.AVLOGS(logLevel.swigValue(), moduleID, logContent);
  }

  public static long AVLoadDynamicLib(String szPath) {
    return xeditJNI.AVLoadDynamicLib(szPath);
  }

  public static void AVLogAddReceiver(ILogReceiver pReceiver) {
    // Receiver goes in by address along with the object; AVLogRemoveReceiver below takes the same
    // form.
    xeditJNI.AVLogAddReceiver(ILogReceiver.getCPtr(pReceiver), pReceiver);
  }

  public static ELogLevel AVLogGetLevel() {
    return ELogLevel.swigToEnum(xeditJNI.AVLogGetLevel());
  }

  public static void AVLogRemoveReceiver(ILogReceiver pReceiver) {
    xeditJNI.AVLogRemoveReceiver(ILogReceiver.getCPtr(pReceiver), pReceiver);
  }

  public static void AVLogSetLevel(ELogLevel logLevel) {
    xeditJNI.AVLogSetLevel(logLevel.swigValue());
  }

  public static int AVMakeDir(String path) {
    return xeditJNI.AVMakeDir(path);
  }

  public static Rational AVMakeRational(long num, long den) {
    // Owning result: unlike Rational.getZero, this Rational frees its native value in delete() or
    // finalization.
    return new Rational(xeditJNI.AVMakeRational(num, den), true);
  }

  public static long AVMalloc(int size) {
    return xeditJNI.AVMalloc(size);
  }

  public static long AVMemcopy(long dst, long src, int size) {
    return xeditJNI.AVMemcopy(dst, src, size);
  }

  public static Rational AVRationalDivision(Rational lhs, Rational rhs) {
    // A null operand reaches native code as address 0 through Rational.getCPtr; the quotient comes
    // back as a new owning Rational.
    return new Rational(xeditJNI.AVRationalDivision(Rational.getCPtr(lhs), lhs, Rational.getCPtr(rhs), rhs), true);
  }

  public static Rational AVRationalMultiply(Rational lhs, Rational rhs) {
    return new Rational(xeditJNI.AVRationalMultiply(Rational.getCPtr(lhs), lhs, Rational.getCPtr(rhs), rhs), true);
  }

  public static long AVRationalScale(long lhs, Rational rhs_tb) {
    // lhs goes as a plain long and rhs_tb by address; the long result is returned unchanged.
    return xeditJNI.AVRationalScale(lhs, Rational.getCPtr(rhs_tb), rhs_tb);
  }

  public static ESampleFormat AVSampleFormatFromString(String szName) {
    return ESampleFormat.swigToEnum(xeditJNI.AVSampleFormatFromString(szName));
  }

  public static String AVSampleFormatToString(ESampleFormat eSampleFormat) {
    return xeditJNI.AVSampleFormatToString(eSampleFormat.swigValue());
  }

  public static void AVSetLibDirectory(String dir) {
    xeditJNI.AVSetLibDirectory(dir);
  }

  public static void AVSleep(int milliseconds) {
    xeditJNI.AVSleep(milliseconds);
  }

  public static long AVTimeToClock(float time) {
    return xeditJNI.AVTimeToClock(time);
  }

  public static void AVTrace(String logContent) {
    xeditJNI.AVTrace(logContent);
  }

  public static SFxVectorF CrossoverPoint(SFxVectorF inputPoint, SFxVectorF p1, SFxVectorF p2, SFxVectorF p3) {
    // Four points go in by address, and a new owning SFxVectorF comes out.
    return new SFxVectorF(xeditJNI.CrossoverPoint(SFxVectorF.getCPtr(inputPoint), inputPoint, SFxVectorF.getCPtr(p1), p1, SFxVectorF.getCPtr(p2), p2, SFxVectorF.getCPtr(p3), p3), true);
  }

  public static long GCD(long a, long b) {
    return xeditJNI.GCD(a, b);
  }

  public static boolean GetErrorDesc(int code, String desc) {
    return xeditJNI.GetErrorDesc(code, desc);
  }

  public static boolean Intersection(SFxRectF r1, SFxRectF r2, SFxRectF result) {
    // result is passed by address like r1 and r2; the boolean comes straight from native code.
    return xeditJNI.Intersection(SFxRectF.getCPtr(r1), r1, SFxRectF.getCPtr(r2), r2, SFxRectF.getCPtr(result), result);
  }

  public static float IntersectionAngle(SFxVectorF v1, SFxVectorF v2) {
    return xeditJNI.IntersectionAngle(SFxVectorF.getCPtr(v1), v1, SFxVectorF.getCPtr(v2), v2);
  }

  public static boolean IsIn(SFxVectorF sFxVectorF, SFxRectangleF sFxRectangleF) {
    return xeditJNI.IsIn(SFxVectorF.getCPtr(sFxVectorF), sFxVectorF, SFxRectangleF.getCPtr(sFxRectangleF), sFxRectangleF);
  }

  public static long LCM(long a, long b) {
    return xeditJNI.LCM(a, b);
  }

  public static int Register(CStatusCodecDesc desc) {
    return xeditJNI.Register(CStatusCodecDesc.getCPtr(desc), desc);
  }

  public static long Scale(long arg0, long arg1, long arg2) {
    return xeditJNI.Scale(arg0, arg1, arg2);
  }

  public static int UnRegister(CStatusCodecDesc desc) {
    return xeditJNI.UnRegister(CStatusCodecDesc.getCPtr(desc), desc);
  }

  public static int get__ANDROID__() {
    return xeditJNI.__ANDROID___get();
  }

  public static IBeatTracking createBeatTracking() {
    // Non-owning wrapper, so delete() on it frees nothing; destroyBeatTracking takes the same
    // address back to native code; null when native returns 0.
    long cPtr = xeditJNI.createBeatTracking();
    return (cPtr == 0) ? null : new IBeatTracking(cPtr, false);
  }

  public static ICGSettings createCGSettings() {
    long cPtr = xeditJNI.createCGSettings();
    return (cPtr == 0) ? null : new ICGSettings(cPtr, false);
  }

  public static IDictionary createDictionary() {
    long cPtr = xeditJNI.createDictionary();
    return (cPtr == 0) ? null : new IDictionary(cPtr, false);
  }

  public static IFaceData createFaceData() {
    long cPtr = xeditJNI.createFaceData();
    return (cPtr == 0) ? null : new IFaceData(cPtr, false);
  }

  public static ILandmarkBulk createLandmarkBulk() {
    long cPtr = xeditJNI.createLandmarkBulk();
    return (cPtr == 0) ? null : new ILandmarkBulk(cPtr, false);
  }

  public static IRecorderFrame createRecorderFrame(ERecorderFrameType type) {
    long cPtr = xeditJNI.createRecorderFrame(type.swigValue());
    return (cPtr == 0) ? null : new IRecorderFrame(cPtr, false);
  }

  public static void destroyBeatTracking(IBeatTracking beatTracking) {
    // Leaves the wrapper's stored address as it was; the Java object still holds it after this
    // call.
    xeditJNI.destroyBeatTracking(IBeatTracking.getCPtr(beatTracking), beatTracking);
  }

  public static void destroyCGSettings(ICGSettings settings) {
    xeditJNI.destroyCGSettings(ICGSettings.getCPtr(settings), settings);
  }

  public static void destroyFaceData(IFaceData faceData) {
    xeditJNI.destroyFaceData(IFaceData.getCPtr(faceData), faceData);
  }

  public static void destroyLandmarkBulk(ILandmarkBulk landmarkBulk) {
    xeditJNI.destroyLandmarkBulk(ILandmarkBulk.getCPtr(landmarkBulk), landmarkBulk);
  }

  public static void destroyRecorderFrame(IRecorderFrame recorderFrame) {
    xeditJNI.destroyRecorderFrame(IRecorderFrame.getCPtr(recorderFrame), recorderFrame);
  }

  public static long idGenerateOne() {
    return xeditJNI.idGenerateOne();
  }

  public static IProject loadProject(IInputStream inputStream) {
    long cPtr = xeditJNI.loadProject(IInputStream.getCPtr(inputStream), inputStream);
    // Non-owning IProject, or null when the native call returns 0.
    return (cPtr == 0) ? null : new IProject(cPtr, false);
  }

  public static int xEnlargeImage(String arg0, Rect2 rect2, String arg2, GSize gSize) {
    return xeditJNI.xEnlargeImage(arg0, Rect2.getCPtr(rect2), rect2, arg2, GSize.getCPtr(gSize), gSize);
  }

  public static int xGetImageInfo(String path, ImageInfo imageInfo) {
    return xeditJNI.xGetImageInfo(path, ImageInfo.getCPtr(imageInfo), imageInfo);
  }

  public static int xGetImageType(String path, long pType) {
    // pType is a raw native address passed as long.
    return xeditJNI.xGetImageType(path, pType);
  }

  public static int xSaveImage(String arg0, long arg1, int arg2, int arg3, int arg4, GSize gSize, GSize arg6, int arg7) {
    // Overload with two GSize arguments and no Rect; the next overload adds two Rect arguments.
    return xeditJNI.xSaveImage__SWIG_0(arg0, arg1, arg2, arg3, arg4, GSize.getCPtr(gSize), gSize, GSize.getCPtr(arg6), arg6, arg7);
  }

  public static int xSaveImage(String arg0, long arg1, int arg2, int arg3, int arg4, GSize gSize, Rect rect, GSize arg7, Rect arg8, int arg9) {
    return xeditJNI.xSaveImage__SWIG_1(arg0, arg1, arg2, arg3, arg4, GSize.getCPtr(gSize), gSize, Rect.getCPtr(rect), rect, GSize.getCPtr(arg7), arg7, Rect.getCPtr(arg8), arg8, arg9);
  }

  public static int xScaleImage(String arg0, String arg1, GSize gSize, Rect rect, int arg4) {
    // Overload with a trailing int; the four-argument form below calls a separate native entry
    // without it.
    return xeditJNI.xScaleImage__SWIG_0(arg0, arg1, GSize.getCPtr(gSize), gSize, Rect.getCPtr(rect), rect, arg4);
  }

  public static int xScaleImage(String arg0, String arg1, GSize gSize, Rect rect) {
    return xeditJNI.xScaleImage__SWIG_1(arg0, arg1, GSize.getCPtr(gSize), gSize, Rect.getCPtr(rect), rect);
  }
}
