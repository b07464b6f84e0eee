/*
 * Drives the Me fragment inside a bare BaseActivity under Robolectric, checking what its views
 * show after clicks. Each test starts from a reset backend and a fresh activity, then attaches a
 * new fragment. One test logs in, reads the profile header and confirms logout through an alert
 * dialog. The other writes a 5 KB file into the cache directory and clears it twice, so both cache
 * toasts are covered.
 */
package com.daldetix.rujiaguan.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.daldetix.rujiaguan.BaseActivity;
import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.fragment.Me;
import com.daldetix.rujiaguan.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.BackendServer;

/** The Me tab (MainActivity page 3): the profile header, logout and the cache. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Rebuilt in setUp before every test, so no fragment or dialog carries over between tests.
     */
    private BaseActivity activity;

    @Before
    public void setUp() {
        // The backend is set up and reset before the activity is built, so the activity starts
        // against fresh backend state.
        TestSupport.backend();
        BackendServer.reset();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private View showMe() {
        Me me = new Me();
        // commitNow runs the transaction synchronously, so onCreateView has already run and
        // getView is non-null when this returns; a plain commit would still be pending.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me.getView();
    }

    /**
     * Assumes the id exists and names a TextView; otherwise this throws instead of returning text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoggedInUserAndLogoutClearsIt() {
        // Login must happen before showMe, because the header is filled when the fragment's view
        // is created.
        TestSupport.login();
        View me = showMe();
        assertEquals("tester", text(me, R.id.textView1));
        assertEquals(View.VISIBLE, me.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.textView2).getVisibility());

        me.findViewById(R.id.button).performClick();
        // Logout asks for confirmation first; only the OK click in that dialog logs the user out.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        assertEquals("未登录", text(me, R.id.textView1));
        assertEquals(View.GONE, me.findViewById(R.id.button).getVisibility());
        assertFalse(CommonUtil.isLogin());
        assertEquals("", MyApplication.getUserToken());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws IOException {
        // 5 × 1024 = 5120 bytes, which the fragment reports as "5KB"; the subfolder is created
        // first because FileOutputStream does not create parent directories.
        File cached = new File(activity.getCacheDir(), "image_manager_disk_cache/page.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5 * 1024]);
        }
        // The file is written before the fragment is shown, because the size label is read when
        // the view is built.
        View me = showMe();
        assertEquals("5KB", text(me, R.id.cache_size));

        me.findViewById(R.id.button6).performClick();
        assertFalse(cached.exists());
        assertEquals("0KB", text(me, R.id.cache_size));
        assertEquals("已清空缓存", ShadowToast.getTextOfLatestToast());

        // A second clear with nothing left shows a different toast, and the cache directory itself
        // must survive both clears.
        me.findViewById(R.id.button6).performClick();
        assertEquals("没有缓存需要清理", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getCacheDir().exists());
    }
}
