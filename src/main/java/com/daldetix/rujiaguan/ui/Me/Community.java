/*
 * Hosts two fragments in a ViewPager, CommunityDanim at index 0 and CommunityMyPublish at index 1,
 * with two radio buttons kept in step with the selected page. The starting page comes from an
 * optional "currentItem" intent extra. When a page is selected, a task posted 500 ms later loads
 * that page's fragment unless its isLoadSucess flag is already set, so each list is fetched on
 * first view and not again once a response has arrived. A publish button sends logged-in users to
 * FeedBack and others to LoginActivity.
 */
package com.daldetix.rujiaguan.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.MainViewPagerChangeAdapter;
import com.daldetix.rujiaguan.utils.CommonUtil;

import java.util.ArrayList;

public class Community extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;
    MainViewPagerChangeAdapter mAdapter;
    CommunityDanim danim;
    CommunityMyPublish myPublish;

    RadioButton radioDanim;
    RadioButton radioMyPublish;

    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page shown first: 0 for danim, 1 for myPublish; the value from the extra is
     * passed to the pager unchecked.
     */
    int currentItem = 0;

    @Override
    public int setContentView() {
        return R.layout.me_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.my_community);
        setBack();
        viewPager = findViewById(R.id.vp_pager);
        radioDanim = findViewById(R.id.radio_danim);
        radioMyPublish = findViewById(R.id.radio_mypublish);

        danim = new CommunityDanim();
        myPublish = new CommunityMyPublish();

        // The order here fixes the positions 0 and 1 used by the page listener and the radio
        // listeners.
        fragments.add(danim);
        fragments.add(myPublish);

        mAdapter = new MainViewPagerChangeAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        if (getIntent().hasExtra("currentItem"))
            currentItem = getIntent().getExtras().getInt("currentItem");
        // The listener is set before setCurrentItem, so starting on page 1 goes through
        // onPageSelected and triggers that page's load.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(currentItem);
        // When starting on page 0, the first list is loaded here with the same 500 ms delay the
        // page listener uses.
        if (currentItem == 0) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!danim.isLoadSucess) {
                        // danim is loaded through loadData directly, skipping the network check
                        // and loading view of its initData.
                        danim.loadData();
                    }
                }
            }, 500);
        }
        initListener();
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each branch checks its own radio, clears the other, then schedules the lazy load for
            // that page's fragment.
            switch (position) {
                case 0:
                    radioDanim.setChecked(true);
                    radioMyPublish.setChecked(false);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!danim.isLoadSucess) {
                                danim.loadData();
                            }
                        }
                    }, 500);
                    break;
                case 1:
                    radioMyPublish.setChecked(true);
                    radioDanim.setChecked(false);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!myPublish.isLoadSucess) {
                                // myPublish goes through initData, which checks the network and
                                // the login before it requests anything.
                                myPublish.initData();
                            }
                        }
                    }, 500);
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                // Publishing needs a login; without one the user is sent to LoginActivity instead.
                if (CommonUtil.isLogin()) {
                    startActivity(new Intent(Community.this, FeedBack.class));
                } else {
                    startActivity(new Intent(Community.this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        radioDanim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reacts only when checked; the unchecking of the other button arrives with
                // isChecked false and is ignored, so the two listeners do not keep triggering each
                // other.
                if (isChecked) {
                    radioMyPublish.setChecked(false);
                    viewPager.setCurrentItem(0);
                }

            }
        });
        radioMyPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioDanim.setChecked(false);
                    viewPager.setCurrentItem(1);
                }

            }
        });
    }

}
