/*
 * Holds transcode settings and turns them into a native EncodeParam. The only way to get an
 * instance is through the two factory methods. videoConfig describes MP4 with H.264 video and
 * optional AAC audio. audioConfig describes MP3 audio fixed at 1 channel, 16000 Hz and 16 bits.
 * Because every instance comes from a factory, type is always set before getEncodeParam switches
 * on it. The GPU decode flag is not part of EncodeParam and is read through isUseGpuToDecode.
 */
package com.ds.xedit.entity;

import com.ds.xedit.jni.AudioCodecParam;
import com.ds.xedit.jni.ECodecID;
import com.ds.xedit.jni.EMuxerType;
import com.ds.xedit.jni.EncodeParam;
import com.ds.xedit.jni.VideoCodecParam;

/**
 * 转码配置
 */
public class XEditTranscodeConfig {

    private boolean useGpuToEncode;
    private boolean useGpuToDecode;
    /**
     * Set only by the factory methods, and it picks the branch taken in getEncodeParam.
     */
    private Type type;
    private int width;
    private int height;
    private int bitrate;
    private int gop;
    private int audioChannelCount;
    private int audioSampleRate;
    private int audioBitsPerSample;

    /**
     * Nothing is range-checked here; each value goes straight into the codec params. An
     * audioChannelCount of 0 or less gives a video-only output.
     */
    public static XEditTranscodeConfig videoConfig(int width, int height, int bitrate, int gop, int audioChannelCount,
            int audioSampleRate, int audioBitsPerSample, boolean useGpuToEncode, boolean useGpuToDecode){
        XEditTranscodeConfig transcodeConfig = new XEditTranscodeConfig();
        transcodeConfig.width = width;
        transcodeConfig.height = height;
        transcodeConfig.bitrate = bitrate;
        transcodeConfig.gop = gop;
        transcodeConfig.audioChannelCount = audioChannelCount;
        transcodeConfig.audioSampleRate = audioSampleRate;
        transcodeConfig.audioBitsPerSample = audioBitsPerSample;
        transcodeConfig.useGpuToEncode = useGpuToEncode;
        transcodeConfig.useGpuToDecode = useGpuToDecode;
        transcodeConfig.type = Type.VIDEO;
        return transcodeConfig;
    }

    /**
     * Width, height, bitrate and gop stay at 0 because the AUDIO branch never reads them.
     */
    public static XEditTranscodeConfig audioConfig(boolean useGpuToEncode, boolean useGpuToDecode){
        XEditTranscodeConfig transcodeConfig = new XEditTranscodeConfig();
        transcodeConfig.audioChannelCount = 1;
        transcodeConfig.audioSampleRate = 16000;
        transcodeConfig.audioBitsPerSample = 16;
        transcodeConfig.useGpuToEncode = useGpuToEncode;
        transcodeConfig.useGpuToDecode = useGpuToDecode;
        transcodeConfig.type = Type.AUDIO;
        return transcodeConfig;
    }

    /**
     * Builds new param objects on every call, so a returned EncodeParam has no link to one
     * returned earlier.
     */
    public EncodeParam getEncodeParam(){
        EncodeParam param = new EncodeParam();
        VideoCodecParam videoParam = new VideoCodecParam();
        AudioCodecParam audioParam = new AudioCodecParam();
        switch (this.type){
            case VIDEO:{
                param.setEMuxerType(EMuxerType.EMUXER_TYPE_MP4);
                videoParam.setECodecID(ECodecID.ECODEC_ID_H264);
                videoParam.setNWidth(this.width);
                videoParam.setNHeight(this.height);
                videoParam.setNBitrate(this.bitrate);
                videoParam.setBInterlaced(false);
                videoParam.setNGopSize(this.gop);
                videoParam.setBUseGpu(this.useGpuToEncode);
                param.setVideoParam(videoParam);

                // A positive channel count turns on AAC at a fixed 128000 bit/s. Otherwise every
                // audio field is zeroed and the codec is NONE; for example, videoConfig(..., 0,
                // ...) produces MP4 with no audio stream.
                if (this.audioChannelCount > 0){
                    audioParam.setECodecID(ECodecID.ECODEC_ID_AAC);
                    audioParam.setNSampleRate(this.audioSampleRate);
                    audioParam.setNBitsPerSample(this.audioBitsPerSample);
                    audioParam.setNChannels(this.audioChannelCount);
                    audioParam.setNBitrate(128000);
                }else{
                    audioParam.setECodecID(ECodecID.ECODEC_ID_NONE);
                    audioParam.setNSampleRate(0);
                    audioParam.setNBitsPerSample(0);
                    audioParam.setNChannels(0);
                    audioParam.setNBitrate(0);
                }
                break;
            }
            case AUDIO:{
                param.setEMuxerType(EMuxerType.EMUXER_TYPE_MP3);
                // Video is switched off with zero size and bitrate, but the GPU encode flag is
                // still passed through.
                videoParam.setECodecID(ECodecID.ECODEC_ID_NONE);
                videoParam.setNWidth(0);
                videoParam.setNHeight(0);
                videoParam.setNBitrate(0);
                videoParam.setBInterlaced(false);
                videoParam.setNGopSize(0);
                videoParam.setBUseGpu(this.useGpuToEncode);
                param.setVideoParam(videoParam);

                // The AUDIO type can only come from audioConfig, so this always encodes MP3 at 1
                // channel, 16000 Hz, 16 bits and 128000 bit/s.
                audioParam.setECodecID(ECodecID.ECODEC_ID_MP3);
                audioParam.setNSampleRate(this.audioSampleRate);
                audioParam.setNBitsPerSample(this.audioBitsPerSample);
                audioParam.setNChannels(this.audioChannelCount);
                audioParam.setNBitrate(128000);
                break;
            }
        }
        // Attaches both codec params after the switch. The video param is also attached inside
        // each case, and the audio param only here.
        param.setVideoParam(videoParam);
        param.setAudioParam(audioParam);
        return param;
    }

    /**
     * Exposed separately because getEncodeParam ignores the decode flag.
     */
    public boolean isUseGpuToDecode(){
        return this.useGpuToDecode;
    }

    /**
     * Private, so type can be set only through videoConfig or audioConfig.
     */
    private XEditTranscodeConfig(){

    }

    private enum Type{
        VIDEO, AUDIO
    }
}
