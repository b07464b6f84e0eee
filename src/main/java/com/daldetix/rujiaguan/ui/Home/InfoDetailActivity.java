/*
 * Shows one Info item passed in the intent under its simple class name. Its title, source, time
 * and description fill text views, and its fileurl picture is loaded with Glide or the image view
 * is hidden.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Info;

/**
 * 文章详情：标题、来源、时间、图片和简介，来自传入的 "Info"
 */
public class InfoDetailActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.content_detail);
        setBack();
        // The key is the simple class name "Info". If the caller used any other key, this is null
        // and the next line throws.
        Info info = getIntent().getParcelableExtra(Info.class.getSimpleName());
        ((TextView) findViewById(R.id.detail_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.detail_source)).setText(info.getSource_name());
        ((TextView) findViewById(R.id.detail_time)).setText(info.getPublic_time());
        ImageView imageView = findViewById(R.id.detail_image);
        // TextUtils.isEmpty treats null and "" alike, and either one hides the image view with
        // GONE so it takes no space.
        if (TextUtils.isEmpty(info.getFileurl())) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(info.getFileurl()).into(imageView);
        }
        ((TextView) findViewById(R.id.detail_desc)).setText(info.getDoc_desc());
    }

    @Override
    public int setContentView() {
        // Shared with IdeaDetailActivity, so a change of view ids there affects both screens.
        return R.layout.home_info_detail;
    }
}
