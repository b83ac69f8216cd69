/*
 * Immutable login record. App.getUser builds it from stored values that each default to "", or
 * from four empty strings for visitors, so on those paths the getters return "" rather than null.
 */
package com.prisavan.bean;

/**
 * 登录用户
 */
public class User {
    private final String uid;
    private final String sessionid;
    private final String nickname;
    private final String username;

    public User(String uid, String sessionid, String nickname, String username) {
        this.uid = uid;
        this.sessionid = sessionid;
        this.nickname = nickname;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
