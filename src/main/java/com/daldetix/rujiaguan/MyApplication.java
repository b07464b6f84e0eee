/*
 * Sets up xUtils and one shared Volley queue when the process starts, and keeps a static handle to
 * itself that the user helpers need to reach SharedPreferences. The current user is stored as one
 * JSON string and parsed again on every read, so each getUserInfo call returns a new object.
 */
package com.daldetix.rujiaguan;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daldetix.rujiaguan.bean.UserInfo;
import com.google.gson.Gson;

import org.xutils.x;

/**
 * 应用入口：网络队列、xUtils 初始化，以及保存在 SharedPreferences 里的当前用户
 */
public class MyApplication extends Application {

    private static final String PREFS = "user";
    private static final String KEY_USER = "user_info";

    /**
     * Set in onCreate; every static user helper reads through it, so calling them before onCreate
     * throws.
     */
    private static MyApplication instance;
    private static RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        queue = Volley.newRequestQueue(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static RequestQueue getQueue() {
        return queue;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /**
     * 当前用户，未登录过时为 null
     */
    public static UserInfo getUserInfo() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void setUserInfo(UserInfo info) {
        prefs().edit().putString(KEY_USER, new Gson().toJson(info)).apply();
    }

    /**
     * 当前用户的 access_token，未登录时为空串
     */
    public static String getUserToken() {
        UserInfo info = getUserInfo();
        return info == null || info.getToken() == null ? "" : info.getToken();
    }

    /**
     * Reads, changes and writes back the stored user, starting from an empty UserInfo if none is
     * saved; apply updates the in-memory value at once and writes to disk in the background.
     */
    public static void setUserToken(String token) {
        UserInfo info = getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }
        info.setToken(token);
        instance.setUserInfo(info);
    }
}
