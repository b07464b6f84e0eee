/*
 * Only stores the Activity given to its constructor in a private field.
 */
package com.daldetix.rujiaguan.utils;

import android.app.Activity;

/**
 * 分享工具：记住发起分享的界面
 */
public class ShareUtils {
    private Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }
}
