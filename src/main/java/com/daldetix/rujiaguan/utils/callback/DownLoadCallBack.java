package com.daldetix.rujiaguan.utils.callback;

/**
 * 文件下载回调
 */
public interface
DownLoadCallBack {
    void onSuccess();

    /**
     * Progress as current out of total; their ratio gives the fraction done.
     */
    void onLoading(long current, long total);

    void onError(Throwable ex);

    void onStarted();
}
