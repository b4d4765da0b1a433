package com.ds.xedit.jni;

/**
 * NonLinear Editor Facade for editable Track Object instance.
 */
public class ITrack {
	/**
	 * When true, delete frees the native track. Every clip, transition and layer wrapper this
	 * class creates is built with false, so deleting those never frees native memory.
	 */
	protected transient boolean swigCMemOwn;
	/**
	 * Native track address, 0 after delete. Each call passes it together with this, which keeps
	 * the wrapper reachable, so finalize cannot free the native object while a call is running.
	 */
	private transient long swigCPtr;

	protected ITrack(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * A null wrapper maps to 0, so native code receives a null pointer and no exception is thrown
	 * here.
	 */
	protected static long getCPtr(ITrack obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Runs delete when the wrapper is collected. If delete was already called explicitly, this
	 * does nothing.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized so that an explicit delete and finalize cannot both free the native track. The
	 * ownership flag is cleared before the native free. The pointer is zeroed even for non-owned
	 * wrappers, so a second call does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				xeditJNI.delete_ITrack(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Get track id.
	 * 
	 * @return track id
	 */
	public long getId() {
		return xeditJNI.ITrack_getId(swigCPtr, this);
	}

	public ETrackType getTrackType() {
		// The native int is converted to an ETrackType through swigToEnum.
		return ETrackType.swigToEnum(xeditJNI.ITrack_getTrackType(swigCPtr,
				this));
	}

	/**
	 * Detect whether track is disabled or not.
	 * 
	 * @return true indicate disabled, otherwise false.
	 */
	public boolean isDisabled() {
		return xeditJNI.ITrack_isDisabled(swigCPtr, this);
	}

	/**
	 * Enable Track.
	 */
	public void enable() {
		xeditJNI.ITrack_enable(swigCPtr, this);
	}

	/**
	 * Disable Track
	 */
	public void disable() {
		xeditJNI.ITrack_disable(swigCPtr, this);
	}

	/**
	 * Detect whether is Mute or not
	 * 
	 * @return true indicate Mute, otherwise false
	 */
	public boolean isMute() {
		return xeditJNI.ITrack_isMute(swigCPtr, this);
	}

	/**
	 * Mute Track
	 */
	public void mute() {
		xeditJNI.ITrack_mute(swigCPtr, this);
	}

	/**
	 * Release Mute state of the Track.
	 */
	public void unmute() {
		xeditJNI.ITrack_unmute(swigCPtr, this);
	}

	/**
	 * Switch Mute state of the Track.
	 */
	public int switchMute() {
		return xeditJNI.ITrack_switchMute(swigCPtr, this);
	}

	public boolean isHidden() {
		return xeditJNI.ITrack_isHidden(swigCPtr, this);
	}

	public void hide() {
		xeditJNI.ITrack_hide(swigCPtr, this);
	}

	public void unhide() {
		xeditJNI.ITrack_unhide(swigCPtr, this);
	}

	/**
	 * Get head clip id.
	 * 
	 * @return head clip id.
	 */
	public long getHeadClipId() {
		return xeditJNI.ITrack_getHeadClipId(swigCPtr, this);
	}

	public void setHeadClipId(long clipID) {
		xeditJNI.ITrack_setHeadClipId(swigCPtr, this, clipID);
	}

	/**
	 * Get tail clip id.
	 * 
	 * @return tail clip id.
	 */
	public long getTailClipId() {
		return xeditJNI.ITrack_getTailClipId(swigCPtr, this);
	}

	public void setTailClipId(long clipID) {
		xeditJNI.ITrack_setTailClipId(swigCPtr, this, clipID);
	}

	/**
	 * Get total clip count in the Track.
	 * 
	 * @return total clip count.
	 */
	public int getClipCount() {
		return xeditJNI.ITrack_getClipCount(swigCPtr, this);
	}

	public IClip getClip(int idx) {
		long cPtr = xeditJNI.ITrack_getClip(swigCPtr, this, idx);
		// A 0 pointer from native code becomes null. The new wrapper holds only the address and
		// does not own the clip, so it does not keep the native clip alive.
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	/**
	 * Find clip instance by clip id.
	 * 
	 * @param clipID
	 *            clip id.
	 * @return IClip instance, or null if not found.
	 */
	public IClip getClipById(long clipID) {
		long cPtr = xeditJNI.ITrack_getClipById(swigCPtr, this, clipID);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip getClipByOffset(long offTime) {
		long cPtr = xeditJNI.ITrack_getClipByOffset(swigCPtr, this, offTime);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public int getClipIndexById(long clipID) {
		return xeditJNI.ITrack_getClipIndexById(swigCPtr, this, clipID);
	}

	public IClip findClip(long clipID) {
		long cPtr = xeditJNI.ITrack_findClip(swigCPtr, this, clipID);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	/**
	 * Indicate whether clip exist on the time scale offset.
	 * 
	 * @param curScaleOffset
	 *            time scale offset.
	 * @return true indicate that has clip, otherwise false.
	 */
	public boolean hasClipOnOffset(long curScaleOffset) {
		return xeditJNI.ITrack_hasClipOnOffset(swigCPtr, this, curScaleOffset);
	}

	/**
	 * Add clip to the track.
	 * 
	 * @param mediaID
	 *            media id of the imported Source List.
	 * @param scaleOffset
	 *            time offset on the track.
	 * @return added clip, or null.
	 */
	public IClip addClip(long mediaID, long scaleOffset, boolean mute,
			boolean disable, boolean bPreview) {
		// Like every addClip overload that takes a media id, this returns a non-owning wrapper, or
		// null when native code returns 0.
		long cPtr = xeditJNI.ITrack_addClip__SWIG_0(swigCPtr, this, mediaID,
				scaleOffset, mute, disable, bPreview);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip addClip(long mediaID, long scaleOffset, boolean mute,
			boolean disable) {
		// Each shorter overload calls its own native entry point. The Java side does not fill in
		// the omitted flags.
		long cPtr = xeditJNI.ITrack_addClip__SWIG_1(swigCPtr, this, mediaID,
				scaleOffset, mute, disable);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip addClip(long mediaID, long scaleOffset, boolean mute) {
		long cPtr = xeditJNI.ITrack_addClip__SWIG_2(swigCPtr, this, mediaID,
				scaleOffset, mute);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip addClip(long mediaID, long scaleOffset) {
		long cPtr = xeditJNI.ITrack_addClip__SWIG_3(swigCPtr, this, mediaID,
				scaleOffset);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	/**
	 * Add a live clip to the track.
	 * 
	 * @param bOverlaid
	 *            whether overlaid existing clips of the track
	 */
	public ILiveClip addLiveClip(boolean bOverlaid) {
		long cPtr = xeditJNI.ITrack_addLiveClip(swigCPtr, this, bOverlaid);
		// Live clips follow the same rule: 0 becomes null, and the wrapper does not own the native
		// clip.
		return (cPtr == 0) ? null : new ILiveClip(cPtr, false);
	}

	/**
	 * Remove live clip from track
	 */
	public int removeLiveClip(long clipOffset) {
		return xeditJNI.ITrack_removeLiveClip(swigCPtr, this, clipOffset);
	}

	/**
	 * Use offset time to split clip to two new clips.
	 */
	public int splitClip(long currentClipID, long curScaleOffset,
			IClip outLeftClip, IClip outRightClip) {
		// outLeftClip and outRightClip are handed to native code as the Java objects themselves,
		// with no pointer extracted. A null there is passed through unchanged.
		return xeditJNI.ITrack_splitClip(swigCPtr, this, currentClipID,
				curScaleOffset, outLeftClip, outRightClip);
	}

	public int moveClip(long clipID, long dstTrackID,
			SWIGTYPE_p_long_long outInOffsetUpdated, IClip outMoveClip,
			IClip outOriginRight) {
		// outInOffsetUpdated is passed as a raw native pointer, or 0 when it is null. The two clip
		// arguments are passed as Java objects.
		return xeditJNI.ITrack_moveClip(swigCPtr, this, clipID, dstTrackID,
				SWIGTYPE_p_long_long.getCPtr(outInOffsetUpdated), outMoveClip,
				outOriginRight);
	}

	public int rearrangeClip(long clipID, long milSecOffsetMoveTo) {
		return xeditJNI.ITrack_rearrangeClip(swigCPtr, this, clipID,
				milSecOffsetMoveTo);
	}

	/**
	 * Change clip duration.
	 * 
	 * @param milSecDurationChangeTo
	 *            clip duration.
	 * @param bUiScale
	 *            Whether duration is timeline scaled time.
	 * @return result code
	 */
	public int changeClipDuration(long clipID, long milSecDurationChangeTo,
			boolean bUiScale) {
		return xeditJNI.ITrack_changeClipDuration__SWIG_0(swigCPtr, this,
				clipID, milSecDurationChangeTo, bUiScale);
	}

	public int changeClipDuration(long clipID, long milSecDurationChangeTo) {
		return xeditJNI.ITrack_changeClipDuration__SWIG_1(swigCPtr, this,
				clipID, milSecDurationChangeTo);
	}

	/**
	 * Change clip offset time to original media.
	 * 
	 * @param milSecInOffChangeTo
	 *            new offset time
	 * 
	 * @param bUiScale
	 *            Whether offset time is timeline scaled time.
	 * 
	 * @return result code
	 */
	public int changeClipOffsetInMedia(long clipID, long milSecInOffChangeTo,
			boolean bUiScale) {
		return xeditJNI.ITrack_changeClipOffsetInMedia__SWIG_0(swigCPtr, this,
				clipID, milSecInOffChangeTo, bUiScale);
	}

	public int changeClipOffsetInMedia(long clipID, long milSecInOffChangeTo) {
		return xeditJNI.ITrack_changeClipOffsetInMedia__SWIG_1(swigCPtr, this,
				clipID, milSecInOffChangeTo);
	}

	public int changeClipProperties(long clipID, long milSecDurationChangeTo,
			long milSecInOffChangeTo, long mediaID, boolean bUiScale) {
		return xeditJNI.ITrack_changeClipProperties__SWIG_0(swigCPtr, this,
				clipID, milSecDurationChangeTo, milSecInOffChangeTo, mediaID,
				bUiScale);
	}

	public int changeClipProperties(long clipID, long milSecDurationChangeTo,
			long milSecInOffChangeTo, long mediaID) {
		return xeditJNI.ITrack_changeClipProperties__SWIG_1(swigCPtr, this,
				clipID, milSecDurationChangeTo, milSecInOffChangeTo, mediaID);
	}

	/**
	 * Remove clip by index.
	 * 
	 * @return result code
	 */
	public int removeClip(int idx) {
		return xeditJNI.ITrack_removeClip(swigCPtr, this, idx);
	}

	/**
	 * Remove clip by id.
	 * 
	 * @return result code
	 */
	public int removeClipById(long clipID, boolean isolateRemove, boolean accurateMalloc) {
		// Both flags go to native code unchanged. The shorter overloads use separate native entry
		// points rather than defaulting the flags here.
		return xeditJNI.ITrack_removeClipById__SWIG_0(swigCPtr, this, clipID, isolateRemove, accurateMalloc);
	}

	public int removeClipById(long clipID, boolean isolateRemove) {
		return xeditJNI.ITrack_removeClipById__SWIG_1(swigCPtr, this, clipID, isolateRemove);
	}

	public int removeClipById(long clipID) {
		return xeditJNI.ITrack_removeClipById__SWIG_2(swigCPtr, this, clipID);
	}

	public void removeAllClips() {
		xeditJNI.ITrack_removeAllClips(swigCPtr, this);
	}

	public int addClip(IClip clipSrc, long milTrackOffTime, boolean isolateAdd, boolean accurateMalloc) {
		// IClip.getCPtr maps a null clipSrc to 0. clipSrc itself is also passed, so it stays
		// reachable for the length of the call.
		return xeditJNI.ITrack_addClip__SWIG_4(swigCPtr, this,
				IClip.getCPtr(clipSrc), clipSrc, milTrackOffTime, isolateAdd, accurateMalloc);
	}

	public int addClip(IClip clipSrc, long milTrackOffTime, boolean isolateAdd) {
		return xeditJNI.ITrack_addClip__SWIG_5(swigCPtr, this,
				IClip.getCPtr(clipSrc), clipSrc, milTrackOffTime, isolateAdd);
	}

	public int addClip(IClip clipSrc, long milTrackOffTime) {
		return xeditJNI.ITrack_addClip__SWIG_6(swigCPtr, this,
				IClip.getCPtr(clipSrc), clipSrc, milTrackOffTime);
	}

	public IClip popClip(long clipID, boolean isolateRemove, boolean accurateMalloc) {
		// The returned wrapper does not own the clip, so calling delete on it never frees native
		// memory.
		long cPtr = xeditJNI.ITrack_popClip__SWIG_0(swigCPtr, this, clipID, isolateRemove, accurateMalloc);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip popClip(long clipID, boolean isolateRemove) {
		long cPtr = xeditJNI.ITrack_popClip__SWIG_1(swigCPtr, this, clipID, isolateRemove);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip popClip(long clipID) {
		long cPtr = xeditJNI.ITrack_popClip__SWIG_2(swigCPtr, this, clipID);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	/**
	 * Change clip speed rate.
	 * 
	 * @return result code
	 */
	public int changeClipSpeedRate(long clipId, float speedRatio, boolean bAccelerate, boolean isolateRemove) {
		// speedRatio is passed unchanged; no range check happens on the Java side.
		return xeditJNI.ITrack_changeClipSpeedRate__SWIG_0(swigCPtr, this,
				clipId, speedRatio, bAccelerate, isolateRemove);
	}

	public int changeClipSpeedRate(long clipId, float speedRatio, boolean bAccelerate) {
		return xeditJNI.ITrack_changeClipSpeedRate__SWIG_1(swigCPtr, this,
				clipId, speedRatio, bAccelerate);
	}

	public int changeClipSpeedRate(long clipId, float speedRatio) {
		return xeditJNI.ITrack_changeClipSpeedRate__SWIG_2(swigCPtr, this,
				clipId, speedRatio);
	}

	public int changeClipVolume(long clipId, float volume) {
		return xeditJNI.ITrack_changeClipVolume(swigCPtr, this, clipId, volume);
	}

	/**
	 * Change Clip Audio Splitted Status.
	 */
	public int changeClipSplittedStatus(long clipId, boolean bSplitted) {
		return xeditJNI.ITrack_changeClipSplittedStatus(swigCPtr, this, clipId,
				bSplitted);
	}

	/**
	 * Both fade lengths are passed unchanged, with no check against the clip duration here.
	 */
	public int changeClipFadeInOut(long clipId, long fadeInMsc, long fadeOutMsc) {
		return xeditJNI.ITrack_changeClipFadeInOut(swigCPtr, this, clipId,
				fadeInMsc, fadeOutMsc);
	}

	/**
	 * Change Clip Image Quality.
	 * 
	 * @param keepSize
	 *            whether to keep current Image Size value.
	 * @return result code
	 */
	public int changeClipImageQuality(long clipId, ImageQuality iq, boolean keepSize) {
		// A null iq becomes pointer 0 through getCPtr. iq is also passed so it stays reachable
		// during the call, and every struct argument below follows the same pattern.
		return xeditJNI.ITrack_changeClipImageQuality__SWIG_0(swigCPtr, this,
				clipId, ImageQuality.getCPtr(iq), iq, keepSize);
	}

	public int changeClipImageQuality(long clipId, ImageQuality iq) {
		return xeditJNI.ITrack_changeClipImageQuality__SWIG_1(swigCPtr, this,
				clipId, ImageQuality.getCPtr(iq), iq);
	}

	/**
	 * Rotate clip.
	 */
	public int rotateClip(long clipId) {
		return xeditJNI.ITrack_rotateClip(swigCPtr, this, clipId);
	}

	public int flipClip(long clipId, EFlipDirection direction) {
		// A null direction throws NullPointerException before the native call, and the same holds
		// for mode in changeClipCompositionMode.
		return xeditJNI.ITrack_flipClip(swigCPtr, this, clipId, direction
				.swigValue());
	}

	/**
	 * Adjust clip layer Scaling\Position\Rotate properties.
	 */
	public int transformClip(long clipId, TransformFactor transformMat) {
		return xeditJNI.ITrack_transformClip(swigCPtr, this, clipId,
				TransformFactor.getCPtr(transformMat), transformMat);
	}

	/** Adjust clip layer Clipping properties */
	public int cropClip(long clipId, ClippingFactor clipVal) {
		return xeditJNI.ITrack_cropClip(swigCPtr, this, clipId,
				ClippingFactor.getCPtr(clipVal), clipVal);
	}

	/**
	 * Set Mosaic property to clip.
	 */
	public int mosaicClip(long clipId, MosaicFactor clipVal, boolean removeKsAdjustmentEffect) {
		return xeditJNI.ITrack_mosaicClip__SWIG_0(swigCPtr, this, clipId,
				MosaicFactor.getCPtr(clipVal), clipVal, removeKsAdjustmentEffect);
	}

	public int mosaicClip(long clipId, MosaicFactor clipVal) {
		return xeditJNI.ITrack_mosaicClip__SWIG_1(swigCPtr, this, clipId,
				MosaicFactor.getCPtr(clipVal), clipVal);
	}

	/**
	 * Set Chroma Matting property to clip.
	 */
	public int chromaMattingClip(long clipId, ChromaMatting chromaMat, boolean removeKsAdjustmentEffect) {
		return xeditJNI.ITrack_chromaMattingClip__SWIG_0(swigCPtr, this,
				clipId, ChromaMatting.getCPtr(chromaMat), chromaMat, removeKsAdjustmentEffect);
	}

	public int chromaMattingClip(long clipId, ChromaMatting chromaMat) {
		return xeditJNI.ITrack_chromaMattingClip__SWIG_1(swigCPtr, this,
				clipId, ChromaMatting.getCPtr(chromaMat), chromaMat);
	}

	/**
	 * Adjust speed ramping properties of the clip.
	 * 
	 * @return result code
	 */
	public int changeClipSpeedRamping(long clipId, SpeedRamping ramping, boolean frozen, boolean isolateRemove) {
		return xeditJNI.ITrack_changeClipSpeedRamping__SWIG_0(swigCPtr, this,
				clipId, SpeedRamping.getCPtr(ramping), ramping, frozen, isolateRemove);
	}

	public int changeClipSpeedRamping(long clipId, SpeedRamping ramping, boolean frozen) {
		return xeditJNI.ITrack_changeClipSpeedRamping__SWIG_1(swigCPtr, this,
				clipId, SpeedRamping.getCPtr(ramping), ramping, frozen);
	}

	public int changeClipSpeedRamping(long clipId, SpeedRamping ramping) {
		return xeditJNI.ITrack_changeClipSpeedRamping__SWIG_2(swigCPtr, this,
				clipId, SpeedRamping.getCPtr(ramping), ramping);
	}

	/** Adjust clip layer Border Properties */
	public int changeClipBorder(long clipId, Border borderVal) {
		return xeditJNI.ITrack_changeClipBorder(swigCPtr, this, clipId,
				Border.getCPtr(borderVal), borderVal);
	}

	public int reverseClip(long clipId) {
		return xeditJNI.ITrack_reverseClip(swigCPtr, this, clipId);
	}

	/** Freeze clip */
	public int frozenClip(long clipId) {
		return xeditJNI.ITrack_frozenClip(swigCPtr, this, clipId);
	}

	/** Change Clip Composition Mode */
	public int changeClipCompositionMode(long clipId, ECompositionMode mode) {
		return xeditJNI.ITrack_changeClipCompositionMode(swigCPtr, this,
				clipId, mode.swigValue());
	}

	public int changeClipBackground(long clipId, BackgroundFactor backVal) {
		return xeditJNI.ITrack_changeClipBackground(swigCPtr, this, clipId,
				BackgroundFactor.getCPtr(backVal), backVal);
	}

	/**
	 * Replace the media used by clip.
	 */
	public int changeClipMedia(long clipId, long newMediaId) {
		return xeditJNI.ITrack_changeClipMedia(swigCPtr, this, clipId,
				newMediaId);
	}

	public IClip addPreviewClip(long mediaID, long scaleOffset, long milSecOffInMedia, long milSecDuration, boolean mute,
			BackgroundFactor backVal, AdjustmentFactor adjVal, boolean frozen, boolean disable, boolean bPreview, boolean isolateRemove, boolean accurateMalloc) {
		// backVal and adjVal each cross as pointer plus object. A null for either becomes pointer
		// 0 rather than an exception.
		long cPtr = xeditJNI.ITrack_addPreviewClip__SWIG_0(swigCPtr, this,
				mediaID, scaleOffset, milSecOffInMedia, milSecDuration, mute,
				BackgroundFactor.getCPtr(backVal), backVal,
				AdjustmentFactor.getCPtr(adjVal), adjVal, frozen, disable,
				bPreview, isolateRemove, accurateMalloc);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	public IClip addPreviewClip(long mediaID, long scaleOffset, long milSecOffInMedia, long milSecDuration, boolean mute,
			BackgroundFactor backVal, AdjustmentFactor adjVal, boolean frozen, boolean disable, boolean bPreview, boolean isolateRemove) {
		long cPtr = xeditJNI.ITrack_addPreviewClip__SWIG_1(swigCPtr, this,
				mediaID, scaleOffset, milSecOffInMedia, milSecDuration, mute,
				BackgroundFactor.getCPtr(backVal), backVal,
				AdjustmentFactor.getCPtr(adjVal), adjVal, frozen, disable,
				bPreview, isolateRemove);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	/**
	 * Get Duration of the Track.
	 * 
	 * @return duration of the Track.
	 */
	public long getDuration() {
		return xeditJNI.ITrack_getDuration(swigCPtr, this);
	}

	/**
	 * Clone a clip instance on the Track.
	 * 
	 * @param clipId
	 *            original clip id.
	 * @return cloned clip.
	 */
	public IClip clone(long clipId) {
		// The clone comes back non-owning like every clip here, so this wrapper's delete never
		// frees it.
		long cPtr = xeditJNI.ITrack_clone(swigCPtr, this, clipId);
		return (cPtr == 0) ? null : new IClip(cPtr, false);
	}

	/**
	 * Set clip opacity value.
	 */
	public int changeClipOpacity(long clipId, Opacity opa) {
		return xeditJNI.ITrack_changeClipOpacity(swigCPtr, this, clipId,
				Opacity.getCPtr(opa), opa);
	}

	public int getClipTransitionCount() {
		return xeditJNI.ITrack_getClipTransitionCount(swigCPtr, this);
	}

	public IFxClipTransition getClipTransition(int index) {
		long cPtr = xeditJNI.ITrack_getClipTransition(swigCPtr, this, index);
		return (cPtr == 0) ? null : new IFxClipTransition(cPtr, false); // read only
	}

	/**
	 * Find clip transition by instance id.
	 * 
	 * @param instanceID
	 *            clip transition id.
	 * @return found readonly transition instance nullable.
	 */
	public IFxClipTransition getClipTransitionById(long instanceID) {
		long cPtr = xeditJNI.ITrack_getClipTransitionById(swigCPtr, this,
				instanceID);
		return (cPtr == 0) ? null : new IFxClipTransition(cPtr, false); // read only
	}

	public IFxClipTransition getClipTransitionByRefForeClipId(
			long refForeClipId) {
		long cPtr = xeditJNI.ITrack_getClipTransitionByRefForeClipId(
				swigCPtr, this, refForeClipId);
		// Non-owning, the same as the other transition lookups, even though this one carries no
		// read-only note.
		return (cPtr == 0) ? null : new IFxClipTransition(cPtr, false);
	}

	public IFxClipTransition getClipTransitionByRefBackClipId(
			long refBackClipId) {
		long cPtr = xeditJNI.ITrack_getClipTransitionByRefBackClipId(
				swigCPtr, this, refBackClipId);
		return (cPtr == 0) ? null : new IFxClipTransition(cPtr, false);
	}

	/**
	 * Add a clip transition to the Track.
	 * 
	 * @param transitionName
	 *            transition name.
	 * @param foreClipId
	 *            left main clip id of the transition target.
	 * @param backClipId
	 *            right main clip id of the transition target.
	 * @param milSecDuration
	 *            duration of the transition.
	 * @return added transition instance, or null.
	 */
	public IFxClipTransition addClipTransition(String transitionName,
			long foreClipId, long backClipId, long milSecDuration,
			boolean immediateMalloc) {
		long cPtr = xeditJNI.ITrack_addClipTransition__SWIG_0(swigCPtr, this,
				transitionName, foreClipId, backClipId, milSecDuration,
				immediateMalloc);
		return (cPtr == 0) ? null : new IFxClipTransition(cPtr, false); // read only
	}

	public IFxClipTransition addClipTransition(String transitionName,
			long foreClipId, long backClipId, long milSecDuration) {
		long cPtr = xeditJNI.ITrack_addClipTransition__SWIG_1(swigCPtr, this,
				transitionName, foreClipId, backClipId, milSecDuration);
		return (cPtr == 0) ? null : new IFxClipTransition(cPtr, false); // read only
	}

	public int changeClipTransitionDuration(long transitionInstId,
			long milSecDurationChangeTo, boolean fromRAnimViewer) {
		return xeditJNI.ITrack_changeClipTransitionDuration__SWIG_0(
				swigCPtr, this, transitionInstId, milSecDurationChangeTo,
				fromRAnimViewer);
	}

	public int changeClipTransitionDuration(long transitionInstId,
			long milSecDurationChangeTo) {
		return xeditJNI.ITrack_changeClipTransitionDuration__SWIG_1(
				swigCPtr, this, transitionInstId, milSecDurationChangeTo);
	}

	/**
	 * Set clip transition parameters.
	 * 
	 * @param instanceID
	 *            transition instance id.
	 * @param param
	 *            transition parameters.
	 * @return result code
	 */
	public int changeClipTransitionParam(long instanceID, CFxParam param) {
		// A null param reaches native code as pointer 0.
		return xeditJNI.ITrack_changeClipTransitionParam(swigCPtr, this,
				instanceID, CFxParam.getCPtr(param), param);
	}

	public int removeClipTransition(int idx) {
		return xeditJNI.ITrack_removeClipTransition(swigCPtr, this, idx);
	}

	public int removeClipTransitionById(long instanceID, boolean thinView) {
		return xeditJNI.ITrack_removeClipTransitionById__SWIG_0(swigCPtr, this,	instanceID, thinView);
	}

	public int removeClipTransitionById(long instanceID) {
		return xeditJNI.ITrack_removeClipTransitionById__SWIG_1(swigCPtr, this,
				instanceID);
	}

	public void removeAllClipTransitions() {
		xeditJNI.ITrack_removeAllClipTransitions(swigCPtr, this);
	}

	/**
	 * Get total effect layer count in the Track.
	 * 
	 * @return total effect layer count.
	 */
	public int getEffectLayerCount() {
		return xeditJNI.ITrack_getEffectLayerCount(swigCPtr, this);
	}

	/**
	 * Get effect layer by layer index.
	 * 
	 * @param index
	 *            layer index.
	 * @return effect layer instance, read only.
	 */
	public IFxEffectLayer getEffectLayer(int index) {
		long cPtr = xeditJNI.ITrack_getEffectLayer(swigCPtr, this, index);
		return (cPtr == 0) ? null : new IFxEffectLayer(cPtr, false); // read only
	}

	/**
	 * Get effect layer instance from track by instance id.
	 * 
	 * @param id
	 *            target effect instance id.
	 * @return effect layer instance, read only.
	 */
	public IFxEffectLayer getEffectLayerById(long id) {
		long cPtr = xeditJNI.ITrack_getEffectLayerById(swigCPtr, this, id);
		return (cPtr == 0) ? null : new IFxEffectLayer(cPtr, false); // read only
	}

	public IFxEffectLayer addEffectLayer(boolean immediateMalloc) {
		long cPtr = xeditJNI.ITrack_addEffectLayer__SWIG_0(swigCPtr, this,
				immediateMalloc);
		return (cPtr == 0) ? null : new IFxEffectLayer(cPtr, false); // read only
	}

	/**
	 * Add effect layer to the Track.
	 * 
	 * @return added effect layer instance.
	 */
	public IFxEffectLayer addEffectLayer() {
		long cPtr = xeditJNI.ITrack_addEffectLayer__SWIG_1(swigCPtr, this);
		// Also created with ownership false, matching the overload above.
		return (cPtr == 0) ? null : new IFxEffectLayer(cPtr, false);
	}

	/**
	 * Remove effect layer from Track instance by layer instance id.
	 * 
	 * @param id
	 *            layer instance id.
	 * @return result code
	 */
	public int removeEffectLayerById(long id, boolean immediateRealFree) {
		return xeditJNI.ITrack_removeEffectLayerById__SWIG_0(swigCPtr, this,
				id, immediateRealFree);
	}

	public int removeEffectLayerById(long id) {
		return xeditJNI.ITrack_removeEffectLayerById__SWIG_1(swigCPtr, this, id);
	}

}
