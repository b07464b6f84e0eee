/*
 * Shows a list of Ad records as a banner of images in a RecyclerView row, and opens a detail
 * screen when one is tapped. The constructor sizes the banner once from the screen width. fillData
 * then installs an image adapter, passes the ads with their titles, and sets a click delegate that
 * reads back from the same ads list by position.
 */
package com.daldetix.rujiaguan.ui.Holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.bean.Ad;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.InfoDetailActivity;
import com.daldetix.rujiaguan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends BaseRecyclerHolder {

    BGABanner banner;

    public BannerHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        banner.getLayoutParams().width = CommonUtil.getScreenWidth(context);
        // The height is the screen width times 358/769 with integer division, so a 1080-pixel-wide
        // screen gives 1080*358/769 = 502 pixels.
        banner.getLayoutParams().height = CommonUtil.getScreenWidth(context) * 358 / 769;
    }

    public void fillData(final List<Ad> ads) {
        banner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                Glide.with(context)
                        .load(((Ad) model).getFileurl())
                        .into((ImageView) view);
            }
        });
        // Titles are collected in the same order as ads, so each banner page's caption matches its
        // image.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            titles.add(ads.get(i).getTitle());
        }
        banner.setData(ads, titles);

        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                // The tapped Ad is copied into a new Info, with its title also used as doc_desc.
                // InfoDetailActivity receives it under the Info class's simple name as the extra
                // key.
                Info info = new Info();
                info.setDoc_type(ads.get(position).getDoc_type());
                info.setDoc_id(ads.get(position).getDoc_id());
                info.setTitle(ads.get(position).getTitle());
                info.setFileurl(ads.get(position).getFileurl());
                info.setDoc_desc(ads.get(position).getTitle());
                context.startActivity(new Intent(context, InfoDetailActivity.class).putExtra(Info.class.getSimpleName(), info));
            }
        });
    }
}
