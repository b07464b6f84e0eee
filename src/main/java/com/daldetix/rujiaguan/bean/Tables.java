/*
 * Wraps a single string value and makes it Parcelable. writeToParcel writes value, the Parcel
 * constructor reads it back, and CREATOR lets Android rebuild one Tables or an array of them.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One table-of-contents line of Book.doc_tree.
 */
public class Tables implements Parcelable {
    private String value;

    public Tables() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Tables(Parcel in) {
        // As the only field it matches writeToParcel trivially; a second field would have to go in
        // the same position in both places.
        value = in.readString();
    }

    public static final Creator<Tables> CREATOR = new Creator<Tables>() {
        @Override
        public Tables createFromParcel(Parcel in) {
            return new Tables(in);
        }

        @Override
        public Tables[] newArray(int size) {
            return new Tables[size];
        }
    };

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
