/*
 * Builds two sections. The header holder is filled from getHeader, and article rows are filled
 * from getItem and report taps. The top and footer hooks return null and bind nothing.
 * HeaderRecyclerViewAdapter supplies the data for both sections, so this class holds only the
 * inflater and the listener.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.HeaderRecyclerViewAdapter;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.ColumnsHeaderHolder;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder1;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

/**
 * 专栏详情：头部是专栏的头图和简介，下面是专栏文章。
 * 点击文章回调的是含头部的位置（第一篇为 1）。
 */
public class ColumnsAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Object, Info, Info, Object> {
    LayoutInflater inflater;

    /**
     * Optional; while it is null, taps on articles do nothing.
     */
    private RecyclerOnItemClickListener onItemClickListener;

    public ColumnsAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_column_header, parent, false);
        return new ColumnsHeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_column_info, parent, false);
        return new InfoHolder1(view);
    }

    @Override
    protected void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Refilled on every bind, so the row shows whatever getHeader returns at its latest bind.
     */
    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ColumnsHeaderHolder) holder).fillData(getHeader());
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * A fresh listener is set on every bind, so a recycled row reports its latest bound position;
     * the listener field itself is read at click time.
     */
    @Override
    protected void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((InfoHolder1) holder).fillData(getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
