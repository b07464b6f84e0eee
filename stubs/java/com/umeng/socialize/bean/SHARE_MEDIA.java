/*
 * Stand-in for the Umeng Social SDK (com.umeng.socialize), which no package registry serves.
 * Written from the app's calls only: the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
