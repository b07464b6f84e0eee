/*
 * Static helpers with no shared state: network checks through ConnectivityManager, the app version
 * through PackageManager, device values from Settings and Build, and screen size from display
 * metrics. It also checks login against the user and token stored in MyApplication. The network,
 * version and device lookups return a fallback of false, 0 or "" instead of null when the value is
 * not there.
 */
package com.daldetix.rujiaguan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.bean.UserInfo;

/**
 * 常用工具: network state, app version, device values, screen size, login state.
 */
public class CommonUtil {

    /** 是否有可用的网络连接 */
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and a network that exists
        // but is still connecting also counts as not connected.
        return info != null && info.isConnected();
    }

    /** 网络状态: 0 无网络, 1 有网络 */
    public static int isNetworkAvailable(Context context) {
        // The same test as isNetworkConnected, turned into 1 or 0.
        return isNetworkConnected(context) ? 1 : 0;
    }

    /**
     * Looks up this app's own package. The not-found case becomes null, which both version getters
     * map to their fallback.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 版本号 (versionCode), 0 when unknown */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 版本名 (versionName), "" when unknown */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing PackageInfo and a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 设备标识: ANDROID_ID, or "" */
    public static String getImei(Context context) {
        String id = null;
        try {
            // Any exception from the lookup is caught and printed, including the
            // NullPointerException from a null context. That leaves id null, so the result is "".
            id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id == null ? "" : id;
    }

    /** 推送 client id; the app has no push service, so it is empty */
    public static String getClientId(Context context) {
        return "";
    }

    /** 渠道号 */
    public static String getChannelsid(Context context) {
        return "1";
    }

    /** 系统版本 */
    public static String getVersionMobile() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** 机型 */
    public static String getMachinemodel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * The same value as getWidthPixels: the current display width in pixels, which changes with
     * orientation.
     */
    public static int getScreenWidth(Context context) {
        return getWidthPixels(context);
    }

    public static int getWidthPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeightPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** null, blank or "null" */
    public static boolean isEmpty(String str) {
        // The null test comes first so trim never runs on null. The "null" match is exact: "  "
        // and "null" count as empty, while "NULL" and " null " do not.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /** 是否已登录: a stored user with a token */
    public static boolean isLogin() {
        // With no stored user the result is false, whatever token exists.
        UserInfo user = MyApplication.getUserInfo();
        if (user == null) {
            return false;
        }
        // The application's token comes first, and the user's token is used only when that one is
        // empty by isEmpty. For example, an application token "null" with a user token "abc"
        // counts as signed in.
        String token = MyApplication.getUserToken();
        if (isEmpty(token)) {
            token = user.getToken();
        }
        return !isEmpty(token);
    }

    public static void showCustomToast(Context context, String msg) {
        // A null context shows nothing instead of throwing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
