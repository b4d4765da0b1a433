/*
 * Three modes a media selection can run in: create, add or replace.
 */
package com.ds.xedit.entity;

public enum XEditMediaSelectMode {
    CREATE,
    ADD,
    REPLACE;
}
