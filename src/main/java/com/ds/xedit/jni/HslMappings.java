/*
 * Manages a list of HslMapping entries at the address in swigCPtr, reachable by position or by
 * colour, with add, remove and clear forwarded to xeditJNI. Lookups return non-owning HslMapping
 * wrappers or null, so they depend on this collection staying alive. Copying works three ways: the
 * copy constructor gives an owned instance, copyFrom overwrites this one, and assign returns a
 * non-owning result.
 */
package com.ds.xedit.jni;

public class HslMappings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected HslMappings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(HslMappings obj) {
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
        xeditJNI.delete_HslMappings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public HslMappings() {
    this(xeditJNI.new_HslMappings__SWIG_0(), true);
  }
  
  /**
   * The new object owns its address, unlike the result of assign.
   */
  public HslMappings(HslMappings other) {
    this(xeditJNI.new_HslMappings__SWIG_1(HslMappings.getCPtr(other), other), true);
  }
  
  public HslMappings assign(HslMappings other) {
    return new HslMappings(xeditJNI.HslMappings_assign(swigCPtr, this, HslMappings.getCPtr(other), other), false);
  }
  
  public void copyFrom(HslMappings other) {
    xeditJNI.HslMappings_copyFrom(swigCPtr, this, HslMappings.getCPtr(other), other);
  }
  
  public int getMappingCount() {
    return xeditJNI.HslMappings_getMappingCount(swigCPtr, this);
  }
  
  /**
   * A 0 address from xeditJNI gives null; otherwise the entry is wrapped without ownership.
   */
  public HslMapping getMapping(int nIndex) {
    long cPtr = xeditJNI.HslMappings_getMapping(swigCPtr, this, nIndex);
    return (cPtr == 0) ? null : new HslMapping(cPtr, false);
  }
  
  /**
   * Looks up by colour rather than position; gives null when xeditJNI returns 0.
   */
  public HslMapping getMappingByColor(int nColor) {
    long cPtr = xeditJNI.HslMappings_getMappingByColor(swigCPtr, this, nColor);
    return (cPtr == 0) ? null : new HslMapping(cPtr, false);
  }
  
  /**
   * Only the address and the wrapper are passed, and hslMapping's own ownership flag is left
   * untouched, so the caller's wrapper still decides whether its target is freed.
   */
  public void addMapping(HslMapping hslMapping) {
    xeditJNI.HslMappings_addMapping(swigCPtr, this, HslMapping.getCPtr(hslMapping), hslMapping);
  }
  
  public void removeMapping(int nIndex) {
    xeditJNI.HslMappings_removeMapping(swigCPtr, this, nIndex);
  }
  
  public void removeMappingByColor(int nColor) {
    xeditJNI.HslMappings_removeMappingByColor(swigCPtr, this, nColor);
  }
  
  public void clearMappings() {
    xeditJNI.HslMappings_clearMappings(swigCPtr, this);
  }
}
