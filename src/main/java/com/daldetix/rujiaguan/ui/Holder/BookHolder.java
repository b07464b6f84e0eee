package com.daldetix.rujiaguan.ui.Holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.ui.Home.BookDetail;

/**
 * Book row of item_book_recommand: cover, title and author. A tap opens the bound book's
 * BookDetail (doc_id, doc_type); an adapter may set its own click listener on itemView instead.
 */
public class BookHolder extends BaseRecyclerHolder implements View.OnClickListener {

    ImageView cover;
    TextView title;
    TextView author;
    Book book;

    public BookHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.imageView1);
        title = itemView.findViewById(R.id.textView1);
        author = itemView.findViewById(R.id.textView2);
        itemView.setOnClickListener(this);
    }

    public void bind(Book book) {
        this.book = book;
        // The placeholder shows until Glide has loaded the cover.
        Glide.with(context).load(book.getImg()).placeholder(R.mipmap.book_simp).into(cover);
        title.setText(book.getTitle());
        author.setText(context.getString(R.string.book_author, book.getAuther()));
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, BookDetail.class)
                .putExtra("doc_id", book.getDoc_id())
                .putExtra("doc_type", book.getDoc_type()));
    }
}
