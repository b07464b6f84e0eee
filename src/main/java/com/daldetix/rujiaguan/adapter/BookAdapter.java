/*
 * Supplies the per-section create and bind hooks of HeaderRecyclerViewAdapter for a book list.
 * Only the item section binds data, through BookHolder.bind with getItem(position). The top row is
 * filled once when it is created, and the header row is not filled at all. No footer holder is
 * built. The handler passed in reaches only the top holder.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.HeaderRecyclerViewAdapter;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.bean.SearchKey;
import com.daldetix.rujiaguan.ui.Holder.BookHolder;
import com.daldetix.rujiaguan.ui.Holder.BookListHeaderHolder;
import com.daldetix.rujiaguan.ui.Holder.EmptyHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

/**
 * Book list. The top row is the search box (BookListHeaderHolder, which sends message 170 to the
 * handler), the header row tells that nothing was found, and every item is a BookHolder row. A tap
 * goes to the listener with the row's adapter position.
 */
public class BookAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, SearchKey, SearchKey, Book, SearchKey> {
    Context context;
    LayoutInflater inflater;
    /**
     * Given to the search-box holder only; this adapter sends it nothing itself.
     */
    Handler handler;

    private RecyclerOnItemClickListener onItemClickListener;

    public BookAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The search box is set up once here, so rebinding it adds no more listeners.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_book_list_header, parent, false);
        BookListHeaderHolder holder = new BookListHeaderHolder(view, handler);
        holder.fillData();
        return holder;
    }

    /**
     * The empty-result row needs no data, so its bind hook does nothing.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_book_empty, parent, false);
        return new EmptyHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_book_recommand, parent, false);
        return new BookHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The position the base passes in is used both to fetch the book and as the value the click
     * reports.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BookHolder viewHolder = (BookHolder) holder;
        viewHolder.bind(getItem(position));
        // A new listener replaces the old one on every bind, so a recycled row reports the
        // position of its latest bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still receives
                // taps.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
