package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditClipBeatFrameWidthUpdateEvent
 * @Description: 踩点帧宽度更新
 **/
public class XEditClipBeatFrameWidthUpdateEvent {
}
