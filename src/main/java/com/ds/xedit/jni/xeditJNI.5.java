package com.ds.xedit.jni;

/**
 * Static JNI entry points into the native editing library. Every method is native, so the loaded
 * library must export or register a function that matches this package, class, method name and
 * parameter list. Renaming any of them, moving the class, or changing a parameter type breaks that
 * link, and the first call then throws UnsatisfiedLinkError.
 */
public class xeditJNI {
  /**
   * Instance calls take the object's native address first and its Java proxy right after it. The
   * proxy argument keeps the Java object reachable for the whole call, so the garbage collector
   * cannot finalize it and free the native object while native code is still using the address.
   * Keep passing the proxy even where it looks redundant.
   */
  public final static native String ICGMedia_getRenderUrl(long jarg1, ICGMedia jarg1_);
  public final static native boolean ICGMedia_isEditSessionOpened(long jarg1, ICGMedia jarg1_);
  public final static native int ICGMedia_openEditSession(long jarg1, ICGMedia jarg1_);
  /**
   * Both the media and the settings object travel as address-plus-proxy pairs, so both stay
   * reachable until the native call returns.
   */
  public final static native void ICGMedia_setCGSettings(long jarg1, ICGMedia jarg1_, long jarg2, ICGSettings jarg2_);

  public final static native String ICGRefResource_getId(long jarg1, ICGRefResource jarg1_);
  public final static native int ICGRefResource_getType(long jarg1, ICGRefResource jarg1_);

  /**
   * Object-typed results such as Opacity come back as a long native address, not as a value. The
   * caller has to wrap that address in the matching proxy class. A result of 0 is a null pointer.
   */
  public final static native long ICGSettings_getOpacity(long jarg1, ICGSettings jarg1_);
  /**
   * The value being set follows the same address-plus-proxy pairing as the target object, for the
   * same reachability reason.
   */
  public final static native void ICGSettings_setOpacity(long jarg1, ICGSettings jarg1_, long jarg2, Opacity jarg2_);
  public final static native long ICGSettings_getTransformFactor(long jarg1, ICGSettings jarg1_);
  public final static native void ICGSettings_setTransformFactor(long jarg1, ICGSettings jarg1_, long jarg2, TransformFactor jarg2_);
  public final static native int ICGSettings_getCGTextLayerCount(long jarg1, ICGSettings jarg1_);
  /**
   * The index is a plain int, and the count comes separately from ICGSettings_getCGTextLayerCount.
   * What an out-of-range index does is decided natively, not by anything in this class.
   */
  public final static native long ICGSettings_getCGTextLayer(long jarg1, ICGSettings jarg1_, int jarg2);
  public final static native void ICGSettings_setCGTextLayer(long jarg1, ICGSettings jarg1_, int jarg2, long jarg3, CGTextLayer jarg3_);
  public final static native void ICGSettings_addCGTextLayer(long jarg1, ICGSettings jarg1_, long jarg2, CGTextLayer jarg2_);
  /**
   * Both sides of the copy are passed as address-plus-proxy pairs. Which one is read and which one
   * is written is fixed by the native implementation.
   */
  public final static native void ICGSettings_copyTo(long jarg1, ICGSettings jarg1_, long jarg2, ICGSettings jarg2_);
  public final static native boolean ICGSettings_getAutoGeneration(long jarg1, ICGSettings jarg1_);
  public final static native void ICGSettings_setAutoGeneration(long jarg1, ICGSettings jarg1_, boolean jarg2);

