/*
 * Wraps a native path converter that Java code can subclass. The public constructor creates a
 * native object owned by this wrapper and registers this instance with it through
 * director_connect, so that native calls to convert can reach a Java override. The two ownership
 * methods let either side take responsibility for freeing the object.
 */
package com.ds.xedit.jni;

public class IPathConverter {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPathConverter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPathConverter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IPathConverter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first means the delete that follows only zeroes the pointer and does not
   * free the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates the Java flag and tells the native side, so the two stay consistent about which side
   * frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    xeditJNI.IPathConverter_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    xeditJNI.IPathConverter_change_ownership(this, swigCPtr, true);
  }

  public String convert(String path) {
    return xeditJNI.IPathConverter_convert(swigCPtr, this, path);
  }

  public IPathConverter() {
    this(xeditJNI.new_IPathConverter(), true);
    // This runs after this(...) has stored the new pointer and set ownership to true, which is why
    // swigCPtr and swigCMemOwn are already valid here.
    xeditJNI.IPathConverter_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
