/*
 * Stand-in for the Umeng Social SDK (com.umeng.socialize), which no package registry serves.
 * Written from the app's calls only: an image to share, given as a drawable resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    /** The drawable resource id given to the constructor (for tests). */
    public int getResId() {
        return resId;
    }
}
