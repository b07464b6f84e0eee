/*
 * Tests the Home fragment, hosted in a plain BaseActivity, and its seven channel tabs. The tab
 * views are the children of viewpagertab's first child. openTab taps a tab and finds that tab's
 * page fragment by the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter
 * gives it. loadMore scrolls to the end and back, and tap returns the Intent a row starts. The
 * tests check tab and pager selection, each channel's first page, paging and launch target, cached
 * first pages read through SharePrefUtil, and recovery from failed loads. setUp resets
 * BackendServer before each test.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.adapter.HomeInfoAdapter;
import com.daldetix.rujiaguan.adapter.base.IdeaAdapter;
import com.daldetix.rujiaguan.bean.IdeaBean;
import com.daldetix.rujiaguan.bean.Info;
import com.daldetix.rujiaguan.ui.Holder.CftvHolder;
import com.daldetix.rujiaguan.ui.Home.Fragment.InfoFragment;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;
import com.daldetix.rujiaguan.ui.fragment.Home;
import com.daldetix.rujiaguan.utils.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.BackendServer;

/** The Home tab (MainActivity page 0): seven channel tabs over a pager, each a paged list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BaseActivity activity;
    private Home home;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        home = new Home();
        // commitNow attaches the fragment at once, so its view exists when the tests look it up.
        // idle() then runs any work it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TestSupport.idle();
    }

    private ViewGroup tabs() {
        return (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.viewpagertab)).getChildAt(0);
    }

    /** Taps the tab and returns its page's list once it holds {@code rows} rows. */
    private RecyclerView openTab(int tab, int rows) {
        // Page fragments are created after the tap, so the tag lookup is polled until the fragment
        // exists.
        tabs().getChildAt(tab).performClick();
        String tag = "android:switcher:" + R.id.viewpager + ":" + tab;
        TestSupport.waitUntil(() -> home.getChildFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = home.getChildFragmentManager().findFragmentByTag(tag);
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        // Waits for the expected row count and at least one laid-out child, so later view lookups
        // find something.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** Scrolls to the end, waits for the next page, and scrolls back to the top. */
    private static void loadMore(RecyclerView list, int rows) {
        // 100000 pixels is far past any page, so the scroll reaches the end and triggers a load.
        // Scrolling back afterwards puts the top rows back on screen for tap().
        list.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == rows);
        list.scrollBy(0, -100000);
        TestSupport.idle();
    }

    /** Taps the row at the adapter position and returns the Intent it started. */
    private Intent tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the row is scrolled into view and polled first.
        list.scrollToPosition(position);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tabsFollowThePagerAndATapSelectsItsPage() {
        // Selection is checked both ways: a tab tap moves the pager, and a pager move selects the
        // tab and deselects the previous one.
        String[] titles = {"资讯", "儒见", "CFTV", "专栏", "直播", "原创", "书画"};
        assertEquals(titles.length, tabs().getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs().getChildAt(i)).getText().toString());
        }
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        tabs().getChildAt(5).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertTrue(tabs().getChildAt(5).isSelected());
        pager.setCurrentItem(2);
        assertTrue(tabs().getChildAt(2).isSelected());
        assertTrue(!tabs().getChildAt(5).isSelected());
    }

    @Test
    public void newsTabShowsBannerHeadlineAndNewsAndOpensEach() {
        // banner, headline, then ten news rows
        RecyclerView list = openTab(0, 12);
        loadMore(list, 22);

        // Position 2 is the first news row, after the banner and the headline.
        Info news = tap(list, 2).getParcelableExtra("Info");
        assertEquals("1001", news.getDoc_id());
        assertEquals("曲阜举办孔子诞辰纪念活动", news.getTitle());

        Intent headline = tap(list, 1);
        assertOpens(InfoDetailActivity.class, headline);
        assertEquals("8001", ((Info) headline.getParcelableExtra("Info")).getDoc_id());

        BGABanner banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        // The banner's item views get click listeners asynchronously, so the test waits before
        // clicking.
        TestSupport.waitUntil(() -> banner.getItemView(0).hasOnClickListeners());
        banner.getItemView(banner.getCurrentItem()).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertOpens(InfoDetailActivity.class, ad);
        Info adInfo = ad.getParcelableExtra("Info");
        // Ad doc_ids count up from 1001 by banner position, so the expected id comes from the
        // current page; page 1, for example, gives 1002. Each ad's description equals its title,
        // and its image URL is built from its doc_id.
        assertEquals(String.valueOf(1001 + banner.getCurrentItem()), adInfo.getDoc_id());
        assertEquals(adInfo.getTitle(), adInfo.getDoc_desc());
        assertEquals("http://img.example/banner/" + adInfo.getDoc_id() + ".png", adInfo.getFileurl());
    }

    @Test
    public void aTabShowsItsCachedFirstPageAtOnceThenRefreshes() {
        SharePrefUtil.saveString(activity, "KONGZI_PHOTO_LIST", "[{\"doc_id\":\"7\",\"title\":\"缓存的图集\"}]");
        tabs().getChildAt(6).performClick();
        Fragment photo = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":6");
        RecyclerView list = photo.getView().findViewById(R.id.recyclerView);
        // The single cached row is there right after the tap, with no wait, before the network's
        // first page of 10 replaces it.
        assertEquals(1, list.getAdapter().getItemCount());
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // an opinion with two photos takes the photo-grid row
        SharePrefUtil.saveString(activity, "KONGZI_IDEA_LIST", "[{\"doc_id\":\"8\",\"title\":\"两图\",\"file_num\":2}]");
        tabs().getChildAt(1).performClick();
        Fragment idea = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        RecyclerView ideas = idea.getView().findViewById(R.id.recyclerView);
        // The cached opinion with file_num 2 is expected to use item type 2, compared by ordinal.
        assertEquals(IdeaAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal(), ideas.getAdapter().getItemViewType(0));

        // so do a cached headline and news item with two photos
        SharePrefUtil.saveString(activity, "KONGZI_INFO_LIST", "[{\"doc_id\":\"9\",\"title\":\"两图\",\"file_num\":2}]");
        SharePrefUtil.saveString(activity, "AD_LIST", "[{\"doc_id\":\"1001\",\"title\":\"广告\",\"fileurl\":\"http://img.example/banner/1001.png\"}]");
        SharePrefUtil.saveString(activity, "top_info", "[{\"doc_id\":\"10\",\"title\":\"两图\",\"file_num\":2}]");
        // A new InfoFragment is added straight to the activity so it reads the three caches saved
        // just above. Its 3 rows are banner, headline and news, and the two photo items at
        // positions 1 and 2 get type 2.
        InfoFragment news = new InfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        RecyclerView newsList = news.getView().findViewById(R.id.recyclerView);
        assertEquals(3, newsList.getAdapter().getItemCount());
        assertEquals(HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal(), newsList.getAdapter().getItemViewType(1));
        assertEquals(HomeInfoAdapter.Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal(), newsList.getAdapter().getItemViewType(2));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndAFailedFirstLoadOffersReload() {
        // First-page row counts by tab: tab 0 has banner plus headline plus 10 for 12, and tab 4
        // has six lives plus ten lectures for 16. Each tab is expected to gain ten rows after the
        // load-more failure arranged by failLoadMore.
        int[] firstRows = {12, 10, 10, 10, 16, 10, 10};
        for (int tab = 0; tab < firstRows.length; tab++) {
            RecyclerView list = openTab(tab, firstRows[tab]);
            TestSupport.failLoadMore(list);
            loadMore(list, firstRows[tab] + 10);
        }

        // Emptying the news cache means the new fragment has nothing to show while offline, so its
        // failed first load adds network_fail. The reload then brings back 12 rows.
        SharePrefUtil.saveString(activity, "KONGZI_INFO_LIST", "");
        TestSupport.offline();
        InfoFragment news = new InfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        TestSupport.waitUntil(() -> news.getView().findViewById(R.id.network_fail) != null);
        TestSupport.backend();
        news.getView().findViewById(R.id.network_fail).performClick();
        RecyclerView list = news.getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void opinionAndOriginalTabsPageAndOpenTheArticle() {
        // Tabs 1 and 5 both open IdeaDetailActivity, each with its own first doc_id.
        int[] tabs = {1, 5};
        String[] firstIds = {"10001", "9001"};
        for (int i = 0; i < tabs.length; i++) {
            RecyclerView list = openTab(tabs[i], 10);
            loadMore(list, 20);
            Intent intent = tap(list, 0);
            assertOpens(IdeaDetailActivity.class, intent);
            assertEquals(firstIds[i], ((IdeaBean) intent.getParcelableExtra("IdeaBean")).getDoc_id());
        }
    }

    @Test
    public void cftvTabPagesAndOpensTheVideo() {
        RecyclerView list = openTab(2, 10);
        loadMore(list, 20);
        // a row bound again to an item without source shows none
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView source = row.itemView.findViewById(R.id.news_source);
        // The row starts out with a source, so the empty result below shows that fillData cleared
        // it.
        assertTrue(source.getText().length() > 0);
        ((CftvHolder) row).fillData(new Info());
        assertEquals("", source.getText().toString());
        // Position 11 is on the second page; doc_id, doc_type and type are all passed as strings.
        Intent intent = tap(list, 11);
        assertOpens(LectureDetail.class, intent);
        assertEquals("3012", intent.getStringExtra("doc_id"));
        assertEquals("12", intent.getStringExtra("doc_type"));
        assertEquals("2", intent.getStringExtra("type"));
    }

    @Test
    public void columnTabPagesFiltersByInitialAndOpensTheColumn() {
        RecyclerView list = openTab(3, 10);
        loadMore(list, 20);
        assertEquals("4002", ((Info) tap(list, 1).getParcelableExtra("Info")).getDoc_id());

        GridView grid = home.getView().findViewById(R.id.grid);
        int l = 10;
        // Grid position 10 is checked to show "L" before it is clicked.
        assertEquals("L", ((TextView) grid.getAdapter().getView(l, null, grid)).getText().toString());
        grid.performItemClick(grid.getChildAt(l), l, l);
        // The letter filter replaces the list, which then holds 2 rows, and sends szm "L" to
        // getSiteList.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("L", BackendServer.lastParams("getSiteList").get("szm"));
        Intent intent = tap(list, 1);
        assertOpens(ColumnActivity.class, intent);
        assertEquals("礼记随笔", ((Info) intent.getParcelableExtra("Info")).getTitle());

        // no column's name starts with A: the backend answers 201
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("A", BackendServer.lastParams("getSiteList").get("szm"));
        assertEquals("没有找到数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveTabShowsLivesAboveLecturesAndOpensEither() {
        // six live rows above ten lectures
        RecyclerView list = openTab(4, 16);
        loadMore(list, 26);

        Intent live = tap(list, 1);
        assertOpens(LiveDetail.class, live);
        assertEquals("http://live.example/live/2.mp4", live.getStringExtra("live_url"));
        assertEquals("2", live.getStringExtra("lid"));

        // Position 6 is the first lecture, since the live rows take positions 0 to 5.
        Intent lecture = tap(list, 6);
        assertOpens(LectureDetail.class, lecture);
        assertEquals("5001", lecture.getStringExtra("doc_id"));
        assertEquals("14", lecture.getStringExtra("doc_type"));
        assertEquals("4", lecture.getStringExtra("type"));
    }

    @Test
    public void paintingTabPagesAndOpensTheAlbum() {
        RecyclerView list = openTab(6, 10);
        loadMore(list, 20);
        // Position 3 is the fourth album; it opens ImageScanActivity with doc_id 2004 and doc_type
        // 11.
        Intent intent = tap(list, 3);
        assertOpens(ImageScanActivity.class, intent);
        assertEquals("2004", intent.getStringExtra("doc_id"));
        assertEquals("11", intent.getStringExtra("doc_type"));
    }
}
