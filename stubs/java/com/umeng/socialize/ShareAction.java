/*
 * Stand-in for the Umeng Social SDK (com.umeng.socialize), which no package registry serves.
 * Written from the app's calls only. share() sends nothing anywhere: it records the share
 * (see lastShared()) and reports success for the chosen platform on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static volatile ShareAction lastShared;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String targetUrl, text, title;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public ShareAction withTargetUrl(String url) { this.targetUrl = url; return this; }

    public ShareAction withMedia(UMImage media) { this.media = media; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction withTitle(String title) { this.title = title; return this; }

    /** Records this share and posts onResult(platform) (onError when no platform was set). */
    public void share() {
        lastShared = this;
        final UMShareListener l = callback;
        final SHARE_MEDIA p = platform;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (p == null) l.onError(null, new IllegalStateException("no platform set"));
                else l.onResult(p);
            }
        });
    }

    // ---- for tests ----

    /** The last ShareAction whose share() was called, or null. */
    public static ShareAction lastShared() { return lastShared; }

    /** Forgets the last share. */
    public static void clearLastShared() { lastShared = null; }

    public SHARE_MEDIA getPlatform() { return platform; }

    public String getTargetUrl() { return targetUrl; }

    public String getText() { return text; }

    public String getTitle() { return title; }

    public UMImage getMedia() { return media; }
}
