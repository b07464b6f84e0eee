/*
 * Exercises three loading widgets under Robolectric: the LoadingControl overlay over a
 * BGARefreshLayout, the LoadingDialog timeout, and BGARefreshLayout's refresh and load-more calls
 * into its delegate. layoutWithList builds the shared fixture, a RecyclerView of 100-pixel rows
 * inside a refresh layout measured and laid out at 480 × 800. pull feeds that fixture synthetic
 * touch gestures. Timeouts are driven by advancing the main looper's clock with idleFor, not by
 * sleeping.
 */
package com.daldetix.rujiaguan.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGANormalRefreshViewHolder;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingControl;
import com.daldetix.rujiaguan.widgets.LoadingControl.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingControlTest {

    /**
     * Counts every refresh and load-more callback so tests can check how many times the layout
     * asked.
     */
    private static class Delegate implements BGARefreshLayout.BGARefreshLayoutDelegate {
        int refreshes;
        int loads;

        @Override
        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            refreshes++;
        }

        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            loads++;
            return true;
        }
    }

    /**
     * The layout is measured and laid out by hand, so the list has real sizes and scroll extents
     * without a window. With 3 rows the content is 300 pixels and fits; with 30 rows it is 3000
     * pixels, well past the 800-pixel height.
     */
    private BGARefreshLayout layoutWithList(Activity activity, Delegate delegate, int rows) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        BGARefreshLayout layout = new BGARefreshLayout(activity);
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, true));
        layout.setDelegate(delegate);
        // The layout becomes the activity's content before measuring, so it is attached to a
        // window.
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return layout;
    }

    @Test
    public void overlayShowsFailsReloadsAndGoes() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        BGARefreshLayout layout = layoutWithList(activity, new Delegate(), 3);
        final int[] reloads = {0};
        LoadingControl control = new LoadingControl(layout, () -> reloads[0]++);
        // Child count before any overlay, to show that exactly one is added and later removed.
        int children = layout.getChildCount();

        control.show();
        // A second show while one is visible must not add a second overlay.
        control.show();
        assertEquals(children + 1, layout.getChildCount());
        assertTrue(control.isShow());
        // The overlay is added as the last child.
        View overlay = layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.loading_linear).getVisibility());

        // The failure view appears after a posted step, so the looper is idled first.
        control.fail();
        TestSupport.idle();
        View fail = overlay.findViewById(R.id.network_fail);
        assertNotNull(fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.loading_linear).getVisibility());

        // Tapping the failure view calls the reload callback once and goes back to the spinner.
        fail.performClick();
        assertEquals(1, reloads[0]);
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.loading_linear).getVisibility());

        // isShow turns false at once, but the overlay is removed from the layout only after the
        // looper idles.
        control.success();
        assertFalse(control.isShow());
        TestSupport.idle();
        assertEquals(children, layout.getChildCount());
        assertNull(overlay.getParent());

        // a timeout that is still pending when loading succeeds shows no failure afterwards
        LoadingView view = (LoadingView) overlay;
        // The timeout is set to 1 and success is reported right away; two seconds of looper time
        // let any pending timeout fire, and the view must still be gone.
        view.setTimeOut(1);
        view.loadingSuccess(() -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void loadingDialogWithTimeoutShowsThenTimesOut() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        final int[] timeouts = {0};
        // With a 1000 timeout and 2 seconds of looper time, the dialog closes by itself and the
        // dismiss listener runs exactly once.
        LoadingDialog dialog = new LoadingDialog(activity, 1000);
        dialog.setOnLoadingDismiss(() -> timeouts[0]++);
        dialog.show();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertEquals(1, timeouts[0]);
    }

    @Test
    public void refreshLayoutAsksItsDelegate() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        Delegate delegate = new Delegate();
        BGARefreshLayout layout = layoutWithList(activity, delegate, 30);

        layout.beginRefreshing();
        // A call while a refresh is already running does not notify the delegate again.
        layout.beginRefreshing();
        assertEquals(1, delegate.refreshes);
        // The refresh must be ended before the next pull can start another one.
        layout.endRefreshing();

        pull(layout, 0, 400);
        assertEquals(2, delegate.refreshes);
        layout.endRefreshing();

        layout.setPullDownRefreshEnable(false);
        // With pull-down disabled, the same 400-pixel pull leaves the count at 2.
        pull(layout, 0, 400);
        assertEquals(2, delegate.refreshes);

        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        // Scrolling far past 3000 pixels reaches the end and asks for more once; a further scroll
        // while loading does not ask again.
        list.scrollBy(0, 100000);
        assertEquals(1, delegate.loads);
        list.scrollBy(0, 100);
        assertEquals(1, delegate.loads);
        layout.endLoadingMore();
        // After endLoadingMore, scrolling back up 300 pixels and down to the end again triggers a
        // second load.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        assertEquals(2, delegate.loads);
    }

    /**
     * One downward drag at x = 100: DOWN at fromY, MOVE events every 20 pixels 10 ms apart, then
     * UP at toY. A drag from 0 to 400 gives 21 moves, with the UP at 220 ms.
     */
    private static void pull(View view, int fromY, int toY) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int y = fromY; y <= toY; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
