/*
 * Shows a looping frame animation while something loads, and can close itself after a timeout.
 * show starts the animation and, when timeOut is above zero, posts a runnable that first notifies
 * the LoadingDialogDismiss listener and then dismisses. dismiss cancels that runnable and stops
 * the animation. Both calls do nothing while the owning Activity is finishing, and the isShowing
 * checks ignore a repeated show or dismiss.
 */
package com.daldetix.rujiaguan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.daldetix.rujiaguan.R;

public class LoadingDialog extends Dialog {

    private Activity mActivity;
    private AnimationDrawable animationDrawable;
    /**
     * Delay in milliseconds for postDelayed; zero or less means no automatic dismissal.
     */
    private int timeOut = 0;
    // 加载超时dismiss
    private Handler loadHandler = new Handler();
    private LoadingDialogDismiss onLoadingDismiss;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onLoadingDismiss != null) {
                onLoadingDismiss.onDismiss();
            }
            dismiss();
        }
    };

    public LoadingDialog(Activity context) {
        super(context, R.style.customDialog);
        this.mActivity = context;
        init();
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException; a loadingTime of 5000
     * closes the dialog after five seconds.
     */
    public LoadingDialog(Context context, int loadingTime) {
        super(context, R.style.customDialog);
        this.mActivity = (Activity) context;
        this.timeOut = loadingTime;
        init();
    }

    private void init() {
        setContentView(R.layout.loading_dialog);
        ImageView iv_route = findViewById(R.id.iv_route);
        setCanceledOnTouchOutside(false);
        iv_route.setImageResource(R.drawable.load_animation);
        // load_animation must resolve to an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) iv_route.getDrawable();
    }

    @Override
    public void show() {
        if (mActivity != null && !mActivity.isFinishing() && !isShowing()) {
            animationDrawable.start();
            if (timeOut > 0) {
                loadHandler.postDelayed(runnable, timeOut);
            }
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (mActivity != null && !mActivity.isFinishing() && isShowing()) {
            if (timeOut > 0) {
                loadHandler.removeCallbacks(runnable);
            }
            animationDrawable.stop();
            super.dismiss();
        }
    }

    public void setOnLoadingDismiss(LoadingDialogDismiss onLoadingDismiss) {
        this.onLoadingDismiss = onLoadingDismiss;
    }

    public void setTimeOut(int time) {
        this.timeOut = time;
    }

    public interface LoadingDialogDismiss {
        void onDismiss();
    }

}
