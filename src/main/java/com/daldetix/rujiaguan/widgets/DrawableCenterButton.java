/*
 * A Button that left-aligns its content, then shifts the canvas so the left drawable, its padding
 * and the text sit centred as one block.
 */
package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 左侧图标与文字一起居中的按钮
 */
public class DrawableCenterButton extends android.widget.Button {

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // 图标、间距和文字的总宽度，整体移到按钮中间
            float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding()
                    + getPaint().measureText(getText().toString());
            // E.g. 200 px inner width, a 24 px icon, 8 px padding and 88 px of text give (200 -
            // 120) / 2 = 40 px of shift.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
