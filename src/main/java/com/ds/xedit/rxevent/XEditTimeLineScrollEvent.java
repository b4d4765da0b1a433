package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditTimeLineScrollEvent
 * @Description: 时间线滚动
 **/
public class XEditTimeLineScrollEvent {

    public XEditTimeLineScrollEvent(int scrollX) {
    }
}
