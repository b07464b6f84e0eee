/*
 * Holds an album's id, type, title, description, publication time, collected flag and image list,
 * each with a plain getter and setter.
 */
package com.daldetix.rujiaguan.bean;

import java.util.ArrayList;

/**
 * A picture album of getPicDetail, filled by hand. image_list starts empty, callers add to it.
 */
public class ImageListObj {
    private String doc_id;
    private String doc_type;
    private String title;
    private String doc_desc;
    /**
     * Kept as a string; no time parsing happens here.
     */
    private String public_time;
    private String is_collect;//1 已收藏
    /**
     * getImage_list returns this live list, so adding to the result changes the album;
     * setImage_list replaces it by reference.
     */
    private ArrayList<ImageObj> image_list = new ArrayList<>();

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

    public String getDoc_desc() {
        return doc_desc;
    }

    public void setDoc_desc(String doc_desc) {
        this.doc_desc = doc_desc;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    /**
     * Returns the raw flag string; nothing here turns it into a boolean, so callers compare it
     * themselves.
     */
    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public ArrayList<ImageObj> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<ImageObj> image_list) {
        this.image_list = image_list;
    }
}
