package com.ds.xedit.rxevent;

/**
 * @ClassName: XEditRefreshCGFontsEvent
 * @Description: 刷新字幕字体
 **/
public class XEditRefreshCGFontsEvent {
}
