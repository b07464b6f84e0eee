/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * A plain transparent view over the player: it keeps the comments added to it and draws each one
 * scrolling from the right edge to the left, in rows, starting at the comment's time on the
 * view's clock. The clock runs from start() and stands still while paused.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class DanmakuView extends View {
    /** Milliseconds a comment takes to cross the view. */
    private static final long DURATION = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = Collections.synchronizedList(new ArrayList<BaseDanmaku>());
    private final Set<BaseDanmaku> shown = Collections.newSetFromMap(new IdentityHashMap<BaseDanmaku, Boolean>());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private boolean prepared, started, paused, moving;
    private long startedAt, elapsed;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's comments; prepared() follows on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        for (BaseDanmaku d : parser.getDanmakus()) danmakus.add(d);
        handler.post(new Runnable() {
            public void run() {
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Runs the clock (again, after a pause). */
    public void start() {
        if (!started || paused) {
            started = true;
            paused = false;
            startedAt = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            elapsed = getCurrentTime();
            paused = true;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        if (paused) start();
    }

    /** Milliseconds on the view's clock. */
    public long getCurrentTime() {
        return started && !paused ? elapsed + SystemClock.uptimeMillis() - startedAt : elapsed;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        postInvalidate();
    }

    /** Stops and forgets every comment. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        started = prepared = paused = false;
        elapsed = 0;
        danmakus.clear();
        shown.clear();
        callback = null;
        invalidate();
    }

    /** For tests: the comments added so far, oldest first. */
    public List<BaseDanmaku> getAddedDanmakus() {
        synchronized (danmakus) {
            return new ArrayList<>(danmakus);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        List<BaseDanmaku> all = getAddedDanmakus();
        boolean wasMoving = moving;
        moving = false;
        for (int i = 0; i < all.size(); i++) {
            BaseDanmaku d = all.get(i);
            long age = now - d.getTime();
            if (age < 0 || age > DURATION) continue;
            String text = String.valueOf(d.text);
            paint.setTextSize(d.textSize);
            float width = paint.measureText(text) + 2 * d.padding;
            float lineHeight = d.textSize + 2 * d.padding;
            int rows = Math.max(1, (int) (getHeight() / lineHeight));
            float left = getWidth() - (getWidth() + width) * age / DURATION;
            float top = (i % rows) * lineHeight;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.textColor);
            canvas.drawText(text, left + d.padding, top + d.padding - paint.ascent(), paint);
            if (d.borderColor != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(d.borderColor);
                canvas.drawRect(left, top, left + width, top + lineHeight, paint);
            }
            if (shown.add(d) && callback != null) callback.danmakuShown(d);
            moving = true;
        }
        if (moving && !paused) postInvalidateOnAnimation();
        if (wasMoving && !moving && callback != null) callback.drawingFinished();
    }
}
