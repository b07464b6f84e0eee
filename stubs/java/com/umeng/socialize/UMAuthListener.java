/*
 * Stand-in for the Umeng Social SDK (com.umeng.socialize), which no package registry serves.
 * Written from the app's calls only: the three methods the app implements (no onStart).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
