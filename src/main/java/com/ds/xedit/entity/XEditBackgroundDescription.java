/*
 * Value object that holds a background's id, display name and file name. All three are set once in
 * the constructor and exposed only through getters.
 */
package com.ds.xedit.entity;

/**
 * @ClassName: XEditBackgroundDescription
 * @Description: 背景描述
 **/
public class XEditBackgroundDescription {

    private String backgroundId;
    private String name;
    private String filename;

    public XEditBackgroundDescription(String backgroundId, String name, String filename) {
        this.backgroundId = backgroundId;
        this.name = name;
        this.filename = filename;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
