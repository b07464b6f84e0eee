/*
 * News row with one optional picture, a title, the public time and the source name, filled from
 * either an Info or an IdeaBean through two overloads with the same steps. The picture comes from
 * fileurl: the view is hidden when it is empty, and loaded and shown otherwise.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.bean.Info;

public class InfoHolder1 extends BaseRecyclerHolder {

    ImageView imageView;
    TextView title;
    TextView time;
    TextView source;

    public InfoHolder1(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.news_imageview1);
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
        // Both branches set visibility, so a recycled row never keeps the hidden or shown state of
        // the record it held before.
        if (TextUtils.isEmpty(info.getFileurl())){
            imageView.setVisibility(View.GONE);
        }else {
            Glide.with(context)
                    .load(info.getFileurl())
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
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
        // Mirrors the Info overload step for step, so a change to one needs the same change in the
        // other to keep both kinds of row alike.
        if (TextUtils.isEmpty(info.getFileurl())) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(info.getFileurl())
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        title.setText(info.getTitle());
        time.setText(info.getPublic_time());

        source.setText(info.getSource_name());
    }
}
