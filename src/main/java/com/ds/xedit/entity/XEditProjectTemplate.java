/*
 * Represents a downloadable project template: its server data plus local paths derived from its
 * id, namely the extracted folder, the archive and the project XML inside the folder.
 * refreshDownloadState treats the template as downloaded when that folder exists, and it takes the
 * cover and preview video from files inside the folder. saveCache serializes the template into the
 * template directory. getDownloadedCaches reads every serialized object there, refreshes each one,
 * and keeps only the downloaded templates.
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

public class XEditProjectTemplate implements Serializable {

    public enum Type {
        APP, PC
    }

    private long id;
    private String name;
    private Type type;
    private String ratio;
    private String description;
    private long duration; // 毫秒
    private long categoryId;
    private String coverUrl;
    private String playUrl;
    private String downloadUrl;

    private String path;
    private String zipPath;
    private String coverPath;
    private String playPath;
    private String xmlPath;

    private boolean isDownloaded;

    public XEditProjectTemplate(long id, String name, Type type, String ratio, String description, long duration,
            long categoryId, String coverUrl, String playUrl, String downloadUrl) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.ratio = ratio;
        this.description = description;
        this.duration = duration;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.playUrl = playUrl;
        this.downloadUrl = downloadUrl;

        // When the download URL yields no extension, path, zipPath and xmlPath stay null and the
        // template counts as not downloaded. For id 12, the folder is <template dir>12 and the XML
        // is <template dir>12/project.xedit.
        String suffix = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(suffix)) {
            this.path = XEditPathConstants.getProjectTemplateDir() + id;
            this.zipPath = XEditPathConstants.getProjectTemplateDir() + id + suffix;
            this.xmlPath = path + "/project" + XEditProject.XML_PATH_EXTENSION;
        }

        refreshDownloadState();
    }

    /**
     * Reads the directory again on every call; nothing is kept between calls.
     */
    public static List<XEditProjectTemplate> getDownloadedCaches() {
        return queryCaches();
    }

    /**
     * The file is named by id with ".xept". The stored isDownloaded and coverPath are recomputed
     * when queryCaches loads it.
     */
    public void saveCache() {
        String path = XEditPathConstants.getProjectTemplateDir() + id + ".xept";
        SerializableUtil.saveObject(this, path);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getRatio() {
        return ratio;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPlayUrl() {
        return playUrl;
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

    public String getPlayPath() {
        return playPath;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Only the folder's existence counts; its contents are not checked. The cover is taken from
     * the first file that exists, in this order: preview.gif, preview.png, cover.png. If none
     * exists, the earlier coverPath is kept; playPath behaves the same way for preview.mp4.
     */
    public void refreshDownloadState() {
        if (path != null) {
            File file = new File(path);
            isDownloaded = file.exists();
        } else {
            isDownloaded = false;
        }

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

            File pathMp4 = new File(path + "/preview.mp4");
            if (pathMp4.exists()) {
                this.playPath = pathMp4.getAbsolutePath();
            }
        }
    }

    public String getXmlPath() {
        return xmlPath;
    }

    private XEditProjectTemplate() {
    }

    /**
     * Skips objects in the directory that are not project templates, and also skips templates
     * whose folder is missing. Returns an empty list when getObjects returns null.
     */
    private static List<XEditProjectTemplate> queryCaches() {
        List<XEditProjectTemplate> caches = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getProjectTemplateDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditProjectTemplate) {
                    XEditProjectTemplate projectTemplate = (XEditProjectTemplate) object;
                    projectTemplate.refreshDownloadState();
                    if (projectTemplate.isDownloaded) {
                        caches.add(projectTemplate);
                    }
                }
            }
        }
        return caches;
    }
}
