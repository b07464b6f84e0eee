/*
 * Thin static wrappers that read and write strings and ints in one private SharedPreferences file,
 * opened by name on each call.
 */
package com.daldetix.rujiaguan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values and cached answers, all in one SharedPreferences file.
 */
public class SharePrefUtil {
    private static final String SP_NAME = "rujiaguan";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value but no write error is reported.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }
}
