/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate), which no package registry
 * serves. Written from the app's calls only; part of a small in-process chat service.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
