/*
 * Read-only record of a column. It holds an id and a parent_id, a display name and a machine name,
 * is_member and visible flags, and a list of member permission strings. Getters return the fields
 * as stored, so the list can be null.
 */
package com.ds.jszs.entity;

import java.util.List;

public class Column {
    private long id;
    private long parent_id;
    private String name;
    private String machine_name;

    private boolean is_member;
    private boolean visible;

    /**
     * getMember_permissions returns this same list object, so a caller's changes to it show in
     * this Column.
     */
    private List<String> member_permissions;

    public long getId() {
        return id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public boolean isIs_member() {
        return is_member;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<String> getMember_permissions() {
        return member_permissions;
    }
}
