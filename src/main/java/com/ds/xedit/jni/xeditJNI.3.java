package com.ds.xedit.jni;

// Native JNI bindings for the engine's structures.
public class xeditJNI {


			    /**
			     * Every method here takes the native address as a long, followed by the Java
			     * wrapper that owns it. Passing the wrapper keeps it reachable for the length of
			     * the call, so its native memory cannot be released while the native side is still
			     * using the address. Both arguments must refer to the same object, and the address
			     * must be non-zero and still live.
			     */
			    public final static native int CharPaintRgbStop_nValue_get(long jarg1, CharPaintRgbStop jarg1_);
			    public final static native void CharPaintRgbStop_nValue_set(long jarg1, CharPaintRgbStop jarg1_, int jarg2);
			    public final static native float CharPaintRgbStop_fPosition_get(long jarg1, CharPaintRgbStop jarg1_);
			    public final static native void CharPaintRgbStop_fPosition_set(long jarg1, CharPaintRgbStop jarg1_, float jarg2);

			    public final static native float CharPaintGradient_fStopPointX_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_fStopPointX_set(long jarg1, CharPaintGradient jarg1_, float jarg2);
			    public final static native float CharPaintGradient_fStopPointY_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_fStopPointY_set(long jarg1, CharPaintGradient jarg1_, float jarg2);
			    public final static native int CharPaintGradient_type_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_type_set(long jarg1, CharPaintGradient jarg1_, int jarg2);
			    public final static native int CharPaintGradient_nRgbStopCount_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_nRgbStopCount_set(long jarg1, CharPaintGradient jarg1_, int jarg2);
			    /**
			     * The stop comes back as a raw native address for the caller to wrap, not as a
			     * Java object. The index is a 64-bit long, while the count getter above returns an
			     * int. The stops and nRgbStopCount are separate fields, so any caller that relies
			     * on the count must keep it in step with the stops it uses.
			     */
			    public final static native long CharPaintGradient_getRgbStop(long jarg1, CharPaintGradient jarg1_, long jarg2);
			    public final static native int CharPaintGradient_nAlphaStopCount_get(long jarg1, CharPaintGradient jarg1_);
			    public final static native void CharPaintGradient_nAlphaStopCount_set(long jarg1, CharPaintGradient jarg1_, int jarg2);
			    /**
			     * Alpha stops follow the same rules as the RGB stops: a separate count field, and
			     * a raw address returned for each index.
			     */
			    public final static native long CharPaintGradient_getAlphaStop(long jarg1, CharPaintGradient jarg1_, long jarg2);

			    /**
			     * Returns the address of a distinct native object, not the one passed in. Use the
			     * returned value through its own wrapper, and do not treat it as an alias of the
			     * source.
			     */
			    public final static native long CharPaint_clone(long jarg1, CharPaint jarg1_);
			    public final static native int CharPaint_type_get(long jarg1, CharPaint jarg1_);
			    public final static native void CharPaint_type_set(long jarg1, CharPaint jarg1_, int jarg2);

			    /**
			     * Takes only an address, with no wrapper, and turns a FillCharPaint address into
			     * its CharPaint base address. Under C++ inheritance the two addresses can differ,
			     * so a derived address must not be passed where a base address is expected without
			     * going through this call.
			     */
			    public final static native long FillCharPaint_SWIGUpcast(long jarg1);
			    /**
			     * Converts from the CharPaint side back to FillCharPaint on the native side.
			     * Whether the object really is a FillCharPaint is decided there, not by a Java
			     * cast.
			     */
			    public final static native long FillCharPaint_dynamic_cast(long jarg1, CharPaint jarg1_);
			    public final static native long FillCharPaint_clone(long jarg1, FillCharPaint jarg1_);
			    /**
			     * The colour travels as one 32-bit int per call.
			     */
			    public final static native int FillCharPaint_nColor_get(long jarg1, FillCharPaint jarg1_);
			    public final static native void FillCharPaint_nColor_set(long jarg1, FillCharPaint jarg1_, int jarg2);

