/*
 * Carries one published item (type id, title, publish time, source, description, id, a file count
 * and three file URL fields) and parcels it field by field. The only constructor takes a Parcel,
 * so code outside this package and its subclasses gets instances through CREATOR rather than new.
 * The setters then change fields in place.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IdeaBean implements Parcelable {
    private String doc_type;//资料类型id

    private String title;

    private String public_time;//发布时间

    private String source_name;//来源

    private String doc_desc;//简介

    private String doc_id;

    /**
     * A plain int, so it reads 0 when never set, and it is parceled with writeInt rather than
     * writeString.
     */
    private int file_num;

    private String fileurl;

    private String fileurl_2;

    private String fileurl_3;

    /**
     * Reads in the exact order writeToParcel writes: six strings, the int file count, then the
     * three URLs; any mismatch shifts every later value into the wrong field.
     */
    protected IdeaBean(Parcel in) {
        doc_type = in.readString();
        title = in.readString();
        public_time = in.readString();
        source_name = in.readString();
        doc_desc = in.readString();
        doc_id = in.readString();
        file_num = in.readInt();
        fileurl = in.readString();
        fileurl_2 = in.readString();
        fileurl_3 = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray only allocates an array of
     * null slots.
     */
    public static final Creator<IdeaBean> CREATOR = new Creator<IdeaBean>() {
        @Override
        public IdeaBean createFromParcel(Parcel in) {
            return new IdeaBean(in);
        }

        @Override
        public IdeaBean[] newArray(int size) {
            return new IdeaBean[size];
        }
    };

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

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getDoc_desc() {
        return doc_desc;
    }

    public void setDoc_desc(String doc_desc) {
        this.doc_desc = doc_desc;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public int getFile_num() {
        return file_num;
    }

    public void setFile_num(int file_num) {
        this.file_num = file_num;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getFileurl_2() {
        return fileurl_2;
    }

    public void setFileurl_2(String fileurl_2) {
        this.fileurl_2 = fileurl_2;
    }

    public String getFileurl_3() {
        return fileurl_3;
    }

    public void setFileurl_3(String fileurl_3) {
        this.fileurl_3 = fileurl_3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor; a new field has to be added at the same position on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doc_type);
        dest.writeString(title);
        dest.writeString(public_time);
        dest.writeString(source_name);
        dest.writeString(doc_desc);
        dest.writeString(doc_id);
        dest.writeInt(file_num);
        dest.writeString(fileurl);
        dest.writeString(fileurl_2);
        dest.writeString(fileurl_3);
    }
}
