/*
 * Wraps a native adjustment record with eight nested settings (clipping, image quality, transform,
 * mosaic, speed ramping, chroma matting, face makeups, border), read and written through static
 * xeditJNI calls. Each instance holds a native address and an ownership flag. delete frees the
 * record only when the flag is set, and finalize calls delete as a fallback. Getters wrap the
 * returned addresses in non-owning objects. Setters pass both the native address and the Java
 * object of the value.
 */
package com.ds.xedit.jni;

public class AdjustmentFactor {
  /**
   * Native address of the wrapped record; zero means none is attached or it has been released.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native record; it is cleared before freeing so the record
   * is never freed twice.
   */
  protected transient boolean swigCMemOwn;

  protected AdjustmentFactor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AdjustmentFactor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is dropped before the native free and the address is zeroed after, so a repeat
    // call or the later finalizer does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        xeditJNI.delete_AdjustmentFactor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AdjustmentFactor() {
    // The new native record belongs to this wrapper, so delete will free it.
    this(xeditJNI.new_AdjustmentFactor(), true);
  }

  public void setClippingFactor(ClippingFactor value) {
    // A null value is passed as address zero.
    xeditJNI.AdjustmentFactor_clippingFactor_set(swigCPtr, this, ClippingFactor.getCPtr(value), value);
  }

  public ClippingFactor getClippingFactor() {
    long cPtr = xeditJNI.AdjustmentFactor_clippingFactor_get(swigCPtr, this);
    // The wrapper is built with ownership false, so deleting or finalizing it never frees the
    // native object; address zero yields null.
    return (cPtr == 0) ? null : new ClippingFactor(cPtr, false);
  }

  public void setImageQuality(ImageQuality value) {
    xeditJNI.AdjustmentFactor_imageQuality_set(swigCPtr, this, ImageQuality.getCPtr(value), value);
  }

  public ImageQuality getImageQuality() {
    long cPtr = xeditJNI.AdjustmentFactor_imageQuality_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ImageQuality(cPtr, false);
  }

  public void setTransformFactor(TransformFactor value) {
    xeditJNI.AdjustmentFactor_transformFactor_set(swigCPtr, this, TransformFactor.getCPtr(value), value);
  }

  public TransformFactor getTransformFactor() {
    long cPtr = xeditJNI.AdjustmentFactor_transformFactor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TransformFactor(cPtr, false);
  }

  public void setMosaicFactor(MosaicFactor value) {
    xeditJNI.AdjustmentFactor_mosaicFactor_set(swigCPtr, this, MosaicFactor.getCPtr(value), value);
  }

  public MosaicFactor getMosaicFactor() {
    long cPtr = xeditJNI.AdjustmentFactor_mosaicFactor_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MosaicFactor(cPtr, false);
  }

  public void setSpeedRamping(SpeedRamping value) {
    xeditJNI.AdjustmentFactor_speedRamping_set(swigCPtr, this, SpeedRamping.getCPtr(value), value);
  }

  public SpeedRamping getSpeedRamping() {
    long cPtr = xeditJNI.AdjustmentFactor_speedRamping_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SpeedRamping(cPtr, false);
  }

  public void setChromaMatting(ChromaMatting value) {
    xeditJNI.AdjustmentFactor_chromaMatting_set(swigCPtr, this, ChromaMatting.getCPtr(value), value);
  }

  public ChromaMatting getChromaMatting() {
    long cPtr = xeditJNI.AdjustmentFactor_chromaMatting_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ChromaMatting(cPtr, false);
  }

  public void setFaceAiMakeups(FaceAIMakeups value) {
    xeditJNI.AdjustmentFactor_faceAiMakeups_set(swigCPtr, this, FaceAIMakeups.getCPtr(value), value);
  }

  public FaceAIMakeups getFaceAiMakeups() {
    long cPtr = xeditJNI.AdjustmentFactor_faceAiMakeups_get(swigCPtr, this);
    return (cPtr == 0) ? null : new FaceAIMakeups(cPtr, false);
  }

  public void setBorder(Border value) {
    xeditJNI.AdjustmentFactor_border_set(swigCPtr, this, Border.getCPtr(value), value);
  }

  public Border getBorder() {
    long cPtr = xeditJNI.AdjustmentFactor_border_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Border(cPtr, false);
  }

}
