/*
 * Declares the no-argument reload callback that LoadingView calls from its click handler.
 */
package com.daldetix.rujiaguan.widgets.LoadingControl;

public interface LoadingReloadListener {
    void onReload();
}
