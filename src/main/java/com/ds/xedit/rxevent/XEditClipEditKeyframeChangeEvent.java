package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditClipEditKeyframeChangeEvent
 * @Description: 当前编辑的关键帧变化
 **/
public class XEditClipEditKeyframeChangeEvent {
}
