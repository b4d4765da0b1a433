/*
 * Carries one media path, set in the constructor and read back through getMediaPath.
 */
package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditAudioPreviewEvent
 * @Description: 音频波形生成完成
 **/
public class XEditAudioPreviewEvent {

    private String mediaPath;

    public XEditAudioPreviewEvent(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }
}
