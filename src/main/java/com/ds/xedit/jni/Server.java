/*
 * Wraps a native server record with path, username and password strings, each passed to or read
 * from native code through xeditJNI. Storage.getServer hands out non-owning Server wrappers, while
 * the public constructor creates an owning one freed once by delete() or finalize().
 */
package com.ds.xedit.jni;

public class Server {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * cMemoryOwn is false for wrappers from Storage.getServer, so deleting those never frees the
   * native record.
   */
  protected Server(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Server obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: an owned record is freed once, and the address is then 0 for
   * every later call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Server(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Server() {
    this(xeditJNI.new_Server(), true);
  }

  public void setPassword(String value) {
    xeditJNI.Server_password_set(swigCPtr, this, value);
  }

  public String getPassword() {
    return xeditJNI.Server_password_get(swigCPtr, this);
  }

  public void setPath(String value) {
    xeditJNI.Server_path_set(swigCPtr, this, value);
  }

  public String getPath() {
    return xeditJNI.Server_path_get(swigCPtr, this);
  }

  public void setUsername(String value) {
    xeditJNI.Server_username_set(swigCPtr, this, value);
  }

  public String getUsername() {
    return xeditJNI.Server_username_get(swigCPtr, this);
  }
}
