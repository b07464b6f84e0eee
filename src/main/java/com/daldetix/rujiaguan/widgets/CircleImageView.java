package com.daldetix.rujiaguan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its drawable clipped to a circle (the largest circle that fits the
 * padded area, centred). Works for any drawable, so Glide's cross-fades and GIFs are clipped too.
 * Without an android:scaleType in XML it crops to fill (CENTER_CROP), as avatars want.
 */
public class CircleImageView extends AppCompatImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Everything outside the circle (inverse fill), cleared after the drawable is drawn. */
    private final Path outside = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask(w, h);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (outside != null) { // null while the super constructor runs
            updateMask(getWidth(), getHeight());
        }
    }

    private void updateMask(int w, int h) {
        int cw = w - getPaddingLeft() - getPaddingRight();
        int ch = h - getPaddingTop() - getPaddingBottom();
        outside.reset();
        if (cw > 0 && ch > 0) {
            float cx = getPaddingLeft() + cw / 2f;
            float cy = getPaddingTop() + ch / 2f;
            outside.addCircle(cx, cy, Math.min(cw, ch) / 2f, Path.Direction.CW);
        }
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // Draw into a layer, then clear what lies outside the circle (anti-aliased edge).
        int saved = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? canvas.saveLayer(0, 0, getWidth(), getHeight(), null)
                : canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outside, maskPaint);
        canvas.restoreToCount(saved);
    }
}
