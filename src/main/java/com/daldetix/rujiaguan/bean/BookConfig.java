/*
 * Holds a text size, a night-mode flag and a progress value, plus pos and flag, which stay in
 * memory only. writeToParcel and the Parcel constructor carry just textSize, isNight and progress,
 * so after a round trip pos and flag read 0.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookConfig implements Parcelable{
    int textSize;
    /**
     * Constructors that don't take isNight leave it false; textSize, progress and pos default to
     * 0.
     */
    boolean isNight = false;
    int progress;

    public BookConfig() {
    }

    public BookConfig(int textSize) {
        this.textSize = textSize;
    }

    public BookConfig(int textSize, boolean isNight) {
        this.textSize = textSize;
        this.isNight = isNight;
    }
    public static final int JUMP = 170;
    int pos;
    int flag;
    protected BookConfig(Parcel in) {
        textSize = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isNight = in.readByte() != 0;
        progress = in.readInt();
    }

    public BookConfig(boolean isNight) {
        this.isNight = isNight;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean isNight() {
        return isNight;
    }

    public void setNight(boolean night) {
        isNight = night;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textSize);
        dest.writeByte((byte) (isNight ? 1 : 0));
        dest.writeInt(progress);
    }

    public static final Creator<BookConfig> CREATOR = new Creator<BookConfig>() {
        @Override
        public BookConfig createFromParcel(Parcel in) {
            return new BookConfig(in);
        }

        @Override
        public BookConfig[] newArray(int size) {
            return new BookConfig[size];
        }
    };
}
