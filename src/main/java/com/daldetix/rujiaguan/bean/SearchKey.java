/*
 * Holds one string value with a getter and setter, without parceling.
 */
package com.daldetix.rujiaguan.bean;

public class SearchKey {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
