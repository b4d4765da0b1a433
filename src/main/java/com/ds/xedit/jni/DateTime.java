/*
 * Wraps a native date-time record behind the pointer in swigCPtr, with every field read and
 * written through a pair of xeditJNI calls. Whether delete hands the pointer to
 * xeditJNI.delete_DateTime depends on the ownership flag set at construction, and the public
 * constructor always takes ownership of the record it creates.
 */
package com.ds.xedit.jni;

public class DateTime {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DateTime(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DateTime obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the flag before the native call and zeroes the pointer afterwards, so repeat calls,
   * including the one from finalize, do nothing; accessors called after this pass 0 as the
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_DateTime(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DateTime() {
    this(xeditJNI.new_DateTime(), true);
  }

  public void setNDay(int value) {
    // Passes this along with the pointer, which keeps the wrapper reachable for the length of the
    // native call.
    xeditJNI.DateTime_nDay_set(swigCPtr, this, value);
  }

  public int getNDay() {
    return xeditJNI.DateTime_nDay_get(swigCPtr, this);
  }

  public void setNHour(int value) {
    xeditJNI.DateTime_nHour_set(swigCPtr, this, value);
  }

  public int getNHour() {
    return xeditJNI.DateTime_nHour_get(swigCPtr, this);
  }

  public void setNMilsecond(int value) {
    xeditJNI.DateTime_nMilsecond_set(swigCPtr, this, value);
  }

  public int getNMilsecond() {
    return xeditJNI.DateTime_nMilsecond_get(swigCPtr, this);
  }

  public void setNMinute(int value) {
    xeditJNI.DateTime_nMinute_set(swigCPtr, this, value);
  }

  public int getNMinute() {
    return xeditJNI.DateTime_nMinute_get(swigCPtr, this);
  }

  public void setNMonth(int value) {
    xeditJNI.DateTime_nMonth_set(swigCPtr, this, value);
  }

  public int getNMonth() {
    return xeditJNI.DateTime_nMonth_get(swigCPtr, this);
  }

  public void setNSecond(int value) {
    xeditJNI.DateTime_nSecond_set(swigCPtr, this, value);
  }

  public int getNSecond() {
    return xeditJNI.DateTime_nSecond_get(swigCPtr, this);
  }

  public void setNYear(int value) {
    xeditJNI.DateTime_nYear_set(swigCPtr, this, value);
  }

  public int getNYear() {
    return xeditJNI.DateTime_nYear_get(swigCPtr, this);
  }
}
