/*
 * Binds an Info record into a header news row with an optional picture, a title, the public time
 * and the source name.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;

public class HeaderHolder extends BaseRecyclerHolder {

    ImageView imageView;
    TextView title;
    TextView time;
    TextView source;

    public HeaderHolder(View itemView) {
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
        // The picture comes only from fileurl. When that is empty the view is hidden; otherwise it
        // is loaded and made visible again, so a recycled row that had hidden it shows it.
        if (TextUtils.isEmpty(info.getFileurl())) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(info.getFileurl())
                    .into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        title.setText(info.getTitle());
        // Only public_time is shown here, with no fallback to addtime.
        time.setText(info.getPublic_time());

        source.setText(info.getSource_name());
    }
}
