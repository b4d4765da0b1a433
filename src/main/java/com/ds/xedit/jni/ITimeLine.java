/*
 * Wraps a native timeline object behind a Java class. Each method forwards to a static native
 * entry point in xeditJNI, passing the stored native address and this object. Any native address
 * that comes back is wrapped in a new Java object, or returned as null when it is 0. The calls
 * cover in and out points, grouped undo and redo, media, tracks and watermarks, playback on an
 * Android Surface, renderers, export through generate, and catalogs loaded from JSON paths.
 * Ownership rests on one flag: delete() frees the native timeline only if this wrapper owns it,
 * and every wrapper this class returns is marked as not owning its native object.
 */
package com.ds.xedit.jni;

import android.view.Surface;

/**
 * Instances come only from the protected constructor, so code in this package or in subclasses
 * decides whether a wrapper owns its native timeline.
 */
public class ITimeLine {
  /**
   * Native address of the wrapped timeline, where 0 means no object is attached; delete() sets it
   * to 0, and that makes later delete() calls do nothing. Being transient, Java serialization
   * leaves it out.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete() clears it before the native
   * release, so the release cannot run a second time.
   */
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete() frees the native timeline or only detaches from it;
   * passing false leaves the native object's lifetime to whatever else holds it.
   */
  protected ITimeLine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0, so a caller can hand null wrappers to native calls without a
   * null check; otherwise it returns the stored address unchanged.
   */
  protected static long getCPtr(ITimeLine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete() when the garbage collector finalizes this wrapper; that timing is up to the
   * collector, so call delete() yourself for a prompt native release.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a finalizer thread and an application thread cannot both run this body on the
   * same instance at once. Trace for an owning wrapper: the first call sees a non-zero address and
   * true ownership, clears the flag, frees natively and zeroes the address. A second call sees 0
   * and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so the wrapper is already marked as not
        // owning by the time the native object is gone.
        swigCMemOwn = false;
        xeditJNI.delete_ITimeLine(swigCPtr);
      }
      // Zeroed even for a non-owning wrapper, so deleting a borrowed wrapper detaches it without
      // touching the native object.
      swigCPtr = 0;
    }
  }

  /**
   * The engine wrapper is built with ownership false, so calling delete() on it only detaches the
   * wrapper; null comes back when the native side returns address 0.
   */
  public IXEngine getEngine() {
    long cPtr = xeditJNI.ITimeLine_getEngine(swigCPtr, this);
    return (cPtr == 0) ? null : new IXEngine(cPtr, false);
  }

  /**
   * Pairs with getLastErrorMessage; both values are read from the native timeline on each call,
   * and this class does not cache them.
   */
  public int getLastErrorCode() {
    return xeditJNI.ITimeLine_getLastErrorCode(swigCPtr, this);
  }

  public String getLastErrorMessage() {
    return xeditJNI.ITimeLine_getLastErrorMessage(swigCPtr, this);
  }

  /**
   * In and out points are long positions handed straight through; this class checks neither their
   * range nor their order.
   */
  public long getInPoint() {
    return xeditJNI.ITimeLine_getInPoint(swigCPtr, this);
  }

  public void setInPoint(long pos) {
    xeditJNI.ITimeLine_setInPoint(swigCPtr, this, pos);
  }

  public long getOutPoint() {
    return xeditJNI.ITimeLine_getOutPoint(swigCPtr, this);
  }

  public void setOutPoint(long pos) {
    xeditJNI.ITimeLine_setOutPoint(swigCPtr, this, pos);
  }

  /**
   * No Java-side state tracks the session; each call asks the native side, so the pairing of
   * begin, end and abort calls is checked there, if at all.
   */
  public boolean isActionSessionBegan() {
    return xeditJNI.ITimeLine_isActionSessionBegan(swigCPtr, this);
  }

  public void beginActionSession() {
    xeditJNI.ITimeLine_beginActionSession(swigCPtr, this);
  }

  public void endActionSession() {
    xeditJNI.ITimeLine_endActionSession(swigCPtr, this);
  }

  public void abortActionSession() {
    xeditJNI.ITimeLine_abortActionSession(swigCPtr, this);
  }

  /**
   * Forwards with no arguments and no result; any effect on the undo and redo history is decided
   * natively.
   */
  public void popAction() {
    xeditJNI.ITimeLine_popAction(swigCPtr, this);
  }

  public boolean canRedo() {
    return xeditJNI.ITimeLine_canRedo(swigCPtr, this);
  }

  public boolean canUndo() {
    return xeditJNI.ITimeLine_canUndo(swigCPtr, this);
  }

  /**
   * Returns the action as a non-owning wrapper, or null when the native call yields address 0;
   * canRedo and canUndo let a caller check first.
   */
  public IAction redo() {
    long cPtr = xeditJNI.ITimeLine_redo(swigCPtr, this);
    return (cPtr == 0) ? null : new IAction(cPtr, false);
  }

  public IAction undo() {
    long cPtr = xeditJNI.ITimeLine_undo(swigCPtr, this);
    return (cPtr == 0) ? null : new IAction(cPtr, false);
  }

  public long getCurrentPos() {
    return xeditJNI.ITimeLine_getCurrentPos(swigCPtr, this);
  }

  public long getDuration() {
    return xeditJNI.ITimeLine_getDuration(swigCPtr, this);
  }

  public long getDurationWithFxLayer() {
    return xeditJNI.ITimeLine_getDurationWithFxLayer(swigCPtr, this);
  }

  /**
   * getMediaCount gives the bound for getMedia's index; the index is passed on unchecked, so any
   * range check happens natively.
   */
  public int getMediaCount() {
    return xeditJNI.ITimeLine_getMediaCount(swigCPtr, this);
  }

  public IMedia getMedia(int index) {
    long cPtr = xeditJNI.ITimeLine_getMedia(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IMedia(cPtr, false);
  }

  public IMedia getMediaById(long id) {
    long cPtr = xeditJNI.ITimeLine_getMediaById(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IMedia(cPtr, false);
  }

  /**
   * Returns the new media as a non-owning wrapper, or null on address 0.
   */
  public IMedia addMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addMedia__SWIG_0(swigCPtr, this, url);
    return (cPtr == 0) ? null : new IMedia(cPtr, false);
  }

  /**
   * Unlike the one-argument form, this passes the IMedia object itself to the native call and
   * returns an int status rather than a wrapper.
   */
  public int addMedia(String url, IMedia media) {
    return xeditJNI.ITimeLine_addMedia__SWIG_1(swigCPtr, this, url, media);
  }

  /**
   * Each typed add call below follows the same pattern: pass the URL string, then wrap a non-zero
   * result in that media type's wrapper without ownership, or return null.
   */
  public ICGMedia addCGMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addCGMedia(swigCPtr, this, url);
    return (cPtr == 0) ? null : new ICGMedia(cPtr, false);
  }

  public IStickerMedia addStickerMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addStickerMedia(swigCPtr, this, url);
    return (cPtr == 0) ? null : new IStickerMedia(cPtr, false);
  }

  public IFootageMedia addFootageMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addFootageMedia(swigCPtr, this, url);
    return (cPtr == 0) ? null : new IFootageMedia(cPtr, false);
  }

  public IMusicMedia addMusicMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addMusicMedia(swigCPtr, this, url);
    return (cPtr == 0) ? null : new IMusicMedia(cPtr, false);
  }

  public IBackgroundMedia addBackgroundMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addBackgroundMedia(swigCPtr, this, url);
    return (cPtr == 0) ? null : new IBackgroundMedia(cPtr, false);
  }

  public IWatermarkMedia addWatermarkMedia(String url) {
    long cPtr = xeditJNI.ITimeLine_addWatermarkMedia(swigCPtr, this, url);
    return (cPtr == 0) ? null : new IWatermarkMedia(cPtr, false);
  }

  /**
   * The enum is converted with swigValue() to the int the native call expects; a null type throws
   * NullPointerException before any native call.
   */
  public int getTrackCount(ETrackType type) {
    return xeditJNI.ITimeLine_getTrackCount(swigCPtr, this, type.swigValue());
  }

  /**
   * Looks a track up by type and position; the overload below looks it up by a long id through a
   * separate native entry point.
   */
  public ITrack getTrack(ETrackType type, int index) {
    long cPtr = xeditJNI.ITimeLine_getTrack__SWIG_0(swigCPtr, this, type.swigValue(), index);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public ITrack getTrack(long id) {
    long cPtr = xeditJNI.ITimeLine_getTrack__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public ITrack getHelperTrack(ETrackType type) {
    long cPtr = xeditJNI.ITimeLine_getHelperTrack(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  /**
   * The overload with layerPriority and the one without call different native entry points, so any
   * default priority comes from the native side.
   */
  public ITrack newTrack(ETrackType type, long layerPriority) {
    long cPtr = xeditJNI.ITimeLine_newTrack__SWIG_0(swigCPtr, this, type.swigValue(), layerPriority);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public ITrack newTrack(ETrackType type) {
    long cPtr = xeditJNI.ITimeLine_newTrack__SWIG_1(swigCPtr, this, type.swigValue());
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public void removeTrack(long id) {
    xeditJNI.ITimeLine_removeTrack__SWIG_0(swigCPtr, this, id);
  }

  /**
   * Passes both the track's native address and the Java object; the id overload above needs
   * neither wrapper.
   */
  public void removeTrack(ITrack track) {
    xeditJNI.ITimeLine_removeTrack__SWIG_1(swigCPtr, this, ITrack.getCPtr(track), track);
  }

  /**
   * The find methods return non-owning wrappers or null on address 0, and they take the ids of
   * clips, effect layers and tracks as plain longs.
   */
  public IClip findClip(long id) {
    long cPtr = xeditJNI.ITimeLine_findClip(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IClip(cPtr, false);
  }

  public ITrack findTrackByClipId(long clipId) {
    long cPtr = xeditJNI.ITimeLine_findTrackByClipId(swigCPtr, this, clipId);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  public IFxEffectLayer findEffectLayer(long id) {
    long cPtr = xeditJNI.ITimeLine_findEffectLayer(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IFxEffectLayer(cPtr, false);
  }

  public ITrack findTrackByEffectLayerId(long effectLayerId) {
    long cPtr = xeditJNI.ITimeLine_findTrackByEffectLayerId(swigCPtr, this, effectLayerId);
    return (cPtr == 0) ? null : new ITrack(cPtr, false);
  }

  /**
   * Moves a clip by ids alone and returns the native int result unchanged.
   */
  public int changeClipTrack(long clipId, long sourceTrackId, long targetTrackId) {
    return xeditJNI.ITimeLine_changeClipTrack(swigCPtr, this, clipId, sourceTrackId, targetTrackId);
  }

  /**
   * Takes the id of media already on the timeline, not a URL, and returns a non-owning watermark
   * wrapper or null.
   */
  public IWatermark addWatermark(long mediaId) {
    long cPtr = xeditJNI.ITimeLine_addWatermark(swigCPtr, this, mediaId);
    return (cPtr == 0) ? null : new IWatermark(cPtr, false);
  }

  /**
   * The factor is passed both as its native address and as the Java object.
   */
  public int transformWatermark(long id, TransformFactor factor) {
    return xeditJNI.ITimeLine_transformWatermark(swigCPtr, this, id, TransformFactor.getCPtr(factor), factor);
  }

  /**
   * The opacity is sent the same way as the factor above: as a native address along with its Java
   * object.
   */
  public int changeWatermarkOpacity(long id, Opacity opacity) {
    return xeditJNI.ITimeLine_changeWatermarkOpacity(swigCPtr, this, id, Opacity.getCPtr(opacity), opacity);
  }

  public int getWatermarkCount() {
    return xeditJNI.ITimeLine_getWatermarkCount(swigCPtr, this);
  }

  public IWatermark getWatermark(int index) {
    long cPtr = xeditJNI.ITimeLine_getWatermark(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IWatermark(cPtr, false);
  }

  public IWatermark getWatermarkById(long id) {
    long cPtr = xeditJNI.ITimeLine_getWatermarkById(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IWatermark(cPtr, false);
  }

  /**
   * Removes by id and returns the native int result; getWatermarkById and getWatermark(index) only
   * read.
   */
  public int removeWatermarkById(long id) {
    return xeditJNI.ITimeLine_removeWatermarkById(swigCPtr, this, id);
  }

  /**
   * The Android Surface goes to the native call as a Java object; destroyDisplayWindow takes no
   * argument and releases whichever window the native side holds.
   */
  public int createDisplayWindow(Surface surface) {
    return xeditJNI.ITimeLine_createDisplayWindow(swigCPtr, this, surface);
  }

  public void destroyDisplayWindow() {
    xeditJNI.ITimeLine_destroyDisplayWindow(swigCPtr, this);
  }

  /**
   * autoPlay is passed along with the position; the int result comes straight from the native
   * call.
   */
  public int seek(long pos, boolean autoPlay) {
    return xeditJNI.ITimeLine_seek(swigCPtr, this, pos, autoPlay);
  }

  public void play() {
    xeditJNI.ITimeLine_play__SWIG_0(swigCPtr, this);
  }

  /**
   * The three play overloads call separate native entry points: no range, a range with a loop
   * flag, and a range without one.
   */
  public void play(long startPos, long endPos, boolean loop) {
    xeditJNI.ITimeLine_play__SWIG_1(swigCPtr, this, startPos, endPos, loop);
  }

  public void play(long startPos, long endPos) {
    xeditJNI.ITimeLine_play__SWIG_2(swigCPtr, this, startPos, endPos);
  }

  public void pause() {
    xeditJNI.ITimeLine_pause(swigCPtr, this);
  }

  public void stop() {
    xeditJNI.ITimeLine_stop(swigCPtr, this);
  }

  public void flush() {
    xeditJNI.ITimeLine_flush(swigCPtr, this);
  }

  public void resetAudioPlay() {
    xeditJNI.ITimeLine_resetAudioPlay(swigCPtr, this);
  }

  /**
   * Takes in and out positions for edit mode; leaveEditMode takes none, and both return the native
   * int result.
   */
  public int enterEditMode(long in, long out) {
    return xeditJNI.ITimeLine_enterEditMode(swigCPtr, this, in, out);
  }

  public int leaveEditMode() {
    return xeditJNI.ITimeLine_leaveEditMode(swigCPtr, this);
  }

  /**
   * The frame buffer wrapper is non-owning, so calling delete() on it does not free the native
   * buffer; null comes back on address 0.
   */
  public IVideoBuffer getVideoFrameBuffer(long pos) {
    long cPtr = xeditJNI.ITimeLine_getVideoFrameBuffer(swigCPtr, this, pos);
    return (cPtr == 0) ? null : new IVideoBuffer(cPtr, false);
  }

  public void setVolume(float volume) {
    xeditJNI.ITimeLine_setVolume(swigCPtr, this, volume);
  }

  /**
   * The native side receives the observer's address and object; this class keeps no Java reference
   * to the observer, so only the caller's references keep it reachable.
   */
  public void addObserver(ITimeLineObserver observer) {
    xeditJNI.ITimeLine_addObserver(swigCPtr, this, ITimeLineObserver.getCPtr(observer), observer);
  }

  public void removeObserver(ITimeLineObserver observer) {
    xeditJNI.ITimeLine_removeObserver(swigCPtr, this, ITimeLineObserver.getCPtr(observer), observer);
  }

  public void removeAllObservers() {
    xeditJNI.ITimeLine_removeAllObservers(swigCPtr, this);
  }

  /**
   * getRendererCount bounds the index for getRenderer and removeRenderer(int); neither checks the
   * index in Java.
   */
  public int getRendererCount() {
    return xeditJNI.ITimeLine_getRendererCount(swigCPtr, this);
  }

  public IRenderer getRenderer(int index) {
    long cPtr = xeditJNI.ITimeLine_getRenderer(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IRenderer(cPtr, false);
  }

  /**
   * The renderer is passed as its address along with its object, as in the object overload of
   * removeRenderer.
   */
  public void addRenderer(IRenderer renderer) {
    xeditJNI.ITimeLine_addRenderer(swigCPtr, this, IRenderer.getCPtr(renderer), renderer);
  }

  public void removeRenderer(int index) {
    xeditJNI.ITimeLine_removeRenderer__SWIG_0(swigCPtr, this, index);
  }

  public void removeRenderer(IRenderer renderer) {
    xeditJNI.ITimeLine_removeRenderer__SWIG_1(swigCPtr, this, IRenderer.getCPtr(renderer), renderer);
  }

  public void removeAllRenderers() {
    xeditJNI.ITimeLine_removeAllRenderers(swigCPtr, this);
  }

  /**
   * The media type enum becomes an int through swigValue(); the grabber wrapper is non-owning, and
   * destroyGrabbers takes no argument.
   */
  public IGrabber getGrabber(String url, XEditMediaType type) {
    long cPtr = xeditJNI.ITimeLine_getGrabber(swigCPtr, this, url, type.swigValue());
    return (cPtr == 0) ? null : new IGrabber(cPtr, false);
  }

  public void destroyGrabbers() {
    xeditJNI.ITimeLine_destroyGrabbers(swigCPtr, this);
  }

  public void clearPreviews() {
    xeditJNI.ITimeLine_clearPreviews(swigCPtr, this);
  }

  /**
   * The shorter generate overloads call separate native entry points that take no block flag or no
   * observer, so their behaviour for those inputs is set natively.
   */
  public int generate(GenerateSetting setting, IGenerateObserver observer, boolean block) {
    return xeditJNI.ITimeLine_generate__SWIG_0(swigCPtr, this, GenerateSetting.getCPtr(setting), setting, IGenerateObserver.getCPtr(observer), observer, block);
  }

  public int generate(GenerateSetting setting, IGenerateObserver observer) {
    return xeditJNI.ITimeLine_generate__SWIG_1(swigCPtr, this, GenerateSetting.getCPtr(setting), setting, IGenerateObserver.getCPtr(observer), observer);
  }

  public int generate(GenerateSetting setting) {
    return xeditJNI.ITimeLine_generate__SWIG_2(swigCPtr, this, GenerateSetting.getCPtr(setting), setting);
  }

  /**
   * Takes no argument and returns nothing, so the outcome of a cancel is visible only through
   * native state or an observer.
   */
  public void cancelGenerate() {
    xeditJNI.ITimeLine_cancelGenerate(swigCPtr, this);
  }

  /**
   * clear and clearActions are separate native calls, so clearing one does not imply clearing the
   * other from the Java side.
   */
  public void clear() {
    xeditJNI.ITimeLine_clear(swigCPtr, this);
  }

  public void clearActions() {
    xeditJNI.ITimeLine_clearActions(swigCPtr, this);
  }

  public void logClipsInfo() {
    xeditJNI.ITimeLine_logClipsInfo(swigCPtr, this);
  }

  public void clearFx() {
    xeditJNI.ITimeLine_clearFx(swigCPtr, this);
  }

  /**
   * Each catalog below, from effects through watermarks, has the same shape: clear, load from a
   * JSON file path, count, and get a description by index or by string id, with non-owning
   * wrappers or null on address 0.
   */
  public void loadFx(String jsonPath) {
    xeditJNI.ITimeLine_loadFx(swigCPtr, this, jsonPath);
  }

  public int getFxDescriptionCount() {
    return xeditJNI.ITimeLine_getFxDescriptionCount(swigCPtr, this);
  }

  public IFxDescription getFxDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getFxDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IFxDescription(cPtr, false);
  }

  public IFxDescription getFxDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getFxDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IFxDescription(cPtr, false);
  }

  public void clearCGBaseplate() {
    xeditJNI.ITimeLine_clearCGBaseplate(swigCPtr, this);
  }

  public void loadCGBaseplate(String jsonPath) {
    xeditJNI.ITimeLine_loadCGBaseplate(swigCPtr, this, jsonPath);
  }

  public int getCGBaseplateDescriptionCount() {
    return xeditJNI.ITimeLine_getCGBaseplateDescriptionCount(swigCPtr, this);
  }

  public ICGBaseplateDescription getCGBaseplateDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getCGBaseplateDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ICGBaseplateDescription(cPtr, false);
  }

  public ICGBaseplateDescription getCGBaseplateDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getCGBaseplateDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new ICGBaseplateDescription(cPtr, false);
  }

  public void clearCGAnimator() {
    xeditJNI.ITimeLine_clearCGAnimator(swigCPtr, this);
  }

  public void loadCGAnimator(String jsonPath) {
    xeditJNI.ITimeLine_loadCGAnimator(swigCPtr, this, jsonPath);
  }

  public int getCGAnimatorDescriptionCount() {
    return xeditJNI.ITimeLine_getCGAnimatorDescriptionCount(swigCPtr, this);
  }

  public ICGAnimatorDescription getCGAnimatorDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getCGAnimatorDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ICGAnimatorDescription(cPtr, false);
  }

  public ICGAnimatorDescription getCGAnimatorDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getCGAnimatorDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new ICGAnimatorDescription(cPtr, false);
  }

  public void clearCGStyle() {
    xeditJNI.ITimeLine_clearCGStyle(swigCPtr, this);
  }

  public void loadCGStyle(String jsonPath) {
    xeditJNI.ITimeLine_loadCGStyle(swigCPtr, this, jsonPath);
  }

  public int getCGStyleDescriptionCount() {
    return xeditJNI.ITimeLine_getCGStyleDescriptionCount(swigCPtr, this);
  }

  public ICGStyleDescription getCGStyleDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getCGStyleDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ICGStyleDescription(cPtr, false);
  }

  public ICGStyleDescription getCGStyleDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getCGStyleDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new ICGStyleDescription(cPtr, false);
  }

  public void clearFontDescriptions() {
    xeditJNI.ITimeLine_clearFontDescriptions(swigCPtr, this);
  }

  public void loadFontDescriptions(String jsonPath) {
    xeditJNI.ITimeLine_loadFontDescriptions(swigCPtr, this, jsonPath);
  }

  public int getFontDescriptionCount() {
    return xeditJNI.ITimeLine_getFontDescriptionCount(swigCPtr, this);
  }

  public IFontDescription getFontDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getFontDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IFontDescription(cPtr, false);
  }

  public IFontDescription getFontDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getFontDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IFontDescription(cPtr, false);
  }

  /**
   * Adds a font from a URL and returns the native int result; the family lists are read by index,
   * up to getFontFamilyCount.
   */
  public int addFont(String url) {
    return xeditJNI.ITimeLine_addFont(swigCPtr, this, url);
  }

  public int getFontFamilyCount() {
    return xeditJNI.ITimeLine_getFontFamilyCount(swigCPtr, this);
  }

  public String getFontFamily(int index) {
    return xeditJNI.ITimeLine_getFontFamily(swigCPtr, this, index);
  }

  /**
   * Returns the local family name at the index, read through its own native call apart from
   * getFontFamily.
   */
  public String getFontLocalFamily(int index) {
    return xeditJNI.ITimeLine_getFontLocalFamily(swigCPtr, this, index);
  }

  public void clearSticker() {
    xeditJNI.ITimeLine_clearSticker(swigCPtr, this);
  }

  public void loadSticker(String jsonPath) {
    xeditJNI.ITimeLine_loadSticker(swigCPtr, this, jsonPath);
  }

  public int getStickerDescriptionCount() {
    return xeditJNI.ITimeLine_getStickerDescriptionCount(swigCPtr, this);
  }

  public IStickerDescription getStickerDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getStickerDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IStickerDescription(cPtr, false);
  }

  public IStickerDescription getStickerDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getStickerDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IStickerDescription(cPtr, false);
  }

  public void clearFootage() {
    xeditJNI.ITimeLine_clearFootage(swigCPtr, this);
  }

  public void loadFootage(String jsonPath) {
    xeditJNI.ITimeLine_loadFootage(swigCPtr, this, jsonPath);
  }

  public int getFootageDescriptionCount() {
    return xeditJNI.ITimeLine_getFootageDescriptionCount(swigCPtr, this);
  }

  public IFootageDescription getFootageDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getFootageDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IFootageDescription(cPtr, false);
  }

  public IFootageDescription getFootageDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getFootageDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IFootageDescription(cPtr, false);
  }

  public void clearMusic() {
    xeditJNI.ITimeLine_clearMusic(swigCPtr, this);
  }

  public void loadMusic(String jsonPath) {
    xeditJNI.ITimeLine_loadMusic(swigCPtr, this, jsonPath);
  }

  public int getMusicDescriptionCount() {
    return xeditJNI.ITimeLine_getMusicDescriptionCount(swigCPtr, this);
  }

  public IMusicDescription getMusicDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getMusicDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IMusicDescription(cPtr, false);
  }

  public IMusicDescription getMusicDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getMusicDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IMusicDescription(cPtr, false);
  }

  public void clearBackground() {
    xeditJNI.ITimeLine_clearBackground(swigCPtr, this);
  }

  public void loadBackground(String jsonPath) {
    xeditJNI.ITimeLine_loadBackground(swigCPtr, this, jsonPath);
  }

  public int getBackgroundDescriptionCount() {
    return xeditJNI.ITimeLine_getBackgroundDescriptionCount(swigCPtr, this);
  }

  public IBackgroundDescription getBackgroundDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getBackgroundDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IBackgroundDescription(cPtr, false);
  }

  public IBackgroundDescription getBackgroundDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getBackgroundDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IBackgroundDescription(cPtr, false);
  }

  public void clearSpeedRamping() {
    xeditJNI.ITimeLine_clearSpeedRamping(swigCPtr, this);
  }

  public void loadSpeedRamping(String jsonPath) {
    xeditJNI.ITimeLine_loadSpeedRamping(swigCPtr, this, jsonPath);
  }

  public int getSpeedRampingDescriptionCount() {
    return xeditJNI.ITimeLine_getSpeedRampingDescriptionCount(swigCPtr, this);
  }

  public ISpeedRampingDescription getSpeedRampingDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getSpeedRampingDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new ISpeedRampingDescription(cPtr, false);
  }

  public ISpeedRampingDescription getSpeedRampingDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getSpeedRampingDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new ISpeedRampingDescription(cPtr, false);
  }

  public void clearWatermark() {
    xeditJNI.ITimeLine_clearWatermark(swigCPtr, this);
  }

  public void loadWatermark(String jsonPath) {
    xeditJNI.ITimeLine_loadWatermark(swigCPtr, this, jsonPath);
  }

  public int getWatermarkDescriptionCount() {
    return xeditJNI.ITimeLine_getWatermarkDescriptionCount(swigCPtr, this);
  }

  public IWatermarkDescription getWatermarkDescription(int index) {
    long cPtr = xeditJNI.ITimeLine_getWatermarkDescription__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IWatermarkDescription(cPtr, false);
  }

  public IWatermarkDescription getWatermarkDescription(String id) {
    long cPtr = xeditJNI.ITimeLine_getWatermarkDescription__SWIG_1(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IWatermarkDescription(cPtr, false);
  }

  /**
   * The mapper wrapper is non-owning, so calling delete() on it does not free it; hand it back to
   * destroyTimeMapper to release it through the timeline.
   */
  public ITimeMapper createTimeMapper() {
    long cPtr = xeditJNI.ITimeLine_createTimeMapper(swigCPtr, this);
    return (cPtr == 0) ? null : new ITimeMapper(cPtr, false);
  }

  public void destroyTimeMapper(ITimeMapper mapper) {
    xeditJNI.ITimeLine_destroyTimeMapper(swigCPtr, this, ITimeMapper.getCPtr(mapper), mapper);
  }

  /**
   * The beat marks go to the native call as a Java long array, along with the media id and an int
   * type code.
   */
  public int changeMediaBeatMarks(long id, long[] beatMarks, int type) {
    return xeditJNI.ITimeLine_changeMediaBeatMarks(swigCPtr, this, id, beatMarks, type);
  }

}
