/*
 * Holds a music entry's id, display name and file name. All three are set once in the constructor
 * and only read afterwards through getters.
 */
package com.ds.xedit.entity;

public class XEditMusicDescription {

    private String musicId;
    private String name;
    private String filename;

    public XEditMusicDescription(String musicId, String name, String filename) {
        this.musicId = musicId;
        this.name = name;
        this.filename = filename;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }
}
