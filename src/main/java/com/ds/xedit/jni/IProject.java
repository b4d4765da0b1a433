/*
 * Wraps a native editing project and gives access to its media, its tracks (grouped by
 * ETrackType), its watermarks and its settings, plus saving and in-place updates. Lookups by index
 * or by id return non-owning wrappers, or null when native code returns 0, so each object stays
 * owned by the project. The count methods bound the index lookups. Methods that change or save the
 * project return the native int result unchanged.
 */
package com.ds.xedit.jni;

public class IProject {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IProject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IProject obj) {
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
        xeditJNI.delete_IProject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getVersion() {
    return xeditJNI.IProject_getVersion(swigCPtr, this);
  }

  public long getId() {
    return xeditJNI.IProject_getId(swigCPtr, this);
  }

  public String getName() {
    return xeditJNI.IProject_getName(swigCPtr, this);
  }

  public String getUpdateDeviceLog() {
    return xeditJNI.IProject_getUpdateDeviceLog(swigCPtr, this);
  }

  public ProjectSetting getSetting() {
    // Always returns a wrapper, built as non-owning, so deleting it leaves the project's setting
    // alive.
    return new ProjectSetting(xeditJNI.IProject_getSetting(swigCPtr, this), false);
  }

  public int getMediaCount() {
    // Gives the upper bound for the index passed to getMedia.
    return xeditJNI.IProject_getMediaCount(swigCPtr, this);
  }

  /**
   * Returns the base IMedia wrapper; IMusicMedia.dynamic_cast or IStickerMedia.dynamic_cast
   * narrows it, and each yields null when the media is of another kind.
   */
  public IMedia getMedia(int index) {
    long cPtr = xeditJNI.IProject_getMedia(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IMedia(cPtr, false);
  }

  public IMedia getMediaById(long id) {
    long cPtr = xeditJNI.IProject_getMediaById(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IMedia(cPtr, false);
  }

  /**
   * A null mediaType throws NullPointerException at swigValue; a native result of 0 becomes null.
   */
  public IMedia addMedia(String videoPath, XEditMediaType mediaType) {
    long cPtr = xeditJNI.IProject_addMedia(swigCPtr, this, videoPath, mediaType.swigValue());
    return (cPtr == 0) ? null : new IMedia(cPtr, false);
  }

  public void removeMedia(long videoId) {
    xeditJNI.IProject_removeMedia(swigCPtr, this, videoId);
  }

  /**
   * Counts only tracks of the given type, and getTrack takes the same type with an index below
   * this count.
   */
  public int getTrackCount(ETrackType trackType) {
    return xeditJNI.IProject_getTrackCount(swigCPtr, this, trackType.swigValue());
  }

  /**
   * The index is interpreted within the given track type, so the same index can name different
   * tracks under different types.
   */
  public ITrack getTrack(ETrackType trackType, int index) {
    long cPtr = xeditJNI.IProject_getTrack(swigCPtr, this, trackType.swigValue(), index);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public ITrack getTrackById(long id) {
    long cPtr = xeditJNI.IProject_getTrackById(swigCPtr, this, id);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public int getWatermarkCount() {
    return xeditJNI.IProject_getWatermarkCount(swigCPtr, this);
  }

  public IWatermark getWatermark(int index) {
    long cPtr = xeditJNI.IProject_getWatermark(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IWatermark(cPtr, false);
  }

  public IWatermark getWatermarkById(long id) {
    long cPtr = xeditJNI.IProject_getWatermarkById(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IWatermark(cPtr, false);
  }

  /**
   * Hands the native save the stream's pointer together with the stream, and returns the native
   * result code.
   */
  public int save(IOutputStream stream) {
    return xeditJNI.IProject_save(swigCPtr, this, IOutputStream.getCPtr(stream), stream);
  }

  /**
   * The media is named by id, and the native int result is passed back unchanged.
   */
  public int updateMediaPath(long videoId, String videoPath) {
    return xeditJNI.IProject_updateMediaPath(swigCPtr, this, videoId, videoPath);
  }

  /**
   * Each clip update names the clip by its track id together with its clip id.
   */
  public int updateClipRefMediaId(long trackId, long clipId, long videoId) {
    return xeditJNI.IProject_updateClipRefMediaId(swigCPtr, this, trackId, clipId, videoId);
  }

  /**
   * The clip type crosses to native code as its swigValue, so a null clipType throws
   * NullPointerException before the native call.
   */
  public int updateClipType(long trackId, long clipId, EClipType clipType) {
    return xeditJNI.IProject_updateClipType(swigCPtr, this, trackId, clipId, clipType.swigValue());
  }

  /**
   * Sends the background factor's native pointer together with the object itself.
   */
  public int updateClipBackgroundFactor(long trackId, long clipId, BackgroundFactor backgroundFactor) {
    return xeditJNI.IProject_updateClipBackgroundFactor(swigCPtr, this, trackId, clipId, BackgroundFactor.getCPtr(backgroundFactor), backgroundFactor);
  }

  public int updateClipOffsetInMedia(long trackId, long clipId, long offsetInMedia) {
    return xeditJNI.IProject_updateClipOffsetInMedia(swigCPtr, this, trackId, clipId, offsetInMedia);
  }

}
