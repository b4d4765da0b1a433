/*
 * Extends the basic effect description with resolution, frame rate, duration, offset independence,
 * manifest, script and root folder, all read through xeditJNI. It keeps its own native address
 * beside the one held by the base class. dynamic_cast turns a general IFxDescription into this
 * type when the native object is of that kind.
 */
package com.ds.xedit.jni;

public class IDynamicFxDescription extends IBasicFxDescription {
  private transient long swigCPtr;
  
  protected IDynamicFxDescription(long cPtr, boolean cMemoryOwn) {
    // The base class receives the address converted by the native upcast, while this class stores
    // the unconverted one.
    super(xeditJNI.IDynamicFxDescription_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IDynamicFxDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IDynamicFxDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this class has cleared swigCMemOwn, so the base delete sees the flag already
    // false.
    super.delete();
  }
  
  public GSize getResolution() {
    return new GSize(xeditJNI.IDynamicFxDescription_getResolution(swigCPtr, this), true);
  }
  
  public Rational getFrameRate() {
    return new Rational(xeditJNI.IDynamicFxDescription_getFrameRate(swigCPtr, this), true);
  }
  
  public long getDuration() {
    return xeditJNI.IDynamicFxDescription_getDuration(swigCPtr, this);
  }
  
  public boolean getOffsetIndependent() {
    return xeditJNI.IDynamicFxDescription_getOffsetIndependent(swigCPtr, this);
  }
  
  public String getManifest() {
    return xeditJNI.IDynamicFxDescription_getManifest(swigCPtr, this);
  }
  
  public String getScript() {
    return xeditJNI.IDynamicFxDescription_getScript(swigCPtr, this);
  }
  
  public String getRootFolder() {
    return xeditJNI.IDynamicFxDescription_getRootFolder(swigCPtr, this);
  }
  
  public static IDynamicFxDescription dynamic_cast(IFxDescription fxDescription) {
    long cPtr = xeditJNI.IDynamicFxDescription_dynamic_cast(IFxDescription.getCPtr(fxDescription), fxDescription);
    // A failed cast, signalled by 0, returns null, and a successful one returns a non-owning
    // wrapper.
    return (cPtr == 0) ? null : new IDynamicFxDescription(cPtr, false);
  }
  
}
