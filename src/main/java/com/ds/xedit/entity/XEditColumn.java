/*
 * Holds a column record with id, display name, parent id and upload flag, all set once by the
 * constructor.
 */
package com.ds.xedit.entity;

import java.io.Serializable;

//频道
public class XEditColumn implements Serializable {
    private long id;
    private String name;
    private long parentId;
    private boolean canUpload;

    /**
     * There are no setters, so these values stay fixed after construction.
     */
    public XEditColumn(long id, String name, long parentId, boolean canUpload) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.canUpload = canUpload;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public boolean isCanUpload() {
        return canUpload;
    }
}
