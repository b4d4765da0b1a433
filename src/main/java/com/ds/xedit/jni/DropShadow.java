/*
 * Wraps a native drop-shadow setting holding a disabled flag, an int colour and float angle,
 * distance and size, each read and written through a getter and setter pair. The public
 * constructor creates an owned native object. delete() releases it once and zeroes the handle.
 */
package com.ds.xedit.jni;

public class DropShadow {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DropShadow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DropShadow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Finalization calls delete(); an earlier explicit delete() leaves the handle at 0, so this then
   * does nothing.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_DropShadow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DropShadow() {
    this(xeditJNI.new_DropShadow(), true);
  }

  /**
   * The flag is stored as given; the setters here do not look at it.
   */
  public void setIsDisabled(boolean value) {
    xeditJNI.DropShadow_isDisabled_set(swigCPtr, this, value);
  }

  public boolean getIsDisabled() {
    return xeditJNI.DropShadow_isDisabled_get(swigCPtr, this);
  }

  public void setNColor(int value) {
    xeditJNI.DropShadow_nColor_set(swigCPtr, this, value);
  }

  public int getNColor() {
    return xeditJNI.DropShadow_nColor_get(swigCPtr, this);
  }

  public void setFAngle(float value) {
    xeditJNI.DropShadow_fAngle_set(swigCPtr, this, value);
  }

  public float getFAngle() {
    return xeditJNI.DropShadow_fAngle_get(swigCPtr, this);
  }

  public void setFDistance(float value) {
    xeditJNI.DropShadow_fDistance_set(swigCPtr, this, value);
  }

  public float getFDistance() {
    return xeditJNI.DropShadow_fDistance_get(swigCPtr, this);
  }

  public void setFSize(float value) {
    xeditJNI.DropShadow_fSize_set(swigCPtr, this, value);
  }

  public float getFSize() {
    return xeditJNI.DropShadow_fSize_get(swigCPtr, this);
  }

}
