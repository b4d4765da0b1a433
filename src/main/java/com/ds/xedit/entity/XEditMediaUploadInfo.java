/*
 * Records which ccwMediaId a local media id maps to. Each record is kept both as a serialized file
 * in the upload-info directory and in a static list shared by all instances. The list is loaded
 * lazily from that directory on first use by query, saveCache or deleteCache. From then on those
 * methods keep the list in step with the files they write or delete. Each file is named by the
 * SHA-1 hex digest of the local id plus ".xemediaupload", so one local id maps to one file.
 */
package com.ds.xedit.entity;

import com.ds.xedit.utils.SerializableUtil;
import com.ds.xedit.utils.XEditPathConstants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 短视频编辑器-媒体文件上传信息
 */
public class XEditMediaUploadInfo implements Serializable {

    private static final long serialVersionUID = 1;
    private static List<XEditMediaUploadInfo> caches;

    public XEditMediaUploadInfo(String localMediaId, String ccwMediaId) {
        this.localMediaId = localMediaId;
        this.ccwMediaId = ccwMediaId;
        this.id = DigestUtils.sha1Hex(localMediaId);
    }

    /**
     * Scans the cached list linearly and returns the first record whose local id equals the
     * argument, or null when none matches.
     */
    public static XEditMediaUploadInfo query(String localMediaId) {
        if (caches == null) {
            caches = queryCaches();
        }
        for (XEditMediaUploadInfo i : caches) {
            if (i.getLocalMediaId().equals(localMediaId)) {
                return i;
            }
        }
        return null;
    }

    public String getLocalMediaId() {
        return localMediaId;
    }

    private String localMediaId;

    public String getCcwMediaId() {
        return ccwMediaId;
    }

    private String ccwMediaId;

    private String id;

    public void saveCache() {
        // Writing to the same digest-based path overwrites any earlier file for this local id, and
        // the list is updated only after the file is written.
        SerializableUtil.saveObject(this, XEditPathConstants.getMediaUploadInfoDir() + getId() + ".xemediaupload");
        if (caches == null) {
            caches = queryCaches();
        }
        // Saving the same local id again replaces its earlier list entry.
        for (int i = caches.size() - 1; i >= 0; i--) {
            if (caches.get(i).getLocalMediaId().equals(localMediaId)) {
                caches.remove(i);
            }
        }
        caches.add(this);
    }

    public void deleteCache() {
        File file = new File(XEditPathConstants.getMediaUploadInfoDir() + getId() + ".xemediaupload");
        if (file.exists()) {
            file.delete();
        }
        if (caches == null) {
            caches = queryCaches();
        }
        // List.remove(Object) matches by equals, which this class does not override, so only this
        // very instance is removed from the list.
        caches.remove(this);
    }

    /**
     * Recomputes the digest when id is null, so the file name is always derived from localMediaId.
     */
    private String getId() {
        if (id == null) {
            id = DigestUtils.sha1Hex(localMediaId);
        }
        return id;
    }

    /**
     * Reads every object in the directory and keeps only XEditMediaUploadInfo ones; a null result
     * from getObjects yields an empty list.
     */
    private static List<XEditMediaUploadInfo> queryCaches() {
        List<XEditMediaUploadInfo> cache = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getMediaUploadInfoDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditMediaUploadInfo) {
                    cache.add((XEditMediaUploadInfo) object);
                }
            }
        }
        return cache;
    }
}
