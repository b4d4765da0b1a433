/*
 * Carries the long id of one clip, set in the constructor and read back through getClipId.
 */
package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditClipKeyframeCountChangeEvent
 * @Description: 片段关键帧数量变化
 **/
public class XEditClipKeyframeCountChangeEvent {

    private long clipId;

    public XEditClipKeyframeCountChangeEvent(long clipId) {
        this.clipId = clipId;
    }

    public long getClipId() {
        return clipId;
    }
}
