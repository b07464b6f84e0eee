/*
 * Plain holder for one comment's nickname, avatar, time and text, all strings set and read without
 * checks.
 */
package com.daldetix.rujiaguan.bean;

/**
 * One comment of getComment.
 */
public class Comment {
    private String nickname;
    private String other_avater;//头像
    /**
     * Kept as the raw string given; no date parsing happens here.
     */
    private String addtime;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOther_avater() {
        return other_avater;
    }

    public void setOther_avater(String other_avater) {
        this.other_avater = other_avater;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
