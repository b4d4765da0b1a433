/*
 * Models one page of materials. total is an int held apart from data, which is the list of
 * Material entries. Each Material carries ids of related resources, media addresses, creator and
 * time fields, flags, lists of Group, Resource and WatermarkConfig, and one FileMetadata. Every
 * getter returns its field as stored, except getCover_url, which falls back to static_cover_url
 * when cover_url is null or empty. No class here has setters, so all values come from outside
 * filling the private fields, and any list may be null.
 */
package com.ds.jszs.entity;

import android.text.TextUtils;

import java.util.List;

public class MaterialList {

    /**
     * Not derived from data, so callers cannot assume it equals data.size().
     */
    private int total;
    private List<Material> data;

    public int getTotal() {
        return total;
    }

    public List<Material> getData() {
        return data;
    }

    /**
     * One material entry. It is a static nested class, so it can be created without a MaterialList
     * instance.
     */
    public static class Material {
        private long id;
        private String name;
        private String description;
        /**
         * These ids are strings, unlike the numeric id above, and each reads null when not filled.
         */
        private String prj_id;
        private String prj_type;
        private String fx_id;
        private String cg_id;
        private String font_id;
        private String stk_id;
        private String music_id;
        private String background_id;
        private String watermark_id;
        private String sr_id;
        private String mobject_id;

        /**
         * Three of these four addresses have plain getters; static_cover_url is read only through
         * getCover_url.
         */
        private String video_url;
        private String static_cover_url;
        private String cover_url;
        private String mobject_url;

        private String category;

        /**
         * Elements are of the Group class below; the getter returns this same list object, not a
         * copy.
         */
        private List<Group> groups;

        private long size;
        private int weight;

        private long creator_id;
        private String creator_nickname;
        private String creator_username;

        /**
         * All three times are longs; this class sets no unit and no ordering between them.
         */
        private long creation_time;
        private long last_modification_time;
        private long edit_time;

        private boolean is_enabled;
        private boolean is_collect;

        private int type;
        private long duration;

        private long column_id;

        private String id_path;

        private List<String> update_device;

        private String ratio;
        /**
         * Elements are of the Resource class below, each holding a string id and type.
         */
        private List<Resource> ref_resources;

        /**
         * Elements are WatermarkConfig entries, each pairing a ratio string with a Config of
         * placement numbers.
         */
        private List<WatermarkConfig> project_configs;

        private FileMetadata file_metadata;


        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPrj_id() {
            return prj_id;
        }

        public String getPrj_type() {
            return prj_type;
        }

        public String getFx_id() {
            return fx_id;
        }

        public String getCg_id() {
            return cg_id;
        }

        public String getFont_id() {
            return font_id;
        }

        public String getStk_id() {
            return stk_id;
        }

        public String getMusic_id() {
            return music_id;
        }

        public String getBackground_id() {
            return background_id;
        }

        public String getWatermark_id() {
            return watermark_id;
        }

        public String getSr_id() {
            return sr_id;
        }

        public String getMobject_id() {
            return mobject_id;
        }

        public String getMobject_url() {
            return mobject_url;
        }

        /**
         * TextUtils.isEmpty treats null and an empty string alike. For example, cover_url null
         * with static_cover_url "a.jpg" gives "a.jpg". A non-empty cover_url is returned even when
         * static_cover_url is also set, and the fallback itself may be null.
         */
        public String getCover_url() {
            if(TextUtils.isEmpty(cover_url))
                return static_cover_url;
            else
                return cover_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getCategory() { return category; }

        public List<Group> getGroups() {
            return groups;
        }

        public long getSize() {
            return size;
        }

        public int getWeight() {
            return weight;
        }

        public long getCreator_id() {
            return creator_id;
        }

        public String getCreator_nickname() {
            return creator_nickname;
        }

        public String getCreator_username() {
            return creator_username;
        }

        public long getCreation_time() {
            return creation_time;
        }

        public long getLast_modification_time() {
            return last_modification_time;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public boolean isIs_enabled() {
            return is_enabled;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        public int getType() {
            return type;
        }

        public long getDuration() {
            return duration;
        }

        public long getColumn_id() {
            return column_id;
        }

        public String getId_path() {
            return id_path;
        }

        public List<String> getUpdate_device() {
            return update_device;
        }

        public String getRatio() {
            return ratio;
        }

        public List<Resource> getRef_resources() {
            return ref_resources;
        }

        public List<WatermarkConfig> getProject_configs() { return project_configs; }

        public FileMetadata getFile_metadata() {
            return file_metadata;
        }
    }

    /**
     * A group with its own id, name and weight; Material.groups holds entries of this type.
     */
    public static class Group {
        private long id;
        private String name;
        private int weight;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getWeight() {
            return weight;
        }
    }

    /**
     * Unlike the other classes here, its fields are package-private, so code in com.ds.jszs.entity
     * can read them without the getters.
     */
    public static class Resource {
        String id;
        String type;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Placement settings keyed by a ratio string, with the numbers held in the nested Config.
     */
    public static class WatermarkConfig {
        private String ratio;
        private Config config;

        public String getRatio() {
            return ratio;
        }

        public Config getConfig() {
            return config;
        }

        /**
         * location is an int while the offsets, size and transparency are floats; this class fixes
         * no units or ranges for them.
         */
        public static class Config {
            private int location;
            private float offset_x;
            private float offset_y;
            private float width;
            private float height;
            private float transparency;

            public int getLocation() {
                return location;
            }

            public float getOffset_x() {
                return offset_x;
            }

            public float getOffset_y() {
                return offset_y;
            }

            public float getWidth() {
                return width;
            }

            public float getHeight() {
                return height;
            }

            public float getTransparency() {
                return transparency;
            }
        }
    }

    /**
     * Two ints for width and height, both reading 0 when not filled.
     */
    public static class FileMetadata {
        private int nle_width;
        private int nle_height;


        public int getNle_width() {
            return nle_width;
        }

        public int getNle_height() {
            return nle_height;
        }
    }
}
