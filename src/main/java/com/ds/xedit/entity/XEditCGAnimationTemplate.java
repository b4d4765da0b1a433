/*
 * Describes one downloadable CG animation template and whether its files are on disk. The public
 * constructor derives folder and archive paths from the download URL's extension and the Type,
 * then refreshDownloadState asks XEditEngine about the download and picks a cover image. saveCache
 * serializes the object to disk, and getDownloadedCaches reads those files back once, keeping only
 * templates still reported as downloaded.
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

public class XEditCGAnimationTemplate implements Serializable {

    /**
     * Marks the placeholder returned by getEmptyCGAnimationTemplate, which has id 0 and no type,
     * URLs or paths.
     */
    public static String EMPTY_CG_ANIMATION_TEMPLATE_ID = "com.ds.xedit.cg_animation_template_empty";

    /**
     * Filled by queryCaches on the first getDownloadedCaches call and then reused as is; later
     * saveCache calls do not add to it.
     */
    private static List<XEditCGAnimationTemplate> downloadedCaches;

    public static XEditCGAnimationTemplate getEmptyCGAnimationTemplate() {
        // Built through the private constructor, which skips refreshDownloadState, so isDownloaded
        // stays false and coverPath stays null.
        XEditCGAnimationTemplate template = new XEditCGAnimationTemplate();
        template.id = 0;
        template.animationId = EMPTY_CG_ANIMATION_TEMPLATE_ID;
        template.name = "无动画";
        return template;
    }

    public static List<XEditCGAnimationTemplate> getDownloadedCaches() {
        if (downloadedCaches == null)
            downloadedCaches = queryCaches();
        return downloadedCaches;
    }

    private long id;
    private String animationId;
    private String name;
    private long categoryId;
    private Type type;
    private String coverUrl;
    private String downloadUrl;
    private String path;
    private String zipPath;

    private String coverPath;

    private boolean isCollected;
    private boolean isDownloaded;

    public XEditCGAnimationTemplate(long id, String animationId, String name, long categoryId, Type type, String coverUrl, String downloadUrl) {
        this.id = id;
        this.animationId = animationId;
        this.name = name;
        this.categoryId = categoryId;
        this.type = type;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        String ext = MediaUtil.getPathExtension(downloadUrl, true);
        // Paths are set only when the URL yields a non-empty extension; otherwise path and zipPath
        // stay null and the cover lookup is skipped. Example: type LOOP and id a1 give the folder
        // getCgAnimationDir() + "stay/a1".
        if (!TextUtils.isEmpty(ext)) {
            path = XEditPathConstants.getCgAnimationDir() + type + "/" + animationId;
            zipPath = XEditPathConstants.getCgAnimationDir() + type + "/" + animationId + ext;
        }
        // Runs last because the cover lookup needs path to be set.
        refreshDownloadState();
    }

    public void saveCache() {
        // Written to the top CG animation directory, not the type subfolder, which is the
        // directory queryCaches scans.
        SerializableUtil.saveObject(this, XEditPathConstants.getCgAnimationDir() + animationId + ".xecganim");
    }

    public long getId() {
        return id;
    }

    public String getAnimationId() {
        return animationId;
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

    public void refreshDownloadState() {
        isDownloaded = XEditEngine.isCgAnimationDownloaded(animationId);
        // Cover priority is preview.gif, then preview.png, then cover.png; if none exists, or the
        // template is not downloaded, coverPath keeps its earlier value.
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

    public enum Type {
        ENTER, LOOP, EXIT;

        @Override
        public String toString() {
            switch (this) {
                case ENTER:
                    return "enter";
                case LOOP:
                    return "stay";
                case EXIT:
                    return "exit";
            }
            return "";
        }

        public String getName() {
            switch (this) {
                case ENTER:
                    return "入场动画";
                case LOOP:
                    return "循环动画";
                case EXIT:
                    return "出场动画";
            }
            return "";
        }
    }

    private XEditCGAnimationTemplate() {}

    private static List<XEditCGAnimationTemplate> queryCaches() {
        // Only instances of this class are kept, and each is rechecked with XEditEngine, so
        // entries whose files were removed are dropped; a null result from getObjects yields an
        // empty list.
        List<XEditCGAnimationTemplate> list = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getCgAnimationDir());
        if(objects != null) {
            for (Object o : objects) {
                if (o instanceof XEditCGAnimationTemplate) {
                    XEditCGAnimationTemplate caches = (XEditCGAnimationTemplate) o;
                    caches.refreshDownloadState();
                    if (caches.isDownloaded) list.add(caches);
                }
            }
        }
        return list;
    }
}
