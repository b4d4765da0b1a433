/*
 * Java proxy for a native string-conversion helper. C2T and T2C map a String to a String. C2W and
 * T2W return a native address as a long, and W2C and W2T take such a long back to a String, so the
 * output of the first pair has the type the second pair takes.
 */
package com.ds.xedit.jni;

public class CStringHelper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CStringHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CStringHelper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CStringHelper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CStringHelper() {
    this(xeditJNI.new_CStringHelper(), true);
  }

  public String C2T(String str) {
    return xeditJNI.CStringHelper_C2T(swigCPtr, this, str);
  }

  /**
   * The returned long is a raw native address, not a Java object, so nothing on the Java side
   * tracks or frees it.
   */
  public long C2W(String str) {
    return xeditJNI.CStringHelper_C2W(swigCPtr, this, str);
  }

  public String T2C(String str) {
    return xeditJNI.CStringHelper_T2C(swigCPtr, this, str);
  }

  public long T2W(String str) {
    return xeditJNI.CStringHelper_T2W(swigCPtr, this, str);
  }

  public String W2C(long str) {
    return xeditJNI.CStringHelper_W2C(swigCPtr, this, str);
  }

  public String W2T(long str) {
    return xeditJNI.CStringHelper_W2T(swigCPtr, this, str);
  }
}
