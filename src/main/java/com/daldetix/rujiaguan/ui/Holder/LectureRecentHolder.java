/*
 * Binds a Lecture into a card with an avatar, name, post, button, title, picture and content.
 * fillData loads two fixed image addresses and builds one Intent for LectureDetail carrying the
 * lecture's doc_id, doc_type and a type of "4". The button and the whole lecture layout share that
 * Intent.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Lecture;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;
import com.daldetix.rujiaguan.widgets.CircleImageView;

public class LectureRecentHolder extends BaseRecyclerHolder {

    CircleImageView avatar;
    TextView name;
    TextView post;
    Button button;
    TextView title;
    ImageView imageView;
    TextView content;
    LinearLayout lecture_layout;

    public LectureRecentHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.famous_avatar);
        name = itemView.findViewById(R.id.famous_name);
        post = itemView.findViewById(R.id.famous_post);
        button = itemView.findViewById(R.id.button);
        title = itemView.findViewById(R.id.lecture_title);
        imageView = itemView.findViewById(R.id.lecture_video_img);
        content = itemView.findViewById(R.id.lecture_content);
        lecture_layout = itemView.findViewById(R.id.lecture_layout);
    }

    public void fillData(Lecture lecture) {
        // The avatar and the picture come from fixed addresses, not from the Lecture; only doc_id
        // and doc_type are read from it.
        Glide.with(context).load("http://img3.imgtn.bdimg.com/it/u=1348803610,2971862001&fm=21&gp=0.jpg").into(avatar);
        Glide.with(context).load("http://b.hiphotos.baidu.com/zhidao/pic/item/b7003af33a87e950344790b917385343faf2b496.jpg").into(imageView);

        // Both the header button and the lecture card open this lecture in LectureDetail.
        final Intent intent = new Intent(context, LectureDetail.class)
                .putExtra("doc_id", lecture.getDoc_id())
                .putExtra("doc_type", lecture.getDoc_type())
                .putExtra("type", "4");
        // setOnClickListener replaces any earlier listener on the view, so a recycled row opens
        // the lecture it was last bound to rather than one from an earlier bind.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });

        // A tap anywhere in lecture_layout opens LectureDetail.
        lecture_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
    }
}