			    public final static native int CodecParam_eCodecID_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eCodecID_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_eCodecLevel_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eCodecLevel_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_eCodecProfile_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eCodecProfile_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_eBitrateMode_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_eBitrateMode_set(long jarg1, CodecParam jarg1_, int jarg2);
			    public final static native int CodecParam_nBitrate_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_nBitrate_set(long jarg1, CodecParam jarg1_, int jarg2);
			    /**
			     * A Java boolean crosses as a JNI jboolean in both directions.
			     */
			    public final static native boolean CodecParam_bUseGpu_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_bUseGpu_set(long jarg1, CodecParam jarg1_, boolean jarg2);
			    /**
			     * JNI hands back a new Java array here, so writing into the returned array leaves
			     * the native field unchanged. To change the field, pass the whole array to the
			     * matching setter.
			     */
			    public final static native short[] CodecParam_reserved_get(long jarg1, CodecParam jarg1_);
			    public final static native void CodecParam_reserved_set(long jarg1, CodecParam jarg1_, short[] jarg2);

			    public final static native int EncodeParam_eMuxerType_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_eMuxerType_set(long jarg1, EncodeParam jarg1_, int jarg2);
			    /**
			     * Nested structures come back as native addresses rather than Java copies. The
			     * setter takes both the address and the wrapper of the source, for the same
			     * reachability reason as the receiver.
			     */
			    public final static native long EncodeParam_videoParam_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_videoParam_set(long jarg1, EncodeParam jarg1_, long jarg2, VideoCodecParam jarg2_);
			    public final static native long EncodeParam_audioParam_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_audioParam_set(long jarg1, EncodeParam jarg1_, long jarg2, AudioCodecParam jarg2_);
			    /**
			     * Same array rule as the CodecParam reserved field: a Java-side copy on get,
			     * written back only through the setter.
			     */
			    public final static native short[] EncodeParam_reserved_get(long jarg1, EncodeParam jarg1_);
			    public final static native void EncodeParam_reserved_set(long jarg1, EncodeParam jarg1_, short[] jarg2);

			    /**
			     * Every get and set converts between a Java String and native text, so each getter
			     * call yields a new String instance.
			     */
			    public final static native String EngineSetting_rollbackMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_rollbackBackgroundMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackBackgroundMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_rollbackCGMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackCGMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_rollbackStickerMediaPath_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_rollbackStickerMediaPath_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native boolean EngineSetting_useGpuToDecode_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_useGpuToDecode_set(long jarg1, EngineSetting jarg1_, boolean jarg2);
			    /**
			     * The frame size is read and written as a GSize address plus its wrapper, not as
			     * separate width and height values.
			     */
			    public final static native long EngineSetting_previewFrameSize_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_previewFrameSize_set(long jarg1, EngineSetting jarg1_, long jarg2, GSize jarg2_);
			    public final static native String EngineSetting_logDir_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_logDir_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_cacheDir_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_cacheDir_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_fontDir_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_fontDir_set(long jarg1, EngineSetting jarg1_, String jarg2);
			    public final static native String EngineSetting_deviceCategory_get(long jarg1, EngineSetting jarg1_);
			    public final static native void EngineSetting_deviceCategory_set(long jarg1, EngineSetting jarg1_, String jarg2);

			    public final static native boolean DropShadow_isDisabled_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_isDisabled_set(long jarg1, DropShadow jarg1_, boolean jarg2);
			    public final static native int DropShadow_nColor_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_nColor_set(long jarg1, DropShadow jarg1_, int jarg2);
			    public final static native float DropShadow_fSize_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_fSize_set(long jarg1, DropShadow jarg1_, float jarg2);
			    public final static native float DropShadow_fAngle_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_fAngle_set(long jarg1, DropShadow jarg1_, float jarg2);
			    public final static native float DropShadow_fDistance_get(long jarg1, DropShadow jarg1_);
			    public final static native void DropShadow_fDistance_set(long jarg1, DropShadow jarg1_, float jarg2);

