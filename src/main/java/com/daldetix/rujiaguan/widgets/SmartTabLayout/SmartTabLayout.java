/*
 * A horizontal scroller holding one LinearLayout strip of TextView tabs built from a ViewPager
 * adapter's titles. A tab click sets the pager's current item. The pager's page-change callback
 * then calls select, which colours the matching tab and scrolls it toward the centre. Clicks and
 * swipes therefore take the same path to the highlight.
 */
package com.daldetix.rujiaguan.widgets.SmartTabLayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;

/**
 * 可横向滚动的标签栏：标签取自 ViewPager 适配器的 getPageTitle，点标签切到该页，当前页的标签高亮
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the scroller's width when the tabs together are
        // narrower.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 按适配器的页建标签；另加一个翻页监听，不替换 ViewPager 已有的监听
     */
    public void setViewPager(final ViewPager viewPager) {
        // Old tabs are dropped, so a later call rebuilds the strip from the current adapter.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_padding);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the current page's tab at once, since onPageSelected fires only on later
        // changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.text_main));
        }
        // getChildAt gives null for a position with no tab, for instance when the adapter has no
        // pages.
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Aims the tab's centre at the scroller's centre; e.g. a tab at left 500 and 100 wide
            // in a 360-wide bar targets 500 - 130 = 370. HorizontalScrollView keeps the target
            // within its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
