/*
 * Pairs a channel's type id and display name with one nested Info item, each behind a getter and
 * setter.
 */
package com.daldetix.rujiaguan.bean;

/**
 * One channel of getSiteChannelHome; info holds the channel picture.
 */
public class Online {
    private String doc_type;
    private String doc_type_name;
    /**
     * Starts null, so getInfo returns null until setInfo runs, and callers reading the picture
     * through it must check for that.
     */
    private Info info;

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getDoc_type_name() {
        return doc_type_name;
    }

    public void setDoc_type_name(String doc_type_name) {
        this.doc_type_name = doc_type_name;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
}
