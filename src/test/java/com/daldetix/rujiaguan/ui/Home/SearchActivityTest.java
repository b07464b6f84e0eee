/*
 * Tests SearchActivity: results and the screen each result type opens, paging when the search word
 * changes, and the search history. search() types a key, taps search, then waits until
 * BackendServer has received that key, the activity's searchInfos hold a match, and the first row
 * is bound. Only then do tests read rows or tap them. history() reads the recent-search list
 * through its adapter, so every stored key is counted, not only the visible rows.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.KongZi.MoreLectures;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/** Search, opened from the Home tab's search button (no extras). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;
    private RecyclerView results;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        results = activity.findViewById(R.id.recyclerView);
    }

    /** Types the key, taps search and waits until the first result's title holds the key. */
    private void search(String key) {
        ((EditText) activity.findViewById(R.id.edit_Search_back)).setText(key);
        activity.findViewById(R.id.btn_search).performClick();
        // Checking the last search parameter makes sure the results belong to this search, not to
        // the one before it. The title check waits until the list has been replaced.
        TestSupport.waitUntil(() -> key.equals(lastSearch())
                && activity.searchInfos.size() > 0 && activity.searchInfos.get(0).getTitle().contains(key));
        // Results are bound to the RecyclerView after they arrive, so the first holder may still
        // be missing.
        TestSupport.waitUntil(() -> results.findViewHolderForAdapterPosition(0) != null);
    }

    private static String lastSearch() {
        Map<String, String> params = BackendServer.lastParams("getSiteSearchList");
        // null when getSiteSearchList has not been requested yet.
        return params == null ? null : params.get("search");
    }

    private Intent tapFirst() {
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity removes the Intent from the queue, so each tap reads only its own
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> history() {
        ListView list = activity.findViewById(R.id.recent_list);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, even for positions that are
            // not on screen.
            View row = list.getAdapter().getView(i, null, list);
            keys.add(((TextView) row.findViewById(R.id.textView1)).getText().toString());
        }
        return keys;
    }

    @Test
    public void searchShowsMatchesAndAResultOpensTheScreenOfItsType() {
        search("孟子");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgaRefresh).getVisibility());
        for (Info info : activity.searchInfos) {
            assertEquals(true, info.getTitle().contains("孟子"));
        }
        // Each case holds a title fragment that picks one result, the screen it must open, and the
        // type the backend gives it.
        Object[][] cases = {
                {"曲阜举办", InfoDetailActivity.class, "0"},
                {"读论语札记", InfoDetailActivity.class, "99"},
                {"尼山学堂春季", InfoDetailActivity.class, "5"},
                {"兰亭雅集", ImageScanActivity.class, "1"},
                {"孔子的一生", LectureDetail.class, "2"},
                {"论语新读", ColumnActivity.class, "3"},
                {"名家讲周易", LectureDetail.class, "4"},
                {"国学启蒙", MoreLectures.class, "6"},
        };
        for (Object[] c : cases) {
            search((String) c[0]);
            Info first = activity.searchInfos.get(0);
            assertEquals(c[2], first.getType());
            Intent intent = tapFirst();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            // The extras depend on the type. Type 1 passes doc_id and doc_type, types 2 and 4 pass
            // doc_id and type, and type 6 passes doc_type "61" and the channel name. Every other
            // type passes the whole Info as a parcelable.
            switch (first.getType()) {
                case "1":
                    assertEquals(first.getDoc_id(), intent.getStringExtra("doc_id"));
                    assertEquals(first.getDoc_type(), intent.getStringExtra("doc_type"));
                    break;
                case "2":
                case "4":
                    assertEquals(first.getDoc_id(), intent.getStringExtra("doc_id"));
                    assertEquals(first.getType(), intent.getStringExtra("type"));
                    break;
                case "6":
                    assertEquals("61", intent.getStringExtra("doc_type"));
                    assertEquals("国学启蒙", intent.getStringExtra("doc_name"));
                    View row = results.findViewHolderForAdapterPosition(0).itemView;
                    assertEquals("国学启蒙", ((TextView) row.findViewById(R.id.news_title1)).getText().toString());
                    break;
                default:
                    assertEquals(first.getDoc_id(), ((Info) intent.getParcelableExtra("Info")).getDoc_id());
            }
        }
    }

    @Test
    public void aNewWordAfterLoadMoreStartsAgainAtPageOne() {
        search("续");
        TestSupport.failLoadMore(results);
        // Scrolling far past the end reaches the last row and starts loading more. The list must
        // then grow past 10, using page 2.
        results.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> activity.searchInfos.size() > 10);
        assertEquals("2", BackendServer.lastParams("getSiteSearchList").get("page"));
        results.scrollBy(0, -100000);
        search("孟子");
        // A new word starts again at page 1, and the old word's results are gone.
        assertEquals("1", BackendServer.lastParams("getSiteSearchList").get("page"));
        for (Info info : activity.searchInfos) {
            assertEquals(true, info.getTitle().contains("孟子"));
        }

        // a word with no hits empties the list and shows the empty notice
        ((EditText) activity.findViewById(R.id.edit_Search_back)).setText("无此一词");
        activity.findViewById(R.id.btn_search).performClick();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void historyKeepsTheNewestFiveReplaysATapAndClears() {
        // Six searches against a history that keeps five: "孔子", the oldest, is dropped.
        String[] keys = {"孔子", "孟子", "论语", "书院", "礼", "国学"};
        for (String key : keys) {
            search(key);
        }
        View historyLayout = activity.findViewById(R.id.history_layout);
        // History is hidden while results show, and tapping the search field shows it.
        assertEquals(View.GONE, historyLayout.getVisibility());
        activity.findViewById(R.id.edit_Search_back).performClick();
        assertEquals(View.VISIBLE, historyLayout.getVisibility());
        List<String> expected = new ArrayList<>();
        // The newest key comes first, so the expected list runs backwards from keys[5] to keys[1].
        for (int i = 5; i >= 1; i--) {
            expected.add(keys[i]);
        }
        assertEquals(expected, history());

        ListView list = activity.findViewById(R.id.recent_list);
        // Position 3 of the newest-first list is "论语". Tapping it searches again and fills the
        // field.
        list.performItemClick(null, 3, 3);
        TestSupport.waitUntil(() -> "论语".equals(lastSearch()));
        assertEquals("论语", ((EditText) activity.findViewById(R.id.edit_Search_back)).getText().toString());
        activity.findViewById(R.id.edit_Search_back).performClick();
        expected.remove("论语");
        // Replaying a key moves it to the front instead of adding it twice.
        expected.add(0, "论语");
        assertEquals(expected, history());

        activity.findViewById(R.id.btn_clear_history).performClick();
        assertEquals(View.GONE, historyLayout.getVisibility());
        assertEquals(0, history().size());
        // The cleared history stays empty when the field is tapped again.
        activity.findViewById(R.id.edit_Search_back).performClick();
        assertEquals(0, history().size());
    }
}
