package com.ds.jszs.entity;

import java.util.List;

/**
 * Media info of a CCW material. Images carry url, size and dimensions at the top level; video and
 * audio carry them per version, where the version with an empty name is the original.
 */
public class CcwMaterialInfo {
    private long id;
    private String mobject_id;
    private String name;
    private int type;
    private String url;
    private long size;
    private int width;
    private int height;
    private List<Version> versions;

    public long getId() {
        return id;
    }

    public String getMobject_id() {
        return mobject_id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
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

    public List<Version> getVersions() {
        return versions;
    }

    /**
     * One rendition of the material. duration is in seconds.
     */
    public static class Version {
        private String name;
        private String url;
        private long duration;
        private long size;
        private int width;
        private int height;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public long getDuration() {
            return duration;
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
