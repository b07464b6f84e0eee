/*
 * Reuses CftvAdapter's list, binding and click handling, changing only the row layout and holder.
 * The two overrides must stay paired because fillData casts to ColumnHolder.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.ColumnHolder;

import java.util.List;

/**
 * 专栏列表：item_column 行，由 ColumnHolder 填充；点击报告行的位置
 */
public class ColumnAdapter extends CftvAdapter {

    public ColumnAdapter(Context context, List<Info> infos) {
        super(context, infos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_column, parent, false);
        return new ColumnHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder above makes every row a ColumnHolder.
     */
    @Override
    protected void fillData(RecyclerView.ViewHolder holder, Info info) {
        ((ColumnHolder) holder).fillData(info);
    }
}
