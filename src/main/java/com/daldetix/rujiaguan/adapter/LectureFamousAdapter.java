/*
 * Shows a header row followed by lecture rows on top of HeaderRecyclerViewAdapter, with Famous as
 * the item type. Only header and item holders are built, while the top and footer create hooks
 * return null and their bind hooks do nothing. Item rows are filled without per-position data and,
 * on a tap, open LectureDetail with the tapped entry's doc id and type.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.HeaderRecyclerViewAdapter;
import com.daldetix.rujiaguan.bean.Famous;
import com.daldetix.rujiaguan.bean.SearchKey;
import com.daldetix.rujiaguan.ui.Holder.LectureFamousHeaderHolder;
import com.daldetix.rujiaguan.ui.Holder.LectureFamousHolder;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;

public class LectureFamousAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, SearchKey, SearchKey, Famous, SearchKey> {

    LayoutInflater inflater;
    Context context;

    public LectureFamousAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // The header holder is built here, but onBindHeaderViewHolder fills in nothing.
        View view = inflater.inflate(R.layout.item_lecture_famous_header, parent, false);
        LectureFamousHeaderHolder holder = new LectureFamousHeaderHolder(view);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        // No top view is built here.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every item row uses the same layout, whatever viewType is.
        View view = inflater.inflate(R.layout.item_lecture_famous, parent, false);
        LectureFamousHolder holder = new LectureFamousHolder(view);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Rows are filled with no per-position data; a tap opens the row's lecture in LectureDetail.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem(position) runs inside onClick, so it reads the list as it stands at tap time,
        // using the position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides doc_id and doc_type, the extra named type is always the string "4";
                // context must be able to start an activity, since no new-task flag is added.
                context.startActivity(new Intent(context, LectureDetail.class)
                        .putExtra("doc_id", getItem(position).getDoc_id())
                        .putExtra("doc_type", getItem(position).getDoc_type())
                        .putExtra("type", "4"));
            }
        });
        ((LectureFamousHolder) holder).fillData();
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
