/*
 * Describes one downloadable filter effect template and tracks whether it is on disk. The public
 * constructor derives a local folder and an archive path from the type and the effect id. It then
 * asks the engine whether the effect is downloaded and picks a cover image from that folder.
 * saveCache serializes the template into the effects directory. The static cache later reads back
 * every template found there and keeps only those the engine still reports as downloaded. A
 * placeholder "no effect" template is built through the private constructor.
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

public class XEditFilterTemplate implements Serializable {
    /**
     * Sentinel effect id for the placeholder template; compare fxId against it to tell the "no
     * effect" choice from real effects.
     */
    public static String EMPTY_FILTER_TEMPLATE_ID = "com.ds.xedit.filter_template_empty";
    private long id;
    private String fxId;
    private String name;
    private long categoryId;
    private Type type;
    private String coverUrl;
    private String downloadUrl;
    private String coverPath;
    private String path;
    private String zipPath;
    private boolean isDownloaded;
    private boolean isCollected;
    /**
     * Process-wide list, filled on the first getDownloadedCaches call and never rebuilt
     * afterwards, so templates saved later do not appear in it.
     */
    private static List<XEditFilterTemplate> downloadedCaches;

    /**
     * 效果模板类型
     */
    public enum Type {
        /**
         * 风格
         */
        STYLE,
        /**
         * 通用
         */
        GENERAL,
        /**
         * 入场
         */
        ENTER,
        /**
         * 出场
         */
        EXIT,
        /**
         * 转场
         */
        TRANSITION;

        @Override
        public String toString() {
            String typeName = "";
            switch (this) {
                case STYLE:
                    typeName = "style";
                    break;
                case GENERAL:
                    typeName = "general";
                    break;
                case ENTER:
                    typeName = "enter";
                    break;
                case EXIT:
                    typeName = "exit";
                    break;
                case TRANSITION:
                    typeName = "transition";
                    break;
            }
            return typeName;
        }
    }

    /**
     * The placeholder has only fxId and name set. Type, paths and coverPath stay null and
     * isDownloaded stays false, because refreshDownloadState is not run for it.
     */
    public static XEditFilterTemplate getEmptyFilterTemplate() {
        XEditFilterTemplate template = new XEditFilterTemplate();
        template.fxId = EMPTY_FILTER_TEMPLATE_ID;
        template.name = "无效果";
        return template;
    }

    /**
     * The first call scans the effects directory; later calls return the same list instance.
     */
    public static List<XEditFilterTemplate> getDownloadedCaches() {
        if (downloadedCaches == null) {
            // 获取已下载的模板集合
            downloadedCaches = queryCaches();
        }
        return downloadedCaches;
    }

    private XEditFilterTemplate() {
    }

    public XEditFilterTemplate(long id, String fxId, String name, long categoryId, Type type, String coverUrl, String downloadUrl) {
        this.id = id;
        this.fxId = fxId;
        this.name = name;
        this.categoryId = categoryId;
        this.type = type;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        // Paths are set only when the download URL yields a non-empty extension; otherwise path
        // and zipPath stay null and no cover is looked up. Example: type TRANSITION gives path
        // fxDir + "transition/" + fxId, and zipPath is that string plus the extension.
        String fileExtension = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(fileExtension)) {
            this.path = XEditPathConstants.getFxDir() + type + "/" + fxId;
            this.zipPath = XEditPathConstants.getFxDir() + type + "/" + fxId + fileExtension;
        }
        refreshDownloadState();
    }

    public void saveCache() {
        // Stored directly in the effects directory as fxId plus ".xefilter", which is the
        // directory queryCaches later reads.
        SerializableUtil.saveObject(this, XEditPathConstants.getFxDir() + fxId + ".xefilter");
    }

    private static List<XEditFilterTemplate> queryCaches() {
        ArrayList<XEditFilterTemplate> list = new ArrayList<>();
        // Objects that are not templates are ignored. Each template's download state is checked
        // again, so templates removed since saving are dropped.
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getFxDir());
        if (objects != null) {
            for (Object object : objects) {
                if (object instanceof XEditFilterTemplate) {
                    XEditFilterTemplate template = (XEditFilterTemplate) object;
                    template.refreshDownloadState();
                    if (template.isDownloaded) {
                        list.add(template);
                    }
                }
            }
        }

        return list;
    }

    public long getId() {
        return id;
    }

    public String getFxId() {
        return fxId;
    }

    public String getName() {
        return name;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public Type getType() {
        return type;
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

    /**
     * 刷新下载状态
     */
    public void refreshDownloadState() {
        // Cover preference is preview.gif, then preview.png, then cover.png. If none exists, or
        // the effect is not downloaded, coverPath keeps whatever value it held before.
        isDownloaded = XEditEngine.isFilterTemplateDownloaded(fxId);
        if (isDownloaded && path != null) {
            File gifFile = new File(path + "/preview.gif");
            File previewPngFile = new File(path + "/preview.png");
            File coverFile = new File(path + "/cover.png");
            if (gifFile.exists()) {
                coverPath = gifFile.getAbsolutePath();
            } else if (previewPngFile.exists()) {
                coverPath = previewPngFile.getAbsolutePath();
            } else if (coverFile.exists()) {
                coverPath = coverFile.getAbsolutePath();
            }

        }
    }
}
