/*
 * Robolectric tests of the login state that MyApplication holds for the whole app. The first
 * checks that a stored user and token are read back by a new application object. The second checks
 * that an empty user ends the login, and that a LoginListenManager listener is told only while
 * registered.
 */
package com.daldetix.rujiaguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.daldetix.rujiaguan.bean.UserInfo;
import com.daldetix.rujiaguan.listener.LoginListenManager;
import com.daldetix.rujiaguan.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void storedUserAndTokenSurviveANewApplicationObject() throws Exception {
        // Starts from nothing stored: null info, an empty token and not logged in.
        assertNull(MyApplication.getUserInfo());
        assertEquals("", MyApplication.getUserToken());
        assertFalse(CommonUtil.isLogin());

        UserInfo info = new UserInfo();
        info.setUid("u1");
        info.setNickname("子路");
        info.setToken("t-1");
        MyApplication.getInstance().setUserInfo(info);

        // A second MyApplication is attached to the same base context by reflection, since
        // attachBaseContext is protected in ContextWrapper. Its onCreate must then reload the
        // stored nickname and token.
        MyApplication restarted = new MyApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, RuntimeEnvironment.getApplication().getBaseContext());
        restarted.onCreate();
        assertEquals("子路", MyApplication.getUserInfo().getNickname());
        assertEquals("t-1", MyApplication.getUserToken());
        assertTrue(CommonUtil.isLogin());
    }

    @Test
    public void logoutWithAnEmptyUserEndsTheLogin() {
        TestSupport.backend();
        TestSupport.login();
        assertTrue(CommonUtil.isLogin());
        final int[] heard = {0};
        LoginListenManager.OnLoginChangeListener listener = () -> heard[0]++;
        LoginListenManager.registerItemState(listener);

        // Logout here is an empty token plus an empty UserInfo, followed by one broadcast to the
        // listeners.
        MyApplication.setUserToken("");
        MyApplication.getInstance().setUserInfo(new UserInfo());
        LoginListenManager.changeItemState();
        LoginListenManager.unRegisterItemState(listener);
        // This broadcast comes after unregistering, so heard must stay at 1.
        LoginListenManager.changeItemState();

        assertFalse(CommonUtil.isLogin());
        assertEquals("", MyApplication.getUserToken());
        assertEquals(1, heard[0]);
    }
}
