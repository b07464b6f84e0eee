/*
 * Header row for a column page that shows a cover image from imgurl and the description in an
 * ExpandableTextView.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.widgets.ExpandableTextView;

public class ColumnsHeaderHolder extends BaseRecyclerHolder {

    ImageView imageView;
    ExpandableTextView content;

    public ColumnsHeaderHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.column_imageview);
        content = itemView.findViewById(R.id.expand_text_view);
    }

    public void fillData(Info info) {
        // With no imgurl, neither a load nor a clear happens, so whatever image the view already
        // held stays in place.
        if (!TextUtils.isEmpty(info.getImgurl())) {
            Glide.with(context)
                    .load(info.getImgurl())
                    .into(imageView);
        }
        content.setText(info.getDoc_desc());
    }
}
