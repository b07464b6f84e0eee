package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's pager base (CustomViewPager extends it). It is the support ViewPager; setAdapter takes
 * a support PagerAdapter.
 *
 * <p>Offscreen limit: values below 1 (MainActivity passes 0) behave as the stock minimum of 1, so
 * the pages next to the current one are still made. A true limit of 0 would need a copy of
 * ViewPager's populate(), which also fills one neighbour page on each side whatever the limit; the
 * fragments do their own lazy loading, so this class does not try.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clamps to 1 quietly (the stock pager clamps too, with a log warning). */
    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(Math.max(1, limit));
    }
}
