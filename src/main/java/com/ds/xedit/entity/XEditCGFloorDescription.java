/*
 * Holds a CG floor id, display name and file name, all fixed at construction; values are stored as
 * passed, with no null or empty checks.
 */
package com.ds.xedit.entity;

public class XEditCGFloorDescription {

    private String cgFloorId;
    private String name;
    private String filename;

    public XEditCGFloorDescription(String cgFloorId, String name, String filename) {
        this.cgFloorId = cgFloorId;
        this.name = name;
        this.filename = filename;
    }

    public String getCgFloorId() {
        return cgFloorId;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
