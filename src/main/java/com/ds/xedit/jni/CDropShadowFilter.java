/*
 * Java proxy for a native drop-shadow filter with integer dx and dy offsets, a flood color and a
 * standard deviation, all read and set through xeditJNI. The public constructor creates a native
 * filter and owns it. dynamic_cast turns a generic IFilter into this type when native code returns
 * a non-zero address and gives null otherwise; the proxy it returns does not own the object.
 */
package com.ds.xedit.jni;

public class CDropShadowFilter extends CBaseFilter {
  private transient long swigCPtr;

  protected CDropShadowFilter(long cPtr, boolean cMemoryOwn) {
    super(xeditJNI.CDropShadowFilter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CDropShadowFilter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_CDropShadowFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Creates a new native filter owned by this proxy.
   */
  public CDropShadowFilter() {
    this(xeditJNI.new_CDropShadowFilter(), true);
  }

  /**
   * Wraps the native copy in an IFilter proxy built with ownership false, or returns null when
   * native code returns 0.
   */
  public IFilter clone() {
    long cPtr = xeditJNI.CDropShadowFilter_clone(swigCPtr, this);
    return (cPtr == 0) ? null : new IFilter(cPtr, false);
  }

  /**
   * Lets code holding a generic IFilter reach the shadow setters. A null filter is sent as address
   * 0, and a 0 result comes back as null.
   */
  public static CDropShadowFilter dynamic_cast(IFilter filter) {
    long cPtr = xeditJNI.CDropShadowFilter_dynamic_cast(IFilter.getCPtr(filter), filter);
    return (cPtr == 0) ? null : new CDropShadowFilter(cPtr, false);
  }

  public int getDx() {
    return xeditJNI.CDropShadowFilter_getDx(swigCPtr, this);
  }

  public int getDy() {
    return xeditJNI.CDropShadowFilter_getDy(swigCPtr, this);
  }

  /**
   * The color travels as a plain int; how it is packed is decided by native code.
   */
  public int getFloodColor() {
    return xeditJNI.CDropShadowFilter_getFloodColor(swigCPtr, this);
  }

  public int getStdDeviation() {
    return xeditJNI.CDropShadowFilter_getStdDeviation(swigCPtr, this);
  }

  public void setDx(int dx) {
    xeditJNI.CDropShadowFilter_setDx(swigCPtr, this, dx);
  }

  public void setDy(int dy) {
    xeditJNI.CDropShadowFilter_setDy(swigCPtr, this, dy);
  }

  public void setFloodColor(int floodColor) {
    xeditJNI.CDropShadowFilter_setFloodColor(swigCPtr, this, floodColor);
  }

  public void setStdDeviation(int stdDeviation) {
    xeditJNI.CDropShadowFilter_setStdDeviation(swigCPtr, this, stdDeviation);
  }
}
