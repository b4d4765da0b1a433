/*
 * Carries one XEditMedia, set in the constructor and read back through getMedia; there is no null
 * check.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditMedia;

/**
 * @ClassName: XEditVideoRecordAddEvent
 * @Description: 添加录制的视频
 **/
public class XEditVideoRecordAddEvent {

    private XEditMedia media;

    public XEditVideoRecordAddEvent(XEditMedia media) {
        this.media = media;
    }

    public XEditMedia getMedia() {
        return media;
    }
}
