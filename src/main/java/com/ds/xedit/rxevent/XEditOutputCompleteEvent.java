package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditOutputCompleteEvent
 * @Description: 输出完成
 **/
public class XEditOutputCompleteEvent {
}
