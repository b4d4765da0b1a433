/*
 * Maintains the media records used for editing, each carrying versions per project length range
 * and AI texts, mirrored to serialized .xemedia files. The single instance loads every record from
 * the media info directory when first created. addOrUpdate merges an incoming record with the
 * stored one of the same id, while addOrUpdateVersion and addOrUpdateAITexts change a stored
 * record in place; each of the three then rewrites that record's file. clear empties only memory.
 */
package com.ds.xedit.utils;

import com.ds.xedit.entity.XEditMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 媒体资源管理器，维护用于编辑的媒体资源列表，及媒体资源在不同时长工程下的生成的AI文案
 */
public class XEditMediaManager {
    private static XEditMediaManager instance;
    private static final Object object = new Object();
    private Set<XEditMedia> medias;

    private XEditMediaManager() {
        medias = new HashSet<>();

        medias.clear();
        // A null loader result gives an empty set, and objects that are not XEditMedia are
        // skipped.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getMediaInfoDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditMedia) {
                    medias.add((XEditMedia) object);
                }
            }
        }
    }

    /**
     * 获取媒体资源管理器实例
     * @return 管理器
     */
    public static XEditMediaManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditMediaManager();
            }
        }

        return instance;
    }

    /**
     * 添加或更新媒体资源
     * @param media 媒体资源
     */
    public void addOrUpdate(XEditMedia media) {
        // The merge goes into the incoming object, which then takes the stored one's place.
        XEditMedia found = search(media.getId());
        if (found != null) {
            //保留已有记录中本次未包含的版本
            List<XEditMedia.Version> versions = new ArrayList<>();
            // Versions match on their project min and max length pair: stored (30,10) and (60,15)
            // with incoming (30,10) leave the incoming list as its own (30,10) plus the stored
            // (60,15).
            for (XEditMedia.Version tmp : found.getVersions()) {
                boolean exist = false;
                for (XEditMedia.Version version : media.getVersions()) {
                    if (tmp.getProjectMaxLength() == version.getProjectMaxLength()
                            && tmp.getProjectMinLength() == version.getProjectMinLength()) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    versions.add(tmp);
                }
            }
            media.getVersions().addAll(versions);

            //如果上次提交包含AI文案，这次没有，则用上次的
            if (media.getAITexts() == null && found.getAITexts() != null) {
                // Only a null list keeps the stored texts; an empty incoming list replaces them.
                media.setAITexts(found.getAITexts());
            }

            medias.remove(found);
        }
        medias.add(media);

        // The file is named by getObjectId(), while lookups go by getId().
        SerializableUtil.saveObject(media, XEditPathConstants.getMediaInfoDir() + media.getObjectId() + ".xemedia");
    }

    /**
     * 添加或更新媒体资源的版本数据
     * @param mediaId 媒体资源id
     * @param version 版本数据
     */
    public void addOrUpdateVersion(String mediaId, XEditMedia.Version version) {
        // An unknown id is ignored and nothing is saved.
        XEditMedia found = search(mediaId);
        if (found == null) {
            return;
        }

        XEditMedia.Version update = null;
        for (XEditMedia.Version tmp : found.getVersions()) {
            if (tmp.getProjectMaxLength() == version.getProjectMaxLength()
                    && tmp.getProjectMinLength() == version.getProjectMinLength()) {
                update = tmp;

                break;
            }
        }

        // A stored version with the same min and max lengths is replaced rather than kept beside
        // the new one, which goes to the end of the list.
        if (update != null) {
            found.getVersions().remove(update);
        }

        found.getVersions().add(version);

        SerializableUtil.saveObject(found, XEditPathConstants.getMediaInfoDir() + found.getObjectId() + ".xemedia");
    }

    /**
     * 添加或更新媒体资源的AI文案数据
     * @param mediaId 媒体资源id
     * @param aiTexts AI文案
     */
    public void addOrUpdateAITexts(String mediaId, List<XEditMedia.AIText> aiTexts) {
        XEditMedia found = search(mediaId);
        if (found == null) {
            return;
        }

        // The list is stored as given, so passing null clears the texts.
        found.setAITexts(aiTexts);

        SerializableUtil.saveObject(found, XEditPathConstants.getMediaInfoDir() + found.getObjectId() + ".xemedia");
    }

    /**
     * 查找媒体资源
     * @param id 媒体资源id
     * @return 媒体资源对象
     */
    public XEditMedia search(String id) {
        for (XEditMedia tmp : medias) {
            // Linear scan over all records; the first with an equal id is returned.
            if (tmp.getId().equals(id)) {
                return tmp;
            }
        }

        return null;
    }

    /**
     * 清空媒体资源数据
     */
    public void clear() {
        // The .xemedia files stay on disk, so these records are read again only when a new
        // instance is created in a later process.
        medias.clear();
    }
}
