/*
 * Immutable record pairing a watermark id with a display name and a file name, all fixed at
 * construction and read only through getters.
 */
package com.ds.xedit.entity;

public class XEditWatermarkDescription {
    private String watermarkId;
    private String name;
    private String filename;

    public XEditWatermarkDescription(String watermarkId, String name, String filename) {
        this.watermarkId = watermarkId;
        this.name = name;
        this.filename = filename;
    }

    public String getWatermarkId() {
        return watermarkId;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
