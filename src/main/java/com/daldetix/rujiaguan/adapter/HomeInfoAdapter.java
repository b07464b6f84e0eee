/*
 * Feeds a RecyclerView with a banner at the top, one featured Info entry below it and then a list
 * of Info entries, on top of HeaderRecyclerViewAdapter, which calls the create and bind hooks for
 * each section. getItemViewType and getHeaderType pick one of three row layouts from an entry's
 * file count. The header and item create methods map that type to the same three holder classes,
 * so the type and the holder stay in step. The bind methods branch on holder class to fill in
 * data, then attach click handlers that forward to the two listeners set through the setters. No
 * footer view is built.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.base.HeaderRecyclerViewAdapter;
import com.daldetix.rujiaguan.bean.Ad;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.SearchKey;
import com.daldetix.rujiaguan.ui.Holder.BannerHolder;
import com.daldetix.rujiaguan.ui.Holder.BaseRecyclerHolder;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder0;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder1;
import com.daldetix.rujiaguan.ui.Holder.InfoHolder2;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.List;

public class HomeInfoAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, List<Ad>, Info, Info, SearchKey> {
    /**
     * The inflater is built once from this context in the constructor and reused by every create
     * method.
     */
    Context context;
    LayoutInflater inflater;

    private RecyclerOnItemClickListener onItemClickListener;
    /**
     * Receives taps on the featured header row only; list rows go to onItemClickListener instead.
     */
    private RecyclerOnTopClickListener onTopClickListener;

    public HomeInfoAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder holder = null;
        View view;

        // The viewType arrives from getHeaderType by way of getItemViewType; any value other than
        // the three ordinals leaves holder null.
        if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal()) {
            view = inflater.inflate(R.layout.item_info_text, parent, false);
            holder = new InfoHolder0(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            view = inflater.inflate(R.layout.item_info_photo, parent, false);
            holder = new InfoHolder1(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal()) {
            view = inflater.inflate(R.layout.item_info_photos, parent, false);
            holder = new InfoHolder2(view);
        }

        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        // The banner ignores viewType, since a single layout serves the top slot.
        View view = inflater.inflate(R.layout.view_banner, parent, false);


        return new BannerHolder(view);
    }

    /**
     * Example: an entry with file_num 3 fails the 0 and 1 tests and passes the >= 2 test, so its
     * type is RECYCLEVIEW_ITEM_TYPE_2.ordinal(), which is 2; a negative count falls through to
     * super.getItemViewType(position).
     */
    @Override
    public int getItemViewType(int position) {
        // The file count picks the layout: 0 gives the text layout, 1 the single photo and 2 or
        // more the photo set. Position 1 reads getHeader() rather than getItem().
        return (position == 0 ? super.getItemViewType(position) : (position == 1 ? getHeaderType() : (getItem(position).getFile_num() == 0 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal() :
                (getItem(position).getFile_num() == 1 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal() : (getItem(position).getFile_num() >= 2 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal() : super.getItemViewType(position))))));
    }

    /**
     * Applies the same file-count rule to getHeader(), and a negative count falls back to the base
     * type for position 1.
     */
    private int getHeaderType() {
        return (getHeader().getFile_num() == 0 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal() :
                (getHeader().getFile_num() == 1 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal() : (getHeader().getFile_num() >= 2 ?
                        Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal() : super.getItemViewType(1))));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseRecyclerHolder holder = null;

        // Mirrors onCreateHeaderViewHolder, so a header and an item with the same file count share
        // a layout and a holder class.
        if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal()) {
            view = inflater.inflate(R.layout.item_info_text, parent, false);
            holder = new InfoHolder0(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            view = inflater.inflate(R.layout.item_info_photo, parent, false);
            holder = new InfoHolder1(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal()) {
            view = inflater.inflate(R.layout.item_info_photos, parent, false);
            holder = new InfoHolder2(view);
        }
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // No footer holder is built here.
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header row always shows getHeader(), whatever position is passed.
        Info info = getHeader();
        if (holder instanceof InfoHolder0) {
            InfoHolder0 viewHolder = (InfoHolder0) holder;
            viewHolder.fillData(info);
        } else if (holder instanceof InfoHolder1) {
            InfoHolder1 viewHolder = (InfoHolder1) holder;
            viewHolder.fillData(info);
        } else if (holder instanceof InfoHolder2) {
            InfoHolder2 viewHolder = (InfoHolder2) holder;
            viewHolder.fillData(info);
        }

        // A new click handler is set on every bind, replacing the one from the holder's earlier
        // use; the header callback passes only the view, with no position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopClickListener != null)
                    onTopClickListener.onItemClick(holder.itemView);
            }
        });
    }

    @Override
    protected void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerHolder viewHolder = (BannerHolder) holder;
        // The cast relies on onCreateTopViewHolder returning only BannerHolder.
        viewHolder.fillData(getTop());
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InfoHolder0) {
            InfoHolder0 viewHolder = (InfoHolder0) holder;
            // The position is handed straight to getItem; the base class decides how it maps into
            // the item list.
            Info info = getItem(position);
            viewHolder.fillData(info);
        } else if (holder instanceof InfoHolder1) {
            InfoHolder1 viewHolder = (InfoHolder1) holder;
            Info info = getItem(position);
            viewHolder.fillData(info);
        } else if (holder instanceof InfoHolder2) {
            InfoHolder2 viewHolder = (InfoHolder2) holder;
            Info info = getItem(position);
            viewHolder.fillData(info);
        }
        // The listener gets the position captured when the row was bound, not one looked up at tap
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    /**
     * Ordinals 0, 1 and 2 serve as the view-type ids for the text, single-photo and multi-photo
     * layouts.
     */
    public enum Item_Type {
        RECYCLEVIEW_ITEM_TYPE_0, RECYCLEVIEW_ITEM_TYPE_1, RECYCLEVIEW_ITEM_TYPE_2
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTopClickListener(RecyclerOnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }


}
