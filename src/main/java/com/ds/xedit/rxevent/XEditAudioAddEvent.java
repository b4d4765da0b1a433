/*
 * Carries a list of XEditMedia and hands it back unchanged through getMedias.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditMedia;
import java.util.List;

/**
 * @ClassName: XEditAudioAddEvent
 * @Description: 添加音频
 **/
public class XEditAudioAddEvent {

    /**
     * The caller's list reference is stored without copying, so any later change the caller makes
     * to that list shows through getMedias.
     */
    private List<XEditMedia> medias;

    public XEditAudioAddEvent(List<XEditMedia> medias) {
        this.medias = medias;
    }

    public List<XEditMedia> getMedias() {
        return medias;
    }
}
