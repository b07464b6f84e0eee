/*
 * Holds one live broadcast entry as four strings: id, title, picture and live address.
 * writeToParcel writes them in the order lid, title, pic, url, and the Parcel constructor reads
 * them back in that same order. CREATOR lets Android rebuild a LiveInfo, or an array of them, from
 * a Parcel.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of getLiveList. Parcelable, because it is passed under the extra key "LiveInfo".
 */
public class LiveInfo implements Parcelable {
    private String lid;
    private String title;
    private String pic;
    private String url;//直播地址

    public LiveInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LiveInfo(Parcel in) {
        // The reads go by position, so swapping any two lines here or in writeToParcel would swap
        // those fields after a round trip.
        lid = in.readString();
        title = in.readString();
        pic = in.readString();
        url = in.readString();
    }

    /**
     * newArray only allocates, so every slot starts null.
     */
    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lid);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeString(url);
    }
}
