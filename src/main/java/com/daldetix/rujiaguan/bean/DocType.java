/*
 * Holds a category id and display value and can be sent through a Parcel, writing and reading the
 * two strings in the same order.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book category: id is sent as doc_type, value is the tab title.
 */
public class DocType implements Parcelable {
    private String id;
    private String value;

    public DocType() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DocType(Parcel in) {
        id = in.readString();
        value = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR field; createFromParcel goes through the Parcel
     * constructor, and newArray makes an empty array of the given size.
     */
    public static final Creator<DocType> CREATOR = new Creator<DocType>() {
        @Override
        public DocType createFromParcel(Parcel in) {
            return new DocType(in);
        }

        @Override
        public DocType[] newArray(int size) {
            return new DocType[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
    }
}
