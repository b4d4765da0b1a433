/*
 * Holds a CG font id, display name and list of file names; the list reference is kept as passed,
 * so later changes to the caller's list show through getFilenames.
 */
package com.ds.xedit.entity;

import java.util.List;

public class XEditCGFontDescription {

    private String cgFontId;
    private String name;
    private List<String> filenames;

    public XEditCGFontDescription(String cgFontId, String name, List<String> filenames) {
        this.cgFontId = cgFontId;
        this.name = name;
        this.filenames = filenames;
    }

    public String getCgFontId() {
        return cgFontId;
    }

    public String getName() {
        return name;
    }

    public List<String> getFilenames() {
        return filenames;
    }

}
