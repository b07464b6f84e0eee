/*
 * Describes one file attached to a document by its ids, name, description and extension, and
 * passes it between components as a Parcel.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileUrl implements Parcelable {
    String f_id;
    String f_name;
    String doc_id;
    String f_desc;
    String f_ext;

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getF_desc() {
        return f_desc;
    }

    public void setF_desc(String f_desc) {
        this.f_desc = f_desc;
    }

    public String getF_ext() {
        return f_ext;
    }

    public void setF_ext(String f_ext) {
        this.f_ext = f_ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The stream order is f_id, doc_id, f_name, f_desc, f_ext, which differs from the declaration
     * order; the Parcel constructor must read the same sequence, or doc_id and f_name would swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f_id);
        dest.writeString(doc_id);
        dest.writeString(f_name);
        dest.writeString(f_desc);
        dest.writeString(f_ext);
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public FileUrl() {
    }

    protected FileUrl(Parcel in) {
        f_id = in.readString();
        doc_id = in.readString();
        f_name = in.readString();
        f_desc = in.readString();
        f_ext = in.readString();
    }

    /**
     * Unparceling goes through createFromParcel, which hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<FileUrl> CREATOR = new Creator<FileUrl>() {
        @Override
        public FileUrl createFromParcel(Parcel in) {
            return new FileUrl(in);
        }

        @Override
        public FileUrl[] newArray(int size) {
            return new FileUrl[size];
        }
    };
}
