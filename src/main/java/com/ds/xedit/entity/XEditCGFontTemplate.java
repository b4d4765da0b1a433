/*
 * Describes one downloadable CG font template and whether its files are on disk; it has no numeric
 * id or collected flag. Paths come from the font id and the download URL's extension, XEditEngine
 * decides the download state, and saveCache and getDownloadedCaches persist and reload instances
 * in the CG font directory.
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

public class XEditCGFontTemplate implements Serializable {

    private static List<XEditCGFontTemplate> downloadedCaches;

    /**
     * 返回默认CG字体模板
     */
    public static XEditCGFontTemplate getDefault() {
        // Its folder comes from getCgDefaultFontDir rather than getCgFontDir and is set without an
        // extension check; refreshDownloadState then fills the cover if the engine reports the
        // font downloaded.
        XEditCGFontTemplate template = new XEditCGFontTemplate();
        template.fontId = "Source Han Sans CN Medium";
        template.name = "思源黑体";
        template.path = XEditPathConstants.getCgDefaultFontDir() + "default";
        template.refreshDownloadState();
        return template;
    }

    public static List<XEditCGFontTemplate> getDownloadedCaches() {
        // Read from disk once; the same list is reused on every later call.
        if (downloadedCaches == null)
            downloadedCaches = queryCaches();
        return downloadedCaches;
    }

    private String fontId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private String downloadUrl;
    private String path;
    private String zipPath;

    private String coverPath;

    private boolean isDownloaded;

    public XEditCGFontTemplate(String fontId, String name, long categoryId, String coverUrl, String downloadUrl) {
        this.fontId = fontId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        String ext = MediaUtil.getPathExtension(downloadUrl, true);
        // Font f1 with a non-empty extension gets folder getCgFontDir() + "f1" and an archive path
        // ending in that extension; otherwise both stay null.
        if (!TextUtils.isEmpty(ext)) {
            path = XEditPathConstants.getCgFontDir() + fontId;
            zipPath = XEditPathConstants.getCgFontDir() + fontId + ext;
        }
        refreshDownloadState();
    }

    public void saveCache() {
        // Saved as fontId plus .xecgfont in the directory queryCaches reads.
        SerializableUtil.saveObject(this, XEditPathConstants.getCgFontDir() + fontId + ".xecgfont");
    }

    public String getFontId() {
        return fontId;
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
        isDownloaded = XEditEngine.isCGFontTemplateDownloaded(fontId);
        // Cover order is preview.gif, preview.png, cover.png; with none found, or no download,
        // coverPath is not changed.
        if (isDownloaded && path != null) {
            File gif = new File(path + "/preview.gif");
            File preview = new File(path + "/preview.png");
            File cover = new File(path + "/cover.png");
            if (gif.exists()) {
                coverPath = gif.getAbsolutePath();
            }
            else if (preview.exists()) {
                coverPath = preview.getAbsolutePath();
            }
            else if (cover.exists()) {
                coverPath = cover.getAbsolutePath();
            }
        }
    }

    private XEditCGFontTemplate() { }

    private static List<XEditCGFontTemplate> queryCaches() {
        List<XEditCGFontTemplate> list = new ArrayList<>();
        // Keeps only instances of this class still reported downloaded; a null from getObjects
        // yields an empty list.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getCgFontDir());
        if(objects != null) {
            for (Object o : objects) {
                if (o instanceof XEditCGFontTemplate) {
                    XEditCGFontTemplate caches = (XEditCGFontTemplate) o;
                    caches.refreshDownloadState();
                    if (caches.isDownloaded) list.add(caches);
                }
            }
        }
        return list;
    }
}
