/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * A room is made on first use of its id; its members are the users who joined and have not left.
 */
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {
    /** Every room belongs to the service's own account. */
    static final String OWNER = "admin";

    private final String id;
    private final Set<String> members = new LinkedHashSet<>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public String getOwner() { return OWNER; }

    /** The number of users in the room now. */
    public synchronized int getAffiliationsCount() { return members.size(); }

    synchronized boolean add(String user) { return members.add(user); }

    synchronized boolean remove(String user) { return members.remove(user); }

    synchronized boolean has(String user) { return user != null && members.contains(user); }
}
