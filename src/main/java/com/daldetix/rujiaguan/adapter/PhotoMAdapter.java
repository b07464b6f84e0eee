/*
 * Lists Info entries in a RecyclerView with item_photo_m rows and PhotoMHolder holders. Each bind
 * lets the holder fill itself from its entry and sets a click handler that reports the row view
 * and its position to the listener, if one is set. setInfos replaces the list reference and
 * rebinds every row.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.PhotoMHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoMAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    List<Info> infos = new ArrayList<Info>();

    private RecyclerOnItemClickListener onItemClickListener;

    /**
     * Stores the caller's list without copying; a null list makes getItemCount throw.
     */
    public PhotoMAdapter(Context context, List<Info> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo_m, parent, false);
        return new PhotoMHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoMHolder viewHolder = (PhotoMHolder) holder;
        Info info = infos.get(position);
        viewHolder.fillData(info);
        // A new handler replaces the old one on each bind, so a recycled row reports its current
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null)
                    onItemClickListener.onItemClick(holder.itemView,position);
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
