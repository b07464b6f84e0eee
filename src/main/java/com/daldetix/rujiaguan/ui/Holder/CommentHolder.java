/*
 * Binds one Comment into a row with avatar, time, nickname and text.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.widgets.CircleImageView;

public class CommentHolder extends BaseRecyclerHolder {

    CircleImageView imageView;
    TextView name;
    TextView time;
    TextView content;

    public CommentHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.user_avatar);
        name = itemView.findViewById(R.id.user_name);
        time = itemView.findViewById(R.id.comment_time);
        content = itemView.findViewById(R.id.comment);
    }

    public void fillData(Comment comment) {
        Glide.with(context).load(comment.getOther_avater()).into(imageView);
        time.setText(comment.getAddtime());
        // The nickname is inserted into the user_name string resource and the result is parsed as
        // HTML, so markup in that resource styles the name; the comment body is set as plain text.
        name.setText(Html.fromHtml(context.getString(R.string.user_name, comment.getNickname())));
        content.setText(comment.getContent());
    }
}