			    public final static native int DateTime_nYear_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nYear_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nMonth_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nMonth_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nDay_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nDay_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nHour_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nHour_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nMinute_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nMinute_set(long jarg1, DateTime jarg1_, int jarg2);
			    public final static native int DateTime_nSecond_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nSecond_set(long jarg1, DateTime jarg1_, int jarg2);
			    /**
			     * The field name is kept exactly as the native side spells it. Renaming it here
			     * alone would break the binding to the native symbol.
			     */
			    public final static native int DateTime_nMilsecond_get(long jarg1, DateTime jarg1_);
			    public final static native void DateTime_nMilsecond_set(long jarg1, DateTime jarg1_, int jarg2);

			    public final static native String Description_shortDesc_get(long jarg1, Description jarg1_);
			    public final static native void Description_shortDesc_set(long jarg1, Description jarg1_, String jarg2);
			    public final static native String Description_longDesc_get(long jarg1, Description jarg1_);
			    public final static native void Description_longDesc_set(long jarg1, Description jarg1_, String jarg2);

			    /**
			     * A free function rather than a member accessor: it takes four SFxVectorF points,
			     * each as an address plus its wrapper, and returns the result as a native address.
			     * Unlike the others, the first wrapper parameter is named inputPoint.
			     */
			    public final static native long CrossoverPoint(long jarg1, SFxVectorF inputPoint, long jarg2, SFxVectorF jarg2_, long jarg3, SFxVectorF jarg3_, long jarg4, SFxVectorF jarg4_);

			    public final static native void CodecParameters_eCodecType_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eCodecType_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eCodecID_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eCodecID_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nCodecTag_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nCodecTag_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nWidth_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nWidth_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nHeight_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nHeight_get(long jarg1, CodecParameters jarg1_);
			    /**
			     * The aspect ratio is exchanged as a Rational address plus wrapper. It is not
			     * split into two ints.
			     */
			    public final static native void CodecParameters_rSampleAspectRatio_set(long jarg1, CodecParameters jarg1_, long jarg2, Rational jarg2_);
			    public final static native long CodecParameters_rSampleAspectRatio_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_ePixFormat_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_ePixFormat_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eSampleFormat_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eSampleFormat_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBitsPerCodedSample_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBitsPerCodedSample_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBitsPerRawSample_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBitsPerRawSample_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nChannels_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nChannels_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nChannelLayout_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nChannelLayout_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nSampleRate_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nSampleRate_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBlockAlign_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBlockAlign_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nFrameSize_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nFrameSize_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nInitialPadding_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nInitialPadding_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nTrailingPadding_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nTrailingPadding_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nSeekPreroll_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nSeekPreroll_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eProfile_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eProfile_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eLevel_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eLevel_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorSpace_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorSpace_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorRange_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorRange_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorPrimaries_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorPrimaries_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eColorTransferCharacteristic_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eColorTransferCharacteristic_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eChromaLocation_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eChromaLocation_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eFieldOrder_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eFieldOrder_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nBitrate_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nBitrate_get(long jarg1, CodecParameters jarg1_);
			    /**
			     * The extra data is a raw native pointer carried as a long, and its length lives
			     * in a separate field. Whoever sets one must set the other to match, since nothing
			     * in this class ties them together.
			     */
			    public final static native void CodecParameters_pExtraData_set(long jarg1, CodecParameters jarg1_, long jarg2);
			    public final static native long CodecParameters_pExtraData_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nExtraDataSize_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nExtraDataSize_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_nVideoDelay_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_nVideoDelay_get(long jarg1, CodecParameters jarg1_);
			    public final static native void CodecParameters_eBitrateMode_set(long jarg1, CodecParameters jarg1_, int jarg2);
			    public final static native int CodecParameters_eBitrateMode_get(long jarg1, CodecParameters jarg1_);
			    /**
			     * Unlike the other numeric fields of CodecParameters, this size is a 64-bit long.
			     */
			    public final static native void CodecParameters_nSize_set(long jarg1, CodecParameters jarg1_, long jarg2);
			    public final static native long CodecParameters_nSize_get(long jarg1, CodecParameters jarg1_);
			    /**
			     * Both objects must be live for the whole call. Each is passed as an address plus
			     * wrapper, so neither can be released during the copy.
			     */
			    public final static native void CodecParameters_CopyTo(long jarg1, CodecParameters jarg1_, long jarg2, CodecParameters jarg2_);

