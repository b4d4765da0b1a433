/*
 * Wraps a native footage media record that extends the media-info base, with a subtype, a
 * category, and audio-video and image detail records reached through native setter and getter
 * calls. Construction and deletion follow the same pattern of upcast address and shared ownership
 * flag as the other media-info subclasses.
 */
package com.ds.xedit.jni;

public class SFootageMediaInfo extends SMediaInfo {
  private transient long swigCPtr;

  protected SFootageMediaInfo(long cPtr, boolean cMemoryOwn)
  {
    // The base gets the upcast address with the same ownership flag, so only one of the two delete
    // paths frees memory.
    super(xeditJNI.SFootageMediaInfo_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SFootageMediaInfo obj)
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
        xeditJNI.delete_SFootageMediaInfo(swigCPtr);
      }
      swigCPtr = 0L;
    }
    super.delete();
  }

  public SFootageMediaInfo()
  {
    this(xeditJNI.new_SFootageMediaInfo(), true);
  }

  public void setType(EMediaSubType value)
  {
    xeditJNI.SFootageMediaInfo_type_set(swigCPtr, this, value.swigValue());
  }

  public EMediaSubType getType()
  {
    return EMediaSubType.swigToEnum(xeditJNI.SFootageMediaInfo_type_get(swigCPtr, this));
  }

  public void setCategory(EFootageCategory value)
  {
    // The category crosses to native code as its swig integer and comes back through swigToEnum.
    xeditJNI.SFootageMediaInfo_category_set(swigCPtr, this, value.swigValue());
  }

  public EFootageCategory getCategory()
  {
    return EFootageCategory.swigToEnum(xeditJNI.SFootageMediaInfo_category_get(swigCPtr, this));
  }

  public void setAVMediaInfo(SAVMediaInfo avMediaInfo)
  {
    xeditJNI.SFootageMediaInfo_setAVMediaInfo(swigCPtr, this, SAVMediaInfo.getCPtr(avMediaInfo), avMediaInfo);
  }

  public void setImageMediaInfo(SImageMediaInfo imageMediaInfo)
  {
    xeditJNI.SFootageMediaInfo_setImageMediaInfo(swigCPtr, this, SImageMediaInfo.getCPtr(imageMediaInfo), imageMediaInfo);
  }

  public SAVMediaInfo getAVMediaInfo()
  {
    long cPtr = xeditJNI.SFootageMediaInfo_getAVMediaInfo(swigCPtr, this);
    return cPtr == 0L ? null : new SAVMediaInfo(cPtr, false);
  }

  public SImageMediaInfo getImageMediaInfo()
  {
    long cPtr = xeditJNI.SFootageMediaInfo_getImageMediaInfo(swigCPtr, this);
    // Non-owning view of the image record; a zero address gives null.
    return cPtr == 0L ? null : new SImageMediaInfo(cPtr, false);
  }
}
