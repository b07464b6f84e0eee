/*
 * Dims the button while a finger is down and restores full opacity when it lifts. Every event is
 * still passed on to the stock button handling, so click behaviour is unchanged.
 */
package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Above API 10 only the background drawable's alpha changes: 190 of 255 is about
                // 0.75, which matches the whole-view alpha used in the other branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    this.getBackground().setAlpha(190);
                } else {
                    this.setAlpha(0.75f);
                }

                break;

            case MotionEvent.ACTION_UP:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    this.getBackground().setAlpha(255);
                } else {
                    this.setAlpha(1f);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

}
