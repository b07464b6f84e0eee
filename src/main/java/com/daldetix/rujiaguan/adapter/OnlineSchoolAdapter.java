/*
 * Lists Online entries in a RecyclerView with item_onlineschool rows held by OnlineSchoolHolder.
 * Binding hands each entry to its holder's fillData and wires a click that reports the row view
 * and its position to an optional listener. getInfos and setInfos share the one list, and setInfos
 * also rebinds every row.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Online;
import com.daldetix.rujiaguan.ui.Holder.OnlineSchoolHolder;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineSchoolAdapter extends RecyclerView.Adapter {
    public List<Online> getInfos() {
        // Returns the adapter's own list reference, so edits made through it show once a notify
        // call is made.
        return infos;
    }

    /**
     * Replaces the list and redraws the rows.
     */
    public void setInfos(List<Online> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    List<Online> infos=new ArrayList<Online>();

    Context context;

    LayoutInflater inflater;

    RecyclerOnItemClickListener onItemClickListener;

    /**
     * infos must be non-null, since getItemCount calls size on it; it is stored without copying.
     */
    public OnlineSchoolAdapter(Context context,List<Online> infos){
        this.context=context;
        this.infos=infos;
        inflater=LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_onlineschool, parent, false);
        return new OnlineSchoolHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        OnlineSchoolHolder viewHolder = (OnlineSchoolHolder)holder;
        Online info = infos.get(position);
        viewHolder.fillData(info);

        // Each bind sets a new handler, so a recycled row reports the position it was last bound
        // to, along with its root view.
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
