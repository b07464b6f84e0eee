package com.daldetix.rujiaguan.widgets.BGARefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;

/**
 * Makes the refresh header (a line of text that follows the pull state) and the load-more footer
 * (a small spinner and "正在加载…") for {@link BGARefreshLayout}. The views are built in code.
 */
public class BGANormalRefreshViewHolder {

    /** Header height; pulling past it (after the layout's resistance) starts a refresh. */
    static final int HEADER_HEIGHT_DP = 60;
    static final int FOOTER_HEIGHT_DP = 50;

    private final Context context;
    private final boolean loadingMoreEnabled;
    private TextView headerView;
    private View footerView;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = isLoadingMoreEnabled;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** The header, made on first use and shown in its idle state. */
    View getRefreshHeaderView() {
        if (headerView == null) {
            headerView = new TextView(context);
            headerView.setGravity(Gravity.CENTER);
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            headerView.setTextColor(Color.GRAY);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(HEADER_HEIGHT_DP)));
            changeToIdle();
        }
        return headerView;
    }

    /** The footer, or null when load-more is off. */
    View getLoadMoreFooterView() {
        if (!loadingMoreEnabled) {
            return null;
        }
        if (footerView == null) {
            LinearLayout footer = new LinearLayout(context);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(FOOTER_HEIGHT_DP)));

            ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            footer.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));

            TextView text = new TextView(context);
            text.setText(R.string.loading_more);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(Color.GRAY);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = dp(8);
            footer.addView(text, textParams);
            footerView = footer;
        }
        return footerView;
    }

    // Header states, set by the layout.

    void changeToIdle() {
        setHeaderText(R.string.refresh_pull);
    }

    void changeToPull() {
        setHeaderText(R.string.refresh_pull);
    }

    void changeToRelease() {
        setHeaderText(R.string.refresh_release);
    }

    void changeToRefreshing() {
        setHeaderText(R.string.refresh_doing);
    }

    private void setHeaderText(int resId) {
        if (headerView != null) {
            headerView.setText(resId);
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
