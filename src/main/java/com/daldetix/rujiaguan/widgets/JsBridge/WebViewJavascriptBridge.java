/*
 * Declares sending a string, either alone or with a callback for the response.
 */
package com.daldetix.rujiaguan.widgets.JsBridge;

public interface WebViewJavascriptBridge {
	void send(String data);
	
	void send(String data, CallBackFunction responseCallback);
}
