/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * Rooms are made on first use of their id. A listener belongs to the user signed in when it was
 * added; it hears about other users joining and leaving. Callbacks go to the main looper.
 */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private static final class Entry {
        final EMChatRoomChangeListener listener;
        final String user;

        Entry(EMChatRoomChangeListener listener, String user) {
            this.listener = listener;
            this.user = user;
        }
    }

    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new LinkedHashMap<>();
    private final List<Entry> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    /** The rooms used so far. */
    public synchronized List<EMChatRoom> getAllChatRooms() {
        return new ArrayList<>(rooms.values());
    }

    /** Needs a signed-in user; the room is made if it does not exist yet. */
    public EMChatRoom fetchChatRoomFromServer(String roomId, boolean fetchMembers) throws HyphenateException {
        if (client.getCurrentUser() == null) throw new HyphenateException(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
        if (roomId == null || roomId.isEmpty()) throw new HyphenateException(EMClient.ERROR_BAD_ARGUMENT, "no room id");
        return room(roomId);
    }

    /** The signed-in user joins; onError when nobody is signed in or the id is empty. */
    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final String user = client.getCurrentUser();
        if (user == null || roomId == null || roomId.isEmpty()) {
            if (callback != null) EMClient.post(new Runnable() {
                public void run() {
                    if (user == null) callback.onError(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
                    else callback.onError(EMClient.ERROR_BAD_ARGUMENT, "no room id");
                }
            });
            return;
        }
        final EMChatRoom room = room(roomId);
        if (room.add(user)) {
            for (final Entry e : listeners) {
                if (!user.equals(e.user)) EMClient.post(new Runnable() {
                    public void run() { e.listener.onMemberJoined(roomId, user); }
                });
            }
        }
        if (callback != null) EMClient.post(new Runnable() {
            public void run() { callback.onSuccess(room); }
        });
    }

    /** The signed-in user leaves (nothing happens for a null id or an unknown room). */
    public void leaveChatRoom(String roomId) {
        String user = client.getCurrentUser();
        if (roomId != null && user != null) leave(roomId, user);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null) listeners.add(new Entry(listener, client.getCurrentUser()));
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        for (Entry e : listeners) if (e.listener == listener) listeners.remove(e);
    }

    // ---- inside the service ----

    synchronized EMChatRoom room(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) rooms.put(roomId, room = new EMChatRoom(roomId));
        return room;
    }

    synchronized boolean isMember(String roomId, String user) {
        EMChatRoom room = rooms.get(roomId);
        return room != null && room.has(user);
    }

    void leaveAll(String user) {
        for (EMChatRoom room : getAllChatRooms()) leave(room.getId(), user);
    }

    private void leave(final String roomId, final String user) {
        EMChatRoom room;
        synchronized (this) { room = rooms.get(roomId); }
        if (room == null || !room.remove(user)) return;
        for (final Entry e : listeners) {
            if (!user.equals(e.user)) EMClient.post(new Runnable() {
                public void run() { e.listener.onMemberExited(roomId, roomId, user); }
            });
        }
    }

    synchronized void clear() {
        rooms.clear();
        listeners.clear();
    }
}
