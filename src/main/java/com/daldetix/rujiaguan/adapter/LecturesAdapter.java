/*
 * Lists live entries first and lecture Info entries after them in one RecyclerView. Positions
 * below liveInfos.size() map to LiveHolder rows. The rest, shifted down by that size, map to
 * LecturesHolder rows, and getItemViewType, onBindViewHolder and getItemCount all rely on this
 * split. Either list can be replaced through a setter that refreshes the whole view. Taps are
 * passed, with the bound position, to the listener set by setOnItemClickListener.
 */
package com.daldetix.rujiaguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.LiveInfo;
import com.daldetix.rujiaguan.ui.Holder.BaseRecyclerHolder;
import com.daldetix.rujiaguan.ui.Holder.LecturesHolder;
import com.daldetix.rujiaguan.ui.Holder.LiveHolder;
import com.daldetix.rujiaguan.utils.Logger;
import com.daldetix.rujiaguan.utils.RecyclerOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LecturesAdapter extends RecyclerView.Adapter {
    List<Info> infos = new ArrayList<>();
    RecyclerOnItemClickListener onItemClickListener;
    Context context;
    LayoutInflater inflater;
    List<LiveInfo> liveInfos = new ArrayList<>();
    /**
     * These two fields hold the entries picked in the latest bind and persist across calls rather
     * than being reset each time.
     */
    LiveInfo liveinfo = null;
    Info info = null;

    public LecturesAdapter(Context context, List<Info> infos, List<LiveInfo> liveInfos) {
        this.context = context;
        // Both lists are kept by reference, so a caller that changes them must then refresh the
        // adapter.
        this.infos = infos;
        this.liveInfos = liveInfos;
        inflater = LayoutInflater.from(context);
    }

    public void setInfos(List<Info> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerHolder holder = null;
        View view;

        // Type 0 builds a live row and type 1 a lecture row; any other value returns null.
        if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal()) {
            view = inflater.inflate(R.layout.item_live, parent, false);
            holder = new LiveHolder(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            view = inflater.inflate(R.layout.item_lecture_famous_video, parent, false);
            holder = new LecturesHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Example: with 2 live entries and 3 infos, positions 0 and 1 read liveInfos[0] and [1],
        // and positions 2 to 4 read infos[0] to [2].
        if (liveInfos.size() >= 0 && position < liveInfos.size()) {
            liveinfo = liveInfos.get(position);
            Logger.e(position + "liveposition");
        }
        if (position >= liveInfos.size() && infos.size() >= 0) {
            // Subtracting the live count turns the adapter position into an index in infos.
            info = infos.get(position - liveInfos.size());
            Logger.e(position + "infoposition");
            Logger.e(infos.size() + "infosize");
        }

        // The holder class, chosen through getItemViewType, decides which of the two picked
        // entries is shown.
        if (holder instanceof LecturesHolder) {
            LecturesHolder lecturesHolder = (LecturesHolder) holder;
            if (info != null)
                lecturesHolder.fillData(info);

        } else if (holder instanceof LiveHolder) {
            LiveHolder liveHolder = (LiveHolder) holder;
            if (liveinfo != null)
                liveHolder.fillData(liveinfo);
        }
        // The listener gets the position captured at bind, counted across both lists.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same boundary as onBindViewHolder, where a position below liveInfos.size() is
        // type 0 and any other is type 1.
        return position < liveInfos.size() && liveInfos.size() >= 0 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_0.ordinal() :
                position >= liveInfos.size() && infos.size() >= 0 ? Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal() :
                        super.getItemViewType(position);


    }

    @Override
    public int getItemCount() {
        // Example: 2 live entries plus 3 infos give 5 rows.
        return infos.size() + liveInfos.size();
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The ordinals 0 and 1 serve as view-type ids for live and lecture rows.
     */
    public enum Item_Type {
        RECYCLEVIEW_ITEM_TYPE_0, RECYCLEVIEW_ITEM_TYPE_1
    }

    /**
     * Replacing the live list moves every lecture row by the new live count, which is why the
     * whole view is refreshed.
     */
    public void setLiveInfo(List<LiveInfo> liveInfos) {
        this.liveInfos = liveInfos;
        notifyDataSetChanged();
    }
}
