/*
 * Lecture video row that sizes its picture to the screen once, then binds an Info's image, title
 * and description.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.utils.CommonUtil;

public class LecturesHolder extends BaseRecyclerHolder {

    ImageView imageView;
    TextView title;
    TextView time;
    TextView content;

    public LecturesHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.lecture_video_img);
        title = itemView.findViewById(R.id.lecture_video_name);
        time = itemView.findViewById(R.id.lecture_time);
        content = itemView.findViewById(R.id.lecture_content);
        imageView.getLayoutParams().width = CommonUtil.getScreenWidth(context);
        // The height is the screen width times 240/423 with integer division, so a 720-pixel-wide
        // screen gives 720*240/423 = 408 pixels.
        imageView.getLayoutParams().height = CommonUtil.getScreenWidth(context) * 240 / 423;
    }

    public void fillData(Info info) {
        // fileurl is preferred and img is used when it is empty, the same fallback order as
        // CftvHolder.
        if (!TextUtils.isEmpty(info.getFileurl())) {
            Glide.with(context).load(info.getFileurl()).into(imageView);
        } else {
            Glide.with(context).load(info.getImg()).into(imageView);
        }
        title.setText(info.getTitle());
        content.setText(info.getDoc_desc());
    }
}
