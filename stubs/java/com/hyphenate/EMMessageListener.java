/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * Only onMessageReceived is ever called (on the main looper); the other two are here because
 * the app overrides them.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);
}
