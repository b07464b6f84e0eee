/*
 * Text-only news row that binds the title, public time and source name. The two fillData overloads
 * do the same three assignments, one reading an Info and one an IdeaBean, so the caller picks by
 * the type it holds.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.view.View;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.bean.Info;

public class InfoHolder0 extends BaseRecyclerHolder {

    TextView title;
    TextView time;
    TextView source;

    public InfoHolder0(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.news_title1);
        time = itemView.findViewById(R.id.news_time1);
        source = itemView.findViewById(R.id.news_source);
    }

    /**
     * 初始化数据到View
     *
     * @param info
     */
    public void fillData(Info info) {
        title.setText(info.getTitle());
        time.setText(info.getPublic_time());

        source.setText(info.getSource_name());
    }

    /**
     * Sets the same fields as the Info overload, read from IdeaBean getters of the same names.
     */
    public void fillData(IdeaBean info) {
        title.setText(info.getTitle());
        time.setText(info.getPublic_time());

        source.setText(info.getSource_name());
    }
}
