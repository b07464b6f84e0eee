/*
 * Stand-in for the Umeng Social SDK (com.umeng.socialize), which no package registry serves.
 * Written from the app's calls only: the three methods the app implements (no onStart).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
