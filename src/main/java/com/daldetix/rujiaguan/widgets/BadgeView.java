/*
 * A plain TextView that adds only the single-argument context constructor.
 */
package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * 角标
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }
}
