/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * One instance per process. Any password is accepted; the user name becomes the current user.
 * Callbacks are posted to the main looper.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {
    static final int ERROR_NOT_LOGGED_IN = 1;
    static final int ERROR_BAD_ARGUMENT = 2;
    static final int ERROR_NOT_FOUND = 3;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Signs in as user (any non-empty name, any password) and reports onSuccess. */
    public void login(final String user, String password, final EMCallBack callback) {
        if (user == null || user.isEmpty()) {
            if (callback != null) post(new Runnable() {
                public void run() { callback.onError(ERROR_BAD_ARGUMENT, "empty user name"); }
            });
            return;
        }
        currentUser = user;
        if (callback != null) post(new Runnable() {
            public void run() { callback.onSuccess(); }
        });
    }

    /** Signs out: the current user leaves every room and there is no current user. */
    public void logout(boolean unbindToken) {
        String user = currentUser;
        if (user != null) chatroomManager.leaveAll(user);
        currentUser = null;
    }

    /** The signed-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** For tests: forgets the user, all rooms, conversations and listeners. */
    public static void reset() {
        INSTANCE.currentUser = null;
        INSTANCE.chatManager.clear();
        INSTANCE.chatroomManager.clear();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
