package com.daldetix.rujiaguan.bean;

/**
 * One entry of the column letter grid: the text and whether it is selected.
 */
public class Word {
    public String info;
    public boolean isCheck;

    public Word(String info, boolean isCheck) {
        this.info = info;
        this.isCheck = isCheck;
    }
}
