/*
 * Carries one long size value, set in the constructor; its unit is not fixed here.
 */
package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditMediaDownloadSizeEvent
 * @Description: 素材下载大小设置
 **/
public class XEditMediaDownloadSizeEvent {

    private long size;

    public XEditMediaDownloadSizeEvent(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
