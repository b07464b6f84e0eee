/*
 * Wraps a list of DocType entries so the whole list passes as one Parcel value; writeToParcel
 * writes it with writeTypedList, and the Parcel constructor rebuilds it with DocType.CREATOR.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DocTypes implements Parcelable {
    /**
     * Null until set, since neither constructor fills it; a null list is parceled and read back as
     * null.
     */
    ArrayList<DocType> doc_type_list;

    public ArrayList<DocType> getDoc_type_list() {
        return doc_type_list;
    }

    public void setDoc_type_list(ArrayList<DocType> doc_type_list) {
        this.doc_type_list = doc_type_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(doc_type_list);
    }

    public DocTypes() {
    }

    protected DocTypes(Parcel in) {
        doc_type_list=in.createTypedArrayList(DocType.CREATOR);
    }

    public static final Creator<DocTypes> CREATOR = new Creator<DocTypes>() {
        @Override
        public DocTypes createFromParcel(Parcel in) {
            return new DocTypes(in);
        }

        @Override
        public DocTypes[] newArray(int size) {
            return new DocTypes[size];
        }
    };
}
