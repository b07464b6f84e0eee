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
        imageView = view.findViewById(R.id.news_imageview1);
        title = view.findViewById(R.id.news_title1);
    }

    public void fillData(Online obj) {
        // obj.getInfo() must not be null. Its image is shown, and the document type name serves
        // as the title.
        fillData(obj.getInfo());
        title.setText(obj.getDoc_type_name());
    }

    /**
     * A search result of type 6, or a channel's info: its image and title. The placeholder shows
     * until the file URL loads.
     */
    public void fillData(Info obj) {
        Glide.with(context).load(obj.getFileurl())
                .placeholder(R.mipmap.ifeng_hot_list_new_big_nophoto).into(imageView);
        title.setText(obj.getTitle());
    }
}
