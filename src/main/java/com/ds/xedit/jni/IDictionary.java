/*
 * String-to-string map held natively: contains, get, set and remove each forward the key (and for
 * set, the value) to xeditJNI calls on the stored address.
 */
package com.ds.xedit.jni;

public class IDictionary {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IDictionary(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IDictionary obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IDictionary(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean contains(String key) {
    return xeditJNI.IDictionary_contains(swigCPtr, this, key);
  }

  /**
   * Returns whatever string the native side produces; what a missing key yields is decided there,
   * so use contains when that case matters.
   */
  public String get(String key) {
    return xeditJNI.IDictionary_get(swigCPtr, this, key);
  }

  public void remove(String key) {
    xeditJNI.IDictionary_remove(swigCPtr, this, key);
  }

  public void set(String key, String value) {
    xeditJNI.IDictionary_set(swigCPtr, this, key, value);
  }
}
