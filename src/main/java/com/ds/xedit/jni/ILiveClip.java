/*
 * Clip wrapper that takes live recorder input: callers push video and audio frames one at a time,
 * and each push returns the native int result.
 */
package com.ds.xedit.jni;

public class ILiveClip extends IClip {
  private transient long swigCPtr;

  protected ILiveClip(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.ILiveClip_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ILiveClip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ILiveClip(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The frame goes over as its native handle; a null frame becomes handle 0.
   */
  public int pushVideoFrame(IVideoRecorderFrame videoFrame) {
    return xeditJNI.ILiveClip_pushVideoFrame(swigCPtr, this, IVideoRecorderFrame.getCPtr(videoFrame), videoFrame);
  }

  public int pushAudioFrame(IAudioRecorderFrame audioFrame) {
    return xeditJNI.ILiveClip_pushAudioFrame(swigCPtr, this, IAudioRecorderFrame.getCPtr(audioFrame), audioFrame);
  }

}
