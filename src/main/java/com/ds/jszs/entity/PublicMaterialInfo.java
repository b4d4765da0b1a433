package com.ds.jszs.entity;

import java.util.List;

/**
 * Media info of a public material. Every type carries its files as versions; the version with an
 * empty name is the original. A version's address is in access_info, its duration and frame size
 * in metadata.
 */
public class PublicMaterialInfo {
    private String id;
    private String name;
    private int type;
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

    public List<Version> getVersions() {
        return versions;
    }

    public static class Version {
        private String name;
        private long size;
        private AccessInfo access_info;
        private Metadata metadata;

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public AccessInfo getAccess_info() {
            return access_info;
        }

        public Metadata getMetadata() {
            return metadata;
        }
    }

    public static class AccessInfo {
        private String path;

        public String getPath() {
            return path;
        }
    }

    /**
     * duration is in seconds.
     */
    public static class Metadata {
        private long duration;
        private int width;
        private int height;

        public long getDuration() {
            return duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
