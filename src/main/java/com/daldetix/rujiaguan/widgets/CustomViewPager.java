/*
 * A LazyViewPager whose swiping can be turned off. While isScrollable is false, both touch
 * handlers return false without calling the parent, so the pager neither intercepts nor consumes
 * touches.
 */
package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends LazyViewPager {

    /**
     * Starts false, so swiping stays off until setScrollable(true) is called.
     */
    private boolean isScrollable;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            // An IllegalArgumentException thrown by the parent's handling is printed, and the
            // event is reported as not handled instead of crashing.
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            return false;
        }
        return false;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

}
