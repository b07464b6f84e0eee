/*
 * Shows an Info entry in a row with a full-width image, a title and a description. The constructor
 * fixes the image size once, and fillData then fills the row for each item.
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

public class PhotoMHolder extends BaseRecyclerHolder {

    TextView name;
    TextView content;
    ImageView imageView;

    public PhotoMHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.lecture_video_img);
        name = view.findViewById(R.id.lecture_video_name);
        content = view.findViewById(R.id.lecture_video_content);
        imageView.getLayoutParams().width = CommonUtil.getScreenWidth(context);
        // This is the same ratio as the live row. The product is taken before the integer division
        // so that it does not drop to 0.
        imageView.getLayoutParams().height = CommonUtil.getScreenWidth(context) * 358 / 769;
    }

    public void fillData(Info obj) {
        name.setText(obj.getTitle());
        content.setText(obj.getDoc_desc());
        // A null or empty description hides the view with GONE, so it takes no space instead of
        // leaving a blank gap.
        content.setVisibility(TextUtils.isEmpty(obj.getDoc_desc()) ? View.GONE : View.VISIBLE);
        // Prefer the file URL, fall back to the image field
        if (!TextUtils.isEmpty(obj.getFileurl())) {
            Glide.with(context).load(obj.getFileurl()).into(imageView);
        } else {
            // This runs when the file URL is null or empty, and no placeholder is set.
            Glide.with(context).load(obj.getImg())
                    .into(imageView);
        }
    }
}
