/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * The service calls onMemberJoined and onMemberExited (on the main looper); the rest are here
 * because the app overrides them.
 */
package com.hyphenate;

import java.util.List;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(String roomId, String roomName, String participant);

    void onMuteListAdded(String roomId, List<String> mutes, long expireTime);

    void onMuteListRemoved(String roomId, List<String> mutes);

    void onAdminAdded(String roomId, String admin);

    void onAdminRemoved(String roomId, String admin);

    void onOwnerChanged(String roomId, String newOwner, String oldOwner);
}
