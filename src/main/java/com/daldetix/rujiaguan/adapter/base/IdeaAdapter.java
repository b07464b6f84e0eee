/*
 * Shows IdeaBean records in a RecyclerView, using one of three row layouts chosen by each record's
 * file count. getItemViewType turns the count into a view type, and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder then passes the record to that holder's
 * fillData and sends row clicks to an optional listener. The list is held by reference and
 * replaced through setInfos.
 */
package com.daldetix.rujiaguan.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.HomeInfoAdapter;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.ui.Holder.BaseRecyclerHolder;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder0;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder1;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder2;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class IdeaAdapter extends RecyclerView.Adapter{

    /**
     * The empty list is replaced by the constructor argument; getItemCount and getItemViewType
     * call methods on it, so it must not be null.
     */
    List<IdeaBean> infos = new ArrayList<IdeaBean>();
    /**
     * The view-type checks below compare against ordinals of HomeInfoAdapter.Item_Type rather than
     * this enum.
     */
    public enum Item_Type{
        RECYCLEVIEW_ITEM_TYPE_0, //文字数据
        RECYCLEVIEW_ITEM_TYPE_1, //文字+单张图片
        RECYCLEVIEW_ITEM_TYPE_2 //文字+9宫图片
    };

    Context context;
    LayoutInflater inflater;
    private RecyclerOnItemClickListener onItemClickListener;

    public IdeaAdapter(Context context,List<IdeaBean> infos){
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);

    }

    public void setInfos(List<IdeaBean> infos){
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that matches none of the three branches returns null.
        BaseRecyclerHolder holder = null;
        if (viewType == HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal()){
            View view = inflater.inflate(R.layout.item_info_text,parent,false);
            holder = new InfoHolder0(view);
        }else if(viewType == HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal()){
            View view = inflater.inflate(R.layout.item_info_photo,parent,false);
            holder = new InfoHolder1(view);
        }else if(viewType == HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal()){
            View view = inflater.inflate(R.layout.item_info_photos,parent,false);
            holder = new InfoHolder2(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // file_num 0 selects text only, 1 a single photo and 2 or more the photo grid; any other
        // count falls back to RecyclerView's default view type.
        int type = 0;
        if (infos.get(position).getFile_num() == 0)
            type = HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal();
        else if(infos.get(position).getFile_num() == 1)
            type = HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal();
        else if(infos.get(position).getFile_num() >= 2)
            type = HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();
        else
            type = super.getItemViewType(position);

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder's class, which onCreateViewHolder tied to the view
        // type, and each branch binds infos.get(position).
        if (holder instanceof InfoHolder0){
            InfoHolder0 viewHolder = (InfoHolder0)holder;
            IdeaBean info = infos.get(position);
            viewHolder.fillData(info);
        }else if(holder instanceof InfoHolder1){
            InfoHolder1 viewHolder = (InfoHolder1)holder;
            IdeaBean info = infos.get(position);
            viewHolder.fillData(info);
        }else if(holder instanceof InfoHolder2){
            InfoHolder2 viewHolder = (InfoHolder2)holder;
            IdeaBean info = infos.get(position);
            viewHolder.fillData(info);
        }
        // Each bind sets a new listener, replacing the previous one; it reports the position from
        // this bind and reads onItemClickListener at click time, so a listener set later still
        // receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * It may be set or replaced at any time, and null turns clicks into no-ops.
     */
    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
