/*
 * Holds a CG animation id and display name, fixed in the constructor, exposed only through getters
 * and stored without checks.
 */
package com.ds.xedit.entity;

public class XEditCGAnimationDescription {

    private String cgAnimationId;
    private String name;

    public XEditCGAnimationDescription(String cgAnimationId, String name) {
        this.cgAnimationId = cgAnimationId;
        this.name = name;
    }

    public String getCgAnimationId() {
        return cgAnimationId;
    }

    public String getName() {
        return name;
    }
}
