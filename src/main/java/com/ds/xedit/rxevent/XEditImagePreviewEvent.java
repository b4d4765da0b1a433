/*
 * Carries one media path, set in the constructor and read back through getMediaPath.
 */
package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditImagePreviewEvent
 * @Description: 图片预览图生成完成
 **/
public class XEditImagePreviewEvent {

    private String mediaPath;

    public XEditImagePreviewEvent(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
