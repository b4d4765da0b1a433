/*
 * Represents a downloadable music template and tracks where its files live on disk once
 * downloaded. The constructor derives local paths from the download URL, then asks XEditEngine
 * whether the template is downloaded, which also fills in the cover and playback paths.
 * refreshDownloadState can be called again later to update those paths. Templates persist as
 * serialized files in the music directory through saveCache. getDownloadedCaches loads those files
 * once into a static list that holds only the templates still downloaded.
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

public class XEditMusicTemplate implements Serializable {

    public XEditMusicTemplate(long id, String musicId, String name, long categoryId,
            String coverUrl, String playUrl, String downloadUrl) {
        this.id = id;
        this.musicId = musicId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.playUrl = playUrl;
        this.downloadUrl = downloadUrl;
        // path and zipPath are set only when the URL has an extension. Otherwise both stay null
        // and refreshDownloadState skips the cover and play lookup. With extension ext, zipPath is
        // the music dir plus musicId plus ext, and path is the same without ext.
        String extension = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(extension)) {
            this.path = XEditPathConstants.getMusicDir() + musicId;
            this.zipPath = XEditPathConstants.getMusicDir() + musicId + extension;
        }
        refreshDownloadState();
    }

    /**
     * Loaded on the first call and the same list is returned afterwards. saveCache does not add to
     * it, so a template saved after loading is missing from an already loaded list.
     */
    public static List<XEditMusicTemplate> getDownloadedCaches() {
        if (downloadedCaches == null) {
            downloadedCaches = queryCaches();
        }
        return downloadedCaches;
    }

    public void saveCache() {
        // The file sits in the directory that queryCaches reads and is named by musicId, so saving
        // twice with the same musicId overwrites the earlier file.
        SerializableUtil.saveObject(this, XEditPathConstants.getMusicDir() + musicId + ".xemusic");
    }

    public long getId() {
        return id;
    }

    public String getMusicId() {
        return musicId;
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

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Cover lookup order is preview.gif, then preview.png, then cover.png inside path. If none
     * exists, coverPath keeps its earlier value. playPath is set only when XEditEngine returns a
     * path to an existing file. When the template is not downloaded neither field is touched, so
     * values from an earlier refresh remain.
     */
    public void refreshDownloadState() {
        isDownloaded = XEditEngine.isMusicTemplateDownloaded(musicId);
        if (isDownloaded && path != null) {
            File file = new File(path + "/preview.gif");
            File pngPreview = new File(path + "/preview.png");
            File coverPng = new File(path + "/cover.png");
            if (file.exists()) {
                coverPath = file.getAbsolutePath();
            } else if (pngPreview.exists()) {
                coverPath = pngPreview.getAbsolutePath();
            } else if (coverPng.exists()) {
                coverPath = coverPng.getAbsolutePath();
            }
            String musicPath = XEditEngine.getMusicPath(musicId);
            if (musicPath != null) {
                file = new File(musicPath);
                if (file.exists()){
                    playPath = file.getAbsolutePath();
                }
            }
        }
    }

    /**
     * Leaves all fields at their defaults and cannot be called from outside the class.
     */
    private XEditMusicTemplate() {
    }

    private static List<XEditMusicTemplate> downloadedCaches;

    private long id;
    private String musicId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private String playUrl;
    private String downloadUrl;
    private String path;
    private String zipPath;
    private String coverPath;
    private String playPath;
    private boolean isDownloaded;
    private boolean isCollected;

    /**
     * Each deserialized template is refreshed first, so membership reflects the current download
     * state rather than the saved one.
     */
    private static List<XEditMusicTemplate> queryCaches() {
        List<XEditMusicTemplate> cache = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getMusicDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditMusicTemplate) {
                    XEditMusicTemplate template = (XEditMusicTemplate) object;
                    template.refreshDownloadState();
                    if (template.isDownloaded()) {
                        cache.add(template);
                    }
                }
            }
        }
        return cache;
    }
}
