/*
 * Holds one content item as thirteen strings and an int picture count, each behind a getter and
 * setter. It is Parcelable: writeToParcel writes the strings in a fixed order and then file_num,
 * and the Parcel constructor reads them back in exactly that order. Any field that is added or
 * moved must change in both places at the same position. CREATOR is the hook Android uses to
 * rebuild an Info, or an array of them, from a Parcel.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One list item of getSiteList, getTopicList, getCollectList and getSiteSearchList.
 * Parcelable, because screens pass it under the extra key "Info".
 */
public class Info implements Parcelable {
    private String doc_id;
    private String doc_type;//资料类型id
    private String title;
    private String doc_desc;//简介
    private String fileurl;
    private String fileurl_2;
    private String fileurl_3;
    private String img;
    private String imgurl;//专栏头图, set from the getTopicList root
    private String public_time;//发布时间
    private String addtime;
    private String source_name;//来源
    private String type;//0,5,99 文章 1 图集 2 视频 3 专栏 4 讲座 6 频道
    private int file_num;//图片数 0, 1 or 3

    /**
     * Leaves every string null and file_num 0 until the setters fill them.
     */
    public Info() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Info(Parcel in) {
        // Parcel reads go by position and carry no field names. If this order and writeToParcel's
        // differ, the values land in the wrong fields; reading title before doc_type, for example,
        // would swap the two. It would also shift the final readInt onto string data.
        doc_id = in.readString();
        doc_type = in.readString();
        title = in.readString();
        doc_desc = in.readString();
        fileurl = in.readString();
        fileurl_2 = in.readString();
        fileurl_3 = in.readString();
        img = in.readString();
        imgurl = in.readString();
        public_time = in.readString();
        addtime = in.readString();
        source_name = in.readString();
        type = in.readString();
        // file_num is written last with writeInt, so it must stay the last read here.
        file_num = in.readInt();
    }

    /**
     * Android looks this static field up by the name CREATOR when it unparcels an Info. newArray
     * only allocates, so every slot starts null.
     */
    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFile_num() {
        return file_num;
    }

    public void setFile_num(int file_num) {
        this.file_num = file_num;
    }

    @Override
    public int describeContents() {
        // 0 because nothing written into the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used. Null fields are written too, since writeString accepts null, and they
        // come back as null.
        dest.writeString(doc_id);
        dest.writeString(doc_type);
        dest.writeString(title);
        dest.writeString(doc_desc);
        dest.writeString(fileurl);
        dest.writeString(fileurl_2);
        dest.writeString(fileurl_3);
        dest.writeString(img);
        dest.writeString(imgurl);
        dest.writeString(public_time);
        dest.writeString(addtime);
        dest.writeString(source_name);
        dest.writeString(type);
        dest.writeInt(file_num);
    }
}
