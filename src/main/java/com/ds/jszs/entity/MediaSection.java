/*
 * Read-only record of a media section. It holds a numeric id, a name, an int app_type with app
 * name and id, an avatar address, a remark and a weight. It also has four address strings (url,
 * api_url, app_url, app_api_url) and a list of integer output types. Every getter returns the
 * stored field, and nothing here interprets the values of app_type or output_types.
 */
package com.ds.jszs.entity;

import java.util.List;

public class MediaSection {
    private long id;
    private String name;
    private int app_type;
    private String app_name;
    private String app_id;
    private String avatar_url;
    private String remark;
    private int weight;
    private String url;
    private String api_url;
    private String app_url;
    private String app_api_url;

    /**
     * Returned as the same list object, and null when not filled.
     */
    private List<Integer> output_types;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getApp_type() {
        return app_type;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getRemark() {
        return remark;
    }

    public int getWeight() {
        return weight;
    }

    public String getUrl() {
        return url;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getApp_api_url() {
        return app_api_url;
    }

    public List<Integer> getOutput_types() {
        return output_types;
    }
}
