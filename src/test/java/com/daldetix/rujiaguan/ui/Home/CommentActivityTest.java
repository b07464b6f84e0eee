/*
 * Opens CommentActivity for album 2001 of doc_type 11 and checks posting and paging against the
 * stub BackendServer. setUp resets the server, so counts and stored comments start empty for each
 * test. open() builds the activity and waits for the first page of 10 comments. Tests that post
 * call TestSupport.login() before open(); the logged-out test leaves it out.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** An album's comments, opened from the album with its doc_id and doc_type. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * These three fields stay null until open() runs.
     */
    private CommentActivity a;
    private RecyclerView list;
    private EditText input;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("doc_id", "2001").putExtra("doc_type", "11");
        a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        list = a.findViewById(R.id.recyclerView);
        input = a.findViewById(R.id.fb_send_content);
        // Waits for the first page, so every test starts with exactly 10 rows.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    private String firstComment() {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null when position 0 is not laid out yet, so waitUntil keeps polling instead of
        // throwing.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.comment)).getText().toString();
    }

    @Test
    public void aPostedCommentAppearsFirst() {
        TestSupport.login();
        open();
        assertEquals("1", BackendServer.lastParams("getComment").get("page"));
        assertEquals("10", BackendServer.lastParams("getComment").get("pagesize"));

        input.setText("兰亭雅集，真好");
        a.findViewById(R.id.fb_send_btn).performClick();
        // A posted comment is expected at position 0, ahead of the loaded ones.
        TestSupport.waitUntil(() -> "兰亭雅集，真好".equals(firstComment()));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // The input is cleared after a successful post.
        assertEquals("", input.getText().toString());
        assertEquals("2001", BackendServer.comments().get(0).get("doc_id"));
    }

    @Test
    public void loadMoreReachesTheThirdPage() {
        TestSupport.login();
        open();
        // Each post is awaited before the next, so all nine reach the server in order. With the 21
        // total in the comment below, the server started with 12 comments.
        for (int i = 1; i <= 9; i++) {
            String text = "第" + i + "条评论";
            input.setText(text);
            a.findViewById(R.id.fb_send_btn).performClick();
            TestSupport.waitUntil(() -> text.equals(firstComment()));
        }
        // 21 comments: pages of 10, 10 and 1; a failed load-more gives its page back
        TestSupport.offline();
        // The method is called with a null refresh layout; the call still returns true.
        assertTrue(a.onBGARefreshLayoutBeginLoadingMore(null));
        // The failed request gives its page back, so the counter returns to 1.
        TestSupport.waitUntil(() -> a.page == 1);
        TestSupport.backend();
        assertTrue(a.onBGARefreshLayoutBeginLoadingMore(null));
        // 20 rows are pages 1 and 2. The next call adds page 3's single row, making 21, and sends
        // page "3".
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(a.onBGARefreshLayoutBeginLoadingMore(null));
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("3", BackendServer.lastParams("getComment").get("page"));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        TestSupport.login();
        open();
        // Whitespace-only text counts as empty: a toast is shown and no doComment request is made.
        input.setText("   ");
        a.findViewById(R.id.fb_send_btn).performClick();
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendServer.calls("doComment"));
    }

    @Test
    public void sendingWhileLoggedOutOpensLogin() {
        // With no login, the send tap starts LoginActivity instead of posting.
        open();
        input.setText("学而时习之");
        a.findViewById(R.id.fb_send_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, BackendServer.calls("doComment"));
    }
}
