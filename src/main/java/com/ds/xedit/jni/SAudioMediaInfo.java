/*
 * Audio view of a native media-info record, extending SMediaInfo. The constructor gives the base
 * class the address converted by SAudioMediaInfo_SWIGUpcast and keeps the unconverted address for
 * the audio fields, so the two classes each hold their own address. delete() frees through the
 * audio deleter first and then runs the base delete(). Timebase values come back as non-owning
 * Rational wrappers.
 */
package com.ds.xedit.jni;

public class SAudioMediaInfo extends SMediaInfo {
  /**
   * Private to this class and separate from the base class's own address; every audio accessor
   * uses this one.
   */
  private transient long swigCPtr;

  protected SAudioMediaInfo(long cPtr, boolean cMemoryOwn) {
    // The ownership flag is stored by the base class in swigCMemOwn, which this class reads and
    // clears in delete().
    super(xeditJNI.SAudioMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SAudioMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Clearing swigCMemOwn first means the inherited flag is already false when super.delete()
        // runs below.
        xeditJNI.delete_SAudioMediaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this address was already 0, so the base wrapper also drops its address.
    super.delete();
  }

  public SAudioMediaInfo() {
    this(xeditJNI.new_SAudioMediaInfo(), true);
  }

  public void setNBitsPerSample(int value) {
    xeditJNI.SAudioMediaInfo_nBitsPerSample_set(swigCPtr, this, value);
  }

  public int getNBitsPerSample() {
    return xeditJNI.SAudioMediaInfo_nBitsPerSample_get(swigCPtr, this);
  }

  public void setNChannelCount(int value) {
    xeditJNI.SAudioMediaInfo_nChannelCount_set(swigCPtr, this, value);
  }

  public int getNChannelCount() {
    return xeditJNI.SAudioMediaInfo_nChannelCount_get(swigCPtr, this);
  }

  public void setNDuration(long value) {
    xeditJNI.SAudioMediaInfo_nDuration_set(swigCPtr, this, value);
  }

  public long getNDuration() {
    return xeditJNI.SAudioMediaInfo_nDuration_get(swigCPtr, this);
  }

  public void setNSampleRate(int value) {
    xeditJNI.SAudioMediaInfo_nSampleRate_set(swigCPtr, this, value);
  }

  public int getNSampleRate() {
    return xeditJNI.SAudioMediaInfo_nSampleRate_get(swigCPtr, this);
  }

  public void setRTimebase(Rational value) {
    xeditJNI.SAudioMediaInfo_rTimebase_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRTimebase() {
    long cPtr = xeditJNI.SAudioMediaInfo_rTimebase_get(swigCPtr, this);
    // Non-owning: deleting the returned Rational never frees the timebase field, and a 0 address
    // gives null.
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }
}
