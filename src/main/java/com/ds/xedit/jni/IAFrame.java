/*
 * Audio frame handle derived from IFrame that reads sample rate, channel count, bits per sample,
 * sample count, byte size and sample format from the native object. It has no public constructor,
 * so instances come from native code. Both GetSampleData forms return raw native byte pointers
 * that this wrapper does not own.
 */
package com.ds.xedit.jni;

public class IAFrame extends IFrame {
  private transient long swigCPtr;

  protected IAFrame(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAFrame_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int GetBitsPerSample() {
    return xeditJNI.IAFrame_GetBitsPerSample(swigCPtr, this);
  }

  public int GetChannels() {
    return xeditJNI.IAFrame_GetChannels(swigCPtr, this);
  }

  public int GetSampleCount() {
    return xeditJNI.IAFrame_GetSampleCount(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_char GetSampleData(short arg0) {
    // Returns a non-owning pointer into native sample memory, or null when the native call yields
    // 0.
    long cPtr = xeditJNI.IAFrame_GetSampleData__SWIG_0(swigCPtr, this, arg0);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public SWIGTYPE_p_unsigned_char GetSampleData() {
    long cPtr = xeditJNI.IAFrame_GetSampleData__SWIG_1(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public ESampleFormat GetSampleFormat() {
    // The native int is mapped to an ESampleFormat constant by swigToEnum.
    return ESampleFormat.swigToEnum(xeditJNI.IAFrame_GetSampleFormat(swigCPtr, this));
  }

  public int GetSampleRate() {
    return xeditJNI.IAFrame_GetSampleRate(swigCPtr, this);
  }

  public int GetSize() {
    return xeditJNI.IAFrame_GetSize(swigCPtr, this);
  }

  public int Init(int arg0, int arg1, int arg2, int arg3) {
    return xeditJNI.IAFrame_Init(swigCPtr, this, arg0, arg1, arg2, arg3);
  }

  public int SetSampleCount(int nSampleCount) {
    return xeditJNI.IAFrame_SetSampleCount(swigCPtr, this, nSampleCount);
  }
}
