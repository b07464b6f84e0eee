/*
 * Shows one comment in a row. The commenter's avatar loads into a circular image view, and the
 * time, name and comment text come from the Say fields.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Say;
import com.daldetix.rujiaguan.widgets.CircleImageView;

public class SayHolder extends BaseRecyclerHolder {

    TextView name, time, content;
    CircleImageView imageView;

    public SayHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.user_avatar);
        name = view.findViewById(R.id.user_name);
        time = view.findViewById(R.id.comment_time);
        content = view.findViewById(R.id.comment);
    }

    public void fillData(Say say) {
        Glide.with(context).load(say.getOther_avater())
                .into(imageView);
        time.setText(say.getAddtime());
        // The nickname is put into the user_name string resource, and the result is parsed as
        // HTML, so any markup in that resource shows as styled text.
        name.setText(Html.fromHtml(context.getString(R.string.user_name, say.getNickname())));
        content.setText(say.getContent());
    }
}
