/*
 * Opens ImageScanActivity for album 2001 of doc_type 11 and checks it against the stub
 * BackendServer. setUp resets the server and clears ShareAction's record of the last share, so
 * counts and lastShared() belong to the current test. open() builds the activity and waits until
 * the pager has its adapter, which is set once the album has loaded. The tests cover swiping, the
 * caption toggle and opening comments, collecting and sharing while logged in, and collecting
 * while logged out.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.adapter.NewsImagePageAdapter;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** A picture album, opened from the album list, search or collections with doc_id and doc_type. */
@RunWith(RobolectricTestRunner.class)
public class ImageScanActivityTest {

    /**
     * Both fields stay null until open() runs.
     */
    private ImageScanActivity a;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        ShareAction.clearLastShared();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageScanActivity.class)
                .putExtra("doc_id", "2001").putExtra("doc_type", "11");
        a = Robolectric.buildActivity(ImageScanActivity.class, intent).setup().get();
        pager = a.findViewById(R.id.image_viewpager);
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void swipesPagesWithIndexAndCaptionAndATapTogglesTheCaption() {
        open();
        // Four pages. The index is 1-based and the total is shown separately as "/4".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("兰亭雅集书法展", text(R.id.text_title));
        assertEquals("图集：兰亭雅集书法展，共四幅。", text(R.id.text_content));
        assertEquals("1", text(R.id.current_index));
        assertEquals("/4", text(R.id.totalNumber));

        // After moving to page 1 and idling, the index shows "2".
        pager.setCurrentItem(1);
        TestSupport.idle();
        assertEquals("2", text(R.id.current_index));
        View caption = a.findViewById(R.id.content_linear);
        NewsImagePageAdapter adapter = (NewsImagePageAdapter) pager.getAdapter();
        // The photo-tap listener is called directly. The first tap hides the caption and the
        // second shows it again.
        adapter.getImageView(1).getOnPhotoTapListener().onPhotoTap(adapter.getImageView(1), 0.5f, 0.5f);
        assertEquals(View.GONE, caption.getVisibility());
        adapter.getImageView(1).getOnPhotoTapListener().onPhotoTap(adapter.getImageView(1), 0.5f, 0.5f);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // The second page's image is downloaded from a URL ending in _2.
        assertTrue(BackendServer.downloads("http://img.example/album/2001_2.png") > 0);

        // The comment button passes on the same doc_id and doc_type to CommentActivity.
        a.findViewById(R.id.btn_comment).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2001", started.getStringExtra("doc_id"));
        assertEquals("11", started.getStringExtra("doc_type"));
    }

    @Test
    public void collectAndShareReportSuccess() {
        TestSupport.login();
        open();
        a.findViewById(R.id.btn_collect).performClick();
        // The collection is recorded before the toast appears, so the test waits for both in turn.
        TestSupport.waitUntil(() -> BackendServer.collections().size() == 1);
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        // The toast uses a custom view whose second child holds the message.
        assertEquals("收藏成功", ((TextView) toast.getChildAt(1)).getText().toString());
        // The collection is stored with type "1", while the album's doc_type extra is "11".
        assertEquals("1", BackendServer.collections().get(0).get("type"));

        a.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_share).performClick();
        TestSupport.idle();
        // The share target URL carries doc_id 2001 and type=1.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared().getPlatform());
        assertEquals("http://app-server.example/apps.php?apiname=getPicDetailH5&doc_id=2001&type=1",
                ShareAction.lastShared().getTargetUrl());
        assertEquals("分享成功了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectWhileLoggedOutOpensLogin() {
        // With no login, the collect tap starts LoginActivity and makes no doCollect request.
        open();
        a.findViewById(R.id.btn_collect).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, BackendServer.calls("doCollect"));
    }
}
