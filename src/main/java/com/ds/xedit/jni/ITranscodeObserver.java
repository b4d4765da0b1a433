/*
 * Wraps a native transcode observer so native code can report progress and completion to Java; the
 * public constructor creates the native object and connects it as a director, so subclasses
 * overriding onFinish and onUpdateProcess receive those callbacks.
 */
package com.ds.xedit.jni;

public class ITranscodeObserver {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	protected ITranscodeObserver(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ITranscodeObserver obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Frees native memory only while this wrapper owns it, then zeroes the pointer so later calls,
	 * including from finalize, do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				xeditJNI.delete_ITranscodeObserver(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Clearing ownership first makes delete drop the pointer without freeing native memory.
	 */
	protected void swigDirectorDisconnect() {
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership() {
		swigCMemOwn = false;
		xeditJNI.ITranscodeObserver_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership() {
		swigCMemOwn = true;
		xeditJNI.ITranscodeObserver_change_ownership(this, swigCPtr, true);
	}

	public void onFinish(TranscodeSetting transcodeInfo, int transcodeRet) {
		xeditJNI.ITranscodeObserver_onFinish(swigCPtr, this, TranscodeSetting
				.getCPtr(transcodeInfo), transcodeInfo, transcodeRet);
	}

	public void onUpdateProcess(TranscodeSetting transcodeInfo, Rational time) {
		xeditJNI.ITranscodeObserver_onUpdateProcess(swigCPtr, this,
				TranscodeSetting.getCPtr(transcodeInfo), transcodeInfo,
				Rational.getCPtr(time), time);
	}

	public ITranscodeObserver() {
		this(xeditJNI.new_ITranscodeObserver(), true);
		// Connects the new native object back to this instance, passing the ownership flag just
		// set to true.
		xeditJNI.ITranscodeObserver_director_connect(this, swigCPtr,
				swigCMemOwn, true);
	}

}
