/*
 * Binds one Info record into a news row with a title, time, thumbnail and source. Each field that
 * may be missing has a fallback: the time uses public_time and falls back to addtime, and the
 * picture uses fileurl and falls back to img.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;

public class CftvHolder extends BaseRecyclerHolder {

    ImageView imageView;
    TextView name;
    TextView time;
    TextView source;

    public CftvHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.news_imageview1);
        name = itemView.findViewById(R.id.news_title1);
        time = itemView.findViewById(R.id.news_time1);
        source = itemView.findViewById(R.id.news_source);
    }

    /**
     * 初始化数据到View
     *
     * @param info
     */
    public void fillData(Info info) {
        name.setText(info.getTitle());
        if (!TextUtils.isEmpty(info.getPublic_time())) {
            time.setText(info.getPublic_time());
        } else {
            time.setText(info.getAddtime());
        }
        // Glide is asked to load one of the two addresses in either branch, and the image view is
        // never hidden here, unlike the holders that hide it when there is no URL.
        if (!TextUtils.isEmpty(info.getFileurl())) {
            Glide.with(context)
                    .load(info.getFileurl())
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(info.getImg())
                    .into(imageView);
        }

        // An empty source clears the text, so a recycled row does not keep what it last showed.
        if (!TextUtils.isEmpty(info.getSource_name())) {
            source.setText(info.getSource_name());
        } else {
            source.setText("");
        }

    }
}
