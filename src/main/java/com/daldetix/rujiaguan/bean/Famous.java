package com.daldetix.rujiaguan.bean;

/**
 * Item type of LectureFamousAdapter, which is never given items. A tapped row opens the lecture
 * that doc_id and doc_type name.
 */
public class Famous {
    private String doc_id;
    private String doc_type;

    public String getDoc_id() {
        return doc_id;
    }

    public String getDoc_type() {
        return doc_type;
    }
}
