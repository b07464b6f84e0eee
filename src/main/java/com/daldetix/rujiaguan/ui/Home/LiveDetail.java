/*
 * Plays the stream from the "live_url" extra with a scrolling comment overlay, and hosts a course
 * intro fragment and a chatroom fragment that both receive the "lid" extra. initView finds the
 * views and adds the fragments on first creation, then initData sets up the player, starts
 * playback and prepares the DanmakuView. The overlay begins drawing only when its prepared
 * callback fires. Comments typed in the portrait bar or in the player's landscape send box both go
 * through addDanmaku at the view's current time. Lifecycle methods pause, resume and release the
 * overlay and release the videos, and orientation changes resize the player and swap the input
 * used.
 */
package com.daldetix.rujiaguan.ui.Home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.ui.Home.live.FragmentChatroom;
import com.daldetix.rujiaguan.ui.Home.live.FragmentCourseIntro;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;

import fm.jiecao.jcvideoplayer_lib.EventCenter;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandardLive;
import fm.jiecao.jcvideoplayer_lib.OnSendClickListener;

import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveDetail extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    JCVideoPlayerStandardLive videoPlayer;
    private LinearLayout sendDanmu;
    private EditText danmuInput;
    private String danmuContent;
    private Button send;
    private String url;
    DanmakuView mDanmakuView;
    private boolean mIsShowDanmaku;
    private DanmakuContext mDanmakuContext;
    /**
     * Returns an empty collection, so the overlay starts with no preloaded comments and only shows
     * what addDanmaku adds.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };


    private String content;
    /**
     * Paging state for the refresh delegate methods at the end of the class.
     */
    boolean isHasMore = true;
    int page;
    int pageSize;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.live_detail);
        setBack();
        videoPlayer = findViewById(R.id.video_channel_player);
        mDanmakuView = findViewById(R.id.danmaku_view);
        sendDanmu = findViewById(R.id.sendDanmu);
        danmuInput = findViewById(R.id.content);
        send = findViewById(R.id.sendMsg);
        url = getIntent().getExtras().getString("live_url");
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them, and adding again would stack duplicates.
        if (savedInstanceState == null) {
            //课程简介和聊天室，都按 lid 取直播详情
            FragmentCourseIntro courseIntro = new FragmentCourseIntro();
            courseIntro.setArguments(lidArguments());
            FragmentChatroom chatroom = new FragmentChatroom();
            chatroom.setArguments(lidArguments());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_course_intro, courseIntro)
                    .add(R.id.live_chatroom, chatroom)
                    .commit();
        }
        initData();

    }

    /**
     * Builds a fresh Bundle on each call, so each fragment gets its own arguments; the intent must
     * carry extras.
     */
    private Bundle lidArguments() {
        Bundle args = new Bundle();
        args.putString("lid", getIntent().getExtras().getString("lid"));
        return args;
    }

    @Override
    public int setContentView() {
        return R.layout.live_detail;
    }

    /**
     * Toggles the requested orientation: portrait asks for landscape and landscape asks for
     * portrait. Any other orientation value leaves it unchanged.
     */
    @Override
    public void eventComming(EventCenter eventCenter) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖
        }
    }

    public void initData() {
        // The placeholder thumbnail is loaded only when setUp reports success.
        boolean isSetup=videoPlayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "", "200");
        if(isSetup) {
            Glide.with(this).load(R.mipmap.ifeng_hot_list_new_big_nophoto).placeholder(R.mipmap.ifeng_hot_list_new_big_nophoto).into(videoPlayer.thumbImageView);

        }
        // Simulates a tap on start so playback begins without user action.
        videoPlayer.startButton.performClick();

        mDanmakuView.enableDanmakuDrawingCache(true);

        // prepared fires after prepare below completes; it sets the show flag and starts drawing.
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                mIsShowDanmaku = true;
                mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });

        // addDanmaku uses this context's factory, so the send listeners are attached only after it
        // exists.
        mDanmakuContext = DanmakuContext.create();
        mDanmakuView.prepare(parser, mDanmakuContext);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text that is only whitespace is ignored; the field is
                // cleared only after a comment is added.
                danmuContent = danmuInput.getText().toString().trim();
                if (TextUtils.isEmpty(danmuContent)) {
                    return;
                }
                addDanmaku(danmuContent, false);
                danmuInput.setText("");
            }
        });
        // Landscape send box inside the player; its text is not trimmed, only checked for
        // emptiness.
        videoPlayer.setSendClickListener(new OnSendClickListener() {
            @Override
            public void onItemClick(View view, String content) {
                if(!TextUtils.isEmpty(content)){
                    addDanmaku(content, false);
                    videoPlayer.send.setText("");
                }
            }
        });
    }

    private void generateSomeDanmaku() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsShowDanmaku) {
                    int time = new Random().nextInt(300);
                    String content = "" + time + time;
                    addDanmaku(content, false);
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Each comment scrolls right to left in white at 20 sp. Its time is the view's current time,
     * so it appears at once; islive adds a green border, and both senders pass false.
     */
    private void addDanmaku(String content, boolean islive) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        // For example, at a scaledDensity of 3.0, 20 sp gives 60.5, truncated to 60 px.
        danmaku.textSize = sp2px( 20);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(mDanmakuView.getCurrentTime());
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        mDanmakuView.addDanmaku(danmaku);

    }

    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values.
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the view after release makes the later null checks in onPause, onResume and
        // onConfigurationChanged skip it.
        mIsShowDanmaku = false;
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
        // Videos are released on every pause, not only on destroy.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player size and the visible input depend on orientation, so they are recomputed
        // before drawing restarts.
        updateConfigurationView();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.start();
        }

    }

    public void updateConfigurationView() {
        // Landscape hides the title bar and bottom input and fills the screen. Portrait keeps full
        // width with a 16:9 height, so a 1080 px width gives 1080 * 9 / 16 = 607 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideTitle();
            sendDanmu.setVisibility(View.GONE);
            videoPlayer.send.setVisibility(View.VISIBLE);
            videoPlayer.send2.setVisibility(View.VISIBLE);
            videoPlayer.getLayoutParams().width = CommonUtil.getWidthPixels(this);
            videoPlayer.getLayoutParams().height = CommonUtil.getHeightPixels(this);

        } else {
            showTitle();
            sendDanmu.setVisibility(View.VISIBLE);
            videoPlayer.send.setVisibility(View.INVISIBLE);
            videoPlayer.send2.setVisibility(View.INVISIBLE);
            videoPlayer.getLayoutParams().width = CommonUtil.getWidthPixels(this);
            videoPlayer.getLayoutParams().height = CommonUtil.getWidthPixels(this) * 9 / 16;
        }
    }

    @Override
    public void onBackPressed() {
        // In portrait, a true from backPress() consumes the press. In landscape, back returns to
        // portrait instead of closing; otherwise the default back runs.
        if (JCVideoPlayer.backPress() || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖
                return;
            }

        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a prepared, paused overlay, matching the pause done in onPause.
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh restarts paging at page 1.
        page = 1;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns isHasMore so the layout knows whether to load more; page advances only in that
        // case.
        if (isHasMore) {
            page++;
        }
        return isHasMore;
    }
}
