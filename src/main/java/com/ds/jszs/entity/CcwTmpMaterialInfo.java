/*
 * Read-only record pairing an mobject_id with a url and an expire_time; fields that are not filled
 * read as null or 0.
 */
package com.ds.jszs.entity;

public class CcwTmpMaterialInfo {
    private String mobject_id;
    private String url;
    private long expire_time;

    public String getMobject_id() {
        return mobject_id;
    }

    public String getUrl() {
        return url;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
