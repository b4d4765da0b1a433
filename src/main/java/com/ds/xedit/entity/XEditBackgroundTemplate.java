/*
 * Serializable background template that derives a local folder path and an archive path from its
 * id and download URL. It asks XEditEngine whether the template is downloaded and, when it is,
 * picks a local cover image. saveCache writes the object into the background directory as the id
 * plus ".xebg". getDownloadedCaches loads the objects SerializableUtil reads from that directory
 * once, keeps only downloaded templates, and memoizes the list in a static field.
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

/**
 * @ClassName: XEditBackgroundTemplate
 * @Description: 背景模板实例
 **/
public class XEditBackgroundTemplate implements Serializable {

    private String backgroundId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private boolean isDownloaded;
    private String coverPath;

    private String downloadUrl;
    private String path;
    private String zipPath;

    /**
     * Filled on the first getDownloadedCaches call and never reloaded; saveCache does not add to
     * it, so templates saved later are missing until the process restarts.
     */
    private static List<XEditBackgroundTemplate> downloadedCaches;

    public XEditBackgroundTemplate(String backgroundId, String name, long categoryId, String coverUrl, String downloadUrl) {
        this.backgroundId = backgroundId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;

        // The suffix is appended directly after the id to form zipPath. When the URL yields no
        // extension, path and zipPath stay null, and refreshDownloadState then never sets a cover
        // path.
        String downloadSuffix = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(downloadSuffix)) {
            this.path = XEditPathConstants.getBackgroundDir() + backgroundId;
            this.zipPath = XEditPathConstants.getBackgroundDir() + backgroundId + downloadSuffix;
        }

        // Runs in the constructor so that isDownloaded and coverPath reflect what is on disk as
        // soon as the object exists.
        refreshDownloadState();
    }

    public static List<XEditBackgroundTemplate> getDownloadedCaches() {
        if (downloadedCaches == null) {
            downloadedCaches = queryCaches();
        }

        return downloadedCaches;
    }

    public void saveCache() {
        SerializableUtil.saveObject(this, XEditPathConstants.getBackgroundDir() + backgroundId + ".xebg");
    }

    public String getBackgroundId() {
        return backgroundId;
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
     * Cover files are tried in order: preview.gif, then preview.png, then cover.png in the folder.
     * If none exists, or the template is not downloaded, coverPath keeps its previous value rather
     * than being cleared.
     */
    public void refreshDownloadState() {
        isDownloaded = XEditEngine.isBackgroundTemplateDownloaded(backgroundId);
        if (isDownloaded && path != null) {
            File previewGif = new File(path + "/preview.gif");
            File previewPng = new File(path + "/preview.png");
            File coverPng = new File(path + "/cover.png");
            if (previewGif.exists()) {
                coverPath = previewGif.getAbsolutePath();
            } else if (previewPng.exists()) {
                coverPath = previewPng.getAbsolutePath();
            } else if (coverPng.exists()) {
                coverPath = coverPng.getAbsolutePath();
            }
        }
    }

    private XEditBackgroundTemplate() {

    }

    /**
     * Rechecks download state for each loaded object, so a template whose files are gone is left
     * out. Objects of other types and a null load are skipped, giving an empty list.
     */
    private static List<XEditBackgroundTemplate> queryCaches() {
        List<XEditBackgroundTemplate> backgrounds = new ArrayList<>();

        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getBackgroundDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditBackgroundTemplate) {
                    XEditBackgroundTemplate bg = (XEditBackgroundTemplate) object;
                    bg.refreshDownloadState();
                    if (bg.isDownloaded) {
                        backgrounds.add(bg);
                    }
                }
            }
        }

        return backgrounds;
    }

}
