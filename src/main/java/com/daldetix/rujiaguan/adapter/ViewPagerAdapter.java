/*
 * Passes null titles to VPCommonAdapter and overrides getPageTitle, so titles are read from types
 * instead; types must hold one entry per fragment.
 */
package com.daldetix.rujiaguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.daldetix.rujiaguan.bean.DocType;

import java.util.List;

/**
 * 分类页的适配器：一个 DocType 一页，标题取 DocType 的 value
 */
public class ViewPagerAdapter extends VPCommonAdapter {
    private List<DocType> types;

    public ViewPagerAdapter(FragmentManager fm, List<DocType> types, List<Fragment> fragments) {
        super(fm, null, fragments);
        this.types = types;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getValue();
    }
}
