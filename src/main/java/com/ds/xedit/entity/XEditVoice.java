/*
 * Holds a numeric id and a name, both set once by the constructor and afterwards only read through
 * getters.
 */
package com.ds.xedit.entity;

/**
 * @ClassName: XEditVoice
 * @Description: 配音音色
 **/
public class XEditVoice {

    private long id;
    private String name;

    public XEditVoice(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
