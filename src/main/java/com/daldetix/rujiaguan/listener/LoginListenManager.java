package com.daldetix.rujiaguan.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录状态变化监听: screens register here and are told when the user signs in or out.
 */
public class LoginListenManager {
    private static final List<OnLoginChangeListener> listeners = new ArrayList<>();

    /** 注册个人信息变化监听 */
    public static synchronized void registerItemState(OnLoginChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unRegisterItemState(OnLoginChangeListener listener) {
        listeners.remove(listener);
    }

    /** 发送用户改变的通知消息 */
    public static void changeItemState() {
        List<OnLoginChangeListener> copy;
        synchronized (LoginListenManager.class) {
            // A copy, so a listener may unregister itself while being told.
            copy = new ArrayList<>(listeners);
        }
        for (OnLoginChangeListener listener : copy) {
            listener.onUserLoginChanged();
        }
    }

    public interface OnLoginChangeListener {
        void onUserLoginChanged();
    }
}
