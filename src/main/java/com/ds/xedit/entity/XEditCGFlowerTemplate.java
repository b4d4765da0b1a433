/*
 * Describes one downloadable CG flower template and whether its files are on disk. The constructor
 * derives folder and archive paths from the flower id and the download URL's extension, then
 * refreshDownloadState asks XEditEngine and picks a cover image. saveCache writes the object to
 * the CG flower directory, and getDownloadedCaches reads it back once.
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

public class XEditCGFlowerTemplate implements Serializable {

    /**
     * Id of the placeholder built by getEmptyCGFlowerTemplate.
     */
    public static String EMPTY_CG_FLOWER_TEMPLATE_ID = "com.ds.xedit.cg_flower_template_empty";

    private static List<XEditCGFlowerTemplate> downloadedCaches;

    public static XEditCGFlowerTemplate getEmptyCGFlowerTemplate() {
        // Made through the private constructor without refreshDownloadState, so it reports not
        // downloaded and has no paths, URLs or cover.
        XEditCGFlowerTemplate template = new XEditCGFlowerTemplate();
        template.id = 0;
        template.flowerId = EMPTY_CG_FLOWER_TEMPLATE_ID;
        template.name = "无";
        return template;
    }

    public static List<XEditCGFlowerTemplate> getDownloadedCaches() {
        // The first call scans the disk; every later call returns that same list.
        if (downloadedCaches == null)
            downloadedCaches = queryCaches();
        return downloadedCaches;
    }

    private long id;
    private String flowerId;
    private String name;
    private long categoryId;
    private String coverUrl;
    private String downloadUrl;
    private String path;
    private String zipPath;

    private String coverPath;

    private boolean isCollected;
    private boolean isDownloaded;

    public XEditCGFlowerTemplate(long id, String flowerId, String name, long categoryId, String coverUrl, String downloadUrl) {
        this.id = id;
        this.flowerId = flowerId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        String ext = MediaUtil.getPathExtension(downloadUrl, true);
        // For flower id w1 and a non-empty extension, path is getCgFlowerDir() + "w1" and zipPath
        // adds the extension; with no extension both stay null and no cover is searched.
        if (!TextUtils.isEmpty(ext)) {
            path = XEditPathConstants.getCgFlowerDir() + flowerId;
            zipPath = XEditPathConstants.getCgFlowerDir() + flowerId + ext;
        }
        refreshDownloadState();
    }

    public void saveCache() {
        // File name is flowerId plus .xecgflower inside the directory queryCaches scans.
        SerializableUtil.saveObject(this, XEditPathConstants.getCgFlowerDir() + flowerId + ".xecgflower");
    }

    public long getId() {
        return id;
    }

    public String getFlowerId() {
        return flowerId;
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

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void refreshDownloadState() {
        isDownloaded = XEditEngine.isCgFlowerTemplateDownloaded(flowerId);
        // Checked in order preview.gif, preview.png, cover.png; the first that exists wins, and
        // coverPath is left as it was when none does or the download is missing.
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

    private XEditCGFlowerTemplate() {}

    private static List<XEditCGFlowerTemplate> queryCaches() {
        List<XEditCGFlowerTemplate> list = new ArrayList<>();
        // Only instances of this class that XEditEngine still reports as downloaded are returned;
        // a null from getObjects gives an empty list.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getCgFlowerDir());
        if(objects != null) {
            for (Object o : objects) {
                if (o instanceof XEditCGFlowerTemplate) {
                    XEditCGFlowerTemplate caches = (XEditCGFlowerTemplate) o;
                    caches.refreshDownloadState();
                    if (caches.isDownloaded) list.add(caches);
                }
            }
        }
        return list;
    }
}
