/*
 * Drives the MoreLectures screen under Robolectric against the BackendServer stub. Each test
 * starts the screen with a doc_type and doc_name, waits until the RecyclerView holds rows, and
 * then checks the parameters BackendServer recorded and the Intent a tapped row starts. One test
 * pages through the channel and opens a lecture; the other recovers from an offline first load and
 * from a failed load-more.
 */
package com.daldetix.rujiaguan.ui.KongZi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** A channel's entries, as the online-school list and search open it. */
@RunWith(RobolectricTestRunner.class)
public class MoreLecturesTest {

    /**
     * setup() creates, starts and resumes the activity, so its views exist before any lookup; the
     * title is expected to show the doc_name extra.
     */
    private static MoreLectures start() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreLectures.class)
                .putExtra("doc_type", "62").putExtra("doc_name", "经典导读");
        return Robolectric.buildActivity(MoreLectures.class, start).setup().get();
    }

    @Test
    public void listsTheChannelPagesOnAndOpensALecture() {
        TestSupport.backend();
        MoreLectures activity = start();
        assertEquals("经典导读", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Requiring laid-out children as well as 10 items means scrollBy has rows to move.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals("6", BackendServer.lastParams("getSiteList").get("chaid"));
        assertEquals("62", BackendServer.lastParams("getSiteList").get("doc_type"));

        // Scrolling far past the end reaches the bottom and should fetch page 2, taking the count
        // from 10 to 20; scrolling back lets row 1 get a view holder to click.
        list.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, -100000);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("7202", next.getStringExtra("doc_id"));
        assertEquals("62", next.getStringExtra("doc_type"));
        assertEquals("4", next.getStringExtra("type"));
    }

    @Test
    public void aFailedFirstLoadOffersAReloadAndAFailedLoadMoreIsAskedForAgain() {
        // The network_fail view may not exist until a load fails, hence the null check before
        // isShown().
        TestSupport.offline();
        MoreLectures activity = start();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.network_fail) != null
                && activity.findViewById(R.id.network_fail).isShown());
        TestSupport.backend();
        activity.findViewById(R.id.network_fail).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // After this helper the last getSiteList request must be for page 2 with 20 rows shown, so
        // the failed page was retried rather than skipped.
        TestSupport.loadMoreAfterAFailure(list);
        assertEquals("2", BackendServer.lastParams("getSiteList").get("page"));
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
