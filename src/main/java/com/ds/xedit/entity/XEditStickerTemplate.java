/*
 * Represents a downloadable sticker template: server data plus a local folder and archive named
 * after stickerId. Download state comes from XEditEngine, and the cover comes from files in the
 * folder. isCollected is an in-memory flag set by callers and is not derived from disk. saveCache
 * serializes the template into the sticker directory. getDownloadedCaches loads the downloaded
 * stickers from there on first use and keeps them in a static list.
 */
package com.ds.xedit.entity;

import android.text.TextUtils;

import com.ds.xedit.utils.MediaUtil;
import com.ds.xedit.utils.SerializableUtil;
import com.ds.xedit.utils.XEditPathConstants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XEditStickerTemplate implements Serializable {

    private long id;
    private String stickerId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private String downloadUrl;

    private String path;
    private String zipPath;
    private String coverPath;

    private boolean isDownloaded;
    private boolean isCollected;

    public XEditStickerTemplate(long id, String stickerId, String name, long categoryId, String coverUrl, String downloadUrl) {
        this.id = id;
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;

        // If the URL has no extension, path and zipPath stay null and no cover is looked up.
        String suffix = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(suffix)) {
            this.path = XEditPathConstants.getStickerDir() + stickerId;
            this.zipPath = XEditPathConstants.getStickerDir() + stickerId + suffix;
        }

        refreshDownloadState();
    }

    /**
     * The list is built on the first call and the same instance is returned afterwards. Stickers
     * saved later do not appear in it through this method.
     */
    public static List<XEditStickerTemplate> getDownloadedCaches() {
        if (downloadedCaches == null) {
            downloadedCaches = queryCaches();
        }
        return downloadedCaches;
    }

    public void saveCache() {
        // Named by stickerId rather than the numeric id, with ".xesticker".
        String path = XEditPathConstants.getStickerDir() + stickerId + ".xesticker";
        SerializableUtil.saveObject(this, path);
    }

    public long getId() {
        return id;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getName() {
        return name;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPath() {
        return path;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Only changes this object; the flag reaches disk only if saveCache is called afterwards.
     */
    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void refreshDownloadState() {

        // Whether the sticker is downloaded is decided by the engine from stickerId, not by
        // checking the folder.
        isDownloaded = XEditEngine.isStickerTemplateDownloaded(stickerId);

        // The cover is taken from the first file that exists, in this order: preview.gif,
        // preview.png, cover.png. If none exists, coverPath keeps its earlier value.
        if (isDownloaded && path != null) {
            File pathGif = new File(path + "/preview.gif");
            File pathPng = new File(path + "/preview.png");
            File pathPrw = new File(path + "/cover.png");
            if (pathGif.exists()) {
                this.coverPath = pathGif.getAbsolutePath();
            } else if (pathPng.exists()) {
                this.coverPath = pathPng.getAbsolutePath();
            } else if (pathPrw.exists()) {
                this.coverPath = pathPrw.getAbsolutePath();
            }
        }
    }

    /**
     * Shared by all callers of getDownloadedCaches; it is null until the first call.
     */
    private static List<XEditStickerTemplate> downloadedCaches = null;

    /**
     * Keeps only sticker templates the engine reports as downloaded, each with its state
     * refreshed. It returns an empty list when getObjects returns null.
     */
    private static List<XEditStickerTemplate> queryCaches() {
        List<XEditStickerTemplate> caches = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getStickerDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditStickerTemplate) {
                    XEditStickerTemplate Template = (XEditStickerTemplate) object;
                    Template.refreshDownloadState();
                    if (Template.isDownloaded) {
                        caches.add(Template);
                    }
                }
            }
        }
        return caches;
    }
}
