/*
 * A standard player on its own layout with a text field and a send button. onClick takes the
 * fullscreen and send2 ids itself and hands every other click to the parent player.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

/**
 * 标准播放器加横屏弹幕输入：send 输入框、send2 发送按钮。全屏按钮不自己开全屏窗口，
 * 而是发出 EventCenter，由所在界面（LiveDetail.eventComming）转屏。
 */
public class JCVideoPlayerStandard2 extends JCVideoPlayerStandard {

    /** 全屏按钮发出的事件 */
    public static final int EVENT_FULLSCREEN = 2;

    public EditText send;
    public Button send2;
    private OnSendClickListener onSendClickListener;

    public JCVideoPlayerStandard2(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        send = findViewById(R.id.send);
        send2 = findViewById(R.id.send2);
        // The player is the send button's listener, so its own onClick below receives send2 taps.
        send2.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard2;
    }

    public void setSendClickListener(OnSendClickListener listener) {
        onSendClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            EventBus.getDefault().post(new EventCenter(EVENT_FULLSCREEN));
        } else if (i == R.id.send2) {
            if (onSendClickListener != null) {
                // The listener gets the trimmed field text, which may be empty. Nothing happens
                // when no listener is set, and the field is not cleared.
                onSendClickListener.onItemClick(v, send.getText().toString().trim());
            }
        } else {
            // Every other id, play and seek controls included, keeps the parent's handling.
            super.onClick(v);
        }
    }
}
