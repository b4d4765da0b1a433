/*
 * Carries the path of a media file together with two flags, one named frozen and one named
 * reverse. All three are set in the constructor and only read afterwards, since the class has no
 * setters.
 */
package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditAVPreviewEvent
 * @Description: 音视频预览图生成完成
 **/
public class XEditAVPreviewEvent {

    private String mediaPath;
    private boolean isFrozen;
    private boolean isReverse;

    public XEditAVPreviewEvent(String mediaPath, boolean isFrozen, boolean isReverse) {
        this.mediaPath = mediaPath;
        this.isFrozen = isFrozen;
        this.isReverse = isReverse;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public boolean isReverse() {
        return isReverse;
    }
}
