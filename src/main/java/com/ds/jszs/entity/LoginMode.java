/*
 * Read-only settings record. get() turns the integer user_mode into the Mode enum, and every other
 * field is returned as stored. The fields cover a download address, version and minimum version
 * strings, update text, a player address, AI audio and voice synthesis flags, and agreement and
 * privacy addresses.
 */
package com.ds.jszs.entity;

public class LoginMode {
    private int user_mode;
    private String android_download_url2;
    private String android_version_code;
    private String android_update_explain;
    private String android_min_version;
    private String publish_player_url;

    private boolean ai_audio_enabled;
    private boolean voice_synthetic_enabled;

    private String user_agreement;
    private String privacy_policy;

    /**
     * Each constant keeps its int in value, and valueOf(int) maps back from that int.
     */
    public enum Mode {
        UNKNOWN(0),
        PUBLIC(1),
        PRIVATE(2);

        private int value = 0;

        Mode(int value) {
            this.value = value;
        }

        /**
         * Any int other than 1 or 2, for example 0, -1 or 7, yields UNKNOWN, so bad input never
         * throws. This overloads, and does not remove, the implicit valueOf(String) that every
         * enum has.
         */
        public static Mode valueOf(int value) {    //    手写的从int到enum的转换函数
            switch (value) {
                case 1:
                    return PUBLIC;
                case 2:
                    return PRIVATE;
                default:
                    return UNKNOWN;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * An unfilled user_mode is 0, which maps to UNKNOWN.
     */
    public Mode get() {
        return Mode.valueOf(user_mode);
    }

    public String getAndroid_download_url2() {
        return android_download_url2;
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public String getAndroid_update_explain() {
        return android_update_explain;
    }

    public String getAndroid_min_version() {
        return android_min_version;
    }

    public String getPublish_player_url() {
        return publish_player_url;
    }

    public boolean isAi_audio_enabled() {
        return ai_audio_enabled;
    }

    public boolean isVoice_synthetic_enabled() {
        return voice_synthetic_enabled;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }
}
