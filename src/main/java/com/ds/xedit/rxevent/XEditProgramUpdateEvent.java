package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditProgramUpdateEvent
 * @Description: 作品更新
 **/
public class XEditProgramUpdateEvent {
}
