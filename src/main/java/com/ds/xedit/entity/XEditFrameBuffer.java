package com.ds.xedit.entity;

/**
 * @ClassName: XEditFrameBuffer
 * @Description: 视频帧数据
 * <p>
 * Filled in place by NativeHelper.getVideoFrameBuffer, which sets these fields from the engine's
 * frame buffer and returns the same object.
 **/
public class XEditFrameBuffer {

    public int width;
    public int height;
    /**
     * Pixel data of the frame, row by row.
     */
    public byte[] data;
}
