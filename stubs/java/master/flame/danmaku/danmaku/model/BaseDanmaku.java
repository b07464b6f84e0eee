/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * One bullet comment: its text, look and the view time at which it enters.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    /** 0 draws no border. */
    public int borderColor;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
