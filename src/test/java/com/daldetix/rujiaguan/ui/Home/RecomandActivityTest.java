/*
 * Tests the recommended-books list of RecomandActivity: the first page, a tap that opens
 * BookDetail, loading more after a failed attempt, and retrying after a failed first load. setUp
 * opens the activity against the reset backend and waits for rows, so each test starts with page 1
 * shown. Paging is checked through the activity's pageNum field and the page parameter
 * BackendServer last received for getBookRecommList.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** RecomandActivity, started by Intent with no extras. */
@RunWith(RobolectricTestRunner.class)
public class RecomandActivityTest {

    private RecomandActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        activity = Robolectric.buildActivity(RecomandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecomandActivity.class)).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // Waits for at least two rows, because the first test reads children 0 and 1.
        TestSupport.waitUntil(() -> list.getChildCount() > 1);
    }

    @Test
    public void listsRecommendedBooksAndATapOpensThatBook() {
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("周易", ((TextView) list.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
        assertEquals("作者：佚名", ((TextView) list.getChildAt(0).findViewById(R.id.textView2)).getText().toString());
        // The title is read before the tap, so the tapped row can be matched with the book that is
        // opened.
        String title = ((TextView) list.getChildAt(1).findViewById(R.id.textView1)).getText().toString();

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetail.class.getName(), next.getComponent().getClassName());
        // Row 1 opens book 101004 with doc_type "81", the type BookDetail is also given in
        // ReadBookActivityTest.
        assertEquals("101004", next.getStringExtra("doc_id"));
        assertEquals("81", next.getStringExtra("doc_type"));
        assertEquals("周礼", title);
    }

    @Test
    public void loadMoreFetchesTheNextPage() {
        // a load-more that fails leaves page 2 to be asked for again
        TestSupport.offline();
        // true means the load-more has started. Offline it then fails.
        assertTrue(activity.onBGARefreshLayoutBeginLoadingMore(activity.findViewById(R.id.bgaRefresh)));
        // After the failure pageNum is 1 again, so the next load-more asks for page 2 once more
        // instead of skipping it.
        TestSupport.waitUntil(() -> activity.pageNum == 1);
        TestSupport.backend();
        assertTrue(activity.onBGARefreshLayoutBeginLoadingMore(activity.findViewById(R.id.bgaRefresh)));
        // 20 items are the first 10 plus a second page of 10, and the request asked for page "2".
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("2", BackendServer.lastParams("getBookRecommList").get("page"));
    }

    @Test
    public void aFailedFirstLoadOffersTheRetry() {
        TestSupport.offline();
        RecomandActivity failed = Robolectric.buildActivity(RecomandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecomandActivity.class)).setup().get();
        // The retry view can be missing from the layout until the load fails, so it is
        // null-checked before its visibility is read.
        TestSupport.waitUntil(() -> failed.findViewById(R.id.network_fail) != null
                && failed.findViewById(R.id.network_fail).getVisibility() == View.VISIBLE);
        TestSupport.backend();
        failed.findViewById(R.id.network_fail).performClick();
        RecyclerView books = failed.findViewById(R.id.recyclerView);
        // Tapping the retry view, once back online, loads the first page of 10.
        TestSupport.waitUntil(() -> books.getAdapter().getItemCount() == 10);
    }
}
