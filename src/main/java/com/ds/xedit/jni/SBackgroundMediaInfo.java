/*
 * Wraps a native background media record that extends the media-info base, holding a subtype plus
 * audio-video and image detail records that are set and read through dedicated native calls.
 */
package com.ds.xedit.jni;

public class SBackgroundMediaInfo extends SMediaInfo {
  private transient long swigCPtr;

  protected SBackgroundMediaInfo(long cPtr, boolean cMemoryOwn)
  {
    super(xeditJNI.SBackgroundMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SBackgroundMediaInfo obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        xeditJNI.delete_SBackgroundMediaInfo(swigCPtr);
      }
      swigCPtr = 0L;
    }
    // This runs after the subclass free has cleared the shared ownership flag, so the base only
    // drops its address.
    super.delete();
  }

  public SBackgroundMediaInfo()
  {
    this(xeditJNI.new_SBackgroundMediaInfo(), true);
  }

  public void setType(EMediaSubType value)
  {
    // Calling swigValue() on a null subtype throws before the native call.
    xeditJNI.SBackgroundMediaInfo_type_set(swigCPtr, this, value.swigValue());
  }

  public EMediaSubType getType()
  {
    return EMediaSubType.swigToEnum(xeditJNI.SBackgroundMediaInfo_type_get(swigCPtr, this));
  }

  public void setAVMediaInfo(SAVMediaInfo avMediaInfo)
  {
    // A null argument is passed as address 0.
    xeditJNI.SBackgroundMediaInfo_setAVMediaInfo(swigCPtr, this, SAVMediaInfo.getCPtr(avMediaInfo), avMediaInfo);
  }

  public void setImageMediaInfo(SImageMediaInfo imageMediaInfo)
  {
    xeditJNI.SBackgroundMediaInfo_setImageMediaInfo(swigCPtr, this, SImageMediaInfo.getCPtr(imageMediaInfo), imageMediaInfo);
  }

  public SAVMediaInfo getAVMediaInfo()
  {
    long cPtr = xeditJNI.SBackgroundMediaInfo_getAVMediaInfo(swigCPtr, this);
    // Returns a non-owning view whose delete never frees native memory; a zero address gives null.
    return cPtr == 0L ? null : new SAVMediaInfo(cPtr, false);
  }

  public SImageMediaInfo getImageMediaInfo()
  {
    long cPtr = xeditJNI.SBackgroundMediaInfo_getImageMediaInfo(swigCPtr, this);
    return cPtr == 0L ? null : new SImageMediaInfo(cPtr, false);
  }
}
