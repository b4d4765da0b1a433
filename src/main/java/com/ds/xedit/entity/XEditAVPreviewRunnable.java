/*
 * Runnable that holds a clip source and a list of frame values, and on run hands both to an
 * abstract two-argument run. A subclass can therefore do the work for that clip on whatever
 * executor runs this task.
 */
package com.ds.xedit.entity;

import java.util.List;

/**
 * @ClassName: XEditAVPreviewRunnable
 * @Description: 音视频片段预览抽帧
 **/
public abstract class XEditAVPreviewRunnable implements Runnable {

    private XEditClipSource clipSource;
    private List<Long> frames;

    public XEditAVPreviewRunnable(XEditClipSource clipSource, List<Long> frames) {
        this.clipSource = clipSource;
        this.frames = frames;
    }

    public XEditClipSource getClipSource() {
        return clipSource;
    }

    public List<Long> getFrames() {
        return frames;
    }

    @Override
    public void run() {
        run(clipSource, frames);
    }

    public abstract void run(XEditClipSource clipSource, List<Long> frames);
}
