/*
 * Stand-in for the Umeng Social SDK (com.umeng.socialize), which no package registry serves.
 * Written from the app's calls only. Every platform counts as installed, and sign-in completes
 * (on the main looper) with the account set through setAccount(), by default SAMPLE_ACCOUNT.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The default account. It holds every key LoginActivity reads for QQ, SINA and WEIXIN. */
    public static final Map<String, String> SAMPLE_ACCOUNT;

    static {
        Map<String, String> m = new HashMap<>();
        m.put("openid", "sample-openid-0001");   // QQ
        m.put("id", "sample-openid-0001");       // SINA
        m.put("unionid", "sample-openid-0001");  // WEIXIN
        m.put("uid", "sample-openid-0001");
        m.put("screen_name", "Sample User");
        m.put("profile_image_url", "http://img.example/avatar/sample-user.png");
        SAMPLE_ACCOUNT = Collections.unmodifiableMap(m);
    }

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static volatile Map<String, String> account = SAMPLE_ACCOUNT;
    private static volatile boolean installed = true;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    // ---- configuration for tests ----

    /** The account that sign-in reports; null restores SAMPLE_ACCOUNT. The map is copied. */
    public static void setAccount(Map<String, String> newAccount) {
        account = newAccount == null ? SAMPLE_ACCOUNT
                : Collections.unmodifiableMap(new HashMap<>(newAccount));
    }

    /** Whether isInstall() says a platform client is installed (default true). */
    public static void setInstalled(boolean value) {
        installed = value;
    }

    /** Back to SAMPLE_ACCOUNT and "installed". */
    public static void reset() {
        account = SAMPLE_ACCOUNT;
        installed = true;
    }

    // ---- the calls the app makes ----

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed;
    }

    /** Authorisation: completes with the configured account (action 0). */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 0, listener);
    }

    /** Profile: completes with the configured account (action 2). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, 2, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener l) {
        if (l == null) return;
        final Map<String, String> data = new HashMap<>(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(platform, action, data);
            }
        });
    }
}
