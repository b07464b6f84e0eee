/*
 * Declares a handler that takes a string payload and a callback for answering.
 */
package com.daldetix.rujiaguan.widgets.JsBridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
