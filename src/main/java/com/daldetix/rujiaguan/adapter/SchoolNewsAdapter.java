/*
 * Lays out a top banner, a header and rows of Info items, with no footer holder. On every bind,
 * the banner is filled from getTop, the header from getHeader, and items from getItem. Two
 * listeners carry taps: the header goes to the top listener with no position, and each item goes
 * to the item listener with its bound position. Either listener may be unset, and each is read at
 * click time, so setting one later still works.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.HeaderRecyclerViewAdapter;
import com.daldetix.rujiaguan.bean.Ad;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.SearchKey;
import com.daldetix.rujiaguan.ui.Holder.BannerHolder;
import com.daldetix.rujiaguan.ui.Holder.HeaderHolder;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder1;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.List;

/**
 * Variant of the home adapter. The header uses view_header, and every list item uses the
 * single-photo layout whatever its file count.
 */
public class SchoolNewsAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, List<Ad>, Info, Info, SearchKey> {
    Context context;
    LayoutInflater inflater;

    /**
     * Both listeners are optional; while one is null, the matching taps do nothing.
     */
    private RecyclerOnItemClickListener onItemClickListener;
    private RecyclerOnTopClickListener onTopClickListener;

    public SchoolNewsAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_header, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        return holder;
    }

    /**
     * viewType is not used; the top row is always a BannerHolder, which onBindTopViewHolder casts
     * to.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_banner, parent, false);

        return new BannerHolder(view);
    }

    /**
     * viewType is ignored, so every list row is an InfoHolder1. onBindItemViewHolder relies on
     * this when it casts.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_photo, parent, false);
        InfoHolder1 holder = new InfoHolder1(view);
        return holder;

    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds only because onCreateHeaderViewHolder always returns a HeaderHolder.
        final HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.fillData(getHeader());
        // A new listener is set on each header bind, so a rebound header never keeps two.
        headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks go to the top listener and carry no position.
                if (onTopClickListener != null)
                    onTopClickListener.onItemClick(headerHolder.itemView);
            }
        });
    }

    /**
     * Refilled on every bind with the current getTop value, so a replaced banner list shows once
     * this row is rebound.
     */
    @Override
    protected void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerHolder viewHolder = (BannerHolder) holder;
        viewHolder.fillData(getTop());
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        InfoHolder1 viewHolder = (InfoHolder1) holder;
        // getItem takes the position the base passes in, and the same value is what a tap reports.
        Info info = getItem(position);
        viewHolder.fillData(info);
        // The click reports the position this row had when it was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * The header row's listener; it receives only the tapped view.
     */
    public void setOnTopClickListener(RecyclerOnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }


}
