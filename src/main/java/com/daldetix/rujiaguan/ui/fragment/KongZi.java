/*
 * Pairs a two-page ViewPager, holding SchoolNews and OnlineSchool fragments, with two radio
 * buttons: radioTime for page 0 and radioFamous for page 1. Checking a button unchecks the other
 * and moves the pager. Swiping to a page checks the matching button, so buttons and pages stay in
 * step in both directions.
 */
package com.daldetix.rujiaguan.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.MainViewPagerChangeAdapter;
import com.daldetix.rujiaguan.ui.KongZi.Fragment.OnlineSchool;
import com.daldetix.rujiaguan.ui.KongZi.Fragment.SchoolNews;

import java.util.ArrayList;

/**
 * 孔子
**/
public class KongZi extends BaseFragment {
    ViewPager viewPager;
    RadioButton radioTime;
    RadioButton radioFamous;
    SchoolNews schoolNews;
    OnlineSchool onlineSchool;

    MainViewPagerChangeAdapter mAdapter;
    ArrayList<Fragment> fragments = new ArrayList<>();// 存放Fragment的集合

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_lecture);
        viewPager = getViewById(R.id.vp_pager);
        radioTime = getViewById(R.id.radio_recent);
        radioFamous = getViewById(R.id.radio_famous);
        schoolNews = new SchoolNews();
        onlineSchool = new OnlineSchool();
        // Clearing first keeps the list at exactly two entries, even if initView runs again on
        // this instance.
        fragments.clear();
        fragments.add(schoolNews);
        fragments.add(onlineSchool);
        mAdapter = new MainViewPagerChangeAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(mAdapter);

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        initListener();

    }

    private void initListener() {
        // The button is checked before its listener is attached, so this initial state does not
        // call setCurrentItem.
        radioTime.setChecked(true);
        radioTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event acts. When the other button unchecks this one, the false
                // event is ignored, so the two buttons stop after one round instead of calling
                // each other back and forth.
                if (isChecked) {
                    radioFamous.setChecked(false);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        radioFamous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioTime.setChecked(false);
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

	/**
	 * 页卡切换监听
     */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Swiping checks the matching button, whose listener then calls setCurrentItem on the
			// page already shown; pages beyond 1 change nothing.
			switch (position) {
				case 0:
					radioTime.setChecked(true);
					break;
				case 1:
					radioFamous.setChecked(true);
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}
}
