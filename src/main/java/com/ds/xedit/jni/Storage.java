/*
 * Wraps a native storage entry with string id and type, a server count and indexed Server records.
 * ProjectSetting.getStorage hands out non-owning Storage wrappers, and getServer in turn hands out
 * non-owning Server wrappers, so deleting either frees no native memory. Only objects built with
 * the public constructor own and free theirs.
 */
package com.ds.xedit.jni;

public class Storage {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Storage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Storage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so the finalizer and an explicit call cannot both free the same native record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Storage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Storage() {
    this(xeditJNI.new_Storage(), true);
  }

  public Server getServer(long index) {
    // index is not checked against getNServerCount in Java; a 0 result becomes null, and the
    // Server does not own its memory.
    long cPtr = xeditJNI.Storage_getServer(swigCPtr, this, index);
    return (cPtr == 0) ? null : new Server(cPtr, false);
  }

  public void setId(String value) {
    xeditJNI.Storage_id_set(swigCPtr, this, value);
  }

  public String getId() {
    return xeditJNI.Storage_id_get(swigCPtr, this);
  }

  public void setNServerCount(int value) {
    xeditJNI.Storage_nServerCount_set(swigCPtr, this, value);
  }

  public int getNServerCount() {
    return xeditJNI.Storage_nServerCount_get(swigCPtr, this);
  }

  public void setType(String value) {
    xeditJNI.Storage_type_set(swigCPtr, this, value);
  }

  public String getType() {
    return xeditJNI.Storage_type_get(swigCPtr, this);
  }
}
