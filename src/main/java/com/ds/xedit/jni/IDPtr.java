/*
 * Wraps a native cell holding one long long value. assign writes it, value reads it, cast exposes
 * its address as a SWIGTYPE_p_long_long, and frompointer wraps an existing address of that kind.
 */
package com.ds.xedit.jni;

public class IDPtr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IDPtr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IDPtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IDPtr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IDPtr() {
    this(xeditJNI.new_IDPtr(), true);
  }

  public void assign(long value) {
    xeditJNI.IDPtr_assign(swigCPtr, this, value);
  }

  public SWIGTYPE_p_long_long cast() {
    long cPtr = xeditJNI.IDPtr_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_long_long(cPtr, false);
  }

  public static IDPtr frompointer(SWIGTYPE_p_long_long t) {
    // The result does not own the cell, so deleting it leaves the memory t points to in place; a
    // pointer of 0 gives null.
    long cPtr = xeditJNI.IDPtr_frompointer(SWIGTYPE_p_long_long.getCPtr(t));
    return (cPtr == 0) ? null : new IDPtr(cPtr, false);
  }

  public long value() {
    return xeditJNI.IDPtr_value(swigCPtr, this);
  }
}
