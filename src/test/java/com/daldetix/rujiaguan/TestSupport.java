package com.daldetix.rujiaguan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daldetix.rujiaguan.bean.UserInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Shared by the tests: starts the backend stand-in once and points the app's placeholder hosts at
 * it through the JVM proxy setting, and waits for answers by running the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static int backend() {
        int port = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /**
     * Points the proxy at a port where nothing listens, so the app's requests fail as they do with no
     * network; {@link #backend()} points it back.
     */
    public static void offline() {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The load-more footer of a refresh layout: after the scrolled content and the refresh header. */
    private static View footer(View content) {
        ViewGroup refresh = (ViewGroup) content.getParent();
        return refresh.getChildAt(refresh.indexOfChild(content) + 2);
    }

    /** Scrolls to the end with no network, waits until that load-more has failed, then scrolls back. */
    public static void failLoadMore(View content) {
        View footer = footer(content);
        offline();
        waitUntil(() -> {
            content.scrollBy(0, -100000);
            content.scrollBy(0, 100000);
            return footer.getVisibility() == View.VISIBLE;
        });
        waitUntil(() -> footer.getVisibility() == View.GONE);
        backend();
        content.scrollBy(0, -100000);
        idle();
    }

    /** A load-more that fails, then one with the backend, waiting for its answer. */
    public static void loadMoreAfterAFailure(View content) {
        failLoadMore(content);
        content.scrollBy(0, 100000);
        waitUntil(() -> footer(content).getVisibility() == View.GONE);
    }

    /** Runs the main looper (and its clock) a little. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, for at most 60 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores a user whose token the backend issued, as a finished login does. */
    public static UserInfo login() {
        UserInfo info = new UserInfo();
        info.setUid("tester");
        info.setNickname("tester");
        info.setHeadpic("http://img.example/avatar/tester.png");
        info.setFrom("1");
        info.setToken(BackendServer.login("tester", "tester"));
        MyApplication.getInstance().setUserInfo(info);
        return info;
    }
}
