/*
 * Wraps a native audio-video media record that extends the media-info base. It exposes frame size,
 * frame rate, duration, field order, GOP size, and the audio channel count, sample rate and bits
 * per sample. The subclass keeps its own address while the base receives an upcast address, and
 * both share the inherited ownership flag.
 */
package com.ds.xedit.jni;

public class SAVMediaInfo extends SMediaInfo {
  /**
   * Subclass-typed address, kept separately from the upcast address that the base holds.
   */
  private transient long swigCPtr;

  protected SAVMediaInfo(long cPtr, boolean cMemoryOwn)
  {
    // The upcast address goes to the base with the same ownership, so base accessors reach the
    // base part of the same native object.
    super(xeditJNI.SAVMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SAVMediaInfo obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      // This check reads the inherited flag, and clearing it before the free means super.delete()
      // below only zeroes the base address instead of freeing the object a second time.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        xeditJNI.delete_SAVMediaInfo(swigCPtr);
      }
      swigCPtr = 0L;
    }
    super.delete();
  }

  public SAVMediaInfo()
  {
    this(xeditJNI.new_SAVMediaInfo(), true);
  }

  public void setNWidth(int value)
  {
    xeditJNI.SAVMediaInfo_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth()
  {
    return xeditJNI.SAVMediaInfo_nWidth_get(swigCPtr, this);
  }

  public void setNHeight(int value)
  {
    xeditJNI.SAVMediaInfo_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight()
  {
    return xeditJNI.SAVMediaInfo_nHeight_get(swigCPtr, this);
  }

  public void setRFramerate(Rational value)
  {
    xeditJNI.SAVMediaInfo_rFramerate_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRFramerate()
  {
    long cPtr = xeditJNI.SAVMediaInfo_rFramerate_get(swigCPtr, this);
    return cPtr == 0L ? null : new Rational(cPtr, false);
  }

  public void setNDuration(long value)
  {
    xeditJNI.SAVMediaInfo_nDuration_set(swigCPtr, this, value);
  }

  public long getNDuration()
  {
    return xeditJNI.SAVMediaInfo_nDuration_get(swigCPtr, this);
  }

  public void setEFieldOrder(EAVFieldOrder value)
  {
    // A null enum throws NullPointerException here, before any native call.
    xeditJNI.SAVMediaInfo_eFieldOrder_set(swigCPtr, this, value.swigValue());
  }

  public EAVFieldOrder getEFieldOrder()
  {
    return EAVFieldOrder.swigToEnum(xeditJNI.SAVMediaInfo_eFieldOrder_get(swigCPtr, this));
  }

  public void setNGopSize(int value)
  {
    xeditJNI.SAVMediaInfo_nGopSize_set(swigCPtr, this, value);
  }

  public int getNGopSize()
  {
    return xeditJNI.SAVMediaInfo_nGopSize_get(swigCPtr, this);
  }

  public void setNAudioChannelCount(int value)
  {
    xeditJNI.SAVMediaInfo_nAudioChannelCount_set(swigCPtr, this, value);
  }

  public int getNAudioChannelCount()
  {
    return xeditJNI.SAVMediaInfo_nAudioChannelCount_get(swigCPtr, this);
  }

  public void setNAudioSampleRate(int value)
  {
    xeditJNI.SAVMediaInfo_nAudioSampleRate_set(swigCPtr, this, value);
  }

  public int getNAudioSampleRate()
  {
    return xeditJNI.SAVMediaInfo_nAudioSampleRate_get(swigCPtr, this);
  }

  public void setNAudioBitsPerSample(int value)
  {
    xeditJNI.SAVMediaInfo_nAudioBitsPerSample_set(swigCPtr, this, value);
  }

  public int getNAudioBitsPerSample()
  {
    return xeditJNI.SAVMediaInfo_nAudioBitsPerSample_get(swigCPtr, this);
  }
}
