/*
 * Tests LoginActivity's third-party login against BackendServer and the UMShareAPI and EMClient
 * classes used here, which supply a sample account and a chat login. A counting listener
 * registered on LoginListenManager records each login-change notification. A WeChat login must
 * store the issued token and user, fire the listener once and sign in to chat with the user's uid;
 * a QQ login with an empty openid must be refused, showing wrong_400 and leaving the user logged
 * out.
 */
package com.daldetix.rujiaguan.ui.Me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldetix.rujiaguan.MyApplication;
import com.daldetix.rujiaguan.R;
import com.daldetix.rujiaguan.TestSupport;
import com.daldetix.rujiaguan.listener.LoginListenManager;
import com.daldetix.rujiaguan.utils.CommonUtil;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A one-element array lets the lambda below increment a count it cannot reassign.
     */
    private final int[] heard = {0};
    private final LoginListenManager.OnLoginChangeListener listener = () -> heard[0]++;

    @Before
    public void setUp() {
        TestSupport.backend();
        BackendServer.reset();
        // Both SDK classes are reset before each test so the sample account and chat user from one
        // test do not carry into the next.
        UMShareAPI.reset();
        EMClient.reset();
        // Registration is undone in tearDown so this listener is not called from later tests.
        LoginListenManager.registerItemState(listener);
    }

    @After
    public void tearDown() {
        LoginListenManager.unRegisterItemState(listener);
    }

    @Test
    public void weixinLoginStoresTheIssuedTokenAndLogsInToChat() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.login_weixin).performClick();
        TestSupport.waitUntil(activity::isFinishing);

        String token = MyApplication.getUserToken();
        // The token maps back to the sample account's unionid, the identifier the backend is
        // expected to key a WeChat login on.
        assertEquals(UMShareAPI.SAMPLE_ACCOUNT.get("unionid"), BackendServer.openidOfToken(token));
        assertEquals("weixin", BackendServer.lastParams("otherLogin").get("from"));
        assertEquals("Sample User", MyApplication.getUserInfo().getNickname());
        assertTrue(CommonUtil.isLogin());
        // Exactly one notification: a login must announce itself once.
        assertEquals(1, heard[0]);
        TestSupport.waitUntil(() -> EMClient.getInstance().getCurrentUser() != null);
        assertEquals(MyApplication.getUserInfo().getUid(), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void refusedLoginShowsItsMessageAndKeepsTheUserOut() {
        Map<String, String> noId = new HashMap<>(UMShareAPI.SAMPLE_ACCOUNT);
        // An empty openid makes the backend refuse the QQ login, whose message is
        // R.string.wrong_400.
        noId.put("openid", "");
        UMShareAPI.setAccount(noId);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.login_qq).performClick();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.wrong_400);
        TestSupport.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));

        assertNull(MyApplication.getUserInfo());
        assertFalse(CommonUtil.isLogin());
        assertFalse(activity.isFinishing());
        assertEquals(0, heard[0]);
    }
}
