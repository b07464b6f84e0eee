/*
 * Shows Say entries with no click handling; setList keeps the given list itself and redraws every
 * row.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Say;
import com.daldetix.rujiaguan.ui.Holder.SayHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说列表: Say rows (me_item_say) through SayHolder.
 */
public class SayAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The constructor overwrites this empty default, so the list in use is always the caller's;
     * null would make getItemCount throw.
     */
    List<Say> list = new ArrayList<Say>();

    public SayAdapter(Context context, List<Say> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<Say> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.me_item_say, parent, false);
        return new SayHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder makes only SayHolder rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SayHolder) holder).fillData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
