/*
 * Describes one source of media a user can pick from or share to, and instances are built only
 * through static factories. One factory makes material sources with a URL scheme and an API.
 * Another makes program sources with a cover and media types. Three more make fixed built-in
 * sections that carry only an id and a name. Each factory sets the fields once, and after that
 * they are only read through getters.
 */
package com.ds.xedit.entity;

import java.io.Serializable;
import java.util.List;

public class XEditMediaSection implements Serializable {

    /**
     * Ids of the three built-in sections, all zero or negative. The built-in factories below set
     * only one of these ids plus a fixed name.
     */
    public static int LOCAL_MEDIA_SECTION_ID = 0;
    public static int WEIXIN_MEDIA_SECTION_ID = -1;
    public static int DOUYIN_MEDIA_SECTION_ID = -2;

    public static XEditMediaSection mediaSectionFromMaterial(long id, String name,
            String scheme, String url, String api, boolean isCcw, boolean isPublic, int weight) {
        XEditMediaSection mediaSection = new XEditMediaSection();
        mediaSection.id = id;
        mediaSection.name = name;
        mediaSection.url = url;
        mediaSection.api = api;
        mediaSection.scheme = scheme.endsWith("://") ? scheme : scheme + "://";
        mediaSection.isCcw = isCcw;
        mediaSection.isPublic = isPublic;
        mediaSection.weight = weight;
        return mediaSection;
    }

    /**
     * Builds a program section; scheme, api and isPublic stay at their defaults of null, null and
     * false.
     */
    public static XEditMediaSection mediaSectionFromProgram(long id, String name, String url,
            String coverUrl, List<Type> types, boolean isCcw, int weight) {
        XEditMediaSection mediaSection = new XEditMediaSection();
        mediaSection.id = id;
        mediaSection.name = name;
        mediaSection.url = url;
        mediaSection.coverUrl = coverUrl;
        mediaSection.types = types;
        mediaSection.isCcw = isCcw;
        mediaSection.weight = weight;
        return mediaSection;
    }

    public static XEditMediaSection getLocalMediaSection() {
        XEditMediaSection mediaSection = new XEditMediaSection();
        mediaSection.id = LOCAL_MEDIA_SECTION_ID;
        mediaSection.name = "本地相册";
        return mediaSection;
    }

    public static XEditMediaSection getWeiXinMediaSection() {
        XEditMediaSection mediaSection = new XEditMediaSection();
        mediaSection.id = WEIXIN_MEDIA_SECTION_ID;
        mediaSection.name = "分享微信";
        return mediaSection;
    }

    public static XEditMediaSection getDouYinMediaSection() {
        XEditMediaSection mediaSection = new XEditMediaSection();
        mediaSection.id = DOUYIN_MEDIA_SECTION_ID;
        mediaSection.name = "分享抖音";
        return mediaSection;
    }

    /**
     * Kinds of media a program section lists in its types.
     */
    public enum Type {
        UNKNOWN, ALL, VIDEO, AUDIO
    }

    private long id;
    private String name;
    private String scheme;
    private String url;
    private String api;
    private String coverUrl;
    private List<Type> types;
    private boolean isCcw;
    private boolean isPublic;
    private int weight;

    /**
     * Private so that instances come only from the static factories above.
     */
    private XEditMediaSection() {

    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    public String getApi() {
        return api;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns the stored list itself, so changes to it affect this section. It is null for
     * sections not made by mediaSectionFromProgram.
     */
    public List<Type> getTypes() {
        return types;
    }

    public boolean isCcw() {
        return isCcw;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public int getWeight() {
        return weight;
    }
}
