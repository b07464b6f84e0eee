/*
 * Presents a bottom sheet of share targets and reports which one was tapped through
 * IShareListener. onCreate sets the layout, bottom gravity, the main_menu_animstyle animation and
 * full screen width. It then wires all six buttons to one click handler, which maps each button to
 * a target code and passes it to shareTo. shareTo always dismisses first and then forwards the
 * code, with cancel sending 0.
 */
package com.daldetix.rujiaguan.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daldetix.rujiaguan.R;

public class IAlertShareDialog extends Dialog {

    IShareListener listener;


    /**
     * Without a listener, every button only closes the sheet.
     */
    public IAlertShareDialog(Context context) {

        super(context);
    }

    public IAlertShareDialog(Context context, IShareListener listener) {

        super(context);
        this.listener = listener;
    }

    /*
         * 创建对话框
         */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 设置window属性
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_xml);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Width comes from CommonUtil.getScreenWidth so the sheet spans the screen, while the
        // height wraps the buttons.
        getWindow().setLayout(CommonUtil.getScreenWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置监听器
        View.OnClickListener listener_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.weixin_share:
                        shareTo(WEIXIN);
                        break;
                    case R.id.friend_share:
                        shareTo(WEIXIN_CIRCLE);
                        break;
                    case R.id.qq_share:
                        shareTo(QQ);
                        break;
                    case R.id.qzone_share:
                        shareTo(QZONE);
                        break;
                    case R.id.sina_share:
                        shareTo(SINA);
                        break;
                    case R.id.cancle_share:
                        // Cancel sends 0, which differs from all five target codes, so a listener
                        // can tell it apart.
                        shareTo(0);
                        break;

                }
            }


        };

        findViewById(R.id.weixin_share).setOnClickListener(listener_);
        findViewById(R.id.friend_share).setOnClickListener(listener_);
        findViewById(R.id.qq_share).setOnClickListener(listener_);
        findViewById(R.id.sina_share).setOnClickListener(listener_);
        findViewById(R.id.qzone_share).setOnClickListener(listener_);
        findViewById(R.id.cancle_share).setOnClickListener(listener_);
    }

    /**
     * Target codes handed to the listener; this class uses them only as values distinct from each
     * other and from 0.
     */
    public static final int WEIXIN = 17;
    public static final int WEIXIN_CIRCLE = 34;
    public static final int QQ = 51;
    public static final int QZONE = 81;
    public static final int SINA = 68;

    /**
     * Can also be called directly; any int is forwarded unchanged after the dismiss.
     */
    public void shareTo(int op) {
        dismiss();
        if (listener != null) {
            listener.onResult(op);
        }
    }

    public interface IShareListener {
        void onResult(int op);
    }
}
