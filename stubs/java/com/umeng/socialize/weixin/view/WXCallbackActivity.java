/*
 * Stand-in for the Umeng Social SDK's WeChat module (com.umeng.socialize.weixin), which no
 * package registry serves. Written from the app's use only (wxapi/WXEntryActivity extends it):
 * a plain Activity that finishes itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
