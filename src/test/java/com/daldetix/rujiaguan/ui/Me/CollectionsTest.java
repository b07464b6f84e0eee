/*
 * Checks the MyCollect and MyBookShelf lists against records stored on BackendServer. Each test
 * logs in and then stores records through the same doCollect request the detail screens send,
 * using the token from that login. MyCollect lists records of kind "1" and MyBookShelf records of
 * kind "2", both newest first; tapping a row must start the screen and extras that match the
 * record's item type. Further tests cover an offline first load, a failed next page and an empty
 * bookshelf.
 */
package com.daldetix.rujiaguan.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.BookDetail;
import com.daldetix.rujiaguan.ui.Home.ColumnActivity;
import com.daldetix.rujiaguan.ui.Home.ImageScanActivity;
import com.daldetix.rujiaguan.ui.Home.InfoDetailActivity;
import com.daldetix.rujiaguan.ui.KongZi.MoreLectures;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

import stubserver.BackendServer;

/** My collection and my bookshelf list what the user collected on the backend. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * The access token from login(), needed on each doCollect request so records are stored for
     * this user.
     */
    private String token;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        token = TestSupport.login().getToken();
    }

    /** Collects a document on the backend as the detail screens do. */
    private void collect(String docId, String docType, String type) throws Exception {
        // The final type parameter is the collection kind, "1" for MyCollect and "2" for the
        // bookshelf, not the document's item type.
        URL url = new URL("http://api.example/apps.php?apiname=doCollect&doc_id=" + docId
                + "&doc_type=" + docType + "&type=" + type + "&access_token=" + token);
        // Reading the body to the end makes sure the request has completed before the record is
        // relied on.
        try (InputStream in = url.openStream()) {
            while (in.read() >= 0) ;
        }
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling first gives the position a bound view holder, so the lookup does
        // not return null.
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(Activity activity, View row) {
        row.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myCollectionListsWhatWasCollectedAndOpensItByType() throws Exception {
        // Each triple is doc_id, doc_type and item type; all six are stored as kind "1".
        String[][] docs = {{"1001", "10", "0"}, {"2001", "11", "1"}, {"3001", "12", "2"},
                {"4001", "13", "3"}, {"5001", "14", "4"}, {"7100", "61", "6"}};
        for (String[] d : docs) collect(d[0], d[1], "1");
        MyCollect activity = Robolectric.buildActivity(MyCollect.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == docs.length);
        assertEquals("1", BackendServer.lastParams("getCollectList").get("type"));

        // Indexed by list position, newest first: position 0 is doc 7100 of type "6" and opens
        // MoreLectures, position 5 is doc 1001 of type "0" and opens InfoDetailActivity.
        Class<?>[] opens = {MoreLectures.class, LectureDetail.class, ColumnActivity.class,
                LectureDetail.class, ImageScanActivity.class, InfoDetailActivity.class};
        for (int i = 0; i < docs.length; i++) {
            String[] d = docs[docs.length - 1 - i]; // newest first
            View row = row(list, i);
            String title = ((TextView) row.findViewById(R.id.news_title1)).getText().toString();
            Intent next = tap(activity, row);
            assertEquals(d[0], opens[i].getName(), next.getComponent().getClassName());
            // Types "0" and "3" pass a parcelable Info, type "6" passes the channel's doc_type and
            // title as doc_name, and the rest pass doc_id and doc_type, with a type extra checked
            // for every type except "1".
            switch (d[2]) {
                case "0":
                case "3":
                    Info info = next.getParcelableExtra("Info");
                    assertEquals(d[0], info.getDoc_id());
                    assertEquals(title, info.getTitle());
                    break;
                case "6":
                    assertEquals(d[1], next.getStringExtra("doc_type"));
                    assertEquals(title, next.getStringExtra("doc_name"));
                    break;
                default:
                    assertEquals(d[0], next.getStringExtra("doc_id"));
                    assertEquals(d[1], next.getStringExtra("doc_type"));
                    if (!d[2].equals("1")) assertEquals(d[2], next.getStringExtra("type"));
            }
        }
    }

    @Test
    public void bookshelfListsTheCollectedBooks() throws Exception {
        collect("101001", "81", "2");
        collect("102003", "104", "2");
        // Only the two kind-"2" books may appear on the shelf; doc 1001 is kind "1".
        collect("1001", "10", "1");
        MyBookShelf activity = Robolectric.buildActivity(MyBookShelf.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2", BackendServer.lastParams("getCollectList").get("type"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        // Newest first, so row 0 is 102003, the second book stored.
        Intent next = tap(activity, row(list, 0));
        assertEquals(BookDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("102003", next.getStringExtra("doc_id"));
        assertEquals("104", next.getStringExtra("doc_type"));
        assertEquals("101001", tap(activity, row(list, 1)).getStringExtra("doc_id"));
    }

    private static boolean failShown(Activity activity) {
        View fail = activity.findViewById(R.id.network_fail);
        return fail != null && fail.isShown();
    }

    @Test
    public void aFailedFirstLoadOffersReloadAndAFailedNextPageIsAskedAgain() throws Exception {
        // Eleven records give a full first page of 10 and a page 2 with one record.
        for (int id = 1001; id <= 1011; id++) collect(String.valueOf(id), "10", "1");
        TestSupport.offline();
        MyBookShelf shelf = Robolectric.buildActivity(MyBookShelf.class).setup().get();
        MyCollect activity = Robolectric.buildActivity(MyCollect.class).setup().get();
        TestSupport.waitUntil(() -> failShown(shelf) && failShown(activity));

        TestSupport.backend();
        activity.findViewById(R.id.network_fail).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10 && !failShown(activity));

        TestSupport.offline();
        // load-more is called directly with a null layout; waiting for page to read 1 confirms the
        // failed attempt left the counter on the first page, so the next attempt asks for page 2
        // again.
        activity.onBGARefreshLayoutBeginLoadingMore(null);
        TestSupport.waitUntil(() -> activity.page == 1);
        TestSupport.backend();
        activity.onBGARefreshLayoutBeginLoadingMore(null);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("2", BackendServer.lastParams("getCollectList").get("page"));
    }

    @Test
    public void emptyBookshelfSaysSo() {
        MyBookShelf activity = Robolectric.buildActivity(MyBookShelf.class).setup().get();
        // Waiting for a recorded call first keeps the empty layout's state from being read before
        // any load has run.
        TestSupport.waitUntil(() -> BackendServer.calls("getCollectList") > 0
                && activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.bgaRefresh).getVisibility());
    }
}
