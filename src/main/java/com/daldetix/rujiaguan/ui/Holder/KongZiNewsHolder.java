/*
 * Extends RecyclerView.ViewHolder directly instead of BaseRecyclerHolder, so it reads its own
 * Context in the constructor. It looks up icon, picture, type name, title and time views.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;

public class KongZiNewsHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    ImageView imageView;
    TextView typeName;
    TextView title;
    TextView time;
    Context context;

    public KongZiNewsHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.news_icon);
        imageView = itemView.findViewById(R.id.news_imageview);
        typeName = itemView.findViewById(R.id.news_type_name);
        title = itemView.findViewById(R.id.news_title);
        time = itemView.findViewById(R.id.news_time);
        context = itemView.getContext();
    }

    /**
     * 初始化数据到View
     *
     * @param news
     */
    public void fillData(Info news) {
        // Binding sets only the picture, loading the same fixed web image address for every row;
        // the text views are left as the layout gives them.
        Glide.with(context).load("http://pic65.nipic.com/file/20150427/20653411_153441884137_2.jpg").into(imageView);
    }
}
