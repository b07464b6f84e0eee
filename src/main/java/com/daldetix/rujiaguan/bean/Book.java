/*
 * Holds one document record as string fields plus a list of Tables entries, and moves it between
 * Android components as a Parcel. writeToParcel writes the seventeen values in declaration order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Every value except the list is a string, so parsing sizes or times falls to the caller.
 */
package com.daldetix.rujiaguan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Book implements Parcelable {
    String doc_id;
    String title;
    String auther;
    String img;
    String doc_desc;
    String doc_size;
    String doc_ext;
    String doc_version;
    /**
     * Starts empty, so a new Book returns an empty list from getTables rather than null; the
     * Parcel constructor and setTables both replace this instance.
     */
    List<Tables> doc_tree = new ArrayList<>();
    String doc_type;
    String is_collect;
    String addtime;
    String book_type;
    String booksource;
    String bookunit;
    String outtime;
    String bookauthor;

    public Book() {
    }

    /**
     * A Parcel carries no field names, so this must read in exactly the order writeToParcel
     * writes; moving a line on one side only shifts every later value into the wrong field.
     */
    protected Book(Parcel in) {
        doc_id = in.readString();
        title = in.readString();
        auther = in.readString();
        img = in.readString();
        doc_desc = in.readString();
        doc_size = in.readString();
        doc_ext = in.readString();
        doc_version = in.readString();
        // Ninth in the stream, between doc_version and doc_type; each element is rebuilt by
        // Tables.CREATOR, and a list written as null comes back null here rather than empty.
        doc_tree = in.createTypedArrayList(Tables.CREATOR);
        doc_type = in.readString();
        is_collect = in.readString();
        addtime = in.readString();
        book_type = in.readString();
        booksource = in.readString();
        bookunit = in.readString();
        outtime = in.readString();
        bookauthor = in.readString();

    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDoc_desc() {
        return doc_desc;
    }

    public void setDoc_desc(String doc_desc) {
        this.doc_desc = doc_desc;
    }

    public String getDoc_size() {
        return doc_size;
    }

    public void setDoc_size(String doc_size) {
        this.doc_size = doc_size;
    }

    public String getDoc_ext() {
        return doc_ext;
    }

    public void setDoc_ext(String doc_ext) {
        this.doc_ext = doc_ext;
    }

    public String getDoc_version() {
        return doc_version;
    }

    public void setDoc_version(String doc_version) {
        this.doc_version = doc_version;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * Returns the field itself, so edits to the returned list change this Book and what
     * writeToParcel later writes.
     */
    public List<Tables> getTables() {
        return doc_tree;
    }

    /**
     * Keeps the given list by reference; null is allowed and stays null through a parcel round
     * trip.
     */
    public void setTables(List<Tables> tables) {
        this.doc_tree = tables;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getBooksource() {
        return booksource;
    }

    public void setBooksource(String booksource) {
        this.booksource = booksource;
    }

    public String getBookunit() {
        return bookunit;
    }

    public void setBookunit(String bookunit) {
        this.bookunit = bookunit;
    }

    public String getBookauthor() {
        return bookauthor;
    }

    public void setBookauthor(String bookauthor) {
        this.bookauthor = bookauthor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doc_id);
        dest.writeString(title);
        dest.writeString(auther);
        dest.writeString(img);
        dest.writeString(doc_desc);
        dest.writeString(doc_size);
        dest.writeString(doc_ext);
        dest.writeString(doc_version);
        // writeTypedList writes the element count and then each Tables through its own
        // writeToParcel; a null list is written as a count of -1.
        dest.writeTypedList(doc_tree);
        dest.writeString(doc_type);
        dest.writeString(is_collect);
        dest.writeString(addtime);
        dest.writeString(book_type);
        dest.writeString(booksource);
        dest.writeString(bookunit);
        dest.writeString(outtime);
        dest.writeString(bookauthor);

    }

    /**
     * Android finds this by the exact name CREATOR when unparceling; createFromParcel passes the
     * Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel source) {
            return new Book(source);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };
}
