package com.daldetix.rujiaguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldetix.rujiaguan.bean.DocType;

import java.util.List;

/**
 * 分类页的适配器：一个 DocType 一页，标题取 DocType 的 value
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<DocType> types;
    private List<Fragment> views;

    public ViewPagerAdapter(FragmentManager fm, List<DocType> types, List<Fragment> views) {
        super(fm);
        this.types = types;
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
        return types.get(position).getValue();
    }
}
