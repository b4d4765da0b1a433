/*
 * Immutable holder for a user's numeric id, account names, avatar, department, third-platform id
 * and expiry time, set once in the constructor and exposed only through getters.
 */
package com.ds.xedit.entity;

public class XEditUser {

    private long userId;

    private String username;

    private String nickname;

    private String avatarUrl;

    private String department;

    /**
     * Kept as a String and separate from the numeric userId.
     */
    private String thirdPlatformUserId;

    /**
     * Stored as a raw long, and this class never compares it with the current time.
     */
    private long expiredTime;

    /**
     * No validation takes place, so any String argument may be null or empty and is stored as
     * given.
     */
    public XEditUser(long userId, String username, String nickname, String avatarUrl, String department,
            String thirdPlatformUserId, long expiredTime) {
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.department = department;
        this.thirdPlatformUserId = thirdPlatformUserId;
        this.expiredTime = expiredTime;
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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDepartment() {
        return department;
    }

    public String getThirdPlatformUserId() {
        return thirdPlatformUserId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }
}