  public final static native long ICGStyleDescription_getStyle(long jarg1, ICGStyleDescription jarg1_);
  public final static native String ICGStyleDescription_getName(long jarg1, ICGStyleDescription jarg1_);
  public final static native String ICGStyleDescription_getCGStyleId(long jarg1, ICGStyleDescription jarg1_);
  public final static native String ICGStyleDescription_getDescription(long jarg1, ICGStyleDescription jarg1_);
  public final static native int ICGStyle_getCharPainterCount(long jarg1, ICGStyle jarg1_);
  public final static native long ICGStyle_getCharPainter(long jarg1, ICGStyle jarg1_, int jarg2);
  public final static native int ICGStyle_getBgFillColor(long jarg1, ICGStyle jarg1_);
  public final static native boolean ICGStyle_getBgEnabled(long jarg1, ICGStyle jarg1_);
  public final static native float ICGStyle_getKerning(long jarg1, ICGStyle jarg1_);
  public final static native long ICGStyle_getDropShadow(long jarg1, ICGStyle jarg1_);
  public final static native float ICGStyle_getLineHeight(long jarg1, ICGStyle jarg1_);
  public final static native boolean ICGStyle_getStrokeDisabled(long jarg1, ICGStyle jarg1_);
  public final static native float ICGStyle_getStrokeWidth(long jarg1, ICGStyle jarg1_);
  public final static native int ICGStyle_getStrokeColor(long jarg1, ICGStyle jarg1_);
  public final static native int ICGStyle_getFillColor(long jarg1, ICGStyle jarg1_);
  public final static native boolean ICGStyle_getVerticalLayout(long jarg1, ICGStyle jarg1_);
  public final static native int ICharPainter_getCharPaintCount(long jarg1, ICharPainter jarg1_);
  public final static native long ICharPainter_getCharPaint(long jarg1, ICharPainter jarg1_, int jarg2);
  public final static native int IClip_getType(long jarg1, IClip jarg1_);
  public final static native long IClip_getDurationInMedia(long jarg1, IClip jarg1_);
  public final static native long IClip_getOffsetInMedia(long jarg1, IClip jarg1_);
  public final static native long IClip_getId(long jarg1, IClip jarg1_);
  public final static native long IClip_getRefMediaId(long jarg1, IClip jarg1_);
  public final static native long IClip_getOffsetOnTrack(long jarg1, IClip jarg1_);
  public final static native long IClip_getDuration(long jarg1, IClip jarg1_);
  public final static native long IClip_getBackgroundFactor(long jarg1, IClip jarg1_);
  public final static native long IClip_getOpacity(long jarg1, IClip jarg1_);
  public final static native int IClip_getCompositionMode(long jarg1, IClip jarg1_);
  public final static native float IClip_getVolume(long jarg1, IClip jarg1_);
  public final static native long IClip_getFadeIn(long jarg1, IClip jarg1_);
  public final static native long IClip_getFadeOut(long jarg1, IClip jarg1_);
  public final static native long IClip_getAdjustmentFactor(long jarg1, IClip jarg1_);
  public final static native float IClip_getSpeedRate(long jarg1, IClip jarg1_);
  public final static native float IClip_getRealSpeedRate(long jarg1, IClip jarg1_);
  public final static native boolean IClip_getIsReversed(long jarg1, IClip jarg1_);
  public final static native boolean IClip_getIsFrozen(long jarg1, IClip jarg1_);
  /**
   * Returns a Java double array built on the native side. Its length is not fixed by this
   * signature.
   */
  public final static native double[] IClip_getSpeedRampingCurvePoints(long jarg1, IClip jarg1_, int jarg2);
  public final static native long IClip_getTimeSkipSpeedRamping(long jarg1, IClip jarg1_, long jarg2);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes keep C++ overloads apart, because Java cannot overload
   * native methods by default arguments. The _1 form has the same leading arguments but drops the
   * trailing boolean, so the native default applies. Switching a caller between the two forms can
   * change behaviour even when every other argument stays the same.
   */
  public final static native int IClip_changeAnimationDuration__SWIG_0(long jarg1, IClip jarg1_, long jarg2, long jarg3, boolean jarg4);
  public final static native int IClip_changeAnimationDuration__SWIG_1(long jarg1, IClip jarg1_, long jarg2, long jarg3);
  public final static native int IClip_addFilterKeyFrame(long jarg1, IClip jarg1_, long jarg2, long jarg3, CFxKeyFrame jarg3_);
  public final static native int IClip_removeFilterKeyFrame(long jarg1, IClip jarg1_, long jarg2, long jarg3);
  public final static native boolean IClip_getIsSplitted(long jarg1, IClip jarg1_);
  /**
   * Returns the new filter's native address for the caller to wrap. The trailing boolean exists
   * only in the __SWIG_0 form.
   */
  public final static native long IClip_addFilter__SWIG_0(long jarg1, IClip jarg1_, String jarg2, boolean jarg3);
  public final static native long IClip_addFilter__SWIG_1(long jarg1, IClip jarg1_, String jarg2);
  public final static native int IClip_removeFilter(long jarg1, IClip jarg1_, int jarg2);
  public final static native int IClip_removeFilterById__SWIG_0(long jarg1, IClip jarg1_, long jarg2, boolean jarg3);
  public final static native int IClip_removeFilterById__SWIG_1(long jarg1, IClip jarg1_, long jarg2);
  public final static native int IClip_getFilterCount(long jarg1, IClip jarg1_);
  public final static native long IClip_getFilterById(long jarg1, IClip jarg1_, long jarg2);
  public final static native long IClip_getFilter(long jarg1, IClip jarg1_, int jarg2);
  public final static native long IClip_addAnimation__SWIG_0(long jarg1, IClip jarg1_, String jarg2, boolean jarg3);
  public final static native long IClip_addAnimation__SWIG_1(long jarg1, IClip jarg1_, String jarg2);
  public final static native int IClip_removeAnimation(long jarg1, IClip jarg1_, int jarg2);
  public final static native int IClip_removeAnimationById__SWIG_0(long jarg1, IClip jarg1_, long jarg2, boolean jarg3);
  public final static native int IClip_removeAnimationById__SWIG_1(long jarg1, IClip jarg1_, long jarg2);
  public final static native int IClip_getAnimationCount(long jarg1, IClip jarg1_);
  public final static native long IClip_getAnimationById(long jarg1, IClip jarg1_, long jarg2);
  public final static native long IClip_getAnimation(long jarg1, IClip jarg1_, int jarg2);
  /**
   * Connects a Java subclass of IClip so that native virtual calls reach its overriding methods.
   * cptr is the native address, and mem_own says whether the Java side owns that object and
   * deletes it. With weak_global the native side holds only a weak reference to the Java object.
   * Unless something else keeps that object alive, it can then be collected while native code
   * still points at it.
   */
  public final static native void IClip_director_connect(IClip obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * take_or_release switches which side owns the native object. It has to agree with the proxy's
   * own ownership flag; otherwise the object is freed twice or never.
   */
  public final static native void IClip_change_ownership(IClip obj, long cptr, boolean take_or_release);

  public final static native int ICondition_Signal(long jarg1, ICondition jarg1_);
  public final static native int ICondition_Wait(long jarg1, ICondition jarg1_);
  public final static native int ICondition_WaitTimeout(long jarg1, ICondition jarg1_, int jarg2);

  /**
   * The IDPtr calls work on an address held in a long. frompointer takes a bare address with no
   * proxy beside it, so nothing in that call keeps a Java owner of the address reachable.
   */
  public final static native long IDPtr_value(long jarg1, IDPtr jarg1_);
  public final static native void IDPtr_assign(long jarg1, IDPtr jarg1_, long jarg2);
  public final static native long IDPtr_cast(long jarg1, IDPtr jarg1_);
  public final static native long IDPtr_frompointer(long jarg1);

  public final static native boolean IDictionary_contains(long jarg1, IDictionary jarg1_, String jarg2);
  public final static native String IDictionary_get(long jarg1, IDictionary jarg1_, String jarg2);
  public final static native void IDictionary_set(long jarg1, IDictionary jarg1_, String jarg2, String jarg3);
  public final static native void IDictionary_remove(long jarg1, IDictionary jarg1_, String jarg2);

  /**
   * Converts a derived-class address into its base-class address. With multiple inheritance the
   * two addresses can differ, so a derived address must pass through here before it is wrapped as
   * the base type.
   */
  public final static native long IDynamicFxDescription_SWIGUpcast(long jarg1);
  /**
   * Goes the other way: it checks at run time whether the IFxDescription really is an
   * IDynamicFxDescription. It returns the converted address, or 0 when the object is some other
   * type. Callers must test for 0 before wrapping the result.
   */
  public final static native long IDynamicFxDescription_dynamic_cast(long jarg1, IFxDescription jarg1_);
  public final static native String IDynamicFxDescription_getManifest(long jarg1, IDynamicFxDescription jarg1_);
  public final static native String IDynamicFxDescription_getScript(long jarg1, IDynamicFxDescription jarg1_);
  public final static native String IDynamicFxDescription_getRootFolder(long jarg1, IDynamicFxDescription jarg1_);
  public final static native long IDynamicFxDescription_getResolution(long jarg1, IDynamicFxDescription jarg1_);
  public final static native long IDynamicFxDescription_getFrameRate(long jarg1, IDynamicFxDescription jarg1_);
  public final static native long IDynamicFxDescription_getDuration(long jarg1, IDynamicFxDescription jarg1_);
  public final static native boolean IDynamicFxDescription_getOffsetIndependent(long jarg1, IDynamicFxDescription jarg1_);
  public final static native void IElement_setId(long jarg1, IElement jarg1_, String jarg2);
  public final static native String IElement_getId(long jarg1, IElement jarg1_);
  public final static native long IElement_clone(long jarg1, IElement jarg1_);
  public final static native long IElement_getTranslateFactor(long jarg1, IElement jarg1_);
  public final static native void IElement_setTranslateFactor(long jarg1, IElement jarg1_, long jarg2, TranslateFactor jarg2_);
  public final static native long IElement_getScaleFactor(long jarg1, IElement jarg1_);
  public final static native void IElement_setScaleFactor(long jarg1, IElement jarg1_, long jarg2, ScaleFactor jarg2_);
  public final static native long IElement_getRotateFactor(long jarg1, IElement jarg1_);
  public final static native void IElement_setRotateFactor(long jarg1, IElement jarg1_, long jarg2, RotateFactor jarg2_);
  public final static native int IElement_getElementType(long jarg1, IElement jarg1_);
  public final static native long IElement_getPosRect(long jarg1, IElement jarg1_);
  public final static native void IElement_setPosRect(long jarg1, IElement jarg1_, long jarg2, Rect2 jarg2_);
  public final static native void IElement_director_connect(IElement obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IElement_change_ownership(IElement obj, long cptr, boolean take_or_release);

  public final static native void IFaceData_setLandmarkBulk(long jarg1, IFaceData jarg1_, int jarg2, long jarg3, ILandmarkBulk jarg3_);
  public final static native void IFaceData_addLandmarkBulk(long jarg1, IFaceData jarg1_, long jarg2, ILandmarkBulk jarg2_);
  public final static native String IFaceData_getFaceId(long jarg1, IFaceData jarg1_);
  public final static native void IFaceData_setFaceId(long jarg1, IFaceData jarg1_, String jarg2);
  public final static native int IFaceData_getLandmarkBulkCount(long jarg1, IFaceData jarg1_);
  public final static native long IFaceData_getLandmarkBulk(long jarg1, IFaceData jarg1_, int jarg2);
  public final static native long IFaceData_getRefFaceFrameIndex(long jarg1, IFaceData jarg1_);
  public final static native void IFaceData_setRefFaceFrameIndex(long jarg1, IFaceData jarg1_, long jarg2);
  public final static native long IFaceData_getRefFaceBoundBox(long jarg1, IFaceData jarg1_);
  public final static native void IFaceData_setRefFaceBoundBox(long jarg1, IFaceData jarg1_, long jarg2, RectF jarg2_);
  public final static native void IFaceData_copyTo(long jarg1, IFaceData jarg1_, long jarg2, IFaceData jarg2_);
  public final static native int IFilter_getFilterType(long jarg1, IFilter jarg1_);
  public final static native String IFilter_getId(long jarg1, IFilter jarg1_);
  public final static native long IFilter_clone(long jarg1, IFilter jarg1_);
  public final static native void IFilter_setId(long jarg1, IFilter jarg1_, String jarg2);
  public final static native void IFilter_director_connect(IFilter obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IFilter_change_ownership(IFilter obj, long cptr, boolean take_or_release);

  public final static native String IFontDescription_getName(long jarg1, IFontDescription jarg1_);
  public final static native String IFontDescription_getFontId(long jarg1, IFontDescription jarg1_);
  public final static native String IFontDescription_getDescription(long jarg1, IFontDescription jarg1_);
  public final static native int IFontDescription_getFilenameCount(long jarg1, IFontDescription jarg1_);
  public final static native String IFontDescription_getFilename(long jarg1, IFontDescription jarg1_, int jarg2);
  public final static native int IFootageDescription_getType(long jarg1, IFootageDescription jarg1_);
  public final static native int IFootageDescription_getCategory(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getFootageId(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getName(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getDescription(long jarg1, IFootageDescription jarg1_);
  public final static native String IFootageDescription_getFilename(long jarg1, IFootageDescription jarg1_);
  public final static native long IFootageMedia_SWIGUpcast(long jarg1);
  public final static native String IFootageMedia_getFootageId(long jarg1, IFootageMedia jarg1_);
  /**
   * Same rule as the other dynamic_cast entries: 0 means the IMedia is not an IFootageMedia.
   */
  public final static native long IFootageMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native int IFootageMedia_getFootageCategory(long jarg1, IFootageMedia jarg1_);
  public final static native void IFootageMedia_getMediaInfo(long jarg1, IFootageMedia jarg1_, long jarg2, SFootageMediaInfo jarg2_);
  public final static native int IFootageMedia_getFormatType(long jarg1, IFootageMedia jarg1_);
  public final static native String IFootageMedia_openPreviewSession(long jarg1, IFootageMedia jarg1_);
  public final static native boolean IFootageMedia_isPreviewSessionOpened(long jarg1, IFootageMedia jarg1_, String jarg2);
  public final static native int IFootageMedia_createPreviewFrame(long jarg1, IFootageMedia jarg1_, String jarg2, long jarg3, Rational jarg3_, long jarg4, PreviewFrame jarg4_);
  public final static native void IFootageMedia_closePreviewSession(long jarg1, IFootageMedia jarg1_, String jarg2);
  public final static native long IFootageMedia_getPreview(long jarg1, IFootageMedia jarg1_);
  public final static native void IFrameStreamBase_Reset(long jarg1, IFrameStreamBase jarg1_);
  /**
   * Extend takes an int argument. Reset and PopItem take none beyond the stream itself.
   */
  public final static native void IFrameStreamBase_Extend(long jarg1, IFrameStreamBase jarg1_, int jarg2);
  public final static native int IFrameStreamBase_GetItemCount(long jarg1, IFrameStreamBase jarg1_);
  /**
   * Unlike the other instance calls, the frame is passed only as the Java IFrame object, with no
   * native address beside it.
   */
  public final static native int IFrameStreamBase_GetItem(long jarg1, IFrameStreamBase jarg1_, IFrame jarg2);
  public final static native void IFrameStreamBase_PopItem(long jarg1, IFrameStreamBase jarg1_);
  public final static native long IFrameStreamBase_SWIGUpcast(long jarg1);

  public final static native int IFrameStream_GetMediaType(long jarg1, IFrameStream jarg1_);
  public final static native long IFrameStream_GetFrameRate(long jarg1, IFrameStream jarg1_);
  public final static native long IFrameStream_GetTimebase(long jarg1, IFrameStream jarg1_);
  public final static native int IFrame_GetFrameType(long jarg1, IFrame jarg1_);
  public final static native long IFrame_GetFramePts(long jarg1, IFrame jarg1_);
  public final static native void IFrame_SetPts(long jarg1, IFrame jarg1_, long jarg2);
  public final static native int IFrame_CopyFrom(long jarg1, IFrame jarg1_, long jarg2, IFrame jarg2_);
  public final static native long IFxAnimation_SWIGUpcast(long jarg1);
  public final static native long IFxAnimation_getDuration(long jarg1, IFxAnimation jarg1_);
  public final static native long IFxClipTransition_SWIGUpcast(long jarg1);
  public final static native int IFxClipTransition_getClipTransitionType(long jarg1, IFxClipTransition jarg1_);
  public final static native long IFxClipTransition_getRefBackClipId(long jarg1, IFxClipTransition jarg1_);
  public final static native long IFxClipTransition_getRefForeClipId(long jarg1, IFxClipTransition jarg1_);
  public final static native int IFxClipTransition_getParamCount(long jarg1, IFxClipTransition jarg1_);
  public final static native void IFxClipTransition_updateParam(long jarg1, IFxClipTransition jarg1_, String jarg2, long jarg3, CVariant jarg3_);
  public final static native long IFxClipTransition_getParam(long jarg1, IFxClipTransition jarg1_, int jarg2);
  public final static native long IFxClipTransition_getParamByKey(long jarg1, IFxClipTransition jarg1_, String jarg2);
  public final static native long IFxCommon_SWIGUpcast(long jarg1);
  public final static native int IFxCommon_getKeyFrameCount(long jarg1, IFxCommon jarg1_);
  public final static native long IFxCommon_getKeyFrame(long jarg1, IFxCommon jarg1_, int jarg2);
  public final static native long IFxCommon_getKeyFrameByOffset(long jarg1, IFxCommon jarg1_, long jarg2);
  public final static native String IFxDescription_getName(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getFxId(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getCategory(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getDescription(long jarg1, IFxDescription jarg1_);
  public final static native int IFxDescription_getFormat(long jarg1, IFxDescription jarg1_);
  public final static native int IFxDescription_getType(long jarg1, IFxDescription jarg1_);
  public final static native String IFxDescription_getVersion(long jarg1, IFxDescription jarg1_);
  public final static native long IFxEffectLayer_getId(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_disable(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_enable(long jarg1, IFxEffectLayer jarg1_);
  public final static native boolean IFxEffectLayer_isDisabled(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_hide(long jarg1, IFxEffectLayer jarg1_);
  public final static native boolean IFxEffectLayer_isHidden(long jarg1, IFxEffectLayer jarg1_);
  public final static native void IFxEffectLayer_unhide(long jarg1, IFxEffectLayer jarg1_);
  /**
   * The two addEffect overloads differ in return type as well as arguments. The String form
   * returns the address of an effect it creates. The form taking an existing IFxLayerEffect
   * returns only an int status.
   */
  public final static native long IFxEffectLayer_addEffect__SWIG_0(long jarg1, IFxEffectLayer jarg1_, String jarg2, long jarg3, long jarg4);
  public final static native int IFxEffectLayer_addEffect__SWIG_1(long jarg1, IFxEffectLayer jarg1_, long jarg2, IFxLayerEffect jarg2_, long jarg3);
  /**
   * popEffect hands back the effect's native address, whereas removeEffectById returns only an
   * int. Only the first gives the caller an object it can still use.
   */
  public final static native long IFxEffectLayer_popEffect(long jarg1, IFxEffectLayer jarg1_, long jarg2);
  public final static native int IFxEffectLayer_removeEffectById(long jarg1, IFxEffectLayer jarg1_, long jarg2);
  public final static native int IFxEffectLayer_getEffectCount(long jarg1, IFxEffectLayer jarg1_);
  public final static native long IFxEffectLayer_getEffectById(long jarg1, IFxEffectLayer jarg1_, long jarg2);
  public final static native long IFxEffectLayer_getEffect(long jarg1, IFxEffectLayer jarg1_, int jarg2);
  public final static native int IFxEffectLayer_changeEffectProperties(long jarg1, IFxEffectLayer jarg1_, long jarg2, long jarg3, long jarg4);
  public final static native long IFxFilter_SWIGUpcast(long jarg1);
  public final static native long IFxFilter_getDuration(long jarg1, IFxFilter jarg1_);
  public final static native int IFxFilter_getFilterType(long jarg1, IFxFilter jarg1_);
  public final static native long IFxLayerEffect_SWIGUpcast(long jarg1);
  public final static native long IFxLayerEffect_getDuration(long jarg1, IFxLayerEffect jarg1_);
  public final static native long IFxLayerEffect_getOffsetOnTrack(long jarg1, IFxLayerEffect jarg1_);
  public final static native String IFx_getFxId(long jarg1, IFx jarg1_);
  public final static native long IFx_getId(long jarg1, IFx jarg1_);
  public final static native int IFx_getFxType(long jarg1, IFx jarg1_);
  /**
   * Same director rules as IClip_director_connect. Here they let a Java observer receive native
   * progress and finish callbacks.
   */
  public final static native void IGenerateObserver_director_connect(IGenerateObserver obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IGenerateObserver_change_ownership(IGenerateObserver obj, long cptr, boolean take_or_release);

  public final static native void IGenerateObserver_onUpdateProcess(long jarg1, IGenerateObserver jarg1_, long jarg2, GenerateSetting jarg2_, long jarg3, Rational jarg3_);
  public final static native void IGenerateObserver_onFinish(long jarg1, IGenerateObserver jarg1_, long jarg2, GenerateSetting jarg2_, int jarg3);
  public final static native String IGrabber_openPreviewSession(long jarg1, IGrabber jarg1_);
  public final static native String IGrabber_getPreviewFramePath(long jarg1, IGrabber jarg1_, long jarg2, Rational jarg2_);
  public final static native boolean IGrabber_isPreviewSessionOpened(long jarg1, IGrabber jarg1_, String jarg2);
  public final static native int IGrabber_createPreviewFrame(long jarg1, IGrabber jarg1_, String jarg2, long jarg3, Rational jarg3_, long jarg4, PreviewFrame jarg4_);
  public final static native void IGrabber_closePreviewSession(long jarg1, IGrabber jarg1_, String jarg2);
  public final static native long IGrabber_getPreview(long jarg1, IGrabber jarg1_);
  public final static native long IImageClip_SWIGUpcast(long jarg1);
  public final static native long IImageClip_dynamic_cast(long jarg1, IClip jarg1_);
  public final static native int IImageClip_getFullDisplayWidth(long jarg1, IImageClip jarg1_);
  public final static native int IImageClip_getFullDisplayHeight(long jarg1, IImageClip jarg1_);
  public final static native long IImageMedia_SWIGUpcast(long jarg1);
  public final static native long IImageMedia_dynamic_cast(long jarg1, IMedia jarg1_);
  public final static native void IImageMedia_getMediaInfo(long jarg1, IImageMedia jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native String IImageMedia_getPath(long jarg1, IImageMedia jarg1_);
  public final static native long IImageMedia_getPreview(long jarg1, IImageMedia jarg1_);
  public final static native long IImagePreview_SWIGUpcast(long jarg1);
  /**
   * The buffer is passed as a native address in a long, not as a Java array. That memory has to
   * stay valid for the whole call, and nothing in this signature ties its size to the int
   * argument.
   */
  public final static native int IInputStream_read(long jarg1, IInputStream jarg1_, long jarg2, int jarg3);
  public final static native int IInputStream_close(long jarg1, IInputStream jarg1_);
  public final static native long IInputStream_skip(long jarg1, IInputStream jarg1_, long jarg2);
  public final static native long IInputStream_seek(long jarg1, IInputStream jarg1_, long jarg2);
  public final static native long IInputStream_available(long jarg1, IInputStream jarg1_);
  /**
   * Director hookup for a stream implemented in Java. weak_global and mem_own carry the same
   * meaning as in IClip_director_connect.
   */
  public final static native void IInputStream_director_connect(IInputStream obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IInputStream_change_ownership(IInputStream obj, long cptr, boolean take_or_release);

  public final static native void ILandmarkBulk_setLandmarkData(long jarg1, ILandmarkBulk jarg1_, String jarg2);
  public final static native String ILandmarkBulk_getLandmarkData(long jarg1, ILandmarkBulk jarg1_);
  public final static native void ILandmarkBulk_setStartFrameIndex(long jarg1, ILandmarkBulk jarg1_, long jarg2);
  public final static native long ILandmarkBulk_getStartFrameIndex(long jarg1, ILandmarkBulk jarg1_);
  public final static native void ILandmarkBulk_setStopFrameIndex(long jarg1, ILandmarkBulk jarg1_, long jarg2);
  public final static native long ILandmarkBulk_getStopFrameIndex(long jarg1, ILandmarkBulk jarg1_);
  public final static native void ILandmarkBulk_copyTo(long jarg1, ILandmarkBulk jarg1_, long jarg2, ILandmarkBulk jarg2_);
  public final static native long ILiveClip_SWIGUpcast(long jarg1);
  public final static native int ILiveClip_pushAudioFrame(long jarg1, ILiveClip jarg1_, long jarg2, IAudioRecorderFrame jarg2_);
  public final static native int ILiveClip_pushVideoFrame(long jarg1, ILiveClip jarg1_, long jarg2, IVideoRecorderFrame jarg2_);
  /**
   * Receive calls the native implementation directly with an int level and the message text.
   */
  public final static native void ILogReceiver_Receive(long jarg1, ILogReceiver jarg1_, int jarg2, String jarg3);
  /**
   * Director hookup for a Java log receiver. A weak global reference here means the receiver must
   * be kept alive by its owner for as long as logging may reach it.
   */
  public final static native void ILogReceiver_director_connect(ILogReceiver obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void ILogReceiver_change_ownership(ILogReceiver obj, long cptr, boolean take_or_release);

  public final static native long IMedia_getId(long jarg1, IMedia jarg1_);
  public final static native long IMedia_getDuration(long jarg1, IMedia jarg1_);
  public final static native void IMedia_director_connect(IMedia obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IMedia_change_ownership(IMedia obj, long cptr, boolean take_or_release);
}
