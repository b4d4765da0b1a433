/*
 * Pairs an XEditProject with a list of XEditMedia so both travel in one object. Both are set in
 * the constructor and read back through their getters.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditMedia;
import com.ds.xedit.entity.XEditProject;
import java.util.List;

/**
 * @ClassName: XEditProjectCreateEvent
 * @Description: 创建工程
 **/
public class XEditProjectCreateEvent {

    private XEditProject project;
    /**
     * Stored as the caller's own list reference, not a copy, so changes made to it afterwards are
     * what readers see.
     */
    private List<XEditMedia> medias;

    public XEditProjectCreateEvent(XEditProject project, List<XEditMedia> medias) {
        this.project = project;
        this.medias = medias;
    }

    public XEditProject getProject() {
        return project;
    }

    public List<XEditMedia> getMedias() {
        return medias;
    }
}
