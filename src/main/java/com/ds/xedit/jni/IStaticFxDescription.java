/*
 * Wraps a native static effect description as a subclass of IFxDescription, exposing resolution,
 * framerate, duration, manifest and root folder, plus its effects looked up by index or by guid.
 * Value results such as GSize and Rational come back as owned wrappers, while effects come back as
 * non-owning ones. dynamic_cast narrows an IFxDescription to this type, or returns null.
 */
package com.ds.xedit.jni;

public class IStaticFxDescription extends IFxDescription {
  private transient long swigCPtr;

  protected IStaticFxDescription(long cPtr, boolean cMemoryOwn) {
    // The base class is given the pointer after IStaticFxDescription_SWIGUpcast has converted it,
    // while this class keeps the unconverted one for its own native calls.
    super(xeditJNI.IStaticFxDescription_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IStaticFxDescription obj) {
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
        xeditJNI.delete_IStaticFxDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The ownership flag shared with the base has already been cleared here, before the base
    // delete runs.
    super.delete();
  }

  public GSize getResolution() {
    // Ownership true means the returned GSize frees its own native copy when it is deleted.
    return new GSize(xeditJNI.IStaticFxDescription_getResolution(swigCPtr, this), true);
  }

  public Rational getFramerate() {
    // Returns a new owned Rational, freed through that wrapper's own delete.
    return new Rational(xeditJNI.IStaticFxDescription_getFramerate(swigCPtr, this), true);
  }

  public long getDuration() {
    return xeditJNI.IStaticFxDescription_getDuration(swigCPtr, this);
  }

  public int getEffectCount() {
    return xeditJNI.IStaticFxDescription_getEffectCount(swigCPtr, this);
  }

  /**
   * The index should be below getEffectCount; a native result of 0 becomes null.
   */
  public FxDescriptionEffect getEffect(int i) {
    long cPtr = xeditJNI.IStaticFxDescription_getEffect(swigCPtr, this, i);
    return (cPtr == 0) ? null : new FxDescriptionEffect(cPtr, false);
  }

  /**
   * Returns null when the native lookup by guid yields 0.
   */
  public FxDescriptionEffect getEffectByGuid(String guid) {
    long cPtr = xeditJNI.IStaticFxDescription_getEffectByGuid(swigCPtr, this, guid);
    return (cPtr == 0) ? null : new FxDescriptionEffect(cPtr, false);
  }

  public String getManifest() {
    return xeditJNI.IStaticFxDescription_getManifest(swigCPtr, this);
  }

  public String getRootFolder() {
    return xeditJNI.IStaticFxDescription_getRootFolder(swigCPtr, this);
  }

  public static IStaticFxDescription dynamic_cast(IFxDescription obj) {
    long cPtr = xeditJNI.IStaticFxDescription_dynamic_cast(IFxDescription.getCPtr(obj), obj);
    // The cast wrapper does not own the object, so it never frees the description it points into.
    return (cPtr == 0) ? null : new IStaticFxDescription(cPtr, false);
  }

}
