/*
 * Wraps a native timeline clip so callers can read its timing, speed, volume, opacity, fades and
 * flags, and manage its filters and animations, which are addressed either by list position or by
 * a unique long id. Every call forwards to xeditJNI with the stored native address. Filters and
 * animations come back as non-owning wrappers, while value objects such as opacity and the
 * adjustment and background factors come back owned by their new wrappers. Ownership of the clip
 * itself can be moved between Java and native code at run time.
 */
package com.ds.xedit.jni;

public class IClip {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IClip(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IClip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IClip(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Drops ownership before calling delete, so the native clip is not freed and only the Java-side
   * address is cleared.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Updates the Java flag and informs native code through change_ownership, so afterwards delete
   * and finalize leave the native clip alive.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IClip_change_ownership(this, swigCPtr, false);
  }
  
  /**
   * Does the reverse of swigReleaseOwnership, so this wrapper will free the native clip on delete
   * or finalize.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IClip_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * Builds a wrapper at address 0 with no ownership, so delete does nothing and later calls pass 0
   * to native code.
   */
  public IClip() {
    this(0, false);
  }
  
  public long getId() {
    return xeditJNI.IClip_getId(swigCPtr, this);
  }
  
  public EClipType getType() {
    return EClipType.swigToEnum(xeditJNI.IClip_getType(swigCPtr, this));
  }
  
  public long getRefMediaId() {
    return xeditJNI.IClip_getRefMediaId(swigCPtr, this);
  }
  
  public long getOffsetOnTrack() {
    return xeditJNI.IClip_getOffsetOnTrack(swigCPtr, this);
  }
  
  public long getDuration() {
    return xeditJNI.IClip_getDuration(swigCPtr, this);
  }
  
  public long getOffsetInMedia() {
    return xeditJNI.IClip_getOffsetInMedia(swigCPtr, this);
  }
  
  public long getDurationInMedia() {
    return xeditJNI.IClip_getDurationInMedia(swigCPtr, this);
  }
  
  public float getRealSpeedRate() {
    return xeditJNI.IClip_getRealSpeedRate(swigCPtr, this);
  }
  
  public float getSpeedRate() {
    return xeditJNI.IClip_getSpeedRate(swigCPtr, this);
  }
  
  public float getVolume() {
    return xeditJNI.IClip_getVolume(swigCPtr, this);
  }
  
  public boolean getIsSplitted() {
    return xeditJNI.IClip_getIsSplitted(swigCPtr, this);
  }
  
  public Opacity getOpacity() {
    // Opacity is wrapped as the owner of the native value it receives.
    return new Opacity(xeditJNI.IClip_getOpacity(swigCPtr, this), true);
  }
  
  public long getFadeIn() {
    return xeditJNI.IClip_getFadeIn(swigCPtr, this);
  }
  
  public long getFadeOut() {
    return xeditJNI.IClip_getFadeOut(swigCPtr, this);
  }
  
  public boolean getIsReversed() {
    return xeditJNI.IClip_getIsReversed(swigCPtr, this);
  }
  
  public boolean getIsFrozen() {
    return xeditJNI.IClip_getIsFrozen(swigCPtr, this);
  }
  
  public ECompositionMode getCompositionMode() {
    return ECompositionMode.swigToEnum(xeditJNI.IClip_getCompositionMode(swigCPtr, this));
  }
  
  public int getFilterCount() {
    return xeditJNI.IClip_getFilterCount(swigCPtr, this);
  }
  
  public IFxFilter getFilter(int index) {
    long cPtr = xeditJNI.IClip_getFilter(swigCPtr, this, index);
    // Index-based lookup; a 0 native result becomes null, and the filter wrapper never frees the
    // native filter.
    return (cPtr == 0) ? null : new IFxFilter(cPtr, false);
  }
  
  public IFxFilter getFilterById(long uniqueFilterId) {
    long cPtr = xeditJNI.IClip_getFilterById(swigCPtr, this, uniqueFilterId);
    return (cPtr == 0) ? null : new IFxFilter(cPtr, false);
  }
  
  /**
   * The two addFilter overloads call separate native entries, one taking the unique-id generation
   * flag and one without it; either returns null when native code yields 0.
   */
  public IFxFilter addFilter(String filterId, boolean bGenerateUniqueFilterId) {
    long cPtr = xeditJNI.IClip_addFilter__SWIG_0(swigCPtr, this, filterId, bGenerateUniqueFilterId);
    return (cPtr == 0) ? null : new IFxFilter(cPtr, false);
  }
  
  public IFxFilter addFilter(String filterId) {
    long cPtr = xeditJNI.IClip_addFilter__SWIG_1(swigCPtr, this, filterId);
    return (cPtr == 0) ? null : new IFxFilter(cPtr, false);
  }
  
  public int removeFilter(int index) {
    // Returns the native int result unchanged, as do the other remove and key frame methods.
    return xeditJNI.IClip_removeFilter(swigCPtr, this, index);
  }
  
  public int removeFilterById(long id, boolean bValidFilterId) {
    return xeditJNI.IClip_removeFilterById__SWIG_0(swigCPtr, this, id, bValidFilterId);
  }
  
  public int removeFilterById(long id) {
    return xeditJNI.IClip_removeFilterById__SWIG_1(swigCPtr, this, id);
  }
  
  public int addFilterKeyFrame(long uniqueFilterId, CFxKeyFrame fxKeyFrame) {
    // The key frame is passed as its native address, or 0 when it is null, together with the
    // target filter's unique id.
    return xeditJNI.IClip_addFilterKeyFrame(swigCPtr, this, uniqueFilterId, CFxKeyFrame.getCPtr(fxKeyFrame), fxKeyFrame);
  }
  
  public int removeFilterKeyFrame(long uniqueFilterId, long id) {
    return xeditJNI.IClip_removeFilterKeyFrame(swigCPtr, this, uniqueFilterId, id);
  }
  
  public int getAnimationCount() {
    return xeditJNI.IClip_getAnimationCount(swigCPtr, this);
  }
  
  public IFxAnimation getAnimation(int index) {
    long cPtr = xeditJNI.IClip_getAnimation(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IFxAnimation(cPtr, false);
  }
  
  public IFxAnimation getAnimationById(long uniqueFilterId) {
    long cPtr = xeditJNI.IClip_getAnimationById(swigCPtr, this, uniqueFilterId);
    return (cPtr == 0) ? null : new IFxAnimation(cPtr, false);
  }
  
  public IFxAnimation addAnimation(String filterId, boolean bGenerateUniqueFilterId) {
    // Follows the same pattern as addFilter: the flagged and unflagged overloads map to distinct
    // native entries, and a 0 result gives null.
    long cPtr = xeditJNI.IClip_addAnimation__SWIG_0(swigCPtr, this, filterId, bGenerateUniqueFilterId);
    return (cPtr == 0) ? null : new IFxAnimation(cPtr, false);
  }
  
  public IFxAnimation addAnimation(String filterId) {
    long cPtr = xeditJNI.IClip_addAnimation__SWIG_1(swigCPtr, this, filterId);
    return (cPtr == 0) ? null : new IFxAnimation(cPtr, false);
  }
  
  public int removeAnimation(int index) {
    return xeditJNI.IClip_removeAnimation(swigCPtr, this, index);
  }
  
  public int removeAnimationById(long id, boolean bValidFilterId) {
    return xeditJNI.IClip_removeAnimationById__SWIG_0(swigCPtr, this, id, bValidFilterId);
  }
  
  public int removeAnimationById(long id) {
    return xeditJNI.IClip_removeAnimationById__SWIG_1(swigCPtr, this, id);
  }
  
  public int changeAnimationDuration(long uniqueFilterId, long duration, boolean bChanged) {
    return xeditJNI.IClip_changeAnimationDuration__SWIG_0(swigCPtr, this, uniqueFilterId, duration, bChanged);
  }
  
  public int changeAnimationDuration(long uniqueFilterId, long duration) {
    return xeditJNI.IClip_changeAnimationDuration__SWIG_1(swigCPtr, this, uniqueFilterId, duration);
  }
  
  public AdjustmentFactor getAdjustmentFactor() {
    return new AdjustmentFactor(xeditJNI.IClip_getAdjustmentFactor(swigCPtr, this), true);
  }
  
  public BackgroundFactor getBackgroundFactor() {
    return new BackgroundFactor(xeditJNI.IClip_getBackgroundFactor(swigCPtr, this), true);
  }
  
  public long getTimeSkipSpeedRamping(long clipTime) {
    return xeditJNI.IClip_getTimeSkipSpeedRamping(swigCPtr, this, clipTime);
  }
  
  public double[] getSpeedRampingCurvePoints(int curveType) {
    // Native code returns the points already as a Java double array for the given curve type.
    return xeditJNI.IClip_getSpeedRampingCurvePoints(swigCPtr, this, curveType);
  }
  
}
