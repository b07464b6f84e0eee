/*
 * Holds one image's id, file name, and its info title, author and description, and passes them
 * between components as a Parcel. writeToParcel and the Parcel constructor use the same order,
 * which matches the field declarations.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageObj implements Parcelable {
    String f_id;
    String f_name;
    String infotitle;
    String infoauthor;
    String infodesc;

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

    public String getInfotitle() {
        return infotitle;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getInfoauthor() {
        return infoauthor;
    }

    public void setInfoauthor(String infoauthor) {
        this.infoauthor = infoauthor;
    }

    public String getInfodesc() {
        return infodesc;
    }

    public void setInfodesc(String infodesc) {
        this.infodesc = infodesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five strings go out in declaration order; a null field is written as null and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f_id);
        dest.writeString(f_name);
        dest.writeString(infotitle);
        dest.writeString(infoauthor);
        dest.writeString(infodesc);
    }

    /**
     * Leaves every field null; the setters fill them one by one.
     */
    public ImageObj() {
    }

    protected ImageObj(Parcel in) {
        f_id = in.readString();
        f_name = in.readString();
        infotitle = in.readString();
        infoauthor = in.readString();
        infodesc = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding an ImageObj, which then comes
     * from the protected constructor.
     */
    public static final Creator<ImageObj> CREATOR = new Creator<ImageObj>() {
        @Override
        public ImageObj createFromParcel(Parcel in) {
            return new ImageObj(in);
        }

        @Override
        public ImageObj[] newArray(int size) {
            return new ImageObj[size];
        }
    };
}
