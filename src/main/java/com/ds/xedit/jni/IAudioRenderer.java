/*
 * Renderer subtype that can be extended from Java. The constructor builds the native object, then
 * director_connect links it back to this instance so native code can call overrides. init passes
 * sample rate, channels, bits per sample and the format's int value.
 */
package com.ds.xedit.jni;

public class IAudioRenderer extends IRenderer {
  private transient long swigCPtr;

  protected IAudioRenderer(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IAudioRenderer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAudioRenderer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IAudioRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Drops ownership first, so the following delete only clears addresses instead of freeing the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IAudioRenderer_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IAudioRenderer_change_ownership(this, swigCPtr, true);
  }

  public IAudioRenderer() {
    this(xeditJNI.new_IAudioRenderer(), true);
    xeditJNI.IAudioRenderer_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public int init(int nSampleRate, int nChannels, int nBitsPerSample, ESampleFormat eSampleFormat) {
    // A null eSampleFormat throws NullPointerException here, before any native call is made.
    return xeditJNI.IAudioRenderer_init(swigCPtr, this, nSampleRate, nChannels, nBitsPerSample, eSampleFormat.swigValue());
  }
}
