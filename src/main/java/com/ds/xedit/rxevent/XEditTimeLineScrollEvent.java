package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditTimeLineScrollEvent
 * @Description: 时间线滚动
 **/
public class XEditTimeLineScrollEvent {

    private int scrollX;

    public XEditTimeLineScrollEvent(int scrollX) {
        this.scrollX = scrollX;
    }
}
