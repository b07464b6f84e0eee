/*
 * Reuses CftvAdapter's list, binding and click handling, changing only the row layout and holder.
 * The two overrides must stay paired because fillData casts to CollectInfoHolder.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.CollectInfoHolder;

import java.util.List;

/**
 * 我的收藏: Info rows (me_item_collect) through CollectInfoHolder.
 */
public class CollectAdapter extends CftvAdapter {

    public CollectAdapter(Context context, List<Info> infos) {
        super(context, infos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.me_item_collect, parent, false);
        return new CollectInfoHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder above makes every row a CollectInfoHolder.
     */
    @Override
    protected void fillData(RecyclerView.ViewHolder holder, Info info) {
        ((CollectInfoHolder) holder).fillData(info);
    }
}
