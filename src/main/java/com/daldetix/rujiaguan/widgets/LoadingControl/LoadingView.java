/*
 * A RelativeLayout that shows an animated loading indicator and, on failure, swaps in one of
 * several failure layouts inflated from ViewStubs on first use. initView inflates the content and
 * starts the frame animation; resInit returns to the loading state by hiding every failure layout
 * created so far. Results are posted through loadHandler after DELEY_TIME. loadingSuccess hides
 * the view and calls back, while the loadingFail variants pick a network, generic or no-content
 * layout. An optional timeout posts runnable, which fails the load unless isRun was cleared.
 * Clicking a failure layout calls the reload listener and restarts.
 */
package com.daldetix.rujiaguan.widgets.LoadingControl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.utils.CommonUtil;

/**
 * 作用：加载中及加载失败View
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {

    /**
     * 无新闻
     */
    public static final int NEWS_NOFOUND_STYLE_WHITLE = 0;

    /**
     * Style value compared with newsNoFound in delayLoadFail(int, int) to pick the dark no-content
     * layout.
     */
    public static final int NEWS_NOFOUND_STYLE_DARK = 1;

    /**
     * Delay in milliseconds before posted success and failure updates run.
     */
    private static final int DELEY_TIME = 50;
    private Context mContext;
    private LoadingReloadListener onLoadingReload;
    /**
     * Failure layouts stay null until first needed, which is why every visibility change on them
     * is null-checked.
     */
    private LinearLayout failLayout;
    private LinearLayout networkLayout;
    private LinearLayout nullLayout;
    private int type = 0;
    /**
     * Timeout in seconds; 0 means restart arms no timer.
     */
    private int timeOut = 0;
    private int bgColor;
    private ImageView iv_route;
    private LinearLayout loadingLayout;
    private RelativeLayout contentLayout;
    private AnimationDrawable background;
    /**
     * Read by runnable; the failure paths clear it, so a timeout that still runs after a failure
     * was shown does nothing.
     */
    private boolean isRun = true;
    /**
     * Bound to the Looper of the thread that constructs the view; every delayed step runs there.
     */
    private Handler loadHandler = new Handler();
    /**
     * After timeOut seconds this enters the normal failure path, which adds DELEY_TIME, so a 5 s
     * timeout shows the failure layout after about 5050 ms.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (isRun) {
                loadingFail();
            }
        }
    };

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        // Only attributes that have a value are visited, so an unset one keeps its field default:
        // without loadingViewBg, bgColor stays 0, a fully transparent color.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LoadingView, defStyle, 0);
        int length = typedArray.getIndexCount();

        for (int i = 0; i < length; i++) {
            int attr = typedArray.getIndex(i);

            switch (attr) {

                // 加载类型
                case R.styleable.LoadingView_loadingType:
                    type = typedArray.getInt(attr, 0);
                    break;

                // 背景色
                case R.styleable.LoadingView_loadingViewBg:
                    bgColor = typedArray.getColor(attr, getResources()
                            .getColor(R.color.white));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        initView();

    }

    /**
     * bgColor here is a color resource id, resolved once to a color value.
     */
    public LoadingView(Context context, int loadingType, int bgColor) {
        super(context);
        this.mContext = context;
        this.type = loadingType;
        this.bgColor = getResources().getColor(bgColor);
        initView();

    }

    /**
     * mContext must be set before this runs, and loadingLayout must be found before resInit, which
     * makes it visible; the indicator's background must be an AnimationDrawable for the cast
     * below.
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root, so the layout's own root parameters are dropped and the
        // MATCH_PARENT params below apply when it is added.
        View contentView = layoutInflater.inflate(R.layout.loading_view, null);
        contentLayout = contentView.findViewById(R.id.loading_id);
        loadingLayout = contentView.findViewById(R.id.loading_linear);
        resInit();
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iv_route = contentView.findViewById(R.id.loading_view);
        background = (AnimationDrawable) iv_route.getBackground();
        background.start();
        iv_route.setEnabled(false);
        contentLayout.setBackgroundColor(bgColor);
        this.addView(contentView, layoutParams);
    }

    public void setLoadingType(int loadingType) {
        this.type = loadingType;
    }

    /**
     * Takes a color resource id, like the three-argument constructor.
     */
    public void setLoadingBg(int bgColor) {
        this.bgColor = getResources().getColor(bgColor);
        contentLayout.setBackgroundColor(this.bgColor);
    }

    /**
     * outTime is in seconds: 3 posts the timeout after 3000 ms.
     */
    public void setTimeOut(int outTime) {
        this.timeOut = outTime;
        isRun = true;
        loadHandler.postDelayed(runnable, timeOut * 1000);
    }

    /**
     * 加载失败之后，在尝试加载之前调用
     */
    public void restart() {
        resInit();
        if (this.timeOut != 0) {
            isRun = true;
            loadHandler.postDelayed(runnable, timeOut * 1000);
        }
    }

    public void setOnLoadingReload(LoadingReloadListener onLoadingReload) {
        this.onLoadingReload = onLoadingReload;
    }

    /**
     * Cancels a pending timeout, hides this view after DELEY_TIME ms and then calls callback, which
     * must not be null.
     */
    public void loadingSuccess(final LoadingSuccessCallback callback) {
        loadHandler.removeCallbacks(runnable);
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                callback.onCallBack();
            }
        }, DELEY_TIME);
    }

    public void loadingFail() {
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayLoadFail();
            }
        }, DELEY_TIME);
    }

    /**
     * Hides the indicator and stops the timeout, then shows the network or generic failure layout
     * depending on the network check.
     */
    private void delayLoadFail() {
        setVisibility(VISIBLE);

        int status = CommonUtil.isNetworkAvailable(mContext);

        loadingLayout.setVisibility(GONE);
        isRun = false;
        loadHandler.removeCallbacks(runnable);

        if (nullLayout != null) {
            nullLayout.setVisibility(GONE);
        }

        // 0 表示无网络
        if (status != 0) {

            if (networkLayout != null) {
                networkLayout.setVisibility(GONE);
            }
            // Each branch inflates the view_network_fail stub if it is still found and then looks
            // up R.id.network_fail, so failLayout and networkLayout each hold whichever view
            // carries that id.
            if (failLayout == null) {
                ViewStub failAreaStub = findViewById(R.id.view_network_fail);
                if (failAreaStub != null) {
                    failAreaStub.inflate();
                }
                failLayout = findViewById(R.id.network_fail);
                failLayout.setOnClickListener(this);
            }
            failLayout.setVisibility(VISIBLE);
        } else {
            if (failLayout != null) {
                failLayout.setVisibility(GONE);
            }
            if (networkLayout != null) {
                networkLayout.setVisibility(GONE);
            }
            if (networkLayout == null) {
                ViewStub networkAreaStub = findViewById(R.id.view_network_fail);
                if (networkAreaStub != null) {
                    networkAreaStub.inflate();
                }
                networkLayout = findViewById(R.id.network_fail);
                networkLayout.setOnClickListener(this);
            }
            networkLayout.setVisibility(VISIBLE);
        }
    }

    public void loadingFail(final int code, final int newsNoFound) {
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayLoadFail(code, newsNoFound);
            }
        }, DELEY_TIME);
    }

    private void delayLoadFail(int code, int newsNoFound) {
        setVisibility(VISIBLE);

        loadingLayout.setVisibility(GONE);
        isRun = false;
        loadHandler.removeCallbacks(runnable);
        // Only code 417 shows a layout; for any other code the indicator is hidden and nothing
        // else becomes visible.
        switch (code) {
            // 无新闻
            case 417:
                // Fallback when newsNoFound matches neither style; 0 selects news_no_found and 1
                // selects news_no_found_dark.
                int layoutId = R.id.network_fail;

                switch (newsNoFound) {
                    case NEWS_NOFOUND_STYLE_WHITLE:
                        layoutId = R.id.news_no_found;
                        break;
                    case NEWS_NOFOUND_STYLE_DARK:
                        layoutId = R.id.news_no_found_dark;
                        break;
                }

                if (networkLayout != null) {
                    networkLayout.setVisibility(GONE);
                }
                if (failLayout != null) {
                    failLayout.setVisibility(GONE);
                }
                // nullLayout is resolved only once, so the style chosen on the first 417 failure
                // is kept for later ones.
                if (nullLayout == null) {
                    ViewStub newNoFoundAreaStub = findViewById(R.id.view_news_nofound);
                    newNoFoundAreaStub.inflate();
                    nullLayout = findViewById(layoutId);
                    nullLayout.setOnClickListener(this);
                }
                nullLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void resInit() {
        // Making the whole view visible undoes the GONE set by loadingSuccess, so the view can be
        // reused after a success.
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        if (failLayout != null) {
            failLayout.setVisibility(GONE);
        }
        if (networkLayout != null) {
            networkLayout.setVisibility(GONE);
        }
        if (nullLayout != null) {
            nullLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views with id loading_fail or network_fail trigger a reload; the no-content layouts
        // also have this listener but fall through here.
        switch (v.getId()) {
            case R.id.loading_fail:
            case R.id.network_fail:
                if (onLoadingReload != null) {
                    onLoadingReload.onReload();
                    // Runs only when a listener exists, returning to the loading state and
                    // re-arming any timeout.
                    restart();
                }
                break;
        }

    }

    /**
     * Called by loadingSuccess after the view has been hidden.
     */
    public interface LoadingSuccessCallback {
        void onCallBack();
    }

}
