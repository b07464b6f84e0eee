/*
 * Row with a round avatar and name, count and post text views.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.widgets.CircleImageView;

public class LectureFamousHolder extends BaseRecyclerHolder {

    CircleImageView avatar;
    TextView name;
    TextView num;
    TextView post;

    public LectureFamousHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.famous_avatar);
        name = itemView.findViewById(R.id.famous_name);
        num = itemView.findViewById(R.id.famous_nums);
        post = itemView.findViewById(R.id.famous_post);
    }

    public void fillData() {
        // Takes no data and only loads one fixed image address into the avatar, so every row shows
        // the same picture and the three text views stay as laid out.
        Glide.with(context).load("http://img3.imgtn.bdimg.com/it/u=1348803610,2971862001&fm=21&gp=0.jpg").into(avatar);
    }
}
