/*
 * Wraps a native preparse record that holds five string lists: paths, fx ids, cg ids, sticker ids
 * and font families, each with its own count. Each list is read through a count getter and a
 * private index getter, and the public array methods combine the two so callers never pass
 * indices. The wrapper keeps the native address and an ownership flag, and only an owning wrapper
 * frees the native object, at most once, on delete or finalization.
 */
package com.ds.xedit.jni;

public class PreparseProjectInfo {
  /**
   * Address of the native object, passed to every accessor; it becomes 0 after delete.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; it is cleared before the free so the free
   * happens at most once.
   */
  protected transient boolean swigCMemOwn;

  protected PreparseProjectInfo(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PreparseProjectInfo obj)
  {
    // A null wrapper maps to address 0, so a native call receives a zero pointer rather than
    // failing here in Java.
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  /**
   * Repeat calls do nothing because the address is zeroed, and a non-owning wrapper only forgets
   * the address without freeing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        xeditJNI.delete_PreparseProjectInfo(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }

  public String[] getPaths()
  {
    // The array length is the native count read at call time, so a count of 0 gives an empty array
    // and a count of 3 reads indices 0, 1 and 2.
    String[] ret = new String[getNPathCount()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = getPath(i);
    return ret;
  }

  public String[] getFxIds()
  {
    String[] ret = new String[getNFxIdCount()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = getFxId(i);
    return ret;
  }

  public String[] getCgIds()
  {
    String[] ret = new String[getNCgIdCount()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = getCgId(i);
    return ret;
  }

  public String[] getStickerIds()
  {
    String[] ret = new String[getNStickerIdCount()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = getStickerId(i);
    return ret;
  }

  public String[] getFontFamilies()
  {
    String[] ret = new String[getNFontFamilyCount()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = getFontFamily(i);
    return ret;
  }

  public PreparseProjectInfo()
  {
    this(xeditJNI.new_PreparseProjectInfo(), true);
  }

  public void setNPathCount(int value)
  {
    xeditJNI.PreparseProjectInfo_nPathCount_set(swigCPtr, this, value);
  }

  public int getNPathCount()
  {
    return xeditJNI.PreparseProjectInfo_nPathCount_get(swigCPtr, this);
  }

  public void setNFxIdCount(int value)
  {
    xeditJNI.PreparseProjectInfo_nFxIdCount_set(swigCPtr, this, value);
  }

  public int getNFxIdCount()
  {
    return xeditJNI.PreparseProjectInfo_nFxIdCount_get(swigCPtr, this);
  }

  public void setNCgIdCount(int value)
  {
    xeditJNI.PreparseProjectInfo_nCgIdCount_set(swigCPtr, this, value);
  }

  public int getNCgIdCount()
  {
    return xeditJNI.PreparseProjectInfo_nCgIdCount_get(swigCPtr, this);
  }

  public void setNStickerIdCount(int value)
  {
    xeditJNI.PreparseProjectInfo_nStickerIdCount_set(swigCPtr, this, value);
  }

  public int getNStickerIdCount()
  {
    return xeditJNI.PreparseProjectInfo_nStickerIdCount_get(swigCPtr, this);
  }

  public void setNFontFamilyCount(int value)
  {
    xeditJNI.PreparseProjectInfo_nFontFamilyCount_set(swigCPtr, this, value);
  }

  public int getNFontFamilyCount()
  {
    return xeditJNI.PreparseProjectInfo_nFontFamilyCount_get(swigCPtr, this);
  }

  private String getPath(long index)
  {
    return xeditJNI.PreparseProjectInfo_getPath(swigCPtr, this, index);
  }

  private String getFxId(long index)
  {
    return xeditJNI.PreparseProjectInfo_getFxId(swigCPtr, this, index);
  }

  private String getCgId(long index)
  {
    return xeditJNI.PreparseProjectInfo_getCgId(swigCPtr, this, index);
  }

  private String getStickerId(long index)
  {
    return xeditJNI.PreparseProjectInfo_getStickerId(swigCPtr, this, index);
  }

  private String getFontFamily(long index)
  {
    return xeditJNI.PreparseProjectInfo_getFontFamily(swigCPtr, this, index);
  }
}
