/*
 * Shows a list of Info rows and serves as the base of the collection and column adapters. A
 * subclass overrides onCreateViewHolder and fillData as a pair, because fillData casts the holder
 * to the type its own onCreateViewHolder makes. Binding fills the row, then sets a click listener
 * that reports the bound position.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.CftvHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表（CFTV、学堂频道）：item_cftv 行，由 CftvHolder 填充；点击报告行的位置
 */
public class CftvAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The constructor's argument replaces this empty default, so passing null there makes
     * getItemCount throw.
     */
    List<Info> infos = new ArrayList<Info>();

    private RecyclerOnItemClickListener onItemClickListener;

    public CftvAdapter(Context context, List<Info> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setInfos(List<Info> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cftv, parent, false);
        return new CftvHolder(view);
    }

    /** Fills a row made by onCreateViewHolder; subclasses with another row override both. */
    protected void fillData(RecyclerView.ViewHolder holder, Info info) {
        ((CftvHolder) holder).fillData(info);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        fillData(holder, infos.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still works.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
