package com.daldetix.rujiaguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各栏目的 ViewPager 适配器：第 i 页是 views 的第 i 个 Fragment，标题是 titles 的第 i 个
 */
public class VPCommonAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> views;

    public VPCommonAdapter(FragmentManager fm, List<String> titles, List<Fragment> views) {
        super(fm);
        this.titles = titles;
        this.views = views;
    }

    @Override
    public Fragment getItem(int position) {
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
