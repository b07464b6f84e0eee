/*
 * News row with three pictures plus a title, the public time and the source name, filled from
 * either an Info or an IdeaBean by two overloads with identical steps.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.bean.Info;

public class InfoHolder2 extends BaseRecyclerHolder {

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    TextView title;
    TextView time;
    TextView source;

    public InfoHolder2(View itemView) {
        super(itemView);
        imageView1 = itemView.findViewById(R.id.imageView1);
        imageView2 = itemView.findViewById(R.id.imageView2);
        imageView3 = itemView.findViewById(R.id.imageView3);
        title = itemView.findViewById(R.id.news_title1);
        time = itemView.findViewById(R.id.news_time1);
        source = itemView.findViewById(R.id.news_source);
    }

    /**
     * 初始化数据到View
     *
     * @param info
     */
    public void fillData(Info info) {
        // Each picture view gets its own address: fileurl, fileurl_2 and fileurl_3, in that order.
        // No view is hidden or skipped when its address is empty, so all three loads are always
        // started.
        Glide.with(context).load(info.getFileurl()).into(imageView1);
        Glide.with(context).load(info.getFileurl_2()).into(imageView2);
        Glide.with(context).load(info.getFileurl_3()).into(imageView3);
        title.setText(info.getTitle());
        time.setText(info.getPublic_time());
        source.setText(info.getSource_name());
    }

    /**
     * 初始化数据到View
     *
     * @param info
     */
    public void fillData(IdeaBean info) {
        // Runs the same three loads and text assignments as the Info overload, read from IdeaBean
        // getters of the same names.
        Glide.with(context).load(info.getFileurl()).into(imageView1);
        Glide.with(context).load(info.getFileurl_2()).into(imageView2);
        Glide.with(context).load(info.getFileurl_3()).into(imageView3);
        title.setText(info.getTitle());
        time.setText(info.getPublic_time());
        source.setText(info.getSource_name());
    }
}
