/*
 * Captures a snapshot of a watermark placed on the timeline: its two ids, whether it comes from a
 * local image or a template, its file path, and a display size. The constructor reads everything
 * once from the native media objects. calculateWatermarkSourceSize then shrinks the media's own
 * size to fit the given container while keeping the aspect ratio. Any exception raised while
 * reading is caught and printed, and fields not yet assigned keep their defaults (null or 0).
 */
package com.ds.xedit.entity;

import android.util.Size;

import com.ds.xedit.jni.EMediaSubType;
import com.ds.xedit.jni.IImageMedia;
import com.ds.xedit.jni.IMedia;
import com.ds.xedit.jni.IWatermark;
import com.ds.xedit.jni.IWatermarkMedia;
import com.ds.xedit.jni.SAVMediaInfo;
import com.ds.xedit.jni.SImageMediaInfo;
import com.ds.xedit.jni.SWatermarkMediaInfo;

import java.io.Serializable;

/**
 * 水印源数据
 */
public class XEditWatermarkSource implements Serializable {

    /**
     * 水印Id，资源id
     */
    private long id;

    /**
     * Id of the underlying media; id, by contrast, comes from the IWatermark.
     */
    private long mediaId;

    /**
     * 当前源类型
     */
    private Source source;

    /**
     * 当前水印素材路径
     */
    private String path;

    /**
     * Fitted display size. It stays 0 when no media info could be read or the subtype is not
     * handled.
     */
    private int width;

    private int height;

    /**
     * Set only for TEMPLATE sources.
     */
    private String watermarkId; // 水印模板 id

    /**
     * size is the container the watermark must fit in. A null size throws inside the try block and
     * is only printed. A media type other than image or watermark leaves source, path and size
     * unset.
     */
    public XEditWatermarkSource(IMedia media, IWatermark transformMedia, Size size){
        try{
            this.id = transformMedia.getId();
            this.mediaId = media.getId();
            switch (media.getMediaType()){
                case EMediaType_Image: // 本地图片作水印
                    this.source = Source.LOCAL;
                    IImageMedia imageMedia = IImageMedia.dynamic_cast(media);
                    // When the cast gives null, source is already LOCAL but path and size stay
                    // unset.
                    if (imageMedia != null){
                        this.path = imageMedia.getPath();

                        SImageMediaInfo source = new SImageMediaInfo();
                        imageMedia.getMediaInfo(source);
                        calculateWatermarkSourceSize(size.getWidth(), size.getHeight(), source.getNWidth(), source.getNHeight());
                    }
                    break;
                case EMediaType_Watermark: // 使用水印素材作水印
                    this.source = Source.TEMPLATE;
                    IWatermarkMedia watermarkMedia = IWatermarkMedia.dynamic_cast(media);
                    if (watermarkMedia != null){
                        this.watermarkId = watermarkMedia.getWatermarkId();
                        // The template path is looked up by watermark id through XEditEngine
                        // instead of being read from the media object.
                        this.path = XEditEngine.getWatermarkPath(watermarkMedia.getWatermarkId());

                        SWatermarkMediaInfo source = new SWatermarkMediaInfo();
                        watermarkMedia.getMediaInfo(source);
                        EMediaSubType type = source.getType();
                        // Only the AV and image subtypes set a size; any other subtype leaves
                        // width and height at 0.
                        switch (type){
                            case EMediaSubType_AV:{
                                SAVMediaInfo avMediaInfo = source.getAVMediaInfo();
                                calculateWatermarkSourceSize(size.getWidth(), size.getHeight(), avMediaInfo.getNWidth(), avMediaInfo.getNHeight());
                                break;
                            }
                            case EMediaSubType_Image:{
                                SImageMediaInfo imageMediaInfo = source.getImageMediaInfo();
                                calculateWatermarkSourceSize(size.getWidth(), size.getHeight(), imageMediaInfo.getNWidth(), imageMediaInfo.getNHeight());
                                break;
                            }
                        }
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public long getId() {
        return id;
    }

    public long getMediaId() {
        return mediaId;
    }

    public Source getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getWatermarkId() {
        return watermarkId;
    }

    /**
     * 计算显示尺寸
     * @param containerWidth
     * @param containerHeight
     * @param imageWidth
     * @param imageHeight
     */
    private void calculateWatermarkSourceSize(int containerWidth, int containerHeight, int imageWidth, int imageHeight){
        // Example: a 1920x1080 image in a 1280x1280 container has a ratio of about 1.78, so it
        // becomes 1280x720 and passes the height check. A 1000x3000 image skips the width step and
        // becomes 426x1280, the width truncated from 426.67.
        if (imageWidth > containerWidth || imageHeight > containerHeight){ // 超出容器大小，需要重新计算
            float scale = (float) imageWidth / imageHeight; // 宽高比
            if (imageWidth > containerWidth){
                imageWidth = containerWidth;
                imageHeight = (int) (imageWidth / scale);
            }
            if (imageHeight > containerHeight){
                imageHeight = containerHeight;
                imageWidth = (int) (imageHeight * scale);
            }
        }
        // Images that already fit are kept at their own size and are never enlarged.
        this.width = imageWidth;
        this.height = imageHeight;
    }

    /**
     * 来源
     */
    public enum Source{
        /**
         * 本地素材
         */
        LOCAL,
        /**
         * 水印模板
         */
        TEMPLATE;
    }
}
