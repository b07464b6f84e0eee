/*
 * Shows mixed search results in a RecyclerView and picks a row layout for each Info entry from its
 * numeric type string. getItemViewType parses that string, and onCreateViewHolder maps the number
 * to a layout and holder class. onBindViewHolder casts the holder back using the same number
 * before calling fillData. Every row gets a click handler that reports the clicked view and its
 * position.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.CftvHolder;
import com.daldetix.rujiaguan.ui.Holder.ColumnHolder;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder1;
import com.daldetix.rujiaguan.ui.Holder.LecturesHolder;
import com.daldetix.rujiaguan.ui.Holder.OnlineSchoolHolder;
import com.daldetix.rujiaguan.ui.Holder.PhotoMHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    List<Info> infos = new ArrayList<Info>();

    private RecyclerOnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list by reference; it must be non-null because getItemCount calls size on
     * it.
     */
    public SearchAdapter(Context context, List<Info> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and rebinds every row, so view types are recomputed from the new
     * entries.
     */
    public void setInfos(List<Info> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Type 0, type 5 and any unknown number use item_info_photo with InfoHolder1. Type 1 uses
        // item_photo1 with PhotoMHolder, 2 uses item_cftv with CftvHolder, 3 uses item_column with
        // ColumnHolder, 4 uses item_famous_lecture1 with LecturesHolder, and 6 uses
        // item_onlineschool with OnlineSchoolHolder. For example, an entry whose type is "4" gets
        // a LecturesHolder.
        switch (viewType) {
            case 5:
                view = inflater.inflate(R.layout.item_info_photo, parent, false);
                holder = new InfoHolder1(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_onlineschool, parent, false);
                holder = new OnlineSchoolHolder(view);
                break;
            case 0:
                view = inflater.inflate(R.layout.item_info_photo, parent, false);
                holder = new InfoHolder1(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_photo1, parent, false);
                holder = new PhotoMHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_famous_lecture1, parent, false);
                holder = new LecturesHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_column, parent, false);
                holder = new ColumnHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_cftv, parent, false);
                holder = new CftvHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_info_photo, parent, false);
                holder = new InfoHolder1(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Info info = infos.get(position);
        // This uses the same type as creation, so each cast matches the holder built for it. Types
        // outside 0 to 6 fill nothing and only get the click listener.
        switch (getItemViewType(position)) {
            case 0:
                ((InfoHolder1) holder).fillData(info);
                break;
            case 1:
                ((PhotoMHolder) holder).fillData(info);
                break;
            case 4:
                ((LecturesHolder) holder).fillData(info);
                break;
            case 5:
                ((InfoHolder1) holder).fillData(info);
                break;
            case 6:
                ((OnlineSchoolHolder) holder).fillData(info);
                break;
            case 2:
                ((CftvHolder) holder).fillData(info);
                break;
            case 3:
                ((ColumnHolder) holder).fillData(info);
                break;
        }
        // The view handed to the listener is the item view itself, since this handler is set on
        // it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty type counts as 0, so such entries get the InfoHolder1 row. Any other
        // string goes through Integer.parseInt, which throws NumberFormatException for text that
        // is not an integer, such as "4a".
        return !TextUtils.isEmpty(infos.get(position).getType()) ? Integer
                .parseInt(infos.get(position).getType()) : 0;
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
