/*
 * Describes one downloadable CG floor template, the fonts it refers to, and whether its files are
 * on disk. Paths come from the floor id and the download URL's extension, the cover image is
 * picked after XEditEngine confirms the download, and saveCache and getDownloadedCaches persist
 * and reload instances from the CG floor directory.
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

public class XEditCGFloorTemplate implements Serializable {

    /**
     * Also used as the folder name of the template from getDefault.
     */
    public static String DEFAULT_CG_FLOOR_TEMPLATE_ID = "default";

    private static List<XEditCGFloorTemplate> downloadedCaches;

    /**
     * 返回默认CG地板贴图模板
     */
    public static XEditCGFloorTemplate getDefault() {
        XEditCGFloorTemplate template = new XEditCGFloorTemplate();
        template.id = 0;
        template.floorId = DEFAULT_CG_FLOOR_TEMPLATE_ID;
        template.name = "无";
        // Unlike the public constructor, the path is set without any extension check, so a
        // downloaded default still gets a cover; zipPath and both URLs stay null.
        template.path = XEditPathConstants.getCgFloorDir() + DEFAULT_CG_FLOOR_TEMPLATE_ID;
        template.refreshDownloadState();
        return template;
    }

    public static List<XEditCGFloorTemplate> getDownloadedCaches() {
        // Loaded once from disk on the first call; the same list is returned afterwards.
        if (downloadedCaches == null)
            downloadedCaches = queryCaches();
        return downloadedCaches;
    }

    private long id;
    private String floorId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private String downloadUrl;
    /**
     * Font ids referenced by this floor, kept as the caller's list rather than a copy.
     */
    private List<String> refFontIds;
    private String path;
    private String zipPath;

    private String coverPath;

    private boolean isCollected;
    private boolean isDownloaded;

    public XEditCGFloorTemplate(long id, String floorId, String name, long categoryId, String coverUrl, String downloadUrl, List<String> refFontIds) {
        this.id = id;
        this.floorId = floorId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        this.refFontIds = refFontIds;
        String ext = MediaUtil.getPathExtension(downloadUrl, true);
        // With a non-empty extension, floor f1 gets folder getCgFloorDir() + "f1" and an archive
        // path of that plus the extension; otherwise both stay null.
        if (!TextUtils.isEmpty(ext)) {
            path = XEditPathConstants.getCgFloorDir() + floorId;
            zipPath = XEditPathConstants.getCgFloorDir() + floorId + ext;
        }
        refreshDownloadState();
    }

    public void saveCache() {
        // Saved beside the floor folders, in the directory queryCaches reads.
        SerializableUtil.saveObject(this, XEditPathConstants.getCgFloorDir() + floorId + ".xecgfloor");
    }

    public long getId() {
        return id;
    }

    public String getFloorId() {
        return floorId;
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

    public List<String> getRefFontIds() {
        return refFontIds;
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

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void refreshDownloadState() {
        isDownloaded = XEditEngine.isCgFloorTemplateDownloaded(floorId);
        // Cover order is preview.gif, then preview.png, then cover.png; when nothing is found
        // coverPath is left unchanged.
        if (isDownloaded && path != null) {
            File gif = new File(path + "/preview.gif");
            File preview = new File(path + "/preview.png");
            File cover = new File(path + "/cover.png");
            if(gif.exists()) {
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

    private XEditCGFloorTemplate() {}

    private static List<XEditCGFloorTemplate> queryCaches() {
        List<XEditCGFloorTemplate> list = new ArrayList<>();
        // Non-matching objects are skipped, each match is rechecked with XEditEngine, and only
        // downloaded ones are kept; a null result gives an empty list.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getCgFloorDir());
        if(objects != null) {
            for (Object o : objects) {
                if (o instanceof XEditCGFloorTemplate) {
                    XEditCGFloorTemplate caches = (XEditCGFloorTemplate) o;
                    caches.refreshDownloadState();
                    if (caches.isDownloaded) list.add(caches);
                }
            }
        }
        return list;
    }
}
