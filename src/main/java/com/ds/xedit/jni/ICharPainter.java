/*
 * Wraps a native character painter and exposes a count plus indexed access to its CharPaint
 * entries through xeditJNI.
 */
package com.ds.xedit.jni;

public class ICharPainter {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ICharPainter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ICharPainter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_ICharPainter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public int getCharPaintCount() {
    return xeditJNI.ICharPainter_getCharPaintCount(swigCPtr, this);
  }
  
  public CharPaint getCharPaint(int index) {
    // Each CharPaint is a non-owning wrapper, so its delete only clears its own address; a 0
    // native result returns null.
    long cPtr = xeditJNI.ICharPainter_getCharPaint(swigCPtr, this, index);
    return (cPtr == 0) ? null : new CharPaint(cPtr, false);
  }
  
}
