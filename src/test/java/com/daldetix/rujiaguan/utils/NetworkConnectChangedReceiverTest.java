/*
 * Checks that a connectivity broadcast announcing mobile data pauses a lecture video that started
 * on Wi-Fi. Wi-Fi is made the active network, then LectureDetail opens for one document and the
 * test waits for the player to get that document's URL from the test backend. It starts playback
 * on Robolectric's media player and waits until both the player state and the real MediaPlayer
 * report playing. It then switches the active network to mobile, broadcasts the change and idles
 * the main looper before checking the pause.
 */
package com.daldetix.rujiaguan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.ui.Lecture.LectureDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import stubserver.BackendServer;

/** The manifest-registered network receiver, with a lecture video playing in LectureDetail. */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    /**
     * A connected, available NetworkInfo of the given connectivity type with subtype 0, used for
     * both the Wi-Fi and the mobile state.
     */
    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void switchingToMobileDataPausesThePlayingVideo() {
        TestSupport.backend();
        BackendServer.reset();
        // Every data source gets a 600000 ms duration and a 0 ms preparation delay, so the player
        // can prepare and play without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is active before the activity starts, so playback is not paused from the outset.
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));

        Intent intent = new Intent(app, LectureDetail.class)
                .putExtra("doc_id", "5001").putExtra("doc_type", "14").putExtra("type", "4");
        LectureDetail activity = Robolectric.buildActivity(LectureDetail.class, intent).setup().get();
        JCVideoPlayer player = activity.findViewById(R.id.video_channel_player);
        // The URL arrives asynchronously from the backend request; clicking start before it is set
        // would leave the player with no source.
        TestSupport.waitUntil(() -> "http://video.example/v/5001.mp4".equals(player.url));
        player.startButton.performClick();
        TestSupport.waitUntil(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING
                && JCMediaManager.instance().mediaPlayer.isPlaying());

        NetworkInfo mobile = connected(ConnectivityManager.TYPE_MOBILE);
        // The active network is changed before the broadcast, so the receiver sees mobile data
        // whether it reads ConnectivityManager or the intent extra.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        // The receiver runs on the main looper, so it must be idled before the player state is
        // asserted.
        TestSupport.idle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
        assertFalse(JCMediaManager.instance().mediaPlayer.isPlaying());
    }
}
