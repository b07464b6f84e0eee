/*
 * Builds five fixed tabs, each a Confucain fragment whose arguments carry its own DocType with a
 * label and id. The tabs are bound to a ViewPager through ViewPagerAdapter, which receives the
 * types and fragments as lists paired by index. Selecting a page calls that fragment's initData
 * until its isLoadSucess flag is true. As a result, each tab loads when it is first viewed and
 * tries again on later visits if loading did not succeed.
 */
package com.daldetix.rujiaguan.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.ViewPagerAdapter;
import com.daldetix.rujiaguan.bean.DocType;
import com.daldetix.rujiaguan.bean.DocTypes;
import com.daldetix.rujiaguan.ui.Lecture.Fragment.Confucain;

import java.util.ArrayList;
import java.util.List;

public class ConfucainCollect extends BaseFragment implements ViewPager.OnPageChangeListener {
    private TabLayout tabViewsTag;
    private ViewPager viewPager;
    /**
     * Fragments and their DocTypes are appended together in the build loop, so index i in views
     * matches index i in types.
     */
    List<Fragment> views = new ArrayList<>();

    ViewPagerAdapter adapter;
    DocTypes docTypes;
    List<DocType> types = new ArrayList<>();

    String doc_type = "";
    String doc_name = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.home_confucain_collect);
        tabViewsTag = getViewById(R.id.tab_views_tag);
        tabViewsTag.setTabMode(TabLayout.MODE_FIXED);
        viewPager = getViewById(R.id.vp_views_news);
        // Starting at views.size() means only the missing tabs are built. If views already holds
        // five fragments from an earlier call on this instance, nothing is added and the lists do
        // not grow duplicates.
        for (int i = views.size(); i < 5; i++) {
            Fragment confucain = new Confucain();
            DocType type = new DocType();

            if (i == 0) {
                type.setValue("经部");
                type.setId("81");
            } else if (i == 1) {
                type.setValue("史部");
                type.setId("104");
            } else if (i == 2) {
                type.setValue("子部");
                type.setId("144");
            } else if (i == 3) {
                type.setValue("集部");
                type.setId("193");
            } else if (i == 4) {
                type.setValue("从部");
                type.setId("986");
            }

            Bundle bundle = new Bundle();
            // Each DocType is stored under the class's simple name as a parcelable argument.
            bundle.putParcelable(DocType.class.getSimpleName(), type);
            confucain.setArguments(bundle);
            types.add(type);
            views.add(confucain);
        }

        tabViewsTag.removeAllTabs();
        adapter = new ViewPagerAdapter(getChildFragmentManager(), types, views);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabViewsTag.setTabsFromPagerAdapter(adapter);
        // setupWithViewPager runs once now and again after the current message-queue pass through
        // post.
        tabViewsTag.post(new Runnable() {
            @Override
            public void run() {
                tabViewsTag.setupWithViewPager(viewPager);
            }
        });
        tabViewsTag.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(this);

    }

    public void loadTabs() {
        tabViewsTag.removeAllTabs();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The cast holds because the build loop adds only Confucain instances to views.
        Confucain view = (Confucain) views.get(position);
        if (!view.isLoadSucess)
            view.initData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
