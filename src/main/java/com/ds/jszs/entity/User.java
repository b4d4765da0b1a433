/*
 * Holds a login session: a token plus one user record, with that record's profile, department,
 * permissions and remaining validity kept in the nested Staff type. No code in this class assigns
 * expires_in or user, so for instances built through the constructor they stay 0 and null.
 */
package com.ds.jszs.entity;

import java.util.List;

public class User {

    private String token;
    private long expires_in;
    private Staff user;
    private Staff staff;

    public User(String token, Staff staff) {
        this.token = token;
        this.staff = staff;
    }

    public String getToken() {
        return token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    /**
     * Prefers staff over user: a session from the constructor returns its staff, one with only
     * user set returns user, and one with neither returns null, so callers must handle a null
     * result.
     */
    public Staff getUser() {
        if (staff != null) {
            return staff;
        } else if (user != null) {
            return user;
        }
        return null;
    }

    /**
     * Read-only user record; no setter or constructor in this class assigns any of its fields.
     */
    public static class Staff {

        private long id;
        private String username;
        private String nickname;
        private String email;
        private String phone_number;
        private String avatar_id;
        private String avatar_url;
        private long creation_time;
        private long last_login_time;
        private int department_id;
        private String department_name;
        private String third_user_id;
        /**
         * Remaining validity in seconds; the public-mode login check in MainActivity treats zero
         * or less as expired.
         */
        private long expire_seconds;
        private List<String> permissions;

        public long getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getAvatar_id() {
            return avatar_id;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public long getCreation_time() {
            return creation_time;
        }

        public long getLast_login_time() {
            return last_login_time;
        }

        public int getDepartment_id() {
            return department_id;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getThird_user_id() {
            return third_user_id;
        }

        public long getExpire_seconds() {
            return expire_seconds;
        }

        public List<String> getPermissions() {
            return permissions;
        }
    }
}
