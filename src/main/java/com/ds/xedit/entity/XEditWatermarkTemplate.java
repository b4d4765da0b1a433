/*
 * Describes a downloadable watermark template and tracks its local state: the unpacked directory,
 * the zip path, the cover file and whether it is downloaded. saveCache serialises an instance to a
 * .xewm file in the watermark directory. getDownloadedCaches reads those files back once and keeps
 * only templates still reported as downloaded. refreshDownloadState asks XEditEngine for the
 * download status and then picks a cover file from the template directory. Config carries
 * placement settings, given as percentages of the frame, for a ratio string.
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
 * 水印模板
 */
public class XEditWatermarkTemplate implements Serializable {

    /**
     * 水印模板 id
     */
    private String watermarkId;

    /**
     * 水印模板名字
     */
    private String name;

    /**
     * 分类
     */
    private long categoryId;

    /**
     * 封面
     */
    private String coverUrl;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 配置信息
     */
    private List<Config> configs;

    private String path; // 素材目录
    private String coverPath; // 封面文件

    private boolean isDownloaded; // 下载状态
    private String zipPath; // zip包文件路径

    public XEditWatermarkTemplate(String watermarkId, String name, long categoryId, String coverUrl, String downloadUrl, List<Config> configs) {
        this.watermarkId = watermarkId;
        this.name = name;
        this.categoryId = categoryId;
        this.coverUrl = coverUrl;
        this.downloadUrl = downloadUrl;
        // If the download URL yields an extension S, path becomes the watermark directory plus the
        // id and zipPath becomes that plus S. With no extension, both stay null and no cover is
        // ever looked up.
        String zipSuffix = MediaUtil.getPathExtension(downloadUrl, true);
        if (!TextUtils.isEmpty(zipSuffix)){
            this.path = XEditPathConstants.getWatermarkDir() + watermarkId;
            this.zipPath = XEditPathConstants.getWatermarkDir() + watermarkId + zipSuffix;
        }
        // Must follow the assignments of watermarkId and path, because the refresh reads both.
        refreshDownloadState();
        this.configs = configs;
    }

    private XEditWatermarkTemplate(){

    }

    /**
     * Filled on first access and then reused for the life of the process; saveCache does not add
     * to it.
     */
    private static List<XEditWatermarkTemplate> downloadedCaches;

    public static List<XEditWatermarkTemplate> getDownloadedCaches(){
        if (downloadedCaches == null){
            downloadedCaches = queryCaches();
        }
        return downloadedCaches;
    }

    /**
     * Deserialises every object found in the watermark directory and skips anything that is not a
     * template or not downloaded. The refresh recomputes isDownloaded and coverPath rather than
     * relying on the values read from the file.
     */
    private static List<XEditWatermarkTemplate> queryCaches(){
        List<XEditWatermarkTemplate> cache = new ArrayList<>();
        List<Object> objects = SerializableUtil.getObjects(XEditPathConstants.getWatermarkDir());
        if (objects != null){
            for (Object obj : objects){
                if (obj instanceof XEditWatermarkTemplate){
                    XEditWatermarkTemplate template = (XEditWatermarkTemplate) obj;
                    template.refreshDownloadState();
                    if (template.isDownloaded){
                        cache.add(template);
                    }
                }
            }
        }
        return cache;
    }

    public void saveCache(){
        // The file name is the watermark id plus .xewm, placed in the same directory that
        // queryCaches scans.
        SerializableUtil.saveObject(this, XEditPathConstants.getWatermarkDir() + this.watermarkId + ".xewm");
    }

    public String getWatermarkId() {
        return watermarkId;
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

    public List<Config> getConfigs() {
        return configs;
    }

    /**
     * 刷新下载状态，同时会更新封面路径
     */
    public void refreshDownloadState(){
        // The download state comes from XEditEngine by id. The cover lookup also needs path, which
        // is null when the URL had no extension.
        this.isDownloaded = XEditEngine.isWatermarkTemplateDownloaded(this.watermarkId);
        if (this.isDownloaded && this.path != null){
            File gifCover = new File(this.path + "/preview.gif");
            File pngPreview = new File(this.path + "/preview.png");
            File pngCover = new File(this.path + "/cover.png");
            // The order of preference is preview.gif, then preview.png, then cover.png. If none
            // exists, coverPath keeps its earlier value.
            if (gifCover.exists()){
                this.coverPath = gifCover.getAbsolutePath();
            }else if (pngPreview.exists()){
                this.coverPath = pngPreview.getAbsolutePath();
            }else if (pngCover.exists()){
                this.coverPath = pngCover.getAbsolutePath();
            }
        }
    }

    /**
     * 水印配置信息
     */
    public static class Config implements Serializable {

        /**
         * Kept as a plain String; this class never parses it.
         */
        private String ratio;

        /**
         * 位置
         */
        private Location location;

        /**
         * 宽度，画面宽度的百分比
         */
        private float scaleX;

        /**
         * 高度，画面高度的百分比
         */
        private float scaleY;

        /**
         * 离所在角的横向边距，画面宽度的百分比
         */
        private float translateX;

        /**
         * 离所在角的纵向边距，画面高度的百分比
         */
        private float translateY;

        /**
         * 不透明度百分比
         */
        private float opacity;

        /**
         * Values are stored as given. The field comments define them as percentages of the frame,
         * with the margins measured from the corner named by location.
         */
        public Config(String ratio, Location location, float scaleX, float scaleY, float translateX, float translateY, float opacity) {
            this.ratio = ratio;
            this.location = location;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.translateX = translateX;
            this.translateY = translateY;
            this.opacity = opacity;
        }

        public String getRatio() {
            return ratio;
        }

        public Location getLocation() {
            return location;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getTranslateX() {
            return translateX;
        }

        public float getTranslateY() {
            return translateY;
        }

        public float getOpacity() {
            return opacity;
        }

        /**
         * 位置
         */
        public enum Location{
            /**
             * The frame corner from which translateX and translateY are measured.
             */
            TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
        }

    }
}
