/*
 * Tests the ConfucainCollect fragment hosted alone in a bare BaseActivity. A TabLayout over a
 * ViewPager holds one book list per category, and each list's row 0 is a search row, so every row
 * count below is one more than the number of books. The tests reach a page through the tag its
 * pager adapter gives it, then check what BookAdapter holds and what BackendServer recorded:
 * filtering by search, refresh, load-more retry, the empty result and a detach and reattach of the
 * fragment.
 */
package com.daldetix.rujiaguan.ui.Lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.adapter.BookAdapter;
import com.daldetix.rujiaguan.bean.Book;
import com.daldetix.rujiaguan.ui.Home.BookDetail;
import com.daldetix.rujiaguan.ui.fragment.ConfucainCollect;
import com.daldetix.rujiaguan.widgets.BGARefresh.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The Confucian-collection tab (MainActivity page 2): one book list per category. */
@RunWith(RobolectricTestRunner.class)
public class ConfucainCollectTest {

    /**
     * Hosts the fragment so that taps on book rows start activities that can be read through
     * shadowOf.
     */
    private BaseActivity activity;
    private ConfucainCollect collect;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Resetting before the fragment is added means the calls and parameters checked later come
        // only from this test.
        BackendServer.reset();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        collect = new ConfucainCollect();
        // commitNow adds the fragment synchronously, so collect.getView() is ready when the test
        // starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collect).commitNow();
    }

    private Fragment page(int position) {
        // The tag follows FragmentPagerAdapter's "android:switcher:" + container id + ":" +
        // position form; the wait covers both the fragment and its view, since a page is built
        // only after the pager creates it.
        String tag = "android:switcher:" + R.id.vp_views_news + ":" + position;
        TestSupport.waitUntil(() -> collect.getChildFragmentManager().findFragmentByTag(tag) != null
                && collect.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return collect.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The page's list once it shows its search row and at least one more row. */
    private RecyclerView shownList(int position) {
        RecyclerView list = page(position).getView().findViewById(R.id.recyclerView);
        // More than one child means at least one book row is laid out below the search row.
        TestSupport.waitUntil(() -> list.getChildCount() > 1);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsCategorysBooks() {
        TabLayout tabs = collect.getView().findViewById(R.id.tab_views_tag);
        // The three arrays are indexed by tab position: tab 2 is "子部", filters on doc_type "144"
        // and lists "荀子" first.
        String[] names = {"经部", "史部", "子部", "集部", "从部"};
        String[] ids = {"81", "104", "144", "193", "986"};
        String[] firstBooks = {"周易", "史记", "荀子", "楚辞", "说文解字"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            RecyclerView list = shownList(i);
            BookAdapter adapter = (BookAdapter) list.getAdapter();
            // 11 rows = the search row + a first page of 10 books.
            assertEquals(11, adapter.getItemCount());
            // Starting at 1 skips the search row, which has no book.
            for (int p = 1; p < adapter.getItemCount(); p++) {
                assertEquals(ids[i], adapter.getItem(p).getDoc_type());
            }
            assertEquals(firstBooks[i], text(list.getChildAt(1), R.id.textView1));
        }
    }

    /** Types the text into the search row and taps search. */
    private static void search(RecyclerView list, String text) {
        // Earlier scrolling may have moved the search row out of view; scrolling to 0 and idling
        // makes child 0 that row again.
        list.scrollToPosition(0);
        TestSupport.idle();
        View top = list.getChildAt(0);
        ((EditText) top.findViewById(R.id.editText)).setText(text);
        top.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void aSearchFiltersARefreshKeepsItAndATapOpensTheBook() {
        RecyclerView list = shownList(0);
        BookAdapter adapter = (BookAdapter) list.getAdapter();
        list.scrollBy(0, 100000);
        // 21 rows = the search row + two pages of 10, so a search has to replace pages already
        // loaded.
        TestSupport.waitUntil(() -> adapter.getItemCount() == 21);
        search(list, "论语");
        // 3 rows = the search row + 2 matching books.
        TestSupport.waitUntil(() -> adapter.getItemCount() == 3);
        assertEquals("论语", BackendServer.lastParams("getBookList").get("search"));

        // A refresh builds new Book objects, so waiting for a different instance at row 1 shows
        // the reload has finished.
        Book shown = adapter.getItem(1);
        ((BGARefreshLayout) page(0).getView().findViewById(R.id.bgaRefresh)).beginRefreshing();
        TestSupport.waitUntil(() -> adapter.getItem(1) != shown);
        assertEquals("论语", BackendServer.lastParams("getBookList").get("search"));
        // A refresh while filtered must request page 1 again and keep the search text.
        assertEquals("1", BackendServer.lastParams("getBookList").get("page"));
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.getItem(1).getTitle().contains("论语"));

        View row = list.getChildAt(1);
        assertEquals(adapter.getItem(1).getTitle(), text(row, R.id.textView1));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(adapter.getItem(1).getDoc_id(), next.getStringExtra("doc_id"));
        // The book opens with its category's doc_type, "81" for the first tab.
        assertEquals("81", next.getStringExtra("doc_type"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        RecyclerView list = shownList(0);
        TestSupport.loadMoreAfterAFailure(list);
        assertEquals("2", BackendServer.lastParams("getBookList").get("page"));
        // 21 = the search row + page 1 + the retried page 2.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchWithNoBooksShowsTheEmptyRow() {
        RecyclerView list = shownList(0);
        search(list, "无此书名");
        // 2 rows = the search row + one row whose first child shows the book_list_empty text.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        TestSupport.idle();
        View empty = list.getChildAt(1);
        assertEquals(activity.getString(R.string.book_list_empty),
                ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
    }

    @Test
    public void aReturnToTheTabShowsFiveTabsAndTheWholeCategoryAgain() {
        RecyclerView list = shownList(0);
        BookAdapter adapter = (BookAdapter) list.getAdapter();
        Book shown = adapter.getItem(1);
        search(list, "佚名");
        TestSupport.waitUntil(() -> adapter.getItem(1) != shown);
        TestSupport.idle();
        list.scrollBy(0, 100000);
        // 15 rows = the search row + 14 matches, so the filtered list spans two pages before the
        // fragment is detached.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 15);
        // MainActivity's pager detaches a tab two pages away and attaches it on return.
        activity.getSupportFragmentManager().beginTransaction().detach(collect).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(collect).commitNow();

        // Reattaching rebuilds the view; the tab bar must show 5 tabs, not an added second set.
        assertEquals(5, ((TabLayout) collect.getView().findViewById(R.id.tab_views_tag)).getTabCount());
        RecyclerView again = shownList(0);
        // Showing page 1 as well checks that a page next to the first is rebuilt too.
        shownList(1);
        // 11 rows means page 0 is back to the unfiltered first page of its category.
        TestSupport.waitUntil(() -> again.getAdapter().getItemCount() == 11);
        // The count taken before the refresh lets the wait notice the refresh's own request.
        int calls = BackendServer.calls("getBookList");
        ((BGARefreshLayout) page(0).getView().findViewById(R.id.bgaRefresh)).beginRefreshing();
        TestSupport.waitUntil(() -> BackendServer.calls("getBookList") > calls);
        assertEquals("81", BackendServer.lastParams("getBookList").get("doc_type"));
        // An empty search parameter shows the earlier "佚名" filter was not kept across the
        // reattach.
        assertEquals("", BackendServer.lastParams("getBookList").get("search"));
    }
}
