/*
 * Covers posting a say from FeedBack and the two Community pages: danim lists everyone's says and
 * myPublish only the logged-in user's. A successful post finishes FeedBack and starts Community on
 * page 1, which the test then builds from that same Intent. The other tests check that an offline
 * load on either page shows its network_fail view, that tapping that view reloads, and that a
 * logged-out user is offered login on the my-posts page.
 */
package com.daldetix.rujiaguan.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.BackendServer;

/** A say posted from FeedBack, and the two community lists. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
    }

    /**
     * Scrolls the position into view and idles so that a bound view holder exists before its text
     * is read.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        TestSupport.idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void postedSayAppearsInBothListsAndMyPostsHoldOnlyMine() {
        TestSupport.login();
        FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
        ((EditText) feedBack.findViewById(R.id.fb_send_content)).setText("学而时习之 不亦说乎");
        feedBack.findViewById(R.id.fb_send_btn).performClick();
        // FeedBack finishes only after the post succeeds, so the toast and BackendServer.posts()
        // can be checked once the wait passes.
        TestSupport.waitUntil(feedBack::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> post = BackendServer.posts().get(0);
        assertEquals("学而时习之 不亦说乎", post.get("content"));
        Intent next = shadowOf(feedBack).getNextStartedActivity();
        assertEquals(Community.class.getName(), next.getComponent().getClassName());

        // Built from FeedBack's own Intent, so Community must open on page 1, the my-posts list.
        Community community = Robolectric.buildActivity(Community.class, next).setup().get();
        assertEquals(1, community.viewPager.getCurrentItem());
        RecyclerView mine = community.myPublish.recyclerView;
        TestSupport.waitUntil(() -> mine.getAdapter().getItemCount() > 0);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("学而时习之 不亦说乎", text(mine, 0, R.id.comment));
        // "tester" is the name expected for the account TestSupport.login() signs in.
        assertEquals("tester", text(mine, 0, R.id.user_name));

        community.findViewById(R.id.radio_danim).performClick();
        RecyclerView all = community.danim.recyclerView;
        TestSupport.waitUntil(() -> all.getAdapter().getItemCount() > 1);
        // The all-users list sends uid "-1" rather than a user's id.
        assertEquals("-1", BackendServer.lastParams("getSpeekList").get("uid"));
        assertEquals("学而时习之 不亦说乎", text(all, 0, R.id.comment));
        // Row 1 is by a different user, which shows the list is not limited to the tester's posts.
        assertNotEquals("tester", text(all, 1, R.id.user_name));
    }

    private static boolean failShown(Fragment page) {
        View fail = page.getView().findViewById(R.id.network_fail);
        return fail != null && fail.isShown();
    }

    @Test
    public void aFailedFirstLoadOfEitherListOffersReload() {
        TestSupport.login();
        TestSupport.offline();
        Community community = Robolectric.buildActivity(Community.class).setup().get();
        TestSupport.waitUntil(() -> failShown(community.danim));
        // Each page shows its own network_fail view, so the my-posts page is checked after
        // selecting its tab.
        community.findViewById(R.id.radio_mypublish).performClick();
        TestSupport.waitUntil(() -> failShown(community.myPublish));

        TestSupport.backend();
        community.danim.getView().findViewById(R.id.network_fail).performClick();
        TestSupport.waitUntil(() -> community.danim.recyclerView.getAdapter().getItemCount() > 1
                && !failShown(community.danim));
    }

    @Test
    public void loggedOutMyPostsOffersLogin() {
        // No login here, so the my-posts page shows btn_login in place of a list.
        Community community = Robolectric.buildActivity(Community.class).setup().get();
        community.findViewById(R.id.radio_mypublish).performClick();
        View login = community.myPublish.getView().findViewById(R.id.btn_login);
        TestSupport.waitUntil(() -> login.getVisibility() == View.VISIBLE);

        login.performClick();
        Intent next = shadowOf(community).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
