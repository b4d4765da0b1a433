/*
 * Holds a footage's id, display name and file name, fixed at construction and exposed only through
 * getters.
 */
package com.ds.xedit.entity;

public class XEditFootageDescription {
    private String footageId;
    private String name;
    private String filename;

    public XEditFootageDescription(String footageId, String name, String filename) {
        this.footageId = footageId;
        this.name = name;
        this.filename = filename;
    }

    public String getFootageId() {
        return footageId;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