			    public final static native boolean FaceAIMakeup_skinDetectState_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_skinDetectState_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
			    public final static native String FaceAIMakeup_faceId_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_faceId_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);
			    public final static native float FaceAIMakeup_skinBlurIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_skinBlurIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native float FaceAIMakeup_skinBrightIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_skinBrightIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native float FaceAIMakeup_thinFaceIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_thinFaceIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native float FaceAIMakeup_deEyePouchIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_deEyePouchIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
			    public final static native String FaceAIMakeup_refEyePouchArea_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_refEyePouchArea_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);
			    /**
			     * The frame index is a 64-bit long. Narrowing it to int on the Java side would cut
			     * large indexes.
			     */
			    public final static native long FaceAIMakeup_refEyePouchFrameIndex_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_refEyePouchFrameIndex_set(long jarg1, FaceAIMakeup jarg1_, long jarg2);
			    public final static native boolean FaceAIMakeup_eyePouchProfileEnabled_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_eyePouchProfileEnabled_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
			    public final static native int FaceAIMakeup_eyePouchProfileColor_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_eyePouchProfileColor_set(long jarg1, FaceAIMakeup jarg1_, int jarg2);
			    /**
			     * assign returns an address while copyFrom below returns nothing. Both take a
			     * second FaceAIMakeup, as address plus wrapper, alongside the receiver.
			     */
			    public final static native long FaceAIMakeup_assign(long jarg1, FaceAIMakeup jarg1_, long jarg2, FaceAIMakeup jarg2_);
			    public final static native void FaceAIMakeup_copyFrom(long jarg1, FaceAIMakeup jarg1_, long jarg2, FaceAIMakeup jarg2_);
			    public final static native float FaceAIMakeup_bigEyeIntensity_get(long jarg1, FaceAIMakeup jarg1_);
			    public final static native void FaceAIMakeup_bigEyeIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
          public final static native boolean FaceAIMakeup_faceLandmarksEnabled_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceLandmarksEnabled_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
            public final static native int FaceAIMakeup_faceLandmarksColor_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceLandmarksColor_set(long jarg1, FaceAIMakeup jarg1_, int jarg2);
            public final static native boolean FaceAIMakeup_faceMosaicEnabled_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicEnabled_set(long jarg1, FaceAIMakeup jarg1_, boolean jarg2);
            public final static native float FaceAIMakeup_faceMosaicIntensity_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicIntensity_set(long jarg1, FaceAIMakeup jarg1_, float jarg2);
            /**
             * Mosaic type and shape are free-form strings at this boundary. Nothing here restricts
             * them to a fixed set of values.
             */
            public final static native String FaceAIMakeup_faceMosaicType_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicType_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);
            public final static native String FaceAIMakeup_faceMosaicShape_get(long jarg1, FaceAIMakeup jarg1_);
            public final static native void FaceAIMakeup_faceMosaicShape_set(long jarg1, FaceAIMakeup jarg1_, String jarg2);

			    /**
			     * The count is stored apart from the array address below. Code that walks the
			     * makeups should trust the count only if it was set together with that array.
			     */
			    public final static native int FaceAIMakeups_count_get(long jarg1, FaceAIMakeups jarg1_);
			    public final static native void FaceAIMakeups_count_set(long jarg1, FaceAIMakeups jarg1_, int jarg2);
			    /**
			     * Returns a FaceAIMakeup address, not a Java array or list.
			     */
			    public final static native long FaceAIMakeups_faceAiMakeups_get(long jarg1, FaceAIMakeups jarg1_);
			    public final static native void FaceAIMakeups_faceAiMakeups_set(long jarg1, FaceAIMakeups jarg1_, long jarg2, FaceAIMakeup jarg2_);
			    /**
			     * Same pair as on FaceAIMakeup: assign returns an address, and copyFrom returns
			     * nothing.
			     */
			    public final static native long FaceAIMakeups_assign(long jarg1, FaceAIMakeups jarg1_, long jarg2, FaceAIMakeups jarg2_);
			    public final static native void FaceAIMakeups_copyFrom(long jarg1, FaceAIMakeups jarg1_, long jarg2, FaceAIMakeups jarg2_);

			    public final static native float ChromaMatting_fHue_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fHue_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fAperture_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fAperture_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fApertureThreshold_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fApertureThreshold_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fSaturation_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fSaturation_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fSaturationThreshold_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fSaturationThreshold_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fShrink_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fShrink_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    public final static native float ChromaMatting_fSoftness_get(long jarg1, ChromaMatting jarg1_);
			    public final static native void ChromaMatting_fSoftness_set(long jarg1, ChromaMatting jarg1_, float jarg2);
			    /**
			     * The comparison with the initial state happens natively. Java code cannot
			     * reproduce it from the fields above alone.
			     */
			    public final static native boolean ChromaMatting_isInitialValue(long jarg1, ChromaMatting jarg1_);

			    public final static native boolean ClippingFactor_enabled_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_enabled_set(long jarg1, ClippingFactor jarg1_, boolean jarg2);
			    /**
			     * The transform, rect and aspect ratio are nested structures, each reached through
			     * an address plus its wrapper.
			     */
			    public final static native long ClippingFactor_transformFactor_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_transformFactor_set(long jarg1, ClippingFactor jarg1_, long jarg2, TransformFactor jarg2_);
			    public final static native long ClippingFactor_rect_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_rect_set(long jarg1, ClippingFactor jarg1_, long jarg2, Rect jarg2_);
			    public final static native long ClippingFactor_aspectRatio_get(long jarg1, ClippingFactor jarg1_);
			    public final static native void ClippingFactor_aspectRatio_set(long jarg1, ClippingFactor jarg1_, long jarg2, Rational jarg2_);
			    /**
			     * Like ChromaMatting, the initial-value check is done on the native side.
			     */
			    public final static native boolean ClippingFactor_isInitialValue(long jarg1, ClippingFactor jarg1_);

			    /**
			     * The key frame offset is a 64-bit long, matching the 64-bit frame index used in
			     * FaceAIMakeup.
			     */
			    public final static native long FloatKeyFrame_frameOffset_get(long jarg1, FloatKeyFrame jarg1_);
			    public final static native void FloatKeyFrame_frameOffset_set(long jarg1, FloatKeyFrame jarg1_, long jarg2);
			    public final static native float FloatKeyFrame_value_get(long jarg1, FloatKeyFrame jarg1_);
			    public final static native void FloatKeyFrame_value_set(long jarg1, FloatKeyFrame jarg1_, float jarg2);

			    /**
			     * A key frame is added by address plus wrapper, so the wrapper must stay live
			     * until the call returns.
			     */
			    public final static native void FloatKeyFrames_addKeyFrame(long jarg1, FloatKeyFrames jarg1_, long jarg2, FloatKeyFrame jarg2_);
			    public final static native long FloatKeyFrames_assign(long jarg1, FloatKeyFrames jarg1_, long jarg2, FloatKeyFrames jarg2_);

}
