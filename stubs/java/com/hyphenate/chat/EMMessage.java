/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * Only text messages exist.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final EMMessageBody body;
    private final String to;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();
    private volatile String from;
    private volatile ChatType chatType = ChatType.Chat;

    private EMMessage(String from, String to, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from the signed-in user (null if nobody is) to a user or room id. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    public Type getType() { return Type.TXT; }

    public EMMessageBody getBody() { return body; }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }

    public ChatType getChatType() { return chatType; }

    public void setFrom(String from) { this.from = from; }

    public String getFrom() { return from; }

    public String getTo() { return to; }

    public long getMsgTime() { return msgTime; }

    public void setAttribute(String key, String value) {
        synchronized (attributes) { attributes.put(key, value); }
    }

    /** Throws when the attribute was never set. */
    public String getStringAttribute(String key) throws HyphenateException {
        synchronized (attributes) {
            if (!attributes.containsKey(key)) throw new HyphenateException(EMClient.ERROR_NOT_FOUND, "no attribute " + key);
            return attributes.get(key);
        }
    }

    @Override
    public String toString() {
        return "EMMessage{from=" + from + ", to=" + to + ", " + chatType + ", " + body + "}";
    }
}
