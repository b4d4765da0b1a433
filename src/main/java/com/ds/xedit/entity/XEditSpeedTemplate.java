/*
 * Represents a downloadable speed template, with server data and a local folder and archive named
 * after speedId. Two pseudo-templates, "no effect" and "custom", are built without any download
 * data. Unlike the project template, download state comes from XEditEngine rather than from the
 * folder. saveCache serializes the template into the speed directory. getDownloadedCaches loads
 * the downloaded templates from there once and keeps them in a static list.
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

public class XEditSpeedTemplate implements Serializable {

    /**
     * speedId of the "no effect" entry built by getEmptySpeedTemplate.
     */
    public static String EMPTY_SPEED_TEMPLATE_ID = "com.ds.xedit.speed_template_empty";

    private String speedId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private String downloadUrl;

    private String path;
    private String zipPath;
    private String coverPath;

    private boolean isDownloaded;

    public XEditSpeedTemplate(String speedId, String name, long categoryId, String coverUrl, String downloadUrl) {
        this.speedId = speedId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;

        // If the URL has no extension, path and zipPath stay null. refreshDownloadState then skips
        // the cover lookup, but it still asks the engine for the download state.
        String suffix = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(suffix)) {
            this.path = XEditPathConstants.getSpeedDir() + speedId;
            this.zipPath = XEditPathConstants.getSpeedDir() + speedId + suffix;
        }

        refreshDownloadState();
    }

    /**
     * Built with the private constructor, so refreshDownloadState is not run. isDownloaded stays
     * false and the paths and URLs stay null.
     */
    public static XEditSpeedTemplate getEmptySpeedTemplate() {
        XEditSpeedTemplate template = new XEditSpeedTemplate();
        template.speedId = EMPTY_SPEED_TEMPLATE_ID;
        template.name = "无效果";
        return template;
    }

    /**
     * Same as the empty template but with the id "CUSTOM". This entry stands for a user-defined
     * speed curve.
     */
    public static XEditSpeedTemplate getDefaultSpeedTemplate() {
        XEditSpeedTemplate template = new XEditSpeedTemplate();
        template.speedId = "CUSTOM";
        template.name = "自定义变速";
        return template;
    }

    /**
     * The list is built on the first call and the same instance is returned afterwards. Templates
     * saved later do not appear in it through this method.
     */
    public static List<XEditSpeedTemplate> getDownloadedCaches() {
        if (downloadedCaches == null) {
            downloadedCaches = queryCaches();
        }
        return downloadedCaches;
    }

    public void saveCache() {
        // Named by speedId with ".xespeed", in the same directory that queryCaches reads.
        String path = XEditPathConstants.getSpeedDir() + speedId + ".xespeed";
        SerializableUtil.saveObject(this, path);
    }

    public String getSpeedId() {
        return speedId;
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

    public void refreshDownloadState() {

        // Whether the template is downloaded is decided by the engine from speedId, not by
        // checking the folder.
        isDownloaded = XEditEngine.isSpeedTemplateDownloaded(speedId);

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

    private XEditSpeedTemplate() {
    }

    /**
     * Shared by all callers of getDownloadedCaches; it is null until the first call.
     */
    private static List<XEditSpeedTemplate> downloadedCaches = null;

    /**
     * Keeps only speed templates the engine reports as downloaded. It returns an empty list when
     * getObjects returns null.
     */
    private static List<XEditSpeedTemplate> queryCaches() {
        List<XEditSpeedTemplate> caches = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getSpeedDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditSpeedTemplate) {
                    XEditSpeedTemplate Template = (XEditSpeedTemplate) object;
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
