/*
 * Immutable record of who holds a media lock and when: lock time plus the holder's user id,
 * username and nickname, all set once in the constructor and only read afterwards.
 */
package com.ds.xedit.entity;

public class XEditMediaLock {

    private long lockTime;

    private long userId;

    private String username;

    private String nickname;

    public XEditMediaLock(long lockTime, long userId, String username, String nickname) {
        this.lockTime = lockTime;
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
    }

    public long getLockTime() {
        return lockTime;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }
}
