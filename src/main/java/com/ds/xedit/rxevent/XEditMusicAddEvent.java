/*
 * Carries one XEditMusicTemplate, set in the constructor and returned by getMusicTemplate as is,
 * with no null check.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditMusicTemplate;

/**
 * @ClassName: XEditMusicAddEvent
 * @Description: 添加音乐
 **/
public class XEditMusicAddEvent {

    private XEditMusicTemplate musicTemplate;

    public XEditMusicAddEvent(XEditMusicTemplate musicTemplate) {
        this.musicTemplate = musicTemplate;
    }

    public XEditMusicTemplate getMusicTemplate() {
        return musicTemplate;
    }
}
