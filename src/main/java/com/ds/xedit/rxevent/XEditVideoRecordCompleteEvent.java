/*
 * Carries one XEditMedia, set in the constructor and read back through getMedia; there is no null
 * check.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditMedia;

/**
 * @ClassName: XEditVideoRecordCompleteEvent
 * @Description: 视频录制完成
 **/
public class XEditVideoRecordCompleteEvent {

    private XEditMedia media;

    public XEditVideoRecordCompleteEvent(XEditMedia media) {
        this.media = media;
    }

    public XEditMedia getMedia() {
        return media;
    }
}
