package com.daldetix.rujiaguan.widgets.BGARefresh;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Pull-to-refresh and load-more container.
 *
 * <p>The first child from XML is the content (a RecyclerView, a ScrollView / NestedScrollView, an
 * AbsListView or any view holding one). The refresh header sits above the content and is pulled
 * into view; the load-more footer sits at the bottom while a load-more runs, and the content
 * shrinks to make room for it. Any other child (such as LoadingControl's overlay, added at run
 * time with margin layout params) is laid out over the content area, using its margins.
 *
 * <p>A pull down while the content is at its top shows the header; releasing it once the header is
 * fully shown (finger travel of twice the header height) starts a refresh. Reaching the end of
 * the content (scrolling down to the last item, or pulling up there) asks the delegate to load
 * more, once until {@link #endLoadingMore()} or until the content leaves the bottom.
 */
public class BGARefreshLayout extends ViewGroup {

    /** Finger travel per pixel of header shown. */
    private static final float PULL_RESISTANCE = 2f;
    /** The header is pulled at most this many header heights down. */
    private static final int MAX_PULL_HEADERS = 3;

    private BGANormalRefreshViewHolder viewHolder;
    private BGARefreshLayoutDelegate delegate;

    private View headerView;
    private View footerView;
    /** The first XML child. */
    private View contentView;
    /** The scrolling view in the content, or null for plain content. */
    private View scrollTarget;

    private boolean pullDownRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** Pixels by which the header and content are pushed down. */
    private int pullOffset;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    /** Cleared when the delegate is asked to load more; set again on a new gesture, on leaving the bottom or on endLoadingMore. */
    private boolean loadMoreArmed = true;
    private int lastScrollY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface BGARefreshLayoutDelegate {
        /** A refresh has started (pull released past the threshold, or beginRefreshing()). */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** The content reached its end; return true if a load-more was started. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /** Replaces the header and footer by the holder's views. */
    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (footerView != null) {
            removeView(footerView);
        }
        ensureContent();
        viewHolder = holder;
        headerView = holder == null ? null : holder.getRefreshHeaderView();
        footerView = holder == null ? null : holder.getLoadMoreFooterView();

        // Header and footer go right after the content, so later children draw over them.
        int index = contentView == null ? 0 : indexOfChild(contentView) + 1;
        if (footerView != null) {
            detach(footerView);
            footerView.setVisibility(loadingMore ? VISIBLE : GONE);
            addView(footerView, index);
        }
        if (headerView != null) {
            detach(headerView);
            addView(headerView, index);
            if (refreshing) {
                holder.changeToRefreshing();
            } else {
                holder.changeToIdle();
            }
            pullOffset = refreshing ? headerHeight() : 0;
            headerView.setVisibility(pullOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    public void setPullDownRefreshEnable(boolean enable) {
        pullDownRefreshEnable = enable;
        if (!enable && dragging) {
            dragging = false;
            hideHeader();
        }
    }

    /** Shows the header as refreshing and tells the delegate; does nothing while a refresh runs. */
    public void beginRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        dragging = false;
        if (viewHolder != null) {
            viewHolder.changeToRefreshing();
        }
        setPullOffset(headerHeight());
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        if (!dragging) {
            hideHeader();
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        loadMoreArmed = true;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    // ---- load-more ----

    private void tryLoadingMore() {
        if (!loadMoreArmed || loadingMore || refreshing || delegate == null
                || viewHolder == null || !viewHolder.isLoadingMoreEnabled()) {
            return;
        }
        loadMoreArmed = false;
        loadingMore = true; // blocks re-entry while the delegate runs
        boolean started = delegate.onBGARefreshLayoutBeginLoadingMore(this);
        if (!started) {
            loadingMore = false;
        } else if (loadingMore && footerView != null) {
            // (the delegate may have ended it already)
            footerView.setVisibility(VISIBLE);
        }
    }

    /** Called when the scroll target moved by dy (positive: towards the end). */
    private void onTargetScrolled(int dy) {
        if (!isTargetAtBottom()) {
            loadMoreArmed = true;
        } else if (dy > 0) {
            tryLoadingMore();
        }
    }

    private boolean isTargetAtBottom() {
        View t = scrollTarget;
        if (t instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) t;
            RecyclerView.Adapter<?> adapter = rv.getAdapter();
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (adapter == null || lm == null || adapter.getItemCount() == 0) {
                return false;
            }
            int last;
            if (lm instanceof LinearLayoutManager) {
                last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                last = -1;
                for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                    last = Math.max(last, p);
                }
            } else {
                return !rv.canScrollVertically(1);
            }
            return last == adapter.getItemCount() - 1;
        }
        if (t instanceof AbsListView) {
            AbsListView lv = (AbsListView) t;
            int count = lv.getCount();
            return count > 0 && lv.getLastVisiblePosition() == count - 1;
        }
        if (t instanceof ScrollView || t instanceof NestedScrollView) {
            ViewGroup sv = (ViewGroup) t;
            return sv.getChildCount() > 0 && sv.getHeight() > 0 && !sv.canScrollVertically(1);
        }
        return false;
    }

    private boolean canContentScrollUp() {
        View t = scrollTarget != null ? scrollTarget : contentView;
        return t != null && t.canScrollVertically(-1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContent();
    }

    /** Takes the first child (other than header and footer) as the content, once. */
    private void ensureContent() {
        if (contentView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                contentView = child;
                scrollTarget = findScrollTarget(child);
                watchScrollTarget();
                return;
            }
        }
    }

    private static View findScrollTarget(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView
                || v instanceof ScrollView || v instanceof NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void watchScrollTarget() {
        final View t = scrollTarget;
        if (t instanceof RecyclerView) {
            ((RecyclerView) t).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onTargetScrolled(dy);
                }
            });
        } else if (t instanceof AbsListView) {
            // Takes the list's only scroll-listener slot; no caller sets one on this content.
            ((AbsListView) t).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        onTargetScrolled(1);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        } else if (t instanceof NestedScrollView) {
            ((NestedScrollView) t).setOnScrollChangeListener(
                    (NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> onTargetScrolled(y - oldY));
        } else if (t instanceof ScrollView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                t.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onTargetScrolled(y - oldY));
            } else {
                t.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int y = t.getScrollY();
                        if (y != lastScrollY) {
                            int dy = y - lastScrollY;
                            lastScrollY = y;
                            onTargetScrolled(dy);
                        }
                    }
                });
            }
        }
    }

    // ---- pull-down ----

    private boolean canStartPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        return pullDownRefreshEnable && !refreshing && !loadingMore
                && dy > touchSlop && dy > Math.abs(dx) && !canContentScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                loadMoreArmed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull up at the end of short or finished content also asks for more.
                float dy = ev.getY() - downY;
                if (-dy > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX) && isTargetAtBottom()) {
                    tryLoadingMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull(ev)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true; // keep the gesture even when the content does not take it
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    followFinger(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    followFinger(ev.getY() - downY);
                    if (pullOffset >= refreshThreshold()) {
                        beginRefreshing();
                    } else {
                        hideHeader();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    hideHeader();
                }
                return true;
            default:
                return true;
        }
    }

    private void followFinger(float dy) {
        int max = refreshThreshold() * MAX_PULL_HEADERS;
        int offset = (int) Math.max(0, Math.min(dy / PULL_RESISTANCE, max));
        setPullOffset(offset);
        if (viewHolder != null) {
            if (offset >= refreshThreshold()) {
                viewHolder.changeToRelease();
            } else {
                viewHolder.changeToPull();
            }
        }
    }

    private void hideHeader() {
        if (viewHolder != null) {
            viewHolder.changeToIdle();
        }
        setPullOffset(0);
    }

    /** Moves header and content without a layout pass; onLayout uses the same offset. */
    private void setPullOffset(int offset) {
        int delta = offset - pullOffset;
        pullOffset = offset;
        if (delta != 0) {
            if (headerView != null) {
                headerView.offsetTopAndBottom(delta);
            }
            if (contentView != null) {
                contentView.offsetTopAndBottom(delta);
            }
            invalidate();
        }
        if (headerView != null) {
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private int headerHeight() {
        if (headerView == null) {
            return 0;
        }
        if (headerView.getMeasuredHeight() > 0) {
            return headerView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : 0;
    }

    private int refreshThreshold() {
        int h = headerHeight();
        return h > 0 ? h : Math.round(BGANormalRefreshViewHolder.HEADER_HEIGHT_DP
                * getResources().getDisplayMetrics().density);
    }

    // ---- measure and layout ----

    private boolean isOverlay(View child) {
        return child != headerView && child != footerView && child != contentView;
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureContent(); // for a layout built in code
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int footerHeight = 0;
        if (footerView != null && footerView.getVisibility() != GONE) {
            measureChildWithMargins(footerView, widthMeasureSpec, 0, unspecified, 0);
            footerHeight = footerView.getMeasuredHeight();
        }

        int desiredW = padH;
        int desiredH = padV + footerHeight;
        if (contentView != null && contentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int childW = getChildMeasureSpec(widthMeasureSpec,
                    padH + lp.leftMargin + lp.rightMargin, lp.width);
            int usedV = padV + lp.topMargin + lp.bottomMargin + footerHeight;
            int childH;
            if ((lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT)
                    && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                // 0dp (the weight idiom) and match_parent both fill what the footer leaves
                childH = MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - usedV), MeasureSpec.EXACTLY);
            } else {
                childH = getChildMeasureSpec(heightMeasureSpec, usedV, lp.height);
            }
            contentView.measure(childW, childH);
            desiredW += contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            desiredH += contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        int width = resolveSize(Math.max(desiredW, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(desiredH, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Header, footer and overlays take the final width; overlays also the final height.
        int exactW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView || child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView || child == footerView) {
                measureChildWithMargins(child, exactW, 0, unspecified, 0);
            } else {
                measureChildWithMargins(child, exactW, 0, exactH, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();

        if (refreshing && !dragging) {
            pullOffset = headerHeight(); // the header may only now be measured
        }

        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            headerView.layout(left, top + pullOffset - h, right, top + pullOffset);
            headerView.setVisibility(pullOffset > 0 ? VISIBLE : INVISIBLE);
        }
        if (contentView != null && contentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin + pullOffset;
            contentView.layout(cl, ct, cl + contentView.getMeasuredWidth(), ct + contentView.getMeasuredHeight());
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            footerView.layout(left, bottom - footerView.getMeasuredHeight(), right, bottom);
        }
        // Overlays cover the content area at their margins and do not move with the pull.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isOverlay(child) || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    /** Any MarginLayoutParams (LoadingControl's RelativeLayout.LayoutParams among them) is kept as is. */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
