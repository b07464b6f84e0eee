/*
 * Pages come from the fragment list and titles from a parallel list. The page count follows
 * fragments only, so titles needs an entry for each page whose title is asked for.
 */
package com.daldetix.rujiaguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各栏目的 ViewPager 适配器：第 i 页是 fragments 的第 i 个 Fragment，标题是 titles 的第 i 个
 */
public class VPCommonAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public VPCommonAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Looks up titles by the same index, so a titles list shorter than fragments throws here.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
