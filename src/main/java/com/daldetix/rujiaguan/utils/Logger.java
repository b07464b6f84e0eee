/*
 * Wraps android.util.Log under one fixed tag and drops every message unless the public isDebug
 * flag, false by default, has been set to true.
 */
package com.daldetix.rujiaguan.utils;

import android.util.Log;

public class Logger {
    public static boolean isDebug = false;

    // 自定义TAG
    private static final String TAG = "c";

    /*
     * 几种打印接口，过程和log类似
     */
    public static void v(String content) {
        if (isDebug) {
            Log.v(TAG, content);
        }
    }

    public static void i(String content) {
        if (isDebug) {
            Log.i(TAG, content);
        }
    }

    public static void w(String content) {
        if (isDebug) {
            Log.w(TAG, content);
        }
    }

    public static void d(String content) {
        if (isDebug) {
            Log.d(TAG, content);
        }
    }

    public static void e(String content) {
        if (isDebug) {
            Log.e(TAG, content);
        }
    }
}
