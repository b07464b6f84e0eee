package com.daldetix.rujiaguan.utils.callback;

/**
 * 文件下载回调
 */
public interface
DownLoadCallBack {
    void onSuccess();

    /**
     * Progress as total and current; their ratio gives the fraction done.
     */
    void onLoading(long total, long current);

    void onError(Throwable ex);

    void onStarted();
}
