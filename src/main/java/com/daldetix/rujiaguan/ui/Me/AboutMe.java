/*
 * Sets the about title and a back button, then fills the version view with "v" and the app's
 * version name. It shows just "v" when utils.CommonUtil.getVersion returns "".
 */
package com.daldetix.rujiaguan.ui.Me;

import android.os.Bundle;
import android.widget.TextView;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.utils.CommonUtil;

/**
 * 关于我们: the app's name and version under the title bar.
 */
public class AboutMe extends BaseActivity {

    @Override
    public int setContentView() {
        return R.layout.me_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.about_me);
        setBack();
        ((TextView) findViewById(R.id.about_version)).setText("v" + CommonUtil.getVersion(this));
    }
}
