/*
 * Robolectric tests that drive MainActivity against the stub backend. setUp resets the backend,
 * and each test builds a fresh activity through start(). Tests wait for backend call counts or
 * shown dialogs by running the main looper through TestSupport. The scenarios span tab switching,
 * the startup version check and its download, the startup re-login and the double back press.
 */
package com.daldetix.rujiaguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldetix.rujiaguan.bean.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

import stubserver.BackendServer;

/** The main screen: its four tabs, the update check and the auto-login at start, back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Reset after routing, so counts such as calls("getVercode") below start from zero in
        // every test.
        BackendServer.reset();
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so startup
        // requests are already under way on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsPage() {
        MainActivity activity = start();
        // Radio ids in page order, so radios[page] must select pager item page.
        int[] radios = {R.id.radio_home, R.id.radio_kongzi, R.id.radio_lecture, R.id.radio_me};
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_home)).isChecked());
        for (int page = 0; page < 4; page++) {
            if (page > 0) {
                activity.findViewById(radios[page]).performClick();
                // Runs the looper so the page change and fragment resume are processed before the
                // checks.
                TestSupport.idle();
            }
            assertEquals(page, activity.viewpager.getCurrentItem());
            Fragment shown = activity.pages.get(page);
            // Each page must be resumed and marked user-visible, not just created as an offscreen
            // neighbour.
            assertTrue(shown.isResumed() && shown.getUserVisibleHint());
            assertTrue(shown.getView().isShown());
        }
        TextView name = activity.me.getView().findViewById(R.id.textView1);
        assertEquals("未登录", name.getText().toString());

        // back to Home from 典藏: its seven channels again, and 书画 lists its rows
        activity.findViewById(R.id.radio_lecture).performClick();
        activity.findViewById(R.id.radio_home).performClick();
        TestSupport.idle();
        // Child 0 of the home tab bar holds one view per channel.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.home.getView().findViewById(R.id.viewpagertab)).getChildAt(0);
        assertEquals(7, tabs.getChildCount());
        tabs.getChildAt(6).performClick();
        TestSupport.idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
        // the seventh channel's fragment is found.
        RecyclerView photos = activity.home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":6").getView().findViewById(R.id.recyclerView);
        // Passes once the adapter holds ten rows and at least one row view has been laid out.
        TestSupport.waitUntil(() -> photos.getAdapter().getItemCount() == 10 && photos.getChildCount() > 0);
    }

    @Test
    public void newerVersionOffersTheUpdateAndAnUnsignedPackageIsDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version 2 is above the one sameVersionOffersNoUpdate treats as current, so the startup
        // check opens the update dialog.
        BackendServer.setVersion(2);
        MainActivity activity = start();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.update_content)).getText().toString().contains("版本 2"));

        dialog.findViewById(R.id.update1).performClick();
        ShadowNotificationManager notes = shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(notes.getNotification(1));
        // The backend must have served the package exactly once, and notification 1 must be gone,
        // which marks the download as ended.
        TestSupport.waitUntil(() -> BackendServer.downloads("/update/rujiaguan-2.apk") == 1
                && notes.getNotification(1) == null);
        // The served package is not a signed APK, so the saved file is gone and no installer
        // activity was started.
        assertFalse(new File(activity.getSDPath() + "ql1d.apk").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a package under ten bytes is checked and deleted the same way
        HttpServer small = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A local server on a free port answers any path with a two-byte body, below the ten-byte
        // mark.
        small.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write(new byte[] {'P', 'K'});
            ex.close();
        });
        small.start();
        // downLoadFile is called directly and must return a file that no longer exists.
        assertFalse(activity.downLoadFile("http://127.0.0.1:" + small.getAddress().getPort() + "/small.apk").exists());
        small.stop(0);
    }

    @Test
    public void sameVersionOffersNoUpdate() {
        start();
        // The count shows the version check has answered; idle then gives any dialog time to
        // appear.
        TestSupport.waitUntil(() -> BackendServer.calls("getVercode") == 1);
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVersionDismissedForGoodIsNotOfferedAgainButANewerOneIs() {
        BackendServer.setVersion(2);
        start();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.update_checkbox)).setChecked(true);
        // With the checkbox ticked, cancel dismisses this version for good.
        dialog.findViewById(R.id.cancle0).performClick();

        // Clears recorded dialogs so getLatestDialog sees only the next activity's.
        ShadowDialog.reset();
        start();
        // The count runs on from setUp, so the second startup check makes it 2.
        TestSupport.waitUntil(() -> BackendServer.calls("getVercode") == 2);
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());

        // A version above the dismissed one must bring the dialog back, naming version 3.
        BackendServer.setVersion(3);
        start();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_content)).getText().toString().contains("版本 3"));
    }

    @Test
    public void storedUserIsLoggedInAgainAtStart() {
        // Stores a user whose token the backend issued. The nickname then gets a space and
        // non-ASCII letters, which must reach otherLogin unchanged.
        UserInfo stored = TestSupport.login();
        stored.setNickname("曾参 子舆");
        MyApplication.getInstance().setUserInfo(stored);
        start();
        // Waits until the startup login has replaced the stored token.
        TestSupport.waitUntil(() -> !stored.getToken().equals(MyApplication.getUserToken()));
        // The re-login uses the uid as openid and weixin as from, and the backend maps the new
        // token back to that openid.
        assertEquals("tester", BackendServer.lastParams("otherLogin").get("openid"));
        assertEquals("weixin", BackendServer.lastParams("otherLogin").get("from"));
        assertEquals("tester", BackendServer.openidOfToken(MyApplication.getUserToken()));
        assertEquals("曾参 子舆", BackendServer.lastParams("otherLogin").get("nickname"));
        assertEquals("曾参 子舆", MyApplication.getUserInfo().getNickname());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = start();
        // The first press only shows the click-again toast; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.CLICK_AGAIN_EXIT), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
