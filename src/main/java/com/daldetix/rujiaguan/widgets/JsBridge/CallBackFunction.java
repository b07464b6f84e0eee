/*
 * Declares a single method that receives a string value back from a call.
 */
package com.daldetix.rujiaguan.widgets.JsBridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
