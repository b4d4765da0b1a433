/*
 * Native record with a path string, a GSize and an image type, each read and written through a
 * getter and setter pair. The public constructor allocates the record and owns it.
 */
package com.ds.xedit.jni;

public class Image {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Image(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Image obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_Image(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Image() {
    this(xeditJNI.new_Image(), true);
  }

  public void setPath(String value) {
    xeditJNI.Image_path_set(swigCPtr, this, value);
  }

  public String getPath() {
    return xeditJNI.Image_path_get(swigCPtr, this);
  }

  /**
   * Passes the native address of value, or 0 when value is null.
   */
  public void setSize(GSize value) {
    xeditJNI.Image_size_set(swigCPtr, this, GSize.getCPtr(value), value);
  }

  /**
   * The GSize is borrowed: deleting it never frees the field, and a native address of 0 gives
   * null.
   */
  public GSize getSize() {
    long cPtr = xeditJNI.Image_size_get(swigCPtr, this);
    return (cPtr == 0) ? null : new GSize(cPtr, false);
  }

  /**
   * value must not be null, because swigValue is called on it.
   */
  public void setType(EImageType value) {
    xeditJNI.Image_type_set(swigCPtr, this, value.swigValue());
  }

  public EImageType getType() {
    return EImageType.swigToEnum(xeditJNI.Image_type_get(swigCPtr, this));
  }
}
