/*
 * Tests the KongZi tab fragment hosted in a bare BaseActivity: its school-news page, its
 * online-school channel page, and the two radio buttons tied to its ViewPager. page(n) finds a
 * pager page by the tag FragmentPagerAdapter gives it, "android:switcher:<pager id>:<position>",
 * and waits until its view exists. shownList then waits for rows. The tests cover taps that open
 * articles and channels, reload and load-more after failures, and detaching and attaching the tab
 * again.
 */
package com.daldetix.rujiaguan.ui.KongZi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Home.InfoDetailActivity;
import com.daldetix.rujiaguan.ui.KongZi.Fragment.OnlineSchool;
import com.daldetix.rujiaguan.ui.fragment.KongZi;
import com.daldetix.rujiaguan.utils.SharePrefUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The KongZi tab (MainActivity page 1): school news and the online-school channels. */
@RunWith(RobolectricTestRunner.class)
public class KongZiTest {

    private BaseActivity activity;
    private KongZi kongZi;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private void open() {
        kongZi = new KongZi();
        // commitNow adds the fragment at once, so its view and child pager exist when the test
        // goes on.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, kongZi).commitNow();
    }

    private Fragment page(int page) {
        String tag = "android:switcher:" + R.id.vp_pager + ":" + page;
        TestSupport.waitUntil(() -> kongZi.getChildFragmentManager().findFragmentByTag(tag) != null
                && kongZi.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return kongZi.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The list of the pager's page, once it shows rows. */
    private RecyclerView shownList(int page) {
        RecyclerView list = page(page).getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void schoolNewsListsAndATapOpensTheArticle() {
        open();
        RecyclerView list = shownList(0);
        // School news is fetched from getSiteList with chaid "5".
        assertEquals("5", BackendServer.lastParams("getSiteList").get("chaid"));
        View row = list.getChildAt(0);
        String title = text(row, R.id.news_title1);

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        Info info = next.getParcelableExtra("Info");
        assertEquals("6001", info.getDoc_id());
        assertEquals(title, info.getTitle());
    }

    @Test
    public void onlineSchoolListsItsChannelsAndATapOpensTheEntries() {
        open();
        RadioButton news = kongZi.getView().findViewById(R.id.radio_recent);
        RadioButton online = kongZi.getView().findViewById(R.id.radio_famous);
        ViewPager pager = kongZi.getView().findViewById(R.id.vp_pager);
        // Tapping a radio button moves the pager. The last lines below show that moving the pager
        // also checks the matching button.
        online.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(news.isChecked());

        RecyclerView list = shownList(1);
        // Six channels are listed, and the first one, "国学启蒙", opens MoreLectures with doc_type
        // "61".
        assertEquals(6, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("国学启蒙", text(row, R.id.news_title1));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreLectures.class.getName(), next.getComponent().getClassName());
        assertEquals("61", next.getStringExtra("doc_type"));
        assertEquals("国学启蒙", next.getStringExtra("doc_name"));

        pager.setCurrentItem(0);
        assertTrue(news.isChecked());
        assertFalse(online.isChecked());
    }

    @Test
    public void aFailedFirstLoadOffersAReloadAndAFailedLoadMoreIsAskedForAgain() throws Exception {
        TestSupport.offline();
        open();
        for (int p = 0; p < 2; p++) {
            View view = page(p).getView();
            // Offline, both pages show their retry view once their first load fails.
            TestSupport.waitUntil(() -> view.findViewById(R.id.network_fail) != null
                    && view.findViewById(R.id.network_fail).isShown());
        }
        TestSupport.backend();
        page(0).getView().findViewById(R.id.network_fail).performClick();
        RecyclerView news = shownList(0);
        TestSupport.loadMoreAfterAFailure(news);
        assertEquals("2", BackendServer.lastParams("getSiteList").get("page"));
        // Ten rows from the reload plus ten from page 2 make 20.
        assertEquals(20, news.getAdapter().getItemCount());

        // with a page size of 6, the six channels fill exactly one page
        Field pageSize = OnlineSchool.class.getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        // The private field is set on the page fragment itself, before its reload, so the next
        // request uses a size of 6.
        pageSize.setInt(page(1), 6);
        page(1).getView().findViewById(R.id.network_fail).performClick();
        RecyclerView channels = shownList(1);
        TestSupport.loadMoreAfterAFailure(channels);
        assertEquals("2", BackendServer.lastParams("getSiteChannelHome").get("page"));
        // Page 2 is still requested after the full first page, but the count stays at 6.
        assertEquals(6, channels.getAdapter().getItemCount());
    }

    @Test
    public void aReturnToTheTabShowsTwoPagesAndTheLoadedNewsAgain() {
        // Saves a one-item cached news list under the key this tab reads, before the tab opens.
        SharePrefUtil.saveString(activity, "KONGZI_SCHOOLNEWS_LIST",
                "[{\"doc_id\":\"6099\",\"title\":\"cached news\",\"fileurl\":\"\"}]");
        open();
        RecyclerView first = shownList(0);
        // The loaded page of 10 replaces the single cached item instead of being added to it.
        TestSupport.waitUntil(() -> first.getAdapter().getItemCount() == 10);
        // MainActivity's pager detaches a tab two pages away and attaches it on return.
        activity.getSupportFragmentManager().beginTransaction().detach(kongZi).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(kongZi).commitNow();

        ViewPager pager = kongZi.getView().findViewById(R.id.vp_pager);
        // After re-attaching, the pager still has both pages, and the news page shows the 10
        // loaded rows again.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(10, shownList(0).getAdapter().getItemCount());
    }
}
