/*
 * Stand-in for the Hyphenate EaseUI library (com.hyphenate.easeui), which no package registry
 * serves. Written from the app's calls only (getConversationType(3) for a chat room).
 */
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;

public class EaseCommonUtils {
    /** 1 single chat, 2 group, 3 chat room; anything else counts as a single chat. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        switch (chatType) {
            case 2: return EMConversation.EMConversationType.GroupChat;
            case 3: return EMConversation.EMConversationType.ChatRoom;
            default: return EMConversation.EMConversationType.Chat;
        }
    }
}
