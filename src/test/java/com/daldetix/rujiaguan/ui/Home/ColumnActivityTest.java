/*
 * Opens ColumnActivity with an Info extra and checks it against the stub BackendServer. The first
 * test checks the header, the first page of articles and the article a tap opens. The second test
 * makes the first load fail, reloads it, and then pages on after a failed load-more. There is no
 * setUp: each test switches the backend on itself, and the server is not reset here, so the tests
 * read only the latest request parameters and download counts above zero.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.bean.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** A column (专栏), opened from the column list, search or collections with the column's Info. */
@RunWith(RobolectricTestRunner.class)
public class ColumnActivityTest {

    @Test
    public void showsHeaderAndArticlesAndATapOpensTheArticle() {
        TestSupport.backend();
        // Only the fields this screen reads are filled in: doc_id, plus a title and description
        // for the header.
        Info column = new Info();
        column.setDoc_id("4001");
        column.setTitle("论语新读");
        column.setDoc_desc("专栏“论语新读”，定期更新。");
        // The extra's key is Info.class.getSimpleName(), the same "Info" key read back from the
        // started intent below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class)
                .putExtra(Info.class.getSimpleName(), column);
        ColumnActivity a = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // 11 items are the header plus ten articles. A child count above 1 ensures getChildAt(0)
        // and getChildAt(1) below are laid out.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);

        assertEquals("论语新读", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("10", BackendServer.lastParams("getTopicList").get("pagesize"));
        View header = list.getChildAt(0);
        ViewGroup desc = header.findViewById(R.id.expand_text_view);
        // The description text sits in the expandable view's first child.
        assertEquals("专栏“论语新读”，定期更新。", ((TextView) desc.getChildAt(0)).getText().toString());
        ImageView image = header.findViewById(R.id.column_imageview);
        // The image loads asynchronously from a URL built from doc_id 4001, so the test waits for
        // the drawable before checking the download count.
        TestSupport.waitUntil(() -> image.getDrawable() != null);
        assertTrue(BackendServer.downloads("http://img.example/column/4001.png") > 0);
        View first = list.getChildAt(1);
        assertEquals("论语新读·第1篇", ((TextView) first.findViewById(R.id.news_title1)).getText().toString());

        first.performClick();
        // The started intent is read right after the click, with no wait.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("40101", ((Info) started.getParcelableExtra("Info")).getDoc_id());
    }

    @Test
    public void aFailedFirstLoadOffersReloadAndAFailedLoadMoreIsAskedAgain() {
        TestSupport.backend();
        // The backend is switched off straight after being set, so the first load fails and the
        // network_fail view is added.
        TestSupport.offline();
        Info column = new Info();
        column.setDoc_id("4001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class)
                .putExtra(Info.class.getSimpleName(), column);
        ColumnActivity a = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> a.findViewById(R.id.network_fail) != null);
        TestSupport.backend();
        // Tapping network_fail with the backend back on retries the first load.
        a.findViewById(R.id.network_fail).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 11);

        TestSupport.failLoadMore(list);
        // A 100000-pixel scroll reaches the end of the list and triggers load-more after the
        // failure arranged by failLoadMore. 21 items (header plus 20 articles) and page "2" show
        // the page was asked for again.
        list.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("2", BackendServer.lastParams("getTopicList").get("page"));
    }
}
