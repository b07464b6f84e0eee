/*
 * Shows a centered, untitled confirm dialog with a message and two buttons, and reports the choice
 * through IAlertListener. The constructor only stores the tip and listener, and onCreate builds
 * the view. Each button dismisses the dialog before calling onResult, with true for OK and false
 * for cancel.
 */
package com.daldetix.rujiaguan.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldetix.rujiaguan.R;

public class IAlertDialog extends Dialog {

    IAlertListener listener;
    String tip;
    TextView textView;


    public IAlertDialog(Context context, String tip, IAlertListener listener) {

        super(context);
        this.tip = tip;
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
        setContentView(R.layout.custom_alert_dialog);
        textView = findViewById(R.id.dialog_text);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the default window background and, together with the
        // zero padding, lets the layout's own shape fill the window.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.getDecorView().setPadding(0, 0, 0, 0);

        // A null tip keeps whatever text the layout defines.
        if (tip != null) {
            textView.setText(tip);
        }

        // 设置监听器
        View.OnClickListener listener_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.alert_ok:
                        Ok();
                        break;

                    case R.id.alert_cancel:
                        Cancle();
                        break;

                }
            }
        };

        findViewById(R.id.alert_ok).setOnClickListener(listener_);
        findViewById(R.id.alert_cancel).setOnClickListener(listener_);
    }

    /**
     * Dismisses before notifying, so the listener runs after the dialog is gone; with a null
     * listener both buttons only close it.
     */
    public void Ok() {
        dismiss();
        if (listener != null) {
            listener.onResult(true);
        }
    }

    public void Cancle() {
        dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }

    public interface IAlertListener {
        void onResult(boolean op);
    }


}
