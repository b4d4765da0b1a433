/*
 * Two search scopes; getName picks each one's Chinese label by whether the search is for projects.
 */
package com.ds.xedit.entity;

public enum XEditCcwSearchType {
    MINE,
    PUBLIC;

    public String getName(boolean isProject) {
        switch (this) {
            case MINE:
                return isProject ? "我的工程" : "我的素材";
            case PUBLIC:
                return isProject ? "公共工程" : "公共素材";
        }
        return "";
    }
}
