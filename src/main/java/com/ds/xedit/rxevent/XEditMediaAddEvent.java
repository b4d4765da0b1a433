/*
 * Carries a list of XEditMedia and hands it back unchanged through getMedias.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditMedia;
import java.util.List;

/**
 * @ClassName: XEditMediaAddEvent
 * @Description: 添加素材
 **/
public class XEditMediaAddEvent {

    /**
     * The list reference is stored as given, not copied, so later changes by its owner are visible
     * to whoever reads the event.
     */
    private List<XEditMedia> medias;

    public XEditMediaAddEvent(List<XEditMedia> medias) {
        this.medias = medias;
    }

    public List<XEditMedia> getMedias() {
        return medias;
    }
}
