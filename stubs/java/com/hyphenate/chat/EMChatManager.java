/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * Conversations keep their messages in memory. A message listener belongs to the user signed in
 * when it was added. A chat-room message reaches the listeners of the room's members; a single
 * chat message reaches the listeners of the user it is sent to. The sender's own listeners do not
 * get its message back. Listeners are called on the main looper.
 * Tests deliver another member's message with EMChatManager.receiveFromOther(...).
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final class Entry {
        final EMMessageListener listener;
        final String user;

        Entry(EMMessageListener listener, String user) {
            this.listener = listener;
            this.user = user;
        }
    }

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<Entry> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Nothing to load: conversations live in memory. */
    public void loadAllConversations() {
    }

    /** The conversation with that id (the room id for a chat room), or null if it does not exist and create is false. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists) conversations.put(id, c = new EMConversation());
        return c;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null) listeners.add(new Entry(listener, client.getCurrentUser()));
    }

    public void removeMessageListener(EMMessageListener listener) {
        for (Entry e : listeners) if (e.listener == listener) listeners.remove(e);
    }

    /** Stores the message in the conversation of its recipient (room) id and hands it to the other members' listeners. */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), null, true).add(message);
        deliver(message, client.getCurrentUser());
    }

    // ---- for tests: another user's message arriving ----

    /**
     * Delivers a message from another user as the service would: stores it in its conversation
     * (the room id for ChatRoom, else the sender) and hands it to the listeners of the room's
     * members (or of the addressee of a single chat), on the main looper.
     */
    public static void receiveFromOther(EMMessage message) {
        EMChatManager m = EMClient.getInstance().chatManager();
        String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        m.getConversation(id, null, true).add(message);
        m.deliver(message, null);
    }

    /** Shortcut: a text chat-room message from user "from" into room roomId, delivered as above; returns it. */
    public static EMMessage receiveFromOther(String roomId, String from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, roomId);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        message.setFrom(from);
        receiveFromOther(message);
        return message;
    }

    // ---- inside the service ----

    private void deliver(EMMessage message, String sender) {
        final List<EMMessage> list = Collections.singletonList(message);
        for (final Entry e : listeners) {
            if (e.user == null || e.user.equals(sender)) continue;
            boolean hears;
            switch (message.getChatType()) {
                case ChatRoom: hears = client.chatroomManager().isMember(message.getTo(), e.user); break;
                case Chat: hears = e.user.equals(message.getTo()); break;
                default: hears = true;
            }
            if (hears) EMClient.post(new Runnable() {
                public void run() { e.listener.onMessageReceived(list); }
            });
        }
    }

    synchronized void clear() {
        conversations.clear();
        listeners.clear();
    }
}
