/*
 * Shows LiveInfo entries in a RecyclerView, one item_live row each. onCreateViewHolder inflates
 * the row into a LiveHolder. onBindViewHolder has that holder fill itself from the entry at its
 * position and attaches a click handler. getItemCount reads the same list. The list and the
 * optional click listener are shared state, and setInfos swaps the list and rebinds every row.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.LiveInfo;
import com.daldetix.rujiaguan.ui.Holder.LiveHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter {

    Context context;

    LayoutInflater inflater;

    private List<LiveInfo> infos=new ArrayList<LiveInfo>();

    private RecyclerOnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list by reference, not a copy, so it must be non-null because
     * getItemCount calls size on it.
     */
    public LiveAdapter(FragmentActivity activity, List<LiveInfo> infos) {
        context=activity;
        this.infos=infos;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_live, parent, false);
        return new LiveHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LiveHolder viewHolder=(LiveHolder)holder;
        LiveInfo info=infos.get(position);
        viewHolder.fillData(info);

        // The handler captures this bind's position but reads the listener only when clicked, so a
        // listener set after binding still gets clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null)
                    onItemClickListener.onItemClick(holder.itemView, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setInfos(List<LiveInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
