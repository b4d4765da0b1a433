/*
 * Carries one XEditProject, set in the constructor and returned as is by getProject; nothing here
 * checks it for null.
 */
package com.ds.xedit.rxevent;

import com.ds.xedit.entity.XEditProject;

/**
 * @ClassName: XEditProjectReplaceEvent
 * @Description: 模板工程替换素材完成
 **/
public class XEditProjectReplaceEvent {

    private XEditProject project;

    public XEditProjectReplaceEvent(XEditProject project) {
        this.project = project;
    }

    public XEditProject getProject() {
        return project;
    }
}
