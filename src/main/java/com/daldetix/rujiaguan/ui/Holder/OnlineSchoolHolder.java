package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.bean.Online;

public class OnlineSchoolHolder extends BaseRecyclerHolder {

    TextView title;
    ImageView imageView;

    public OnlineSchoolHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.news_imageview1);
        title = (TextView) view.findViewById(R.id.news_title1);
    }

    public void fillData(Online obj) {
        // obj.getInfo() must not be null. The placeholder shows until the file URL loads.
        Glide.with(context).load(obj.getInfo().getFileurl())
                .placeholder(R.mipmap.ifeng_hot_list_new_big_nophoto).into(imageView);
        // The document type name serves as the title.
        title.setText(obj.getDoc_type_name());
    }

    /** A search result of type 6: the result's own image and title. */
    public void fillData(Info obj) {
        Glide.with(context).load(obj.getFileurl())
                .placeholder(R.mipmap.ifeng_hot_list_new_big_nophoto).into(imageView);
        title.setText(obj.getTitle());
    }
}
