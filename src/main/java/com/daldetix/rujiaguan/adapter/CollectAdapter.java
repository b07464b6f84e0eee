package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.CollectInfoHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: Info rows (me_item_collect) through CollectInfoHolder.
 */
public class CollectAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    List<Info> infos = new ArrayList<Info>();

    private RecyclerOnItemClickListener onItemClickListener;

    public CollectAdapter(Context context, List<Info> infos) {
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
        View view = inflater.inflate(R.layout.me_item_collect, parent, false);
        return new CollectInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CollectInfoHolder viewHolder = (CollectInfoHolder) holder;
        viewHolder.fillData(infos.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
