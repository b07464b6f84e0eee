/*
 * Fills a list-style view with Book entries, each showing a cover loaded by Glide, a title and an
 * author line. Views are recycled through convertView, with the AbstractAdapter.ViewHolder kept in
 * the view's tag.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.AbstractAdapter;
import com.daldetix.rujiaguan.bean.Book;

import java.util.List;

public class HomeRecommandAdapter extends AbstractAdapter {
    public HomeRecommandAdapter(Context context, List<? extends Object> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the list given to the constructor holds only Book objects.
        Book book = (Book) getItem(position);
        AbstractAdapter.ViewHolder holder = null;
        // A fresh view gets a new holder stored as its tag, while a reused view gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_recommand, parent, false);
            holder = new AbstractAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbstractAdapter.ViewHolder) convertView.getTag();
        }

        // The book_simp placeholder shows while the cover loads.
        Glide.with(context).load(book.getImg()).placeholder(R.mipmap.book_simp).into(holder.getImageView());
        holder.getTextView1().setText(book.getTitle());
        // The author name is formatted into the book_author string resource.
        holder.getTextView2().setText(context.getString(R.string.book_author, book.getAuther()));


        return convertView;
    }
}
