/*
 * Carries one boolean, named changed, fixed when the event is constructed and read back through
 * isChanged.
 */
package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditProjectEditCompleteEvent
 * @Description: 工程编辑完成
 **/
public class XEditProjectEditCompleteEvent {

    private boolean changed;

    public XEditProjectEditCompleteEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
