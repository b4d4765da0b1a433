/*
 * Media-info subtype for native CG records with duration, width, height and frame rate, extending
 * SMediaInfo. The base class gets the address from SCGMediaInfo_SWIGUpcast while this class keeps
 * the unconverted one for its own fields. delete() frees through the CG deleter, then calls the
 * base delete(), by which time the shared ownership flag is already false.
 */
package com.ds.xedit.jni;

public class SCGMediaInfo extends SMediaInfo {
  /**
   * Distinct from the base class's address; all CG accessors pass this one.
   */
  private transient long swigCPtr;

  protected SCGMediaInfo(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.SCGMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SCGMediaInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Reached only while the inherited swigCMemOwn is still true, and that flag was just
        // cleared, so a second delete() skips the native free.
        xeditJNI.delete_SCGMediaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Lets the base wrapper zero its own address too.
    super.delete();
  }

  public SCGMediaInfo() {
    this(xeditJNI.new_SCGMediaInfo(), true);
  }

  public void setNDuration(long value) {
    xeditJNI.SCGMediaInfo_nDuration_set(swigCPtr, this, value);
  }

  public long getNDuration() {
    return xeditJNI.SCGMediaInfo_nDuration_get(swigCPtr, this);
  }

  public void setNHeight(int value) {
    xeditJNI.SCGMediaInfo_nHeight_set(swigCPtr, this, value);
  }

  public int getNHeight() {
    return xeditJNI.SCGMediaInfo_nHeight_get(swigCPtr, this);
  }

  public void setNWidth(int value) {
    xeditJNI.SCGMediaInfo_nWidth_set(swigCPtr, this, value);
  }

  public int getNWidth() {
    return xeditJNI.SCGMediaInfo_nWidth_get(swigCPtr, this);
  }

  public void setRFramerate(Rational value) {
    xeditJNI.SCGMediaInfo_rFramerate_set(swigCPtr, this, Rational.getCPtr(value), value);
  }

  public Rational getRFramerate() {
    long cPtr = xeditJNI.SCGMediaInfo_rFramerate_get(swigCPtr, this);
    // Frame rate comes back without ownership; null when native returns 0.
    return (cPtr == 0) ? null : new Rational(cPtr, false);
  }
}
