/*
 * Pairs a filter's fx id with its display name; both are set once by the constructor and only read
 * afterwards.
 */
package com.ds.xedit.entity;

//滤镜描述
public class XEditFilterDescription {
    private String fxId;
    private String name;

    public XEditFilterDescription(String fxId, String name) {
        this.fxId = fxId;
        this.name = name;
    }

    public String getFxId() {
        return fxId;
    }

    public String getName() {
        return name;
    }
}
