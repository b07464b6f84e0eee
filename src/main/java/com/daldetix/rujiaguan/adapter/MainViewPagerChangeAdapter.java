/*
 * Backs a ViewPager with a caller-owned Fragment list; the page count is the list size.
 */
package com.daldetix.rujiaguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面切换的适配器：一页一个 Fragment，取自传入的集合
 */
public class MainViewPagerChangeAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MainViewPagerChangeAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls this only for a page whose fragment it has not yet added, so a
     * page that is already added keeps its first fragment.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
