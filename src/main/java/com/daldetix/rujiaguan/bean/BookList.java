package com.daldetix.rujiaguan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole answer of getBookList and getBookRecommList. list starts empty and stays mutable.
 */
public class BookList {
    private List<Book> list = new ArrayList<>();

    public List<Book> getList() {
        return list;
    }

    public void setList(List<Book> list) {
        this.list = list;
    }
}
