/*
 * Holds one colour mapping: an int colour, which HslMappings.getMappingByColor uses for lookup,
 * plus hue, saturation and luminance floats. Each is read and written through a paired xeditJNI
 * call on the address in swigCPtr. The public constructor creates an owned instance that delete()
 * or finalize() releases.
 */
package com.ds.xedit.jni;

public class HslMapping {
  private transient long swigCPtr;
  /**
   * True for instances made by the public constructor; wrappers handed out by HslMappings pass
   * false.
   */
  protected transient boolean swigCMemOwn;
  
  protected HslMapping(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(HslMapping obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so that finalize() and an explicit call cannot both free the target; the zero
   * check makes the second call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_HslMapping(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public HslMapping() {
    this(xeditJNI.new_HslMapping(), true);
  }
  
  public void setNColor(int value) {
    xeditJNI.HslMapping_nColor_set(swigCPtr, this, value);
  }
  
  public int getNColor() {
    return xeditJNI.HslMapping_nColor_get(swigCPtr, this);
  }
  
  public void setFHue(float value) {
    xeditJNI.HslMapping_fHue_set(swigCPtr, this, value);
  }
  
  public float getFHue() {
    return xeditJNI.HslMapping_fHue_get(swigCPtr, this);
  }
  
  public void setFSaturation(float value) {
    xeditJNI.HslMapping_fSaturation_set(swigCPtr, this, value);
  }
  
  public float getFSaturation() {
    return xeditJNI.HslMapping_fSaturation_get(swigCPtr, this);
  }
  
  public void setFLuminance(float value) {
    xeditJNI.HslMapping_fLuminance_set(swigCPtr, this, value);
  }
  
  public float getFLuminance() {
    return xeditJNI.HslMapping_fLuminance_get(swigCPtr, this);
  }
}
