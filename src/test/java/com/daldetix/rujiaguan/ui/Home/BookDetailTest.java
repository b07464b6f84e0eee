/*
 * Starts BookDetail the way the book lists do, with doc_id 101001 and doc_type 81, and checks it
 * against the stub BackendServer. Each test gets a fresh activity from setUp, built after the
 * server's records are reset, so call counts and last parameters come only from that test. Every
 * result arrives asynchronously, so each test waits with TestSupport.waitUntil before asserting.
 * The three tests cover the header and contents, paging comments after a failed load-more, and
 * taps made before the book has loaded.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Home.Book.ReadBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** BookDetail, started as the book lists start it (doc_id, doc_type). */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    /**
     * Built fresh in setUp for each test; the early-tap test builds a second instance from this
     * one's intent.
     */
    private BookDetail activity;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Reset comes before the activity is built, so the screen's first requests are counted for
        // this test.
        BackendServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetail.class)
                .putExtra("doc_id", "101001").putExtra("doc_type", "81");
        // setup() runs create, start and resume, so the views looked up below already exist.
        activity = Robolectric.buildActivity(BookDetail.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBookAndItsContents() {
        // The header fields are only checked once the contents list has rows, so the assertions
        // never run against a screen that has not loaded yet.
        TestSupport.waitUntil(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        assertEquals("周易", text(R.id.book_name));
        assertEquals("作者：佚名", text(R.id.book_author));
        assertEquals("经部", text(R.id.book_types));
        assertEquals("孔子网书库", text(R.id.book_source));
        assertEquals("版本：1.0", text(R.id.book_format));
        // The description is expected to span exactly three lines when split on newlines.
        assertEquals(3, text(R.id.expand_textview).split("\n").length);
        // A hidden no-comment notice means the comment list was not empty.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_comment).getVisibility());
    }

    @Test
    public void loadMoreFetchesTheNextPageOfComments() {
        ListView list = activity.findViewById(R.id.listView);
        // The first page holds 10 rows, matching the pagesize of "10" sent with the request.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("10", BackendServer.lastParams("getComment").get("pagesize"));

        // a load-more that fails leaves page 2 to be asked for again
        TestSupport.offline();
        assertTrue(activity.onBGARefreshLayoutBeginLoadingMore(activity.findViewById(R.id.bgaRefresh)));
        // After the offline failure the page counter must fall back to 1, so the next load-more
        // asks for page 2 again.
        TestSupport.waitUntil(() -> activity.page == 1);
        TestSupport.backend();
        assertTrue(activity.onBGARefreshLayoutBeginLoadingMore(activity.findViewById(R.id.bgaRefresh)));
        // 12 rows means 10 from page 1 plus 2 from page 2.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", BackendServer.lastParams("getComment").get("page"));
    }

    @Test
    public void collectShareAndReadBeforeTheBookHasArrived() throws InterruptedException {
        // this screen's page-count request (same URL as the tap's) has gone out
        TestSupport.waitUntil(() -> BackendServer.calls("getBookDetailPage") == 1);
        TestSupport.offline();
        // The second instance is built while offline, so its own book requests fail and the screen
        // has no book data when the buttons are tapped.
        BookDetail early = Robolectric.buildActivity(BookDetail.class, activity.getIntent()).setup().get();
        // The sleep followed by idle() lets the failed requests finish on background and main
        // threads before the backend is switched back on.
        Thread.sleep(500);
        TestSupport.idle();
        TestSupport.backend();
        TestSupport.login();

        early.findViewById(R.id.btn_collect).performClick();
        early.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_share).performClick();
        early.findViewById(R.id.btn_read).performClick();
        // The read screen starts only after an asynchronous response, so the test waits for the
        // intent instead of reading it at once.
        TestSupport.waitUntil(() -> shadowOf(early).peekNextStartedActivity() != null);
        Intent read = shadowOf(early).getNextStartedActivity();
        assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("3", read.getStringExtra("totalpage"));
        // Collecting before the book has arrived makes no doCollect call, and getBookDetail stays
        // at the one call from setUp's activity.
        assertEquals(0, BackendServer.calls("doCollect"));
        assertEquals(1, BackendServer.calls("getBookDetail"));
    }
}
