/*
 * Wraps a native effect description whose parameters can be listed by index alongside
 * getParamCount or looked up by name. The two getParam overloads call separate xeditJNI entry
 * points. Both return non-owning FxDescriptionParam wrappers, or null when the native result is
 * zero.
 */
package com.ds.xedit.jni;

public class IBasicFxDescription extends IFxDescription {
  private transient long swigCPtr;

  protected IBasicFxDescription(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.IBasicFxDescription_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IBasicFxDescription obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_IBasicFxDescription(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getParamCount() {
    return xeditJNI.IBasicFxDescription_getParamCount(swigCPtr, this);
  }

  /**
   * Deleting the returned wrapper does not free the parameter, since it is built with ownership
   * false.
   */
  public FxDescriptionParam getParam(int index) {
    long cPtr = xeditJNI.IBasicFxDescription_getParam__SWIG_0(swigCPtr, this, index);
    return (cPtr == 0) ? null : new FxDescriptionParam(cPtr, false);
  }

  /**
   * Lookup by name; a zero native result comes back as null.
   */
  public FxDescriptionParam getParam(String paramName) {
    long cPtr = xeditJNI.IBasicFxDescription_getParam__SWIG_1(swigCPtr, this, paramName);
    return (cPtr == 0) ? null : new FxDescriptionParam(cPtr, false);
  }

  /**
   * Null when the native cast of obj fails, otherwise a non-owning wrapper.
   */
  public static IBasicFxDescription dynamic_cast(IFxDescription obj) {
    long cPtr = xeditJNI.IBasicFxDescription_dynamic_cast(IFxDescription.getCPtr(obj), obj);
    return (cPtr == 0) ? null : new IBasicFxDescription(cPtr, false);
  }

}
