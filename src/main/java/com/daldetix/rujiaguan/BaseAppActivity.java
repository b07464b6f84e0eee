/*
 * Gives each subclassing screen a set lifecycle: onCreate plays the open animation, registers the
 * activity on the default EventBus, then calls initView; finish plays the close animation;
 * onDestroy unregisters. EventCenter events arrive through onEventMainThread and are handed to
 * eventComming for subclasses to override. The showToast overloads show short toasts with plain
 * text, a string resource, or an icon beside white text.
 */
package com.daldetix.rujiaguan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import fm.jiecao.jcvideoplayer_lib.EventCenter;

/**
 * 所有界面的基类：过渡动画、EventBus 事件分发、Toast
 */
public abstract class BaseAppActivity extends AppCompatActivity implements _IBase {

    /**
     * super.onCreate runs first so the window exists before the animation and initView, and
     * registering before initView means the subscriber is already live while initView runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideTransition(true);
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
    }

    /**
     * 界面初始化，由 onCreate 调用
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * EventBus 2 按方法名在主线程投递
     */
    public void onEventMainThread(EventCenter eventCenter) {
        eventComming(eventCenter);
    }

    /**
     * 子类按需处理事件
     */
    public void eventComming(EventCenter eventCenter) {
    }

    @Override
    public TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    /**
     * overridePendingTransition only takes effect when called right after finish, so the close
     * animation must follow super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        overrideTransition(false);
    }

    /**
     * Animations apply only in RIGHT mode; a subclass returning NONE keeps the system defaults.
     * Opening slides in from the left and fades the old screen out; closing fades in and slides
     * out to the right.
     */
    private void overrideTransition(boolean open) {
        if (getOverridePendingTransitionMode() == TransitionMode.RIGHT) {
            if (open) {
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            } else {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
            }
        }
    }

    /**
     * Pairs with the register in onCreate; without it the bus keeps holding the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * The padding values are raw pixels, as setPadding takes them, so the spacing looks smaller on
     * denser screens.
     */
    public void showToast(int iconResId, String msg) {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        layout.setPadding(24, 16, 24, 16);
        ImageView icon = new ImageView(this);
        icon.setImageResource(iconResId);
        TextView text = new TextView(this);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(12, 0, 0, 0);
        layout.addView(icon);
        layout.addView(text);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
