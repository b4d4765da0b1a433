/*
 * Describes an output preset: a name, frame size, font size, cover URL and a list of output
 * configurations. Each OutputConfig is built by one of two factories, one for video and one for
 * audio, and each factory fills only the fields its type uses. getEncodeParam turns an
 * OutputConfig into the EncodeParam the encoder takes. It sets shared defaults first and then the
 * values for the chosen type.
 */
package com.ds.xedit.entity;

import com.ds.xedit.jni.AudioCodecParam;
import com.ds.xedit.jni.EBitrateMode;
import com.ds.xedit.jni.ECodecID;
import com.ds.xedit.jni.ECodecLevel;
import com.ds.xedit.jni.ECodecProfile;
import com.ds.xedit.jni.EMuxerType;
import com.ds.xedit.jni.EPixFormat;
import com.ds.xedit.jni.ESampleFormat;
import com.ds.xedit.jni.EncodeParam;
import com.ds.xedit.jni.VideoCodecParam;

import java.io.Serializable;
import java.util.List;

public class XEditProjectConfig implements Serializable {

    private long id;
    private String name;
    private int width;
    private int height;
    private int fontSize;
    private String coverUrl;
    /**
     * Stored as the reference passed in; the constructor does not copy it.
     */
    private List<OutputConfig> outputConfigs;

    public XEditProjectConfig(long id, String name, int width, int height, int fontSize, String coverUrl,
                              List<OutputConfig> outputConfigs) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
        this.coverUrl = coverUrl;
        this.outputConfigs = outputConfigs;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<OutputConfig> getOutputConfigs() {
        return outputConfigs;
    }

    /**
     * For VIDEO only width, height and rate are used; for AUDIO only audioType, channels,
     * bitsPerSample and sampleRate are used. The factory leaves the other fields at zero or null.
     */
    public static class OutputConfig implements Serializable {

        private String name;
        private Type type;
        private AudioType audioType;

        private int width;
        private int height;
        private int rate;

        private int channels;
        private int bitsPerSample;
        private int sampleRate;

        public enum Type {
            VIDEO, AUDIO
        }

        public enum AudioType {
            MP3, WAV;

            /**
             * Returns the extension without a dot. The final return "" is reached only for a
             * constant not handled by the switch, and Java requires it because an enum switch is
             * not treated as exhaustive.
             */
            public String pathExtension() {
                switch (this) {
                    case MP3:
                        return "mp3";
                    case WAV:
                        return "wav";
                }
                return "";
            }
        }

        /**
         * audioType stays null and the audio fields stay 0. rate becomes the video bitrate in
         * getEncodeParam.
         */
        public static OutputConfig videoTypeOutputConfig(String name, int width, int height, int rate) {
            OutputConfig config = new OutputConfig();
            config.name = name;
            config.type = Type.VIDEO;
            config.width = width;
            config.height = height;
            config.rate = rate;
            return config;
        }

        /**
         * width, height and rate stay 0, so the video side of getEncodeParam is filled with zeros
         * and no codec.
         */
        public static OutputConfig audioTypeOutputConfig(String name, AudioType audioType, int channels,
                                                         int bitsPerSample, int sampleRate) {
            OutputConfig config = new OutputConfig();
            config.name = name;
            config.audioType = audioType;
            config.type = Type.AUDIO;
            config.channels = channels;
            config.bitsPerSample = bitsPerSample;
            config.sampleRate = sampleRate;
            return config;
        }

        public String getName() {
            return name;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public Type getType() {
            return type;
        }

        public AudioType getAudioType() {
            return audioType;
        }

        /**
         * Builds a new EncodeParam on each call. offsetX, offsetY and useGPU go to the video
         * parameters for both types. The default branches that return null cover only values
         * outside the current enum constants.
         */
        public EncodeParam getEncodeParam(int offsetX, int offsetY, boolean useGPU) {
            EncodeParam param = new EncodeParam();
            // codec video param
            VideoCodecParam param_video = new VideoCodecParam();
            param_video.setBInterlaced(false);
            param_video.setBTopFieldFirst(false);
            param_video.setNGopSize(50);
            param_video.setEPixFormat(EPixFormat.EPIX_FMT_NV12);
            param_video.setNOffsetX(offsetX);
            param_video.setNOffsetY(offsetY);
            param_video.setEBitrateMode(EBitrateMode.EBITRATE_MODE_VBR);
            param_video.setECodecLevel(ECodecLevel.ECODEC_LEVEL_NONE);
            param_video.setECodecProfile(ECodecProfile.ECODEC_PROFILE_NONE);
            param_video.setBUseGpu(useGPU);

            // codec audio param
            AudioCodecParam param_audio = new AudioCodecParam();
            param_audio.setESampleFmt(ESampleFormat.EAV_SAMPLE_FMT_S16);
            param_audio.setEBitrateMode(EBitrateMode.EBITRATE_MODE_VBR);
            param_audio.setECodecLevel(ECodecLevel.ECODEC_LEVEL_NONE);
            param_audio.setECodecProfile(ECodecProfile.ECODEC_PROFILE_NONE);
            // This audio bitrate applies to both VIDEO and AUDIO outputs.
            param_audio.setNBitrate(128000);

            // VIDEO writes MP4 with H.264 at the configured size, with rate as the bitrate. Its
            // audio is fixed at stereo, 16-bit, 48000 Hz MP3, and the config's audio fields are
            // ignored. AUDIO writes MOV with no video codec and a zero frame size, and takes its
            // audio settings from the config.
            switch (type) {
                case VIDEO:
                    param.setEMuxerType(EMuxerType.EMUXER_TYPE_MP4);

                    param_video.setECodecID(ECodecID.ECODEC_ID_H264);
                    param_video.setNWidth(width);
                    param_video.setNHeight(height);
                    param_video.setNBitrate(rate);

                    param_audio.setNBitsPerSample(16);
                    param_audio.setNChannels(2);
                    param_audio.setNSampleRate(48000);
                    param_audio.setECodecID(ECodecID.ECODEC_ID_MP3);
                    break;

                case AUDIO:
                    param.setEMuxerType(EMuxerType.EMUXER_TYPE_MOV);

                    param_video.setECodecID(ECodecID.ECODEC_ID_NONE);
                    param_video.setNWidth(0);
                    param_video.setNHeight(0);
                    param_video.setNBitrate(0);

                    param_audio.setNBitsPerSample(bitsPerSample);
                    param_audio.setNChannels(channels);
                    param_audio.setNSampleRate(sampleRate);
                    // MP3 maps to the MP3 codec; WAV maps to 16-bit little-endian PCM.
                    switch (audioType) {
                        case MP3:
                            param_audio.setECodecID(ECodecID.ECODEC_ID_MP3);
                            break;
                        case WAV:
                            param_audio.setECodecID(ECodecID.ECODEC_ID_PCM_S16LE);
                            break;

                        default:
                            return null;
                    }
                    break;

                default:
                    return null;
            }
            // Both parameter sets are attached even for audio-only output, where the video codec
            // is NONE.
            param.setVideoParam(param_video);
            param.setAudioParam(param_audio);
            return param;
        }

        private OutputConfig() {

        }
    }
}
