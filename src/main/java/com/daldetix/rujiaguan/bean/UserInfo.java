/*
 * Holds a user's id, nickname, avatar, login source, token and phone number as strings behind
 * getters and setters.
 */
package com.daldetix.rujiaguan.bean;

/**
 * The signed-in user, built after otherLogin and kept by MyApplication.
 */
public class UserInfo {
    private String uid;
    private String nickname;
    private String headpic;
    private String from;//1 weixin 2 qq 3 sina
    /**
     * CommonUtil.isLogin falls back to this token when the application's stored token is empty. It
     * counts the user as signed in only if one of the two tokens is not blank and not the text
     * "null".
     */
    private String token;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
