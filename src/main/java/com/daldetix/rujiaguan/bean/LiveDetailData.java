/*
 * Holds the four strings of one live broadcast's detail (title, content, chat room id and live
 * address), each read and written through a getter and setter.
 */
package com.daldetix.rujiaguan.bean;

/**
 * The "data" object of getLiveDetail.
 */
public class LiveDetailData {
    /**
     * All four fields start null; nothing here checks or fills them.
     */
    private String title;
    private String content;
    private String hx_room;//聊天室id
    private String url;//直播地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHx_room() {
        return hx_room;
    }

    public void setHx_room(String hx_room) {
        this.hx_room = hx_room;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
