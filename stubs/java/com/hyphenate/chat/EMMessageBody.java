/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 * The type that EMMessage.getBody() returns.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
