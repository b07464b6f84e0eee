/*
 * Binds an Info record into a row for a collected item. Unlike CftvHolder, it prefers addtime over
 * public_time and reads the picture only from img, hiding the image view when img is empty.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;

public class CollectInfoHolder extends BaseRecyclerHolder {

    ImageView imageView;
    TextView title;
    TextView time;
    TextView source;

    public CollectInfoHolder(View itemView) {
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
        // Visibility is set in both branches because rows are recycled: a row that hid its image
        // for one record must show it again for the next.
        if (TextUtils.isEmpty(info.getImg())) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(info.getImg())
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        title.setText(info.getTitle());
        source.setText(info.getSource_name());
        if (!TextUtils.isEmpty(info.getAddtime())) {
            time.setText(info.getAddtime());
        } else {
            time.setText(info.getPublic_time());
        }
    }
}
