/*
 * Opens LectureDetail for lecture 5001 with type "4" and checks what it shows and asks of
 * BackendServer. Every test calls open() first, which waits until the first 10 comments are
 * listed. The tests cover the title and description, load-more of comments after a failure,
 * posting a comment, toggling the collection on the backend, and a logged-out comment tap going to
 * login.
 */
package com.daldetix.rujiaguan.ui.Lecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.bean.Comment;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** A lecture video (AudioVideo, MoreLectures, search: doc_id, doc_type, type "4"). */
@RunWith(RobolectricTestRunner.class)
public class LectureDetailTest {

    /**
     * Set by open(); null until a test calls it.
     */
    private LectureDetail a;
    private ListView comments;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LectureDetail.class)
                .putExtra("doc_id", "5001").putExtra("doc_type", "14").putExtra("type", "4");
        a = Robolectric.buildActivity(LectureDetail.class, intent).setup().get();
        comments = a.findViewById(R.id.listView);
        // 10 is the pagesize that getComment is expected to send for the first page.
        TestSupport.waitUntil(() -> comments.getCount() == 10);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLectureAndLoadsTheSecondPageOfComments() {
        TestSupport.login();
        open();
        assertEquals("名家讲周易", text(R.id.lecture_name));
        assertEquals("讲座：名家讲周易。适合初学者收看。",
                ((TextView) ((ViewGroup) a.findViewById(R.id.expand_text_view)).getChildAt(0)).getText().toString());
        // Page size 10 with 12 comments in all leaves 2 for page 2.
        assertEquals("10", BackendServer.lastParams("getComment").get("pagesize"));

        ScrollView scrollView = a.findViewById(R.id.scrollView);
        TestSupport.loadMoreAfterAFailure(scrollView); // the failed page is asked for again
        TestSupport.waitUntil(() -> comments.getCount() == 12);
        assertEquals("2", BackendServer.lastParams("getComment").get("page"));

        // a comment posted after the load-more shows first, over page 1 alone
        a.findViewById(R.id.btn_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comm_edittxt_result)).setText("周易讲得透彻");
        dialog.findViewById(R.id.fb_send_btn).performClick();
        TestSupport.waitUntil(() -> "周易讲得透彻".equals(((Comment) comments.getAdapter().getItem(0)).getContent()));
        // After posting, the list reloads page 1 alone: the new comment sits at position 0 and the
        // count drops from 12 back to 10.
        assertEquals(10, comments.getCount());
    }

    @Test
    public void collectTogglesTheBackendsCollection() {
        TestSupport.login();
        open();
        TextView collect = a.findViewById(R.id.btn_collect);
        assertEquals("收藏", collect.getText().toString());

        collect.performClick();
        // Each tap adds or removes a record on BackendServer; the label changes only after the
        // request completes, so the record and the text are waited on separately.
        TestSupport.waitUntil(() -> BackendServer.collections().size() == 1);
        TestSupport.waitUntil(() -> "已收藏".equals(collect.getText().toString()));
        // The collection record carries the lecture's doc_id from the Intent.
        assertEquals("5001", BackendServer.collections().get(0).get("doc_id"));

        collect.performClick();
        TestSupport.waitUntil(() -> BackendServer.collections().isEmpty());
        TestSupport.waitUntil(() -> "收藏".equals(collect.getText().toString()));
    }

    @Test
    public void commentWhileLoggedOutOpensLogin() {
        // Without TestSupport.login() the comment button starts LoginActivity instead of opening
        // the comment dialog.
        open();
        a.findViewById(R.id.btn_comment).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
