package com.daldetix.rujiaguan.utils.callback;

/**
 * 获取网络返回的字符串
 */
public interface NetCallBack {
    /**
     * Receives the network result as a single string.
     */
    void httpCallback(String str);

    /**
     * Receives the failure of the request; does nothing unless overridden.
     */
    default void onError(Throwable ex) {
    }
}
