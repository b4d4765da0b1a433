/*
 * Holds a sticker's id, its name and a file name. All three are set once in the constructor and
 * are read only through getters.
 */
package com.ds.xedit.entity;

public class XEditStickerDescription {
    private String stickerId;
    private String name;
    private String filename;

    public XEditStickerDescription(String stickerId, String name, String filename) {
        this.stickerId = stickerId;
        this.name = name;
        this.filename = filename;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
