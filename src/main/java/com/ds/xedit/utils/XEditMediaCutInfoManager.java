/*
 * Keeps an in-memory map from media id to the trim data last recorded for it, through one lazily
 * created instance. Nothing is written to disk, so entries last until clear is called or the
 * process ends.
 */
package com.ds.xedit.utils;

import com.ds.xedit.entity.XEditMedia;

import java.util.HashMap;

/**
 * 媒体资源变速、裁剪管理器，用于修改变速和裁剪时读取媒体资源裁剪信息跟踪媒体资源裁剪情况
 */
public class XEditMediaCutInfoManager {
    private static XEditMediaCutInfoManager instance;
    private static final Object object = new Object();
    /**
     * Keyed by XEditMedia.getId(); a second add for the same id replaces the earlier entry.
     */
    private HashMap<String, MediaCutInfo> mediasCutInfo = new HashMap<>();

    /**
     * 获取媒体资源变速裁剪管理器实例
     * @return 媒体资源变速裁剪管理器
     */
    public static XEditMediaCutInfoManager getInstance() {
        synchronized (object) {
            if (instance == null) {
                instance = new XEditMediaCutInfoManager();
            }
        }

        return instance;
    }

    /**
     * 添加资源裁剪数据
     * @param media 资源
     * @param info 裁剪数据
     */
    public void addMediaCutInfo(XEditMedia media, MediaCutInfo info) {
        mediasCutInfo.put(media.getId(), info);
    }

    /**
     * 获取资源裁剪数据
     * @param media 资源媒体
     * @return 裁剪数据
     */
    public MediaCutInfo getMediaCutInfo(XEditMedia media) {
        // Returns null when nothing was added for this media's id since the last clear.
        return mediasCutInfo.get(media.getId());
    }

    /**
     * 清除媒体资源的裁剪数据
     */
    public void clear() {
        mediasCutInfo.clear();
    }

    /**
     * 媒体资源裁剪数据
     */
    public static class MediaCutInfo {
        /**
         * Set only by the public constructor, so an instance does not change once built.
         */
        private long mediaDuration;//媒体总时长
        private long offsetInMedia;//媒体裁剪起始偏移
        private long duration;//媒体剪裁后的时长

        public MediaCutInfo(long mediaDuration, long offsetInMedia, long duration) {
            this.mediaDuration = mediaDuration;
            this.offsetInMedia = offsetInMedia;
            this.duration = duration;
        }

        /**
         * 获取媒体资源总时长
         * @return 总时长
         */
        public long getMediaDuration() {
            return mediaDuration;
        }

        /**
         * 获取媒体资源裁剪起始点时间
         * @return 裁剪起始时间
         */
        public long getOffsetInMedia() {
            return offsetInMedia;
        }

        /**
         * 获取媒体资源裁剪后总时长
         * @return 总时长
         */
        public long getDuration() {
            return duration;
        }

        /**
         * Leaves all three values at 0.
         */
        private MediaCutInfo() {
        }
    }
}
