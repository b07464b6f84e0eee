/*
 * Shows one live entry in a list row. The constructor finds the views and sizes the image to the
 * full screen width, and fillData sets the title and loads the picture.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.LiveInfo;
import com.daldetix.rujiaguan.utils.CommonUtil;

public class LiveHolder extends BaseRecyclerHolder {

    TextView name;
    TextView content;
    ImageView imageView;

    public LiveHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.live_img);
        name = view.findViewById(R.id.live_name);
        content = view.findViewById(R.id.live_content);
        imageView.getLayoutParams().width = CommonUtil.getScreenWidth(context);
        // Multiplying first keeps the 358:769 ratio, since 358 / 769 alone is 0 in integer
        // arithmetic. A 1080-pixel-wide screen gives 1080 * 358 / 769 = 503.
        imageView.getLayoutParams().height = CommonUtil.getScreenWidth(context) * 358 / 769;
    }

    public void fillData(LiveInfo obj) {
        content.setText(obj.getTitle());
        Glide.with(context).load(obj.getPic()).into(imageView);
    }
}
