/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * Keeps the messages of one conversation, oldest first.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    /**
     * A copy of the stored messages, oldest first. It is a copy, not a live view: the chat room
     * screen appends sent and received messages to the list it got here by itself.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }
}
