/*
 * Catalogue of what the native library supports: bitrate modes, codecs, muxers, pixel formats,
 * sample formats and standards. Each of these six groups shares one shape. GetCount returns an
 * int, Enumerate takes an int array, an int and a long, and GetDescription fills a caller-supplied
 * Description for a given int value. Every call forwards the stored address to xeditJNI. There is
 * no public constructor, so the handle comes from native code, and AVSetLanguage is the only call
 * that returns nothing.
 */
package com.ds.xedit.jni;

public class IAVGlobal {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IAVGlobal(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAVGlobal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * No public constructor sets the ownership flag here, so whether this frees anything depends on
   * the flag given by whoever created the wrapper.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAVGlobal(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The int array crosses JNI as a Java array, so native code can write into it; the int and long
   * arguments are passed unchanged and the int result comes straight from native code.
   */
  public int AVBitrateModeEnumerate(int[] arg0, int arg1, long arg2) {
    return xeditJNI.IAVGlobal_AVBitrateModeEnumerate(swigCPtr, this, arg0, arg1, arg2);
  }

  public int AVBitrateModeGetCount() {
    return xeditJNI.IAVGlobal_AVBitrateModeGetCount(swigCPtr, this);
  }

  /**
   * Fills the supplied Description for value rather than returning one; a null Description is sent
   * as address 0. The same pattern holds for every GetDescription call below.
   */
  public int AVBitrateModeGetDescription(int value, Description description) {
    return xeditJNI.IAVGlobal_AVBitrateModeGetDescription(swigCPtr, this, value, Description.getCPtr(description), description);
  }

  public int AVCodecEnumerate(int[] arg0, int arg1, long arg2) {
    return xeditJNI.IAVGlobal_AVCodecEnumerate(swigCPtr, this, arg0, arg1, arg2);
  }

  public int AVCodecGetCount() {
    return xeditJNI.IAVGlobal_AVCodecGetCount(swigCPtr, this);
  }

  public int AVCodecGetDescription(int value, Description description) {
    return xeditJNI.IAVGlobal_AVCodecGetDescription(swigCPtr, this, value, Description.getCPtr(description), description);
  }

  public int AVMuxerEnumerate(int[] arg0, int arg1, long arg2) {
    return xeditJNI.IAVGlobal_AVMuxerEnumerate(swigCPtr, this, arg0, arg1, arg2);
  }

  public int AVMuxerGetCount() {
    return xeditJNI.IAVGlobal_AVMuxerGetCount(swigCPtr, this);
  }

  public int AVMuxerGetDescription(int value, Description description) {
    return xeditJNI.IAVGlobal_AVMuxerGetDescription(swigCPtr, this, value, Description.getCPtr(description), description);
  }

  public int AVPixelFormatEnumerate(int[] arg0, int arg1, long arg2) {
    return xeditJNI.IAVGlobal_AVPixelFormatEnumerate(swigCPtr, this, arg0, arg1, arg2);
  }

  public int AVPixelFormatGetCount() {
    return xeditJNI.IAVGlobal_AVPixelFormatGetCount(swigCPtr, this);
  }

  public int AVPixelFormatGetDescription(int value, Description description) {
    return xeditJNI.IAVGlobal_AVPixelFormatGetDescription(swigCPtr, this, value, Description.getCPtr(description), description);
  }

  public int AVSampleFormatEnumerate(int[] arg0, int arg1, long arg2) {
    return xeditJNI.IAVGlobal_AVSampleFormatEnumerate(swigCPtr, this, arg0, arg1, arg2);
  }

  public int AVSampleFormatGetCount() {
    return xeditJNI.IAVGlobal_AVSampleFormatGetCount(swigCPtr, this);
  }

  public int AVSampleFormatGetDescription(int value, Description description) {
    return xeditJNI.IAVGlobal_AVSampleFormatGetDescription(swigCPtr, this, value, Description.getCPtr(description), description);
  }

  public void AVSetLanguage(int language) {
    xeditJNI.IAVGlobal_AVSetLanguage(swigCPtr, this, language);
  }

  public int AVStandardEnumerate(int[] arg0, int arg1, long arg2) {
    return xeditJNI.IAVGlobal_AVStandardEnumerate(swigCPtr, this, arg0, arg1, arg2);
  }

  public int AVStandardGetCount() {
    return xeditJNI.IAVGlobal_AVStandardGetCount(swigCPtr, this);
  }

  public int AVStandardGetDescription(int value, Description description) {
    return xeditJNI.IAVGlobal_AVStandardGetDescription(swigCPtr, this, value, Description.getCPtr(description), description);
  }
}
