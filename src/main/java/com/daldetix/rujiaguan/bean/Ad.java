/*
 * Plain holder for a banner's document id, document type, title and file URL, all kept as strings
 * with no checks.
 */
package com.daldetix.rujiaguan.bean;

/**
 * One banner entry of getSiteHome.
 */
public class Ad {
    /**
     * doc_id and doc_type stay strings here and are never parsed to numbers.
     */
    private String doc_id;
    private String doc_type;
    private String title;
    private String fileurl;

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

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
