/*
 * Stand-in for DanmakuFlameMaster's bullet-comment library (master.flame.danmaku), which no
 * package registry serves. Written from the app's calls only (ui/Home/LiveDetail).
 * The view's clock, handed to DrawHandler.Callback.updateTimer.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    /** Milliseconds the view has been running (pauses not counted). */
    public long currMillisecond;
}
