/*
 * Holds one video's detail as strings: ids, title, cover image, video address, description,
 * source, publish time and collect flag, each behind a getter and setter.
 */
package com.daldetix.rujiaguan.bean;

/**
 * The whole answer of getVideoDetail. LectureDetail calls equals on is_collect, doc_desc,
 * source_name and public_time, so they start as "" rather than null.
 */
public class Lecture {
    /**
     * doc_id, doc_type, title, img and video_url have no default and stay null until set.
     */
    private String doc_id;
    private String doc_type;
    private String title;
    private String img;
    private String video_url;//视频地址
    /**
     * The "" start holds only until a setter runs, because the setters store whatever they are
     * given, null included.
     */
    private String doc_desc = "";//简介
    private String source_name = "";//来源
    private String public_time = "";//发布时间
    /**
     * Compared as text, not parsed: "1" means collected and "0" not, and the default "" matches
     * neither.
     */
    private String is_collect = "";//1 已收藏 0 未收藏

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDoc_desc() {
        return doc_desc;
    }

    public void setDoc_desc(String doc_desc) {
        this.doc_desc = doc_desc;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
