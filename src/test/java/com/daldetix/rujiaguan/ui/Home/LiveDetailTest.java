/*
 * Robolectric tests that drive the LiveDetail screen against the BackendServer test backend and a
 * resettable EMClient chat client. Each test opens the screen with a stream URL and a live id. The
 * screen's controller is kept in a field so tearDown can destroy whatever screen is still open.
 * Helpers read the chat rows from the message list and the texts added to the danmaku view. The
 * tests cover the live detail, a failed request, joining the chat room and sending to it, leaving
 * before the room arrives, sending while logged out, and bullet comments in portrait and in
 * fullscreen.
 */
package com.daldetix.rujiaguan.ui.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Me.LoginActivity;
import com.daldetix.rujiaguan.utils.XutilsHttpTask;
import com.daldetix.rujiaguan.utils.callback.NetCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandardLive;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import org.xutils.http.RequestParams;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveDetailTest {

    /**
     * Set by open() and destroyed in tearDown. A test that destroys its screen itself either
     * reopens one, which replaces this field, or sets it to null so tearDown skips it.
     */
    private ActivityController<LiveDetail> controller;

    @Before
    public void setUp() {
        // Backend and chat state are reset before every test, so rooms, messages and logins from
        // earlier tests are not seen.
        TestSupport.backend();
        BackendServer.reset();
        EMClient.reset();
    }

    @After
    public void tearDown() {
        // Goes through pause and stop before destroy, so the screen's lifecycle callbacks run in
        // the same order as when a user leaves.
        if (controller != null) controller.pause().stop().destroy();
        // Tests switch to TestSupport.offline(). Calling backend() here keeps a test that ends
        // offline from leaving the next test offline.
        TestSupport.backend();
    }

    /** As the live lists open it: the stream address and the live id. */
    private LiveDetail open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetail.class)
                .putExtra("live_url", "http://live.example/live/1.mp4")
                .putExtra("lid", "1");
        // setup() takes the activity through create, start and resume, so its network requests are
        // already under way when the activity is returned.
        controller = Robolectric.buildActivity(LiveDetail.class, intent).setup();
        return controller.get();
    }

    /** Signed in to the app and, as LoginActivity does after it, to the chat service. */
    private static void login() {
        TestSupport.login();
        EMClient.getInstance().login("tester", "888888", null);
    }

    private static void waitJoined() {
        // The join is shown only as a toast, so waiting for that toast text is how tests know the
        // room has been joined.
        TestSupport.waitUntil(() -> "加入聊天室成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> shownMessages(LiveDetail activity) {
        ListView list = activity.findViewById(R.id.message_list);
        List<String> texts = new ArrayList<>();
        // Only child views that are currently laid out are read, so this returns the rows visible
        // on screen, not the adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.item_chatroom_content)).getText().toString());
        }
        return texts;
    }

    private static List<String> danmakuTexts(LiveDetail activity) {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku d : ((DanmakuView) activity.findViewById(R.id.danmaku_view)).getAddedDanmakus()) {
            texts.add(d.text.toString());
        }
        return texts;
    }

    @Test
    public void showsCourseTitleAndContentOfTheLive() {
        LiveDetail activity = open();
        TextView title = activity.findViewById(R.id.title2);
        // The live detail arrives asynchronously, so the title stays empty until the answer is
        // bound.
        TestSupport.waitUntil(() -> title.getText().length() > 0);
        assertEquals("尼山讲堂直播：论语选讲", title.getText().toString());
        assertEquals("每周六晚，名师带读论语一章。",
                ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void failedDetailRequestTakesDownTheWaitingDialogAndReachesItsCaller() {
        // Offline, the detail request fails. The test then checks that the waiting dialog is
        // dismissed and that the error reaches onError.
        TestSupport.offline();
        LiveDetail activity = open();
        // the waiting dialog is the one without a message (the player's network prompt has one)
        Dialog waiting = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(android.R.id.message) == null).findFirst().get();
        TestSupport.waitUntil(() -> !waiting.isShowing());

        // A one-element array lets the anonymous callback store the error in a local that the
        // lambda below can read.
        final Throwable[] failure = {null};
        new XutilsHttpTask(new NetCallBack() {
            @Override
            public void httpCallback(String str) {
            }

            @Override
            public void onError(Throwable ex) {
                failure[0] = ex;
            }
        }, new RequestParams("http://backend.example/apps.php"), activity).httpTask();
        // The test only gets past this line once onError has stored a failure.
        TestSupport.waitUntil(() -> failure[0] != null);
    }

    @Test
    public void loggedInMessageIsSentToTheJoinedRoomAndShown() {
        // a stored login, with the chat service signed out: the room signs in as the user's uid
        TestSupport.login();
        LiveDetail activity = open();
        waitJoined();
        // Only a stored app login was made, so a chat user of "tester" shows that joining the room
        // signed the chat client in.
        assertEquals("tester", EMClient.getInstance().getCurrentUser());
        EditText input = activity.findViewById(R.id.video_input);
        input.setText(" 有朋自远方来 ");
        activity.findViewById(R.id.video_sendmsg).performClick();
        // Runs pending main-thread work so the sent message is bound to the list before it is
        // read.
        TestSupport.idle();

        List<EMMessage> stored = EMClient.getInstance().chatManager()
                .getConversation("room1", null, false).getAllMessages();
        assertEquals(1, stored.size());
        assertEquals(EMMessage.ChatType.ChatRoom, stored.get(0).getChatType());
        // The input had spaces at both ends, so the stored body shows that the text is trimmed
        // before it is sent. The next line shows that the field is then cleared.
        assertEquals("有朋自远方来", ((EMTextMessageBody) stored.get(0).getBody()).getMessage());
        assertEquals("", input.getText().toString());
        assertEquals(Arrays.asList("有朋自远方来"), shownMessages(activity));
    }

    @Test
    public void roomHistoryAndAnotherMembersMessageAppear() {
        login();
        EMChatManager.receiveFromOther("room1", "other", "学而时习之");
        LiveDetail activity = open();
        waitJoined();
        EMChatManager.receiveFromOther("room1", "other", "不亦说乎");
        TestSupport.waitUntil(() -> shownMessages(activity).size() == 2);
        assertEquals(Arrays.asList("学而时习之", "不亦说乎"), shownMessages(activity));
    }

    @Test
    public void aLeftRoomHearsNothingAndTheOpenOneOnlyItsOwnMessages() {
        login();
        LiveDetail first = open();
        waitJoined();
        ListView firstList = first.findViewById(R.id.message_list);
        controller.pause().stop().destroy();
        // Clears the first screen's join toast, so the next waitJoined waits for the second
        // screen's own join.
        ShadowToast.reset();
        LiveDetail activity = open();
        waitJoined();

        // A one-to-one message addressed to the user, not to the room. It must not appear in the
        // room's list.
        EMMessage direct = EMMessage.createTxtSendMessage("私信", "tester");
        direct.setFrom("other");
        EMChatManager.receiveFromOther(direct);
        EMChatManager.receiveFromOther("room1", "other", "学而时习之");
        TestSupport.waitUntil(() -> shownMessages(activity).size() > 0);
        // Lets any further pending delivery run, so a wrongly shown direct message would appear
        // before the assertion.
        TestSupport.idle();
        assertEquals(Arrays.asList("学而时习之"), shownMessages(activity));
        // The destroyed first screen must have left the room, so its list stays empty even though
        // a room message arrived.
        assertEquals(0, firstList.getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheRoomIsFetchedDoesNotCrash() throws InterruptedException {
        TestSupport.login();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Records uncaught exceptions from any thread, because the late answer is handled off the
        // test's own call path.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            synchronized (BackendServer.class) { // the live detail is answered only after the screen has closed
                open();
                controller.pause().stop().destroy();
            }
            // The screen is already destroyed, so tearDown must not destroy it again.
            controller = null;
            // A non-empty chat room list shows that the late detail answer was processed after the
            // screen had closed.
            TestSupport.waitUntil(() -> !EMClient.getInstance().chatroomManager().getAllChatRooms().isEmpty());
            // Gives a crash from that late processing time to reach the handler before the check.
            Thread.sleep(300);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Restores the previous handler even when the assertion fails, so later tests keep
            // normal crash reporting.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void sendingWhileLoggedOutOpensLogin() {
        LiveDetail activity = open();
        ((EditText) activity.findViewById(R.id.video_input)).setText("你好");
        // Without a login, send opens LoginActivity. The null conversation shows that nothing was
        // sent to the room.
        activity.findViewById(R.id.video_sendmsg).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(EMClient.getInstance().chatManager().getConversation("room1", null, false));
    }

    @Test
    public void bulletCommentFromTheBarIsAddedToTheCommentView() {
        LiveDetail activity = open();
        EditText content = activity.findViewById(R.id.content);
        content.setText(" 好 ");
        activity.findViewById(R.id.sendMsg).performClick();
        // " 好 " becomes "好": the bullet text is trimmed before it is added, and the field is
        // cleared afterwards.
        assertEquals(Arrays.asList("好"), danmakuTexts(activity));
        assertEquals("", content.getText().toString());
    }

    @Test
    public void fullscreenTurnsToLandscapeWithItsCommentField() {
        LiveDetail activity = open();
        JCVideoPlayerStandardLive player = activity.findViewById(R.id.video_channel_player);
        // The fullscreen button only requests landscape. The configuration change below is applied
        // by hand, because Robolectric does not rotate on its own.
        player.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // "+land" adds landscape to the current qualifiers instead of replacing w360dp-h640dp.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, player.send.getVisibility());
        assertEquals(View.VISIBLE, player.send2.getVisibility());
        // In landscape, the player's own comment field and send button take over, and the portrait
        // bullet bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.sendDanmu).getVisibility());

        player.send.setText("温故知新");
        player.send2.performClick();
        assertEquals(Arrays.asList("温故知新"), danmakuTexts(activity));
        assertEquals("", player.send.getText().toString());

        // back leaves fullscreen and keeps the screen
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Back only left fullscreen, back to portrait; it did not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
