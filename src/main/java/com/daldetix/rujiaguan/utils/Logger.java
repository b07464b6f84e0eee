package com.daldetix.rujiaguan.utils;

import android.util.Log;

public class Logger {
    public static boolean isDebug = false;

    // 自定义TAG
    private static final String PACKAGE_NAME = "c";

    /*
     * 几种打印接口，过程和log类似
     */
    public static void v(String content) {
        if (isDebug) {
            Log.v(PACKAGE_NAME, content);
        }
    }

    public static void i(String content) {
        if (isDebug) {
            Log.i(PACKAGE_NAME, content);
        }
    }

    public static void w(String content) {
        if (isDebug) {
            Log.w(PACKAGE_NAME, content);
        }
    }

    public static void d(String content) {
        if (isDebug) {
            Log.d(PACKAGE_NAME, content);
        }
    }

    public static void e(String content) {
        if (isDebug) {
            Log.e(PACKAGE_NAME, content);
        }
    }
}
