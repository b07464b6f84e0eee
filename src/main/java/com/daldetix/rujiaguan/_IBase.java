/*
 * Lets each screen choose whether its open and close animations run.
 */
package com.daldetix.rujiaguan;

/**
 * 基础界面约定：打开和关闭界面时的过渡动画
 */
public interface _IBase {

    enum TransitionMode {
        NONE, RIGHT
    }

    TransitionMode getOverridePendingTransitionMode();
}
