/*
 * Attaches a full-size LoadingView to a given parent container and moves it through loading,
 * success and failure. The constructors chain into the five-argument one, which builds the view
 * with a type, a background color resource and, optionally, a top margin equal to the header
 * height. show adds the view if needed and restarts its loading state. success detaches it, either
 * directly or after the view's delayed hide. The fail variants attach it if needed and ask it to
 * show a failure layout. isHasParent is the shared check that stops the view from being added
 * twice.
 */
package com.daldetix.rujiaguan.widgets.LoadingControl;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.daldetix.rujiaguan.R;

/**
 * 作用：控制LoadingView的显示隐藏
 */
public class LoadingControl {

    private LoadingView loadingView;

    private ViewGroup parentView;
    /**
     * Set by show and cleared by success; the fail methods attach the view without changing it, so
     * isShow can report false while a failure layout is on screen.
     */
    private boolean isAdd = false;

    /**
     * Defaults to the white no-content style, a white background and a top margin.
     */
    public LoadingControl(ViewGroup parentView, LoadingReloadListener onLoadingReload) {
        this(parentView, onLoadingReload, LoadingView.NEWS_NOFOUND_STYLE_WHITLE);
    }

    public LoadingControl(ViewGroup parentView, LoadingReloadListener onLoadingReload, boolean isMarginTop) {
        this(parentView, onLoadingReload, LoadingView.NEWS_NOFOUND_STYLE_WHITLE, android.R.color.white, isMarginTop);
    }

    public LoadingControl(ViewGroup parentView, LoadingReloadListener onLoadingReload, int loadingType) {
        this(parentView, onLoadingReload, loadingType, android.R.color.white, true);
    }

    /**
     * bgConlor is a color resource id that LoadingView resolves, not a color value.
     */
    public LoadingControl(ViewGroup parentView, LoadingReloadListener onLoadingReload, int loadingType, int bgConlor,
                          boolean isMarginTop) {
        loadingView = new LoadingView(parentView.getContext(), loadingType, bgConlor);
        loadingView.setOnLoadingReload(onLoadingReload);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (isMarginTop) {
            // 留出标题栏的高度
            int topMargin = loadingView.getResources()
                    .getDimensionPixelOffset(R.dimen.header_height);

            layoutParams.setMargins(0, topMargin, 0, 0);
        }

        loadingView.setLayoutParams(layoutParams);

        this.parentView = parentView;
    }

    public void setOnLoadingReloadListener(LoadingReloadListener onLoadingReload) {
        loadingView.setOnLoadingReload(onLoadingReload);
    }

    public void show() {
        // Adds the view only once; a repeated show only resets it to the loading state and re-arms
        // any timeout.
        if (!isHasParent()) {
            parentView.addView(loadingView);
            isAdd = true;
        }
        loadingView.restart();
    }

    public boolean isShow() {
        return isAdd;
    }

    public void success() {
        success(true);
    }

    public void success(boolean isAnimation) {
        if (!isHasParent()) {
            return;
        }

        // With animation, LoadingView hides the view and the callback removes it DELEY_TIME ms
        // later, while isAdd below is cleared at once.
        if (isAnimation) {
            loadingView.loadingSuccess(new LoadingView.LoadingSuccessCallback() {
                @Override
                public void onCallBack() {
                    parentView.removeView(loadingView);
                }
            });
        } else {
            parentView.removeView(loadingView);
        }

        isAdd = false;
    }

    /**
     * Attaching here lets a failure layout appear even when show was never called.
     */
    public void fail() {
        if (!isHasParent()) {
            parentView.addView(loadingView);
        }

        loadingView.loadingFail();
    }

    public void fail(int code, int noFoundType) {
        if (!isHasParent()) {
            parentView.addView(loadingView);
        }

        loadingView.loadingFail(code, noFoundType);
    }

    /**
     * Compares by identity, so a view sitting in some other container counts as not attached.
     */
    private boolean isHasParent() {
        ViewParent viewParent = loadingView.getParent();

        return viewParent == parentView;
    }
}
