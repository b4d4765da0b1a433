package com.ds.xedit.jni;

/**
 * Native JNI bindings for media info, geometry (rectangles, vectors,
 * quadrangles) and transform types.
 */
public class xeditJNI {

  /**
   * Every method here is static and native, so the native library must already be loaded in the
   * process before the first call, or the JVM throws UnsatisfiedLinkError. Arguments come in
   * pairs: a long holding the native address and the Java proxy that owns it. The proxy is passed
   * so it stays reachable for the whole call; otherwise it could be collected and its native
   * object freed while native code is still using it.
   */
  public final static native float SFxVectorF_Angle(long jarg1, SFxVectorF jarg1_);
  public final static native float SFxVectorF_Length(long jarg1, SFxVectorF jarg1_);
  public final static native float SFxVectorF_InnerProduct(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native float SFxVectorF_CrossProduct(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native boolean SFxVectorF_IsSameDirectionAs(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes mark two entry points for one overloaded operation. The _0
   * form takes an explicit trailing float and the _1 form omits it. Changing the signature of one
   * without the other splits the overload.
   */
  public final static native boolean SFxVectorF_IsParallelTo__SWIG_0(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_, float jarg3);
  public final static native boolean SFxVectorF_IsParallelTo__SWIG_1(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native boolean SFxVectorF_IsPerpendicularTo__SWIG_0(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_, float jarg3);
  public final static native boolean SFxVectorF_IsPerpendicularTo__SWIG_1(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  /**
   * The result is an address that the caller must wrap. A zero-length vector has no direction to
   * preserve, so test IsZeroVector first when the input can be zero.
   */
  public final static native long SFxVectorF_Normalize(long jarg1, SFxVectorF jarg1_);
  public final static native boolean SFxVectorF_IsZeroVector(long jarg1, SFxVectorF jarg1_);
  public final static native long SFxVectorF_GetPerpendicularVector__SWIG_0(long jarg1, SFxVectorF jarg1_, boolean jarg2);
  public final static native long SFxVectorF_GetPerpendicularVector__SWIG_1(long jarg1, SFxVectorF jarg1_);
  public final static native long SFxVectorF_Rotation(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native long SFxVectorF_add(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_subtract(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_multiply(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native long SFxVectorF_divide(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native boolean SFxVectorF_isEqualTo(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_selfAdd(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_selfSubtract(long jarg1, SFxVectorF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxVectorF_selfMultiply(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native long SFxVectorF_selfDivide(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native void SFxVectorF_x_set(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native float SFxVectorF_x_get(long jarg1, SFxVectorF jarg1_);
  public final static native void SFxVectorF_y_set(long jarg1, SFxVectorF jarg1_, float jarg2);
  public final static native float SFxVectorF_y_get(long jarg1, SFxVectorF jarg1_);
  public final static native void SMediaInfo_eMediaType_set(long jarg1, SMediaInfo jarg1_, int jarg2);
  public final static native int SMediaInfo_eMediaType_get(long jarg1, SMediaInfo jarg1_);
  /**
   * Both addresses must refer to live native objects for the whole call. The first object is the
   * receiver and the second is the argument.
   */
  public final static native void SMediaInfo_copyTo(long jarg1, SMediaInfo jarg1_, long jarg2, SMediaInfo jarg2_);
  public final static native void SAudioMediaInfo_nSampleRate_set(long jarg1, SAudioMediaInfo jarg1_, int jarg2);
  public final static native void SAudioMediaInfo_rTimebase_set(long jarg1, SAudioMediaInfo jarg1_, long jarg2, Rational jarg2_);
  /**
   * Getters that return a long for a member of struct type return an address, not a Java value.
   * That address may point inside the owning object, so the owner has to outlive any proxy built
   * from it.
   */
  public final static native long SAudioMediaInfo_rTimebase_get(long jarg1, SAudioMediaInfo jarg1_);
  /**
   * SWIGUpcast turns an address of the derived type into an address of its base type. When the
   * native type has more than one base, the two addresses can differ. Pass the value returned here
   * wherever the base type is expected, never the derived address itself.
   */
  public final static native long SBackgroundMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SBackgroundMediaInfo_type_set(long jarg1, SBackgroundMediaInfo jarg1_, int jarg2);
  public final static native int SBackgroundMediaInfo_type_get(long jarg1, SBackgroundMediaInfo jarg1_);
  public final static native void SBackgroundMediaInfo_setImageMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SBackgroundMediaInfo_getImageMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_);
  public final static native void SBackgroundMediaInfo_setAVMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SBackgroundMediaInfo_getAVMediaInfo(long jarg1, SBackgroundMediaInfo jarg1_);
  public final static native long SCGMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SCGMediaInfo_nWidth_set(long jarg1, SCGMediaInfo jarg1_, int jarg2);
  public final static native int SCGMediaInfo_nWidth_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native void SCGMediaInfo_nHeight_set(long jarg1, SCGMediaInfo jarg1_, int jarg2);
  public final static native int SCGMediaInfo_nHeight_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native void SCGMediaInfo_nDuration_set(long jarg1, SCGMediaInfo jarg1_, long jarg2);
  public final static native long SCGMediaInfo_nDuration_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native void SCGMediaInfo_rFramerate_set(long jarg1, SCGMediaInfo jarg1_, long jarg2, Rational jarg2_);
  public final static native long SCGMediaInfo_rFramerate_get(long jarg1, SCGMediaInfo jarg1_);
  public final static native long SFootageMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SFootageMediaInfo_type_set(long jarg1, SFootageMediaInfo jarg1_, int jarg2);
  public final static native int SFootageMediaInfo_type_get(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFootageMediaInfo_category_set(long jarg1, SFootageMediaInfo jarg1_, int jarg2);
  public final static native int SFootageMediaInfo_category_get(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFootageMediaInfo_setImageMediaInfo(long jarg1, SFootageMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SFootageMediaInfo_getImageMediaInfo(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFootageMediaInfo_setAVMediaInfo(long jarg1, SFootageMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SFootageMediaInfo_getAVMediaInfo(long jarg1, SFootageMediaInfo jarg1_);
  public final static native void SFxRectangleF_MinX_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MinX_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_MinY_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MinY_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_MaxX_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MaxX_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_MaxY_set(long jarg1, SFxRectangleF jarg1_, float jarg2);
  public final static native float SFxRectangleF_MaxY_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_XAxis_set(long jarg1, SFxRectangleF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxRectangleF_XAxis_get(long jarg1, SFxRectangleF jarg1_);
  public final static native void SFxRectangleF_LeftHandedCoordinateEn_set(long jarg1, SFxRectangleF jarg1_, boolean jarg2);
  public final static native boolean SFxRectangleF_LeftHandedCoordinateEn_get(long jarg1, SFxRectangleF jarg1_);
  public final static native long SFxRectangleF_GetYAxis(long jarg1, SFxRectangleF jarg1_);
  public final static native long SFxRectangleF_ResetXAxis(long jarg1, SFxRectangleF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native void SFxRectF_Left_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Left_get(long jarg1, SFxRectF jarg1_);
  public final static native void SFxRectF_Top_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Top_get(long jarg1, SFxRectF jarg1_);
  public final static native void SFxRectF_Right_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Right_get(long jarg1, SFxRectF jarg1_);
  public final static native void SFxRectF_Bottom_set(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native float SFxRectF_Bottom_get(long jarg1, SFxRectF jarg1_);
  public final static native float SFxRectF_Width(long jarg1, SFxRectF jarg1_);
  public final static native float SFxRectF_Height(long jarg1, SFxRectF jarg1_);
  public final static native float SFxRectF_GetWidthHeightRatio(long jarg1, SFxRectF jarg1_);
  public final static native long SFxRectF_SetLTWH(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native long SFxRectF_SetLTRB(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3, float jarg4, float jarg5);
  public final static native boolean SFxRectF_NearlyEqual(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_, float jarg3);
  public final static native boolean SFxRectF_IsIn(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_);
  public final static native long SFxRectF_Center(long jarg1, SFxRectF jarg1_);
  public final static native long SFxRectF_Scale(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3);
  public final static native long SFxRectF_Offset(long jarg1, SFxRectF jarg1_, float jarg2, float jarg3);
  public final static native long SFxRectF_add(long jarg1, SFxRectF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxRectF_subtract(long jarg1, SFxRectF jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxRectF_multiply(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native long SFxRectF_divide(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native boolean SFxRectF_isEqualTo(long jarg1, SFxRectF jarg1_, long jarg2, SFxRectF jarg2_);
  public final static native long SFxRectF_selfMultiply(long jarg1, SFxRectF jarg1_, float jarg2);
  public final static native long SFxRectF_selfDivide(long jarg1, SFxRectF jarg1_, float jarg2);
  /**
   * The Make factories have no receiver, so they take no proxy. The returned address is all the
   * caller gets and must be wrapped before use.
   */
  public final static native long SFxRectF_MakeEmpty();
  public final static native long SFxRectF_MakeUnit();
  public final static native long SFxRectF_Make(float jarg1, float jarg2, float jarg3, float jarg4);
  /**
   * Each corner setter takes a vector address plus its proxy, like the other struct-typed members.
   * The four corners are set independently, so a quadrangle can be observed half-updated between
   * calls.
   */
  public final static native void SFxQuadrangle_LeftTop_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_LeftTop_get(long jarg1, SFxQuadrangle jarg1_);
  public final static native void SFxQuadrangle_RightTop_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_RightTop_get(long jarg1, SFxQuadrangle jarg1_);
  public final static native void SFxQuadrangle_RightBottom_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_RightBottom_get(long jarg1, SFxQuadrangle jarg1_);
  public final static native void SFxQuadrangle_LeftBottom_set(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_LeftBottom_get(long jarg1, SFxQuadrangle jarg1_);
  /**
   * The float is the tolerance. The _1 overload below drops it and leaves the choice of tolerance
   * to the native side.
   */
  public final static native boolean SFxQuadrangle_IsRectangle__SWIG_0(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native boolean SFxQuadrangle_IsRectangle__SWIG_1(long jarg1, SFxQuadrangle jarg1_);
  public final static native boolean SFxQuadrangle_IsPhysicalQuadrangle(long jarg1, SFxQuadrangle jarg1_);
  public final static native long SFxQuadrangle_GetCenter(long jarg1, SFxQuadrangle jarg1_);
  public final static native long SFxQuadrangle_Shift__SWIG_0(long jarg1, SFxQuadrangle jarg1_, float jarg2, float jarg3);
  public final static native long SFxQuadrangle_Shift__SWIG_1(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_Rotation(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_Scale__SWIG_0(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  /**
   * This overload adds a vector argument after the scale factor. The single-argument form above
   * has no such point.
   */
  public final static native long SFxQuadrangle_Scale__SWIG_1(long jarg1, SFxQuadrangle jarg1_, float jarg2, long jarg3, SFxVectorF jarg3_);
  public final static native long SFxQuadrangle_add(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_subtract(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_multiply(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_selfAdd(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_selfSubtract(long jarg1, SFxQuadrangle jarg1_, long jarg2, SFxVectorF jarg2_);
  public final static native long SFxQuadrangle_selfMultiply(long jarg1, SFxQuadrangle jarg1_, float jarg2);
  public final static native long SFxQuadrangle_MakeUnit();
  public final static native void SImageMediaInfo_eImageType_set(long jarg1, SImageMediaInfo jarg1_, int jarg2);
  public final static native int SImageMediaInfo_eImageType_get(long jarg1, SImageMediaInfo jarg1_);
  public final static native void SImageMediaInfo_nWidth_set(long jarg1, SImageMediaInfo jarg1_, int jarg2);
  public final static native int SImageMediaInfo_nWidth_get(long jarg1, SImageMediaInfo jarg1_);
  public final static native void SImageMediaInfo_nHeight_set(long jarg1, SImageMediaInfo jarg1_, int jarg2);
  public final static native int SImageMediaInfo_nHeight_get(long jarg1, SImageMediaInfo jarg1_);
  public final static native long SImageMediaInfo_SWIGUpcast(long jarg1);
  public final static native long SMusicMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SMusicMediaInfo_mediaInfo_set(long jarg1, SMusicMediaInfo jarg1_, long jarg2, SAudioMediaInfo jarg2_);
  public final static native long SMusicMediaInfo_mediaInfo_get(long jarg1, SMusicMediaInfo jarg1_);
  public final static native long SStickerMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SStickerMediaInfo_type_set(long jarg1, SStickerMediaInfo jarg1_, int jarg2);
  public final static native int SStickerMediaInfo_type_get(long jarg1, SStickerMediaInfo jarg1_);
  public final static native void SStickerMediaInfo_setImageMediaInfo(long jarg1, SStickerMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SStickerMediaInfo_getImageMediaInfo(long jarg1, SStickerMediaInfo jarg1_);
  public final static native void SStickerMediaInfo_setAVMediaInfo(long jarg1, SStickerMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SStickerMediaInfo_getAVMediaInfo(long jarg1, SStickerMediaInfo jarg1_);
  public final static native long SWatermarkMediaInfo_SWIGUpcast(long jarg1);
  public final static native void SWatermarkMediaInfo_type_set(long jarg1, SWatermarkMediaInfo jarg1_, int jarg2);
  public final static native int SWatermarkMediaInfo_type_get(long jarg1, SWatermarkMediaInfo jarg1_);
  public final static native void SWatermarkMediaInfo_setImageMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_, long jarg2, SImageMediaInfo jarg2_);
  public final static native long SWatermarkMediaInfo_getImageMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_);
  public final static native void SWatermarkMediaInfo_setAVMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_, long jarg2, SAVMediaInfo jarg2_);
  public final static native long SWatermarkMediaInfo_getAVMediaInfo(long jarg1, SWatermarkMediaInfo jarg1_);
  public final static native void ScaleFactor_fX_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fX_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_fY_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fY_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_fCenterX_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fCenterX_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_fCenterY_set(long jarg1, ScaleFactor jarg1_, float jarg2);
  public final static native float ScaleFactor_fCenterY_get(long jarg1, ScaleFactor jarg1_);
  /**
   * Key frames cross as struct addresses with their proxies. The returned long from the matching
   * getter is an address, subject to the owner-lifetime rule noted on member getters.
   */
  public final static native void ScaleFactor_keyFramesX_set(long jarg1, ScaleFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native long ScaleFactor_keyFramesX_get(long jarg1, ScaleFactor jarg1_);
  public final static native void ScaleFactor_keyFramesY_set(long jarg1, ScaleFactor jarg1_, long jarg2, FloatKeyFrames jarg2_);
  public final static native long ScaleFactor_keyFramesY_get(long jarg1, ScaleFactor jarg1_);
  public final static native boolean ScaleFactor_isInitialValue(long jarg1, ScaleFactor jarg1_);
  public final static native void Server_path_set(long jarg1, Server jarg1_, String jarg2);
  public final static native String Server_path_get(long jarg1, Server jarg1_);
  public final static native void Server_username_set(long jarg1, Server jarg1_, String jarg2);
  public final static native String Server_username_get(long jarg1, Server jarg1_);
  public final static native void Server_password_set(long jarg1, Server jarg1_, String jarg2);
  public final static native String Server_password_get(long jarg1, Server jarg1_);
  /**
   * All three arguments are bare addresses with no proxies beside them. Nothing in this call keeps
   * their owners reachable, so callers must keep those objects alive themselves until it returns.
   */
  public final static native long Scale(long jarg1, long jarg2, long jarg3);
  public final static native void SpeedRamping_templateId_set(long jarg1, SpeedRamping jarg1_, String jarg2);
  public final static native String SpeedRamping_templateId_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_curveType_set(long jarg1, SpeedRamping jarg1_, int jarg2);
  public final static native int SpeedRamping_curveType_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_fSpeedBound_set(long jarg1, SpeedRamping jarg1_, float jarg2);
  public final static native float SpeedRamping_fSpeedBound_get(long jarg1, SpeedRamping jarg1_);
  public final static native void SpeedRamping_curveData_set(long jarg1, SpeedRamping jarg1_, String jarg2);
  public final static native String SpeedRamping_curveData_get(long jarg1, SpeedRamping jarg1_);
  /**
   * copyFrom returns nothing, while assign returns an address. Use assign only where the caller
   * needs a result to chain on.
   */
  public final static native void SpeedRamping_copyFrom(long jarg1, SpeedRamping jarg1_, long jarg2, SpeedRamping jarg2_);
  public final static native long SpeedRamping_assign(long jarg1, SpeedRamping jarg1_, long jarg2, SpeedRamping jarg2_);
  public final static native boolean SpeedRamping_isInitialValue(long jarg1, SpeedRamping jarg1_);
  public final static native void StatusCodeErrorDesc_code_set(long jarg1, StatusCodeErrorDesc jarg1_, int jarg2);
  public final static native int StatusCodeErrorDesc_code_get(long jarg1, StatusCodeErrorDesc jarg1_);
  public final static native void StatusCodeErrorDesc_cError_set(long jarg1, StatusCodeErrorDesc jarg1_, String jarg2);
  public final static native String StatusCodeErrorDesc_cError_get(long jarg1, StatusCodeErrorDesc jarg1_);
  public final static native void Storage_type_set(long jarg1, Storage jarg1_, String jarg2);
  public final static native String Storage_type_get(long jarg1, Storage jarg1_);
  public final static native void Storage_id_set(long jarg1, Storage jarg1_, String jarg2);
  public final static native String Storage_id_get(long jarg1, Storage jarg1_);
  public final static native void Storage_nServerCount_set(long jarg1, Storage jarg1_, int jarg2);
  public final static native int Storage_nServerCount_get(long jarg1, Storage jarg1_);
  /**
   * The second argument is a plain long with no proxy beside it. The result is an address that the
   * caller must wrap and check for zero.
   */
  public final static native long Storage_getServer(long jarg1, Storage jarg1_, long jarg2);
  public final static native long StrokeCharPaint_SWIGUpcast(long jarg1);
  /**
   * The stroke width crosses as a Java long while the color crosses as an int. Callers converting
   * between them must not narrow the width to int.
   */
  public final static native void StrokeCharPaint_nStrokeWidth_set(long jarg1, StrokeCharPaint jarg1_, long jarg2);
  public final static native long StrokeCharPaint_nStrokeWidth_get(long jarg1, StrokeCharPaint jarg1_);
  public final static native void StrokeCharPaint_nColor_set(long jarg1, StrokeCharPaint jarg1_, int jarg2);
  public final static native int StrokeCharPaint_nColor_get(long jarg1, StrokeCharPaint jarg1_);
  public final static native long StrokeCharPaint_clone(long jarg1, StrokeCharPaint jarg1_);
  /**
   * This takes any CharPaint address and returns an address for the stroke form. Check for a zero
   * result before wrapping it, because zero means there is no object to wrap.
   */
  public final static native long StrokeCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
  public final static native long TranscodeSetting_encodeParam_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_encodeParam_set(long jarg1, TranscodeSetting jarg1_, long jarg2, EncodeParam jarg2_);
  public final static native void TranscodeSetting_strSrcPath_set(long jarg1, TranscodeSetting jarg1_, String jarg2);
  public final static native String TranscodeSetting_strSrcPath_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_strDestPath_set(long jarg1, TranscodeSetting jarg1_, String jarg2);
  public final static native String TranscodeSetting_strDestPath_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_startTime_set(long jarg1, TranscodeSetting jarg1_, long jarg2);
  public final static native long TranscodeSetting_startTime_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_stopTime_set(long jarg1, TranscodeSetting jarg1_, long jarg2);
  public final static native long TranscodeSetting_stopTime_get(long jarg1, TranscodeSetting jarg1_);
  public final static native void TranscodeSetting_useGpuToDecode_set(long jarg1, TranscodeSetting jarg1_, boolean jarg2);
  public final static native boolean TranscodeSetting_useGpuToDecode_get(long jarg1, TranscodeSetting jarg1_);
  /**
   * TransformFactor holds its rotate, scale and translate parts as struct members. Each getter
   * below returns an address into this object, not a separate Java value.
   */
  public final static native void TransformFactor_rotateFactor_set(long jarg1, TransformFactor jarg1_, long jarg2, RotateFactor jarg2_);
  public final static native long TransformFactor_rotateFactor_get(long jarg1, TransformFactor jarg1_);
  public final static native void TransformFactor_scaleFactor_set(long jarg1, TransformFactor jarg1_, long jarg2, ScaleFactor jarg2_);
  public final static native long TransformFactor_scaleFactor_get(long jarg1, TransformFactor jarg1_);
  public final static native void TransformFactor_translateFactor_set(long jarg1, TransformFactor jarg1_, long jarg2, TranslateFactor jarg2_);
  public final static native long TransformFactor_translateFactor_get(long jarg1, TransformFactor jarg1_);
  public final static native boolean TransformFactor_isInitialValue(long jarg1, TransformFactor jarg1_);
  public final static native void TranslateFactor_fX_set(long jarg1, TranslateFactor jarg1_, float jarg2);
  public final static native float TranslateFactor_fX_get(long jarg1, TranslateFactor jarg1_);
  public final static native void TranslateFactor_fY_set(long jarg1, TranslateFactor jarg1_, float jarg2);
  public final static native float TranslateFactor_fY_get(long jarg1, TranslateFactor jarg1_);
  public final static native boolean TranslateFactor_isInitialValue(long jarg1, TranslateFactor jarg1_);
}
