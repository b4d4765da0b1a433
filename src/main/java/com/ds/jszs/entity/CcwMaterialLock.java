/*
 * Read-only record of a lock: its lock_time and the id, username and nickname of its creator.
 * Nothing in this class sets the fields, so each getter returns 0 or null unless they are filled
 * from outside.
 */
package com.ds.jszs.entity;

public class CcwMaterialLock {
    private long lock_time;
    private long creator_id;
    private String creator_username;
    private String creator_nickname;

    public long getLock_time() {
        return lock_time;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public String getCreator_username() {
        return creator_username;
    }

    public String getCreator_nickname() {
        return creator_nickname;
    }
}
