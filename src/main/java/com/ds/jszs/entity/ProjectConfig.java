/*
 * Read-only record of a project setting. It holds an id and name, a ratio string with width and
 * height, a font size, a picture address, creator fields, a creation time and a list of
 * OutputConfig entries. Each OutputConfig describes one output: a name, int type and device, a
 * frame size, a kbps rate, and audio settings (format string, channels, bit depth, sample rate).
 * Getters return fields as stored, so unfilled numbers read 0 and unfilled strings and the list
 * read null.
 */
package com.ds.jszs.entity;

import java.util.List;

public class ProjectConfig {
    private long id;
    private String name;
    /**
     * ratio is a string kept beside the separate width and height ints; this class does not
     * compute one from the others.
     */
    private String ratio;
    private int width;
    private int height;
    private int font_size;
    private String picture_url;

    private List<OutputConfig> output_configs;

    private String creator_username;
    private String creator_nickname;
    private long creation_time;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRatio() {
        return ratio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public List<OutputConfig> getOutput_configs() {
        return output_configs;
    }

    public String getCreator_username() {
        return creator_username;
    }

    public String getCreator_nickname() {
        return creator_nickname;
    }

    public long getCreation_time() {
        return creation_time;
    }

    /**
     * type and device are plain ints whose meanings are not defined in this class.
     */
    public static class OutputConfig {
        private String name;
        private int type;
        private int device;

        private int width;
        private int height;

        private int kbps;
        private String audio_format;
        private int channels;
        private int bit_depth;
        private int sample_rate;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getDevice() {
            return device;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getKbps() {
            return kbps;
        }

        public String getAudio_format() {
            return audio_format;
        }

        public int getChannels() {
            return channels;
        }

        public int getBit_depth() {
            return bit_depth;
        }

        public int getSample_rate() {
            return sample_rate;
        }
    }
}
