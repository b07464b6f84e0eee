/*
 * Binds each book through BookHolder.bind and, when a listener is set, attaches a tap handler.
 * setList replaces the list reference and redraws all rows.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.ui.Holder.BookHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.List;

/**
 * Recommended books, one item_book_recommand row (BookHolder) a book. With a click listener set,
 * a tap goes to it with the row's position.
 */
public class RecommandAdapter extends RecyclerView.Adapter<BookHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference; a null list makes getItemCount throw.
     */
    List<Book> list;

    private RecyclerOnItemClickListener onItemClickListener;

    public RecommandAdapter(Context context, List<Book> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the backing list and redraws every row.
     */
    public void setList(List<Book> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(inflater.inflate(R.layout.item_book_recommand, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, final int position) {
        holder.bind(list.get(position));
        // The listener is checked at bind time, not click time. A listener set after a row is
        // bound reaches that row only once the row is bound again.
        if (onItemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the tapped row view itself, and position is the value from this bind.
                    onItemClickListener.onItemClick(v, position);
                }
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
