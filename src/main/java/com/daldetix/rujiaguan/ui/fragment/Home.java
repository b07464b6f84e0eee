/*
 * Hosts the home screen's seven content fragments in a ViewPager labelled by a SmartTabLayout,
 * opens search from a button, and sends a quick second toolbar tap to the first fragment. The
 * fragments and titles are created once and kept in views and titles, which VPCommonAdapter pairs
 * by index. onPageSelected calls initData on the fragment at the selected index. The double-tap
 * check compares tap times against lastTime and forwards the event through DoubleTapNotifier to
 * the ICallBack interface.
 */
package com.daldetix.rujiaguan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.adapter.VPCommonAdapter;
import com.daldetix.rujiaguan.ui.Home.Fragment.AudioVideo;
import com.daldetix.rujiaguan.ui.Home.Fragment.CFTVFragment;
import com.daldetix.rujiaguan.ui.Home.Fragment.ColumnFragment;
import com.daldetix.rujiaguan.ui.Home.Fragment.Diy;
import com.daldetix.rujiaguan.ui.Home.Fragment.Idea;
import com.daldetix.rujiaguan.ui.Home.Fragment.InfoFragment;
import com.daldetix.rujiaguan.ui.Home.Fragment.Live;
import com.daldetix.rujiaguan.ui.Home.Fragment.Photo;
import com.daldetix.rujiaguan.ui.Home.SearchActivity;
import com.daldetix.rujiaguan.utils.HttpUtil;
import com.daldetix.rujiaguan.widgets.SmartTabLayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class Home extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public Toolbar toolbar;
    ViewPager viewPager;
    SmartTabLayout tabLayout;
    InfoFragment info;
    private Idea idea;
    CFTVFragment cftv;
    ColumnFragment column;
    private Diy diy;
    AudioVideo audioVideo;
    Photo photo;
    Live live;

    VPCommonAdapter adapter;
    /**
     * views and titles are filled in matching order, so the adapter's title at index i labels the
     * fragment at index i.
     */
    List<Fragment> views = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public Home() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.viewpagertab);
        viewPager = view.findViewById(R.id.viewpager);
        toolbar = view.findViewById(R.id.toolbar);
        // The guard keeps the fragments when the view is created again on the same Home instance.
        // The typed fields such as info and idea keep pointing at the same objects that are in
        // views.
        if (views.isEmpty()) {
            info = new InfoFragment();
            idea = new Idea();
            cftv = new CFTVFragment();
            column = new ColumnFragment();
            audioVideo = new AudioVideo();
            diy = new Diy();
            photo = new Photo();
            views.add(info);//资讯
            views.add(idea);//儒见
            views.add(cftv);//CFTV
            views.add(column);//专栏
            views.add(audioVideo);//音频视频
            views.add(diy);//原创
            views.add(photo);//书画

            titles.add("资讯");
            titles.add("儒见");
            titles.add("CFTV");
            titles.add("专栏");
            titles.add("直播");
            titles.add("原创");
            titles.add("书画");
        }
        // The adapter is rebuilt on each view creation using the child fragment manager, because
        // the previous view's pager is gone.
        adapter = new VPCommonAdapter(getChildFragmentManager(), titles, views);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        view.findViewById(R.id.btn_search).setOnClickListener(this);
        //两秒内再次点击Toolbar时回调资讯页
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a first tap at 10000 ms with lastTime at 0 only records the time. A
                // tap at 11500 ms is 1500 ms later and counts as a double tap. lastTime is set
                // only on the slow path, so another tap at 11800 ms also counts.
                if (System.currentTimeMillis() - lastTime > 2 * 1000) {
                    lastTime = System.currentTimeMillis();
                } else {
                    //双击
                    DoubleTapNotifier notifier = new DoubleTapNotifier();
                    // This compiles only because InfoFragment implements ICallBack, so a double
                    // tap always reaches the first tab's fragment.
                    notifier.setCallBack(info);
                    notifier.notifyDoubleTap();
                }
            }
        });
    }

    /**
     * Starts at 0, so the first toolbar tap is always more than two seconds after it and only
     * records the time.
     */
    long lastTime;

    /**
     * Forwards a double tap to whatever callback was set; setCallBack must come before
     * notifyDoubleTap.
     */
    public class DoubleTapNotifier {
        private ICallBack callBack;

        public void setCallBack(ICallBack callBack) {
            this.callBack = callBack;
        }

        public void notifyDoubleTap() {
            callBack.postExec();
        }
    }

    public interface ICallBack {
        void postExec();
    }

    public void loadData() {
        Map<String, String> paramValues = HttpUtil.getCommonMap("getHome", getActivity());
        String url = "http://api.portal.example/apps.php" + HttpUtil.getParams(paramValues);

    }

    public void initData(String cacheLabel, boolean isLoadCache) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index-to-fragment mapping follows the order the fragments were added to views;
        // indexes outside 0 to 6 do nothing.
        if (position == 0) {
            info.initData();
        } else if (position == 1) {
            idea.initData();
        } else if (position == 2) {
            cftv.initData();
        } else if (position == 3) {
            column.initData();
        } else if (position == 4) {
            audioVideo.initData();
        } else if (position == 5) {
            diy.initData();
        } else if (position == 6) {
            photo.initData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
