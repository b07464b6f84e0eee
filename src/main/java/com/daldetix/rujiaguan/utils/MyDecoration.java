/*
 * Reserves a strip below every RecyclerView row in getItemOffsets and paints it in onDraw, so the
 * offset height and the drawn height are the same value.
 */
package com.daldetix.rujiaguan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线: a thin grey line under each row.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public MyDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        paint.setStyle(Paint.Style.FILL);
        // 1dp, at least one pixel
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Spans the width inside the list's horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts the line just under the row's bottom margin and follows its translation, so
            // lines move with item animations; e.g. bottom 300, margin 4, translationY 10.4 gives
            // top 314.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
