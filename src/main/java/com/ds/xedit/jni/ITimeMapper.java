package com.ds.xedit.jni;

/**
 * NonLinear Editor Time Mapping processor.
 */
public class ITimeMapper {
	/**
	 * When true, delete frees the native object. When false, another owner frees it and this
	 * wrapper only forgets the address.
	 */
	protected transient boolean swigCMemOwn;
	/**
	 * Native object address. It is 0 after delete, and later calls then pass 0 to native code.
	 */
	private transient long swigCPtr;

	protected ITimeMapper(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(ITimeMapper obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Lets the garbage collector free an owned native object. It does nothing after an explicit
	 * delete, because the pointer is already 0.
	 */
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				xeditJNI.delete_ITimeMapper(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Set NonLinear Curve vertical value.
	 * 
	 * @param type
	 *            curve type
	 * @param strXmpTime
	 *            relative time
	 * @param y
	 *            curve value (absolute)
	 * @return result code
	 * @see #getCurvePoints
	 */
	public int setCurveData(ESpeedRampingCurveType type, String strXmpTime, double y) {
		// A null type throws NullPointerException before any native call is made.
		return xeditJNI.ITimeMapper_setCurveData(swigCPtr, this,
				type.swigValue(), strXmpTime, y);
	}

	/**
	 * Get curve points.
	 * 
	 * @param toCurveIdx
	 *            meaning get from node index 0 to node index {@code toCurveIdx}.
	 * @return curve point values
	 * @see #setCurveData
	 */
	public double[] getCurvePoints(int toCurveIdx) {
		return xeditJNI.ITimeMapper_getCurvePoints(swigCPtr, this, toCurveIdx);
	}

	/**
	 * Set new RefDuration value.
	 * 
	 * @return result code
	 */
	public int setRefDuration(double ID) {
		return xeditJNI.ITimeMapper_setRefDuration(swigCPtr, this, ID);
	}

	/**
	 * Get the scale duration value.
	 */
	public double getScaleDuration() {
		return xeditJNI.ITimeMapper_getScaleDuration(swigCPtr, this);
	}

	/**
	 * Map a scale time to a mapped time.
	 * 
	 * @param scaleTime
	 *            input scale time, see {@link #getScaleDuration}
	 * @return mapped time
	 */
	public double getMappedTime(double scaleTime) {
		return xeditJNI.ITimeMapper_getMappedTime(swigCPtr, this, scaleTime);
	}

	public double getScaleTime(double deviceTime) {
		return xeditJNI.ITimeMapper_getScaleTime(swigCPtr, this, deviceTime);
	}

}
