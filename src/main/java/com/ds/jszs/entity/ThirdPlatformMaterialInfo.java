package com.ds.jszs.entity;

import java.util.List;

/**
 * Media info answered by a third platform's API. duration is in seconds and may be fractional;
 * the version with an empty name is the original.
 */
public class ThirdPlatformMaterialInfo {
    private String id;
    private String name;
    private int type;
    private String coverUrl;
    private double duration;
    private List<Version> versions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public double getDuration() {
        return duration;
    }

    public List<Version> getVersions() {
        return versions;
    }

    public static class Version {
        private String name;
        private String url;
        private long size;
        private int width;
        private int height;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
