/*
 * A fragment that only sets the fragment_chatroom layout as its content in initView and adds no
 * behavior of its own.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.os.Bundle;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.ui.fragment.BaseFragment;

public class CharacterLive extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chatroom);
    }
}
