/*
 * Binds one Info to a row: the title and description go into two text views, and Glide loads the
 * item's picture into the image view.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;

/**
 * 专栏行：专栏图、名称和简介
 */
public class ColumnHolder extends BaseRecyclerHolder {

    ImageView imageView;
    TextView title;
    TextView desc;

    public ColumnHolder(View itemView) {
        super(itemView);
        // The three views are looked up once here and reused on every fillData call when a
        // recycled row is bound again.
        imageView = itemView.findViewById(R.id.column_img);
        title = itemView.findViewById(R.id.column_title);
        desc = itemView.findViewById(R.id.column_desc);
    }

    public void fillData(Info info) {
        title.setText(info.getTitle());
        desc.setText(info.getDoc_desc());
        // imgurl is preferred; fileurl is loaded only when imgurl is null or empty. For example,
        // an Info with imgurl "" and a set fileurl shows the fileurl picture.
        Glide.with(context)
                .load(!TextUtils.isEmpty(info.getImgurl()) ? info.getImgurl() : info.getFileurl())
                .into(imageView);
    }
}
