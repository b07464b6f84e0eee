/*
 * Infers the soft keyboard opening and closing from changes in the height of the window's visible
 * frame, checked on every global layout of the decor view. setListener builds an instance that
 * registers the layout listener, then stores the callback.
 */
package com.daldetix.rujiaguan.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听: watches the visible height of the activity's decor view.
 */
public class SoftKeyBoardListener {
    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the starting height as the baseline; no callback
                // fires for it.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // A change of more than 200 px is taken as the keyboard opening or closing.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // Only a reported change moves the baseline, so smaller shifts are still
                    // measured from it; e.g. baseline 1800, visible 1000 calls keyBoardShow(800)
                    // and 1000 becomes the baseline.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Each call registers another layout listener on the decor view, with its own baseline.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
