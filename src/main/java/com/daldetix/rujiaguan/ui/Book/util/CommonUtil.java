package com.daldetix.rujiaguan.ui.Book.util;

import android.content.Context;

/**
 * Unit helpers of the book reader.
 */
public class CommonUtil {

    /**
     * px to sp by the screen's font scale, rounded.
     */
    public static int px2sp(Context context, int pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
